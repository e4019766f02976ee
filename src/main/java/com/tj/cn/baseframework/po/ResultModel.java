/*
 * Maps one pile's recorded result row to and from the database. The identifying, design and
 * position fields and the six sink and lift times have setters. TimesTamp and every field from
 * PileDepth on have only getters, so they change only through fromDdCursor. getContentValues
 * writes 40 columns in declaration order, and fromDdCursor reads them from columns 1 to 40, so
 * both lists and the table's column order must move together. A field inserted in one place only
 * would shift every later field onto its neighbour's value.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * The result of one pile, shown by DialogResult; UUID (the pile point's) is its unique key. Times
 * ending in sTime/eTime are epoch milliseconds, those ending in aTime and TimesTamp durations in
 * milliseconds.
 */
@Table(name = "ResultModel")
public class ResultModel extends DatabaseModel {
    /**
     * UUID, OldUUID, SiteIntervalId, Row, Sequence, Material, MileValue and PileDiameter share
     * their names and types with PilePointModel's fields.
     */
    private String UUID;
    private String OldUUID;
    private String TerminalId;
    private String MachineId;
    private String SiteIntervalId;
    private String PileNo;
    private int Row;
    private int Sequence;
    private int Material;
    private double MileValue;
    /**
     * DesignL is a float and DesignH a double, the same types as PilePointModel's DesignLength and
     * DesignH.
     */
    private float DesignL;
    private double DesignH;
    private int PileDiameter;//桩径 mm
    /**
     * Designloc and Actualloc each pack three values into one TEXT column, so writers must join
     * them and readers split them on the separator named in the field comments.
     */
    private String Designloc;//设计位置 XλYλH
    private String Actualloc;//实测位置 经度λ纬度λ高程
    /**
     * Sink and lift each have a start (s), an end (e) and a duration (a) field; for example, a
     * SinkaTime of 90000 means 90 seconds.
     */
    private long SinksTime;
    private long SinkeTime;
    private long SinkaTime;
    private long LiftsTime;
    private long LifteTime;
    private long LiftaTime;
    /**
     * TimesTamp has no setter: like the measurements below it, it is filled only by fromDdCursor.
     */
    private long TimesTamp;//总耗时 ms
    private float PileDepth;
    private float PerfusionV;
    private float Verticality;
    private float Avliftspd;
    private float HoldingI;
    private float TopHeight;
    private float CooileTop;
    private float Pressure;
    private float SprayAmount;
    private String HolePeople;
    private String PilePeople;
    private String HolePhone;
    private String PilePhone;
    private String GeoCondition;
    private String Remarks;
    private String Status;//状态，逗号分隔
    private String Conclusion;//各状态结论，λ分隔
    private float Reamingelevation;//扩孔标高

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public void setOldUUID(String oldUUID) {
        OldUUID = oldUUID;
    }

    public void setTerminalId(String terminalId) {
        TerminalId = terminalId;
    }

    public void setMachineId(String machineId) {
        MachineId = machineId;
    }

    public void setSiteIntervalId(String siteIntervalId) {
        SiteIntervalId = siteIntervalId;
    }

    public String getPileNo() {
        return PileNo;
    }

    public void setPileNo(String pileNo) {
        PileNo = pileNo;
    }

    public void setRow(int row) {
        Row = row;
    }

    public void setSequence(int sequence) {
        Sequence = sequence;
    }

    public void setMaterial(int material) {
        Material = material;
    }

    public double getMileValue() {
        return MileValue;
    }

    public void setMileValue(double mileValue) {
        MileValue = mileValue;
    }

    public float getDesignL() {
        return DesignL;
    }

    public void setDesignL(float designL) {
        DesignL = designL;
    }

    public void setDesignH(double designH) {
        DesignH = designH;
    }

    public int getPileDiameter() {
        return PileDiameter;
    }

    public void setPileDiameter(int pileDiameter) {
        PileDiameter = pileDiameter;
    }

    public void setDesignloc(String designloc) {
        Designloc = designloc;
    }

    public void setActualloc(String actualloc) {
        Actualloc = actualloc;
    }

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

    public long getSinkaTime() {
        return SinkaTime;
    }

