/*
 * Carries one pile's report: design values, total poured volume, the start and end times of each
 * stage, drilled depth, crew names and phones, status and conclusion text, and a few machine
 * readings. The data is exposed only through getters and setters. Nothing here computes, checks or
 * stores a value, so any total, average, count or conclusion it holds is whatever the caller set.
 */
package com.tj.cn.baseframework.po;

/**
 * Declares no constructor, so the implicit default one is used and callers fill the instance field
 * by field.
 */
public class ReportModel {
    /**
     * TopHeight and CooileTop are independent floats with no link to each other or to DesignLength
     * in this class; any relation between them is kept by the code that sets them.
     */
    private float TopHeight;
    private float CooileTop;
    /**
     * 设计桩长
     */
    private float DesignLength;
    /**
     * 桩径
     */
    private int PileDiameter;
    /**
     * 行
     */
    private int Row;
    /**
     * 序号
     */
    private int Sequence;
    /**
     * 总灌注量
     */
    private float PerfusionV;
    /**
     *沉管开始时间
     */
    private long SinksTime;
    /**
     *沉管结束时间
     */
    private long SinkeTime;
    /**
     *拔管开始时间
     */
    private long LiftsTime;
    /**
     *拔管结束时间
     */
    private long LifteTime;
    /**
     *复打管开始时间
     */
    private long SinkaTime;
    /**
     *复打管结束时间
     */
    private long LiftaTime;
    /**
     *时间戳
     */
    private long TimesTamp;
    /**
     *提升速度
     */
    private float Avliftspd;
    /**
     *保持时间
     */
    private float HoldingI;
    /**
     *成桩实际桩长
     */
    private float PileDrillDepth;
    /**
     *备注
     */
    private String Remarks;


    /**
     * A single float for the whole report, unlike the per-sample value in PilingProcessModel; this
     * class does not compute it from those samples.
     */
    private float Verticality;
    /**
     * Two String fields declared on one line, each with its own getter and setter pair.
     */
    private String HolePeople,PilePeople;

    /**
     * Both counts are plain ints set independently; nothing here keeps CurrentCount within
     * PileDepthCount or updates either one when the other changes.
     */
    private int PileDepthCount;

    private int CurrentCount;

    /**
     * The accessor names carry the same spelling, getAvgElectirc and setAvgElectirc, so renaming
     * the field alone leaves the public method names unchanged.
     */
    private float AvgElectirc;

    /**
     * Only an int key; this class holds no reference to the pile record the key may point at.
     */
    private int PileId;

    /**
     * Status and Conclusion are free Strings with no fixed set of values checked here.
     */
    private String Status;

    private String Conclusion;

    private String HolePhone;
    private String PilePhone;

    /**
     * An int like PileDiameter, so a fractional diameter has to be rounded or truncated before it
     * is set.
     */
    private int DrillDiameter;

    private String GeoCondition;
    /**
     * Stored as whole numbers, unlike the double OffsetX and OffsetY of PilingProcessModel, so
     * fractional deviations are lost when a caller converts them.
     */
    private int HoleDeviationX;
    private int HoleDeviationY;
    /**
     * These three fields start in lower case, but their accessors follow the same getX and setX
     * pattern as the rest, for example getSidePlate and setKkLength.
     */
    private double sidePlate;
    private double irrigationHole;
    private double kkLength;

    /**
     * Pressure, SprayAmount and Reamingelevation are floats set and read only through their
     * accessors at the end of the class.
     */
    private float Pressure;
    private float SprayAmount;
    private float Reamingelevation;

    public float getTopHeight() {
        return TopHeight;
    }

    public void setTopHeight(float topHeight) {
        TopHeight = topHeight;
    }

    public float getCooileTop() {
        return CooileTop;
    }

    public void setCooileTop(float cooileTop) {
        CooileTop = cooileTop;
    }

    public float getDesignLength() {
        return DesignLength;
    }

    public void setDesignLength(float designLength) {
        DesignLength = designLength;
    }

    public int getPileDiameter() {
        return PileDiameter;
    }

    public void setPileDiameter(int pileDiameter) {
        PileDiameter = pileDiameter;
    }

    public int getRow() {
        return Row;
    }

    public void setRow(int row) {
        Row = row;
    }

    public int getSequence() {
        return Sequence;
    }

    public void setSequence(int sequence) {
        Sequence = sequence;
    }

    public float getPerfusionV() {
        return PerfusionV;
    }

    public void setPerfusionV(float perfusionV) {
        PerfusionV = perfusionV;
    }

    /**
     * Each start and end time is set on its own, and nothing checks that an end time comes after
     * its start, so a duration taken from a pair such as LifteTime minus LiftsTime can be negative
     * or zero.
     */
    public long getSinksTime() {
        return SinksTime;
    }

    public void setSinksTime(long sinksTime) {
        SinksTime = sinksTime;
    }

