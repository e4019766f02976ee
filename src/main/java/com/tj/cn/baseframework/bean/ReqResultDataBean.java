/*
 * Holds the summary of one finished pile as a mutable bean. It covers identity and area, design
 * length and diameter, sinking and lifting start and end times as strings with their durations as
 * longs, total time, average lift speed, depth, a process count, machine id, row, sequence,
 * offsets, current and design coordinates, verticality and three spare numbers. Setters fill it
 * field by field. writeToParcel flattens all thirty fields into an Android Parcel, and the
 * protected Parcel constructor, reached through CREATOR, reads them back. Both walk the fields in
 * declaration order, so the field list, the writes and the reads must stay aligned.
 */
package com.tj.cn.baseframework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReqResultDataBean implements Parcelable {

    private String UUID;                     // 唯一标识
    private String PileName;               // 桩序号名称
    private String PileAreaId;              // 打桩区域
    private double DesignLength;           // 设计桩长
    private double PileDiameter;           // 桩径
    /**
     * The start and end strings and the matching long durations (SinkaTime, LiftaTime, PileTime)
     * are independent fields. Nothing in the class derives one from the other, so a caller must
     * set both to keep them consistent.
     */
    private String SinksTime;                    // 沉桩开始时间
    private String SinkeTime;                    // 沉桩结束时间
    /**
     * Carried with writeLong and readLong, so the full 64-bit range survives a Parcel round trip.
     */
    private long SinkaTime;                    // 沉桩耗时
    private String LiftsTime;                    // 起桩开始时间
    private String LifteTime;                    // 起桩结束时间
    private long LiftaTime;                    // 起桩耗时
    private long PileTime;                     // 打桩耗时
    private double AvliftSpeed;            // 起桩平均速度
    private double PileDepth;              // 入土深度
    /**
     * Counters and identifiers are plain ints that the setters store as given, so a negative value
     * passes through unchanged.
     */
    private int ProcessCount;               // 打桩次数
    private int MachineId;                  // 设备编号
    private int Row;                        // 桩坐标所在的行座标
    private int Sequence;                   // 顺序
    private double OffsetX;                // X偏移值
    private double OffsetY;                // Y偏移值
    private double CurrentX;               // 当前X轴
    private double CurrentY;               // 当前Y轴
    private double CurrentH;               // 当前H轴
    private double DesignX;               // 设计X轴
    private double DesignY;               // 设计Y轴
    private double DesignH;               // 设计H轴
    /**
     * Vertical is a double here but a float in ReqPilingDataBean. A float assigned here widens
     * exactly, for example 0.1f becomes 0.10000000149011612 rather than 0.1.
     */
    private double Vertical;               // 垂直度
    /**
     * The spare fields are doubles here but Strings in ReqPilingDataBean, so moving a value
     * between the two beans needs parsing. When unset they read 0.0, not null.
     */
    private double Freedom1;                // 备用字段1
    private double Freedom2;                // 备用字段2
    private double Freedom3;                // 备用字段3

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getPileName() {
        return PileName;
    }

    public void setPileName(String pileName) {
        PileName = pileName;
    }

    public String getPileAreaId() {
        return PileAreaId;
    }

    public void setPileAreaId(String pileAreaId) {
        PileAreaId = pileAreaId;
    }

    public double getDesignLength() {
        return DesignLength;
    }

    public void setDesignLength(double designLength) {
        DesignLength = designLength;
    }

    public double getPileDiameter() {
        return PileDiameter;
    }

    public void setPileDiameter(double pileDiameter) {
        PileDiameter = pileDiameter;
    }

    public String getSinksTime() {
        return SinksTime;
    }

    public void setSinksTime(String sinksTime) {
        SinksTime = sinksTime;
    }

    public String getSinkeTime() {
        return SinkeTime;
    }

    public void setSinkeTime(String sinkeTime) {
        SinkeTime = sinkeTime;
    }

    public long getSinkaTime() {
        return SinkaTime;
    }

    public void setSinkaTime(long sinkaTime) {
        SinkaTime = sinkaTime;
    }

    public String getLiftsTime() {
        return LiftsTime;
    }

    public void setLiftsTime(String liftsTime) {
        LiftsTime = liftsTime;
    }

    public String getLifteTime() {
        return LifteTime;
    }

    public void setLifteTime(String lifteTime) {
        LifteTime = lifteTime;
    }

    public long getLiftaTime() {
        return LiftaTime;
    }

    public void setLiftaTime(long liftaTime) {
        LiftaTime = liftaTime;
    }

    public long getPileTime() {
        return PileTime;
    }

    public void setPileTime(long pileTime) {
        PileTime = pileTime;
    }

    public double getAvliftSpeed() {
        return AvliftSpeed;
    }

    public void setAvliftSpeed(double avliftSpeed) {
        AvliftSpeed = avliftSpeed;
    }

    public double getPileDepth() {
        return PileDepth;
    }

    public void setPileDepth(double pileDepth) {
        PileDepth = pileDepth;
    }

    public int getProcessCount() {
        return ProcessCount;
    }

    public void setProcessCount(int processCount) {
        ProcessCount = processCount;
    }

    public int getMachineId() {
        return MachineId;
    }

    public void setMachineId(int machineId) {
        MachineId = machineId;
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

    public double getOffsetX() {
        return OffsetX;
    }

    public void setOffsetX(double offsetX) {
        OffsetX = offsetX;
    }

    public double getOffsetY() {
        return OffsetY;
    }

    public void setOffsetY(double offsetY) {
        OffsetY = offsetY;
    }

    public double getCurrentX() {
        return CurrentX;
    }

    public void setCurrentX(double currentX) {
        CurrentX = currentX;
    }

    public double getCurrentY() {
        return CurrentY;
    }

    public void setCurrentY(double currentY) {
        CurrentY = currentY;
    }

    public double getCurrentH() {
        return CurrentH;
    }

    public void setCurrentH(double currentH) {
        CurrentH = currentH;
    }

    public double getDesignX() {
        return DesignX;
    }

    public void setDesignX(double designX) {
        DesignX = designX;
    }

    public double getDesignY() {
        return DesignY;
    }

    public void setDesignY(double designY) {
        DesignY = designY;
    }

    public double getDesignH() {
        return DesignH;
    }

    public void setDesignH(double designH) {
        DesignH = designH;
    }

    public double getVertical() {
        return Vertical;
    }

    public void setVertical(double vertical) {
        Vertical = vertical;
    }

    public double getFreedom1() {
        return Freedom1;
    }

    public void setFreedom1(double freedom1) {
        Freedom1 = freedom1;
    }

    public double getFreedom2() {
        return Freedom2;
    }

    public void setFreedom2(double freedom2) {
        Freedom2 = freedom2;
    }

    public double getFreedom3() {
        return Freedom3;
    }

    public void setFreedom3(double freedom3) {
        Freedom3 = freedom3;
    }

    /**
     * Strings start null, and the longs, doubles and ints start at zero.
     */
    public ReqResultDataBean() {
    }

    /**
     * Mirrors writeToParcel position by position, in declaration order. Parcel values carry no
     * names, so adding, removing or swapping a field on only one side makes every later field read
     * the wrong bytes.
     */
    protected ReqResultDataBean(Parcel in) {
        UUID = in.readString();
        PileName = in.readString();
        PileAreaId = in.readString();
        // Each read must also match the type written at that position: readDouble here pairs with
        // writeDouble for DesignLength.
        DesignLength = in.readDouble();
        PileDiameter = in.readDouble();
        SinksTime = in.readString();
        SinkeTime = in.readString();
        // A long takes 8 bytes in the Parcel. Reading this slot with readInt would consume only 4
        // bytes and misalign every field after it, from LiftsTime down to Freedom3.
        SinkaTime = in.readLong();
        LiftsTime = in.readString();
        LifteTime = in.readString();
        LiftaTime = in.readLong();
        PileTime = in.readLong();
        AvliftSpeed = in.readDouble();
        PileDepth = in.readDouble();
        // The four ints ProcessCount, MachineId, Row and Sequence are read back to back. Swapping
        // two of them leaves the stream aligned but silently exchanges their values, because they
        // share a type.
        ProcessCount = in.readInt();
        MachineId = in.readInt();
        Row = in.readInt();
        Sequence = in.readInt();
        OffsetX = in.readDouble();
        OffsetY = in.readDouble();
        CurrentX = in.readDouble();
        CurrentY = in.readDouble();
        CurrentH = in.readDouble();
        DesignX = in.readDouble();
        DesignY = in.readDouble();
        DesignH = in.readDouble();
        Vertical = in.readDouble();
        Freedom1 = in.readDouble();
        Freedom2 = in.readDouble();
        Freedom3 = in.readDouble();
    }

    /**
     * Android finds this public static field by the name CREATOR when unmarshalling.
     * createFromParcel only delegates to the protected constructor.
     */
    public static final Creator<ReqResultDataBean> CREATOR = new Creator<ReqResultDataBean>() {
        @Override
        public ReqResultDataBean createFromParcel(Parcel in) {
            return new ReqResultDataBean(in);
        }

        @Override
        public ReqResultDataBean[] newArray(int size) {
            // The framework gets an array whose every slot is null.
            return new ReqResultDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are stored in the bean.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UUID);
        dest.writeString(PileName);
        dest.writeString(PileAreaId);
        dest.writeDouble(DesignLength);
        dest.writeDouble(PileDiameter);
        dest.writeString(SinksTime);
        dest.writeString(SinkeTime);
        dest.writeLong(SinkaTime);
        dest.writeString(LiftsTime);
        dest.writeString(LifteTime);
        dest.writeLong(LiftaTime);
        dest.writeLong(PileTime);
        dest.writeDouble(AvliftSpeed);
        dest.writeDouble(PileDepth);
        dest.writeInt(ProcessCount);
        dest.writeInt(MachineId);
        dest.writeInt(Row);
        dest.writeInt(Sequence);
        dest.writeDouble(OffsetX);
        dest.writeDouble(OffsetY);
        dest.writeDouble(CurrentX);
        dest.writeDouble(CurrentY);
        dest.writeDouble(CurrentH);
        dest.writeDouble(DesignX);
        dest.writeDouble(DesignY);
        dest.writeDouble(DesignH);
        dest.writeDouble(Vertical);
        dest.writeDouble(Freedom1);
        dest.writeDouble(Freedom2);
        dest.writeDouble(Freedom3);
    }
}
