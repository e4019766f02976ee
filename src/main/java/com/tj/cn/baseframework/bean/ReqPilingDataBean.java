/*
 * Holds one piling sample as a mutable bean: position, pile identity, verticality, depth, speed,
 * offsets, a timestamp string, a sequence number and an int flag, plus three spare strings.
 * Setters fill it one field at a time. writeToParcel flattens every field into an Android Parcel,
 * and the protected Parcel constructor, reached through CREATOR, rebuilds them. Both must walk the
 * fields in the same order.
 */
package com.tj.cn.baseframework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReqPilingDataBean implements Parcelable {

    /**
     * The coordinates and offsets are doubles while Vertical, Depth and Speed are floats. Each
     * type is paired with the matching Parcel read and write call, so changing a field's type
     * means changing both calls.
     */
    private double CurrentX;  // 当前桩位X坐标
    private double CurrentY;  // 当前桩位Y坐标
    private double CurrentH;  // 当前桩位高度
    /**
     * String fields may be null. Parcel.writeString and readString carry null through, so a null
     * here is still null after a round trip.
     */
    private String UUID;          // 桩唯一标识UUID
    private String PileName;       // 桩唯一名称
    private float Vertical;      // 垂直度
    private float Depth;         // 深度
    private float Speed;   // 速度
    private double OffsetX;     // X偏离值
    private double OffsetY;     // Y偏离值
    private String TimeStamp;    // 时间戳
    private int OrderNumber; // 序号
    /**
     * Stored as a plain int with no check on its value in the setter or in the Parcel code.
     */
    private int IsUp;               // 是上行数据还是下行数据
    private String Freedom1;       // 备用字段1
    private String Freedom2;       // 备用字段2
    private String Freedom3;       // 备用字段3

    /**
     * Leaves numbers at 0 and strings null until the setters run.
     */
    public ReqPilingDataBean() {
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

    public float getVertical() {
        return Vertical;
    }

    public void setVertical(float vertical) {
        Vertical = vertical;
    }

    public float getDepth() {
        return Depth;
    }

    public void setDepth(float depth) {
        Depth = depth;
    }

    public float getSpeed() {
        return Speed;
    }

    public void setSpeed(float speed) {
        Speed = speed;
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

    public int getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        OrderNumber = orderNumber;
    }

    public int getIsUp() {
        return IsUp;
    }

    public void setIsUp(int isUp) {
        IsUp = isUp;
    }

    public String getFreedom1() {
        return Freedom1;
    }

    public void setFreedom1(String freedom1) {
        Freedom1 = freedom1;
    }

    public String getFreedom2() {
        return Freedom2;
    }

    public void setFreedom2(String freedom2) {
        Freedom2 = freedom2;
    }

    public String getFreedom3() {
        return Freedom3;
    }

    public void setFreedom3(String freedom3) {
        Freedom3 = freedom3;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    /**
     * Reads in exactly the order writeToParcel writes, which is not declaration order: TimeStamp,
     * UUID and IsUp come straight after the three coordinates. A Parcel holds no field names, so
     * reordering or skipping a field on only one side shifts every later value, for example a
     * string read where an int was written.
     */
    protected ReqPilingDataBean(Parcel in) {
        CurrentX = in.readDouble();
        CurrentY = in.readDouble();
        CurrentH = in.readDouble();
        TimeStamp = in.readString();
        UUID = in.readString();
        IsUp = in.readInt();
        PileName = in.readString();
        Vertical = in.readFloat();
        Depth = in.readFloat();
        Speed = in.readFloat();
        OffsetX = in.readDouble();
        OffsetY = in.readDouble();
        OrderNumber = in.readInt();
        Freedom1 = in.readString();
        Freedom2 = in.readString();
        Freedom3 = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Creator<ReqPilingDataBean> CREATOR = new Creator<ReqPilingDataBean>() {
        @Override
        public ReqPilingDataBean createFromParcel(Parcel in) {
            return new ReqPilingDataBean(in);
        }

        @Override
        public ReqPilingDataBean[] newArray(int size) {
            // Every slot in the returned array starts null.
            return new ReqPilingDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 tells the framework the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(CurrentX);
        dest.writeDouble(CurrentY);
        dest.writeDouble(CurrentH);
        dest.writeString(TimeStamp);
        dest.writeString(UUID);
        dest.writeInt(IsUp);
        dest.writeString(PileName);
        dest.writeFloat(Vertical);
        dest.writeFloat(Depth);
        dest.writeFloat(Speed);
        dest.writeDouble(OffsetX);
        dest.writeDouble(OffsetY);
        dest.writeInt(OrderNumber);
        dest.writeString(Freedom1);
        dest.writeString(Freedom2);
        dest.writeString(Freedom3);
    }
}