    public long getSinkeTime() {
        return SinkeTime;
    }

    public void setSinkeTime(long sinkeTime) {
        SinkeTime = sinkeTime;
    }

    public long getLiftsTime() {
        return LiftsTime;
    }

    public void setLiftsTime(long liftsTime) {
        LiftsTime = liftsTime;
    }

    public long getLifteTime() {
        return LifteTime;
    }

    public void setLifteTime(long lifteTime) {
        LifteTime = lifteTime;
    }

    public long getSinkaTime() {
        return SinkaTime;
    }

    public void setSinkaTime(long sinkaTime) {
        SinkaTime = sinkaTime;
    }

    public long getLiftaTime() {
        return LiftaTime;
    }

    public void setLiftaTime(long liftaTime) {
        LiftaTime = liftaTime;
    }

    public long getTimesTamp() {
        return TimesTamp;
    }

    public void setTimesTamp(long timesTamp) {
        TimesTamp = timesTamp;
    }

    /**
     * Stored as given; it is not derived from the lift start and end times or from PileDrillDepth.
     */
    public float getAvliftspd() {
        return Avliftspd;
    }

    public void setAvliftspd(float avliftspd) {
        Avliftspd = avliftspd;
    }

    public float getHoldingI() {
        return HoldingI;
    }

    public void setHoldingI(float holdingI) {
        HoldingI = holdingI;
    }

    public float getPileDrillDepth() {
        return PileDrillDepth;
    }

    public void setPileDrillDepth(float pileDrillDepth) {
        PileDrillDepth = pileDrillDepth;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public float getVerticality() {
        return Verticality;
    }

    public void setVerticality(float verticality) {
        Verticality = verticality;
    }

    public String getHolePeople() {
        return HolePeople;
    }

    public void setHolePeople(String holePeople) {
        HolePeople = holePeople;
    }

    public String getPilePeople() {
        return PilePeople;
    }

    public void setPilePeople(String pilePeople) {
        PilePeople = pilePeople;
    }

    public int getPileDepthCount() {
        return PileDepthCount;
    }

    public void setPileDepthCount(int pileDepthCount) {
        PileDepthCount = pileDepthCount;
    }

    public int getCurrentCount() {
        return CurrentCount;
    }

    public void setCurrentCount(int currentCount) {
        CurrentCount = currentCount;
    }

    public float getAvgElectirc() {
        return AvgElectirc;
    }

    public void setAvgElectirc(float avgElectirc) {
        AvgElectirc = avgElectirc;
    }

    public int getPileId() {
        return PileId;
    }

    public void setPileId(int pileId) {
        PileId = pileId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getConclusion() {
        return Conclusion;
    }

    public void setConclusion(String conclusion) {
        Conclusion = conclusion;
    }

    public String getHolePhone() {
        return HolePhone;
    }

    public void setHolePhone(String holePhone) {
        HolePhone = holePhone;
    }

    public String getPilePhone() {
        return PilePhone;
    }

    public void setPilePhone(String pilePhone) {
        PilePhone = pilePhone;
    }

    public int getDrillDiameter() {
        return DrillDiameter;
    }

    public void setDrillDiameter(int drillDiameter) {
        DrillDiameter = drillDiameter;
    }

    public String getGeoCondition() {
        return GeoCondition;
    }

    public void setGeoCondition(String geoCondition) {
        GeoCondition = geoCondition;
    }

    public int getHoleDeviationX() {
        return HoleDeviationX;
    }

    public void setHoleDeviationX(int holeDeviationX) {
        HoleDeviationX = holeDeviationX;
    }

    public int getHoleDeviationY() {
        return HoleDeviationY;
    }

    public void setHoleDeviationY(int holeDeviationY) {
        HoleDeviationY = holeDeviationY;
    }

    public double getSidePlate() {
        return sidePlate;
    }

    public void setSidePlate(double sidePlate) {
        this.sidePlate = sidePlate;
    }

    public double getIrrigationHole() {
        return irrigationHole;
    }

    public void setIrrigationHole(double irrigationHole) {
        this.irrigationHole = irrigationHole;
    }

    public double getKkLength() {
        return kkLength;
    }

    public void setKkLength(double kkLength) {
        this.kkLength = kkLength;
    }

    public float getPressure() {
        return Pressure;
    }

    public void setPressure(float pressure) {
        Pressure = pressure;
    }

    public float getSprayAmount() {
        return SprayAmount;
    }

    public void setSprayAmount(float sprayAmount) {
        SprayAmount = sprayAmount;
    }

    public float getReamingelevation() {
        return Reamingelevation;
    }

    /**
     * Like every setter in this class, it assigns without a range check, so negative or zero
     * values pass through unchanged.
     */
    public void setReamingelevation(float reamingelevation) {
        Reamingelevation = reamingelevation;
    }
}