    public void setSinkaTime(long sinkaTime) {
        SinkaTime = sinkaTime;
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

    public long getLiftaTime() {
        return LiftaTime;
    }

    public void setLiftaTime(long liftaTime) {
        LiftaTime = liftaTime;
    }

    /**
     * This returns whatever was last read from column 22; nothing in this class computes it from
     * the sink and lift times.
     */
    public long getTimesTamp() {
        return TimesTamp;
    }

    public float getPileDepth() {
        return PileDepth;
    }

    public float getPerfusionV() {
        return PerfusionV;
    }

    public float getVerticality() {
        return Verticality;
    }

    public float getAvliftspd() {
        return Avliftspd;
    }

    public float getHoldingI() {
        return HoldingI;
    }

    public float getTopHeight() {
        return TopHeight;
    }

    public float getCooileTop() {
        return CooileTop;
    }

    public float getPressure() {
        return Pressure;
    }

    public float getSprayAmount() {
        return SprayAmount;
    }

    public String getHolePeople() {
        return HolePeople;
    }

    public String getPilePeople() {
        return PilePeople;
    }

    public String getHolePhone() {
        return HolePhone;
    }

    public String getPilePhone() {
        return PilePhone;
    }

    public String getGeoCondition() {
        return GeoCondition;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getStatus() {
        return Status;
    }

    public String getConclusion() {
        return Conclusion;
    }

    public float getReamingelevation() {
        return Reamingelevation;
    }

    @Override
    public ContentValues getContentValues() {
        // The nth value put is read back from column n. The long times go through the Long
        // overload of ContentValues, and the floats through the Float overload.
        ContentValues cvs = new ContentValues();
        cvs.put("UUID", UUID);
        cvs.put("OldUUID", OldUUID);
        cvs.put("TerminalId", TerminalId);
        cvs.put("MachineId", MachineId);
        cvs.put("SiteIntervalId", SiteIntervalId);
        cvs.put("PileNo", PileNo);
        cvs.put("Row", Row);
        cvs.put("Sequence", Sequence);
        cvs.put("Material", Material);
        // MileValue and DesignH are stored as doubles, with the same precision PilePointModel
        // keeps for these quantities.
        cvs.put("MileValue", MileValue);
        cvs.put("DesignL", DesignL);
        cvs.put("DesignH", DesignH);
        cvs.put("PileDiameter", PileDiameter);
        cvs.put("Designloc", Designloc);
        cvs.put("Actualloc", Actualloc);
        cvs.put("SinksTime", SinksTime);
        cvs.put("SinkeTime", SinkeTime);
        cvs.put("SinkaTime", SinkaTime);
        cvs.put("LiftsTime", LiftsTime);
        cvs.put("LifteTime", LifteTime);
        cvs.put("LiftaTime", LiftaTime);
        cvs.put("TimesTamp", TimesTamp);
        cvs.put("PileDepth", PileDepth);
        cvs.put("PerfusionV", PerfusionV);
        cvs.put("Verticality", Verticality);
        cvs.put("Avliftspd", Avliftspd);
        cvs.put("HoldingI", HoldingI);
        cvs.put("TopHeight", TopHeight);
        cvs.put("CooileTop", CooileTop);
        cvs.put("Pressure", Pressure);
        cvs.put("SprayAmount", SprayAmount);
        cvs.put("HolePeople", HolePeople);
        cvs.put("PilePeople", PilePeople);
        cvs.put("HolePhone", HolePhone);
        cvs.put("PilePhone", PilePhone);
        cvs.put("GeoCondition", GeoCondition);
        cvs.put("Remarks", Remarks);
        cvs.put("Status", Status);
        cvs.put("Conclusion", Conclusion);
        cvs.put("Reamingelevation", Reamingelevation);
        return cvs;
    }

    /**
     * Column 0 is the row id; the rest follow getContentValues.
     */
    @Override
    public void fromDdCursor(Cursor cur) {
        // Each index is one past the value's zero-based put position: UUID, put first, is column
        // 1, and Reamingelevation, put fortieth, is column 40.
        UUID = cur.getString(1);
        OldUUID = cur.getString(2);
        TerminalId = cur.getString(3);
        MachineId = cur.getString(4);
        SiteIntervalId = cur.getString(5);
        PileNo = cur.getString(6);
        Row = cur.getInt(7);
        Sequence = cur.getInt(8);
        Material = cur.getInt(9);
        MileValue = cur.getDouble(10);
        DesignL = cur.getFloat(11);
        DesignH = cur.getDouble(12);
        PileDiameter = cur.getInt(13);
        Designloc = cur.getString(14);
        Actualloc = cur.getString(15);
        // The times are read with getLong because an epoch millisecond count passes the int limit
        // of 2,147,483,647 about 24.8 days after the epoch, so getInt would corrupt these values.
        SinksTime = cur.getLong(16);
        SinkeTime = cur.getLong(17);
        SinkaTime = cur.getLong(18);
        LiftsTime = cur.getLong(19);
        LifteTime = cur.getLong(20);
        LiftaTime = cur.getLong(21);
        TimesTamp = cur.getLong(22);
        // The measured values from PileDepth to SprayAmount are floats, read with getFloat from
        // columns 23 to 31 in the order they were put.
        PileDepth = cur.getFloat(23);
        PerfusionV = cur.getFloat(24);
        Verticality = cur.getFloat(25);
        Avliftspd = cur.getFloat(26);
        HoldingI = cur.getFloat(27);
        TopHeight = cur.getFloat(28);
        CooileTop = cur.getFloat(29);
        Pressure = cur.getFloat(30);
        SprayAmount = cur.getFloat(31);
        HolePeople = cur.getString(32);
        PilePeople = cur.getString(33);
        HolePhone = cur.getString(34);
        PilePhone = cur.getString(35);
        GeoCondition = cur.getString(36);
        Remarks = cur.getString(37);
        Status = cur.getString(38);
        Conclusion = cur.getString(39);
        // Column 40 is the last one read, so the table needs at least 41 columns, counting column
        // 0.
        Reamingelevation = cur.getFloat(40);
    }
}
