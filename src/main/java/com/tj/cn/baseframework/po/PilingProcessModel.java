/*
 * Holds one sampled record from a piling run, such as position, depth, drilling speed, angles,
 * poured volume and coordinates. It moves that record between three forms: a database row through
 * getContentValues and fromDdCursor, an Android Parcel through writeToParcel and the Parcel
 * constructor, and plain getters and setters in memory. The two Parcel methods form a pair that
 * must visit fields in the same order and type, and the two database methods form another pair.
 * Adding, removing or retyping a field therefore means changing both halves of each pair together.
 * No method validates or derives a value; each field is copied as is.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * The annotation gives the table name the database helper pairs with this class; getContentValues
 * writes that table's column names and fromDdCursor reads its column positions.
 */
@Table(name = "PilingProcessModel")
public class PilingProcessModel extends DatabaseModel implements Parcelable {
    /**
     * Filled from column 0 by fromDdCursor and carried through the Parcel, but never put into
     * getContentValues, so setting it does not change what an insert or update built from those
     * values writes.
     */
    private int Id;//数据表id号
    private String Code;//工号

    //-------------------------------------------------------------------------------
    private String PileCode;//方案编号
    private double CurrentX;//成桩横向坐标
    private double CurrentY;//成桩纵向坐标
    private float CurrentH;//桩中心点高程
    private float DrillingDepth;//成桩深度
    private int IsUp;//是否为上升记录 上升：1  下降：0
    private float DrillingSpeed;//钻进速度
    private float Electric;//实时电压
    private long Timetemp;//时间戳
    private float DegreeX;//桩机XX轴角度
    private float DegreeY;//桩机XY轴角度
    private float Verticality;//桩垂直度
    private float PerfusionV;//桩机灌注量
    private String UUID;
    private double OffsetX;      //X方向偏差
    private double OffsetY;      //Y方向偏差
    private int OrderNumber; //成桩序号
    private float OffsetZ;       //桩顶标高
    private int DataType;
    private double Lon;//经度
    private double Lat;//纬度

    /**
     * Leaves every number at zero and every String null until the setters or fromDdCursor fill
     * them.
     */
    public PilingProcessModel() {
    }

    /**
     * Writes every field, Id included, in declaration order. A Parcel carries no field names, so
     * the Parcel constructor must read the same types in the same order; a single mismatch shifts
     * every later value. Null Strings are allowed by writeString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeString(this.Code);
        dest.writeString(this.PileCode);
        dest.writeDouble(this.CurrentX);
        dest.writeDouble(this.CurrentY);
        dest.writeFloat(this.CurrentH);
        dest.writeFloat(this.DrillingDepth);
        dest.writeInt(this.IsUp);
        dest.writeFloat(this.DrillingSpeed);
        dest.writeFloat(this.Electric);
        dest.writeLong(this.Timetemp);
        dest.writeFloat(this.DegreeX);
        dest.writeFloat(this.DegreeY);
        dest.writeFloat(this.Verticality);
        dest.writeFloat(this.PerfusionV);
        dest.writeString(this.UUID);
        dest.writeDouble(this.OffsetX);
        dest.writeDouble(this.OffsetY);
        dest.writeInt(this.OrderNumber);
        dest.writeFloat(this.OffsetZ);
        dest.writeInt(this.DataType);
        dest.writeDouble(this.Lon);
        dest.writeDouble(this.Lat);
    }

    /**
     * Reads fields back in exactly the order and type writeToParcel wrote them. For example,
     * reading CurrentH with readDouble instead of readFloat would consume a different number of
     * bytes and misalign DrillingDepth and everything after it.
     */
    protected PilingProcessModel(Parcel in) {
        this.Id = in.readInt();
        this.Code = in.readString();
        this.PileCode = in.readString();
        this.CurrentX = in.readDouble();
        this.CurrentY = in.readDouble();
        this.CurrentH = in.readFloat();
        this.DrillingDepth = in.readFloat();
        this.IsUp = in.readInt();
        this.DrillingSpeed = in.readFloat();
        this.Electric = in.readFloat();
        this.Timetemp = in.readLong();
        this.DegreeX = in.readFloat();
        this.DegreeY = in.readFloat();
        this.Verticality = in.readFloat();
        this.PerfusionV = in.readFloat();
        this.UUID = in.readString();
        this.OffsetX = in.readDouble();
        this.OffsetY = in.readDouble();
        this.OrderNumber = in.readInt();
        this.OffsetZ = in.readFloat();
        this.DataType = in.readInt();
        this.Lon = in.readDouble();
        this.Lat = in.readDouble();
    }

    /**
     * Android uses this to recreate instances from a Parcel: createFromParcel hands the source to
     * the protected constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<PilingProcessModel> CREATOR = new Creator<PilingProcessModel>() {
        @Override
        public PilingProcessModel createFromParcel(Parcel source) {
            return new PilingProcessModel(source);
        }

        @Override
        public PilingProcessModel[] newArray(int size) {
            return new PilingProcessModel[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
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

    public float getCurrentH() {
        return CurrentH;
    }

    public void setCurrentH(float currentH) {
        CurrentH = currentH;
    }

    public float getDrillingDepth() {
        return DrillingDepth;
    }

    public void setDrillingDepth(float drillingDepth) {
        DrillingDepth = drillingDepth;
    }

    public int getIsUp() {
        return IsUp;
    }

    public void setIsUp(int isUp) {
        IsUp = isUp;
    }

    public float getDrillingSpeed() {
        return DrillingSpeed;
    }

    public void setDrillingSpeed(float drillingSpeed) {
        DrillingSpeed = drillingSpeed;
    }

    public float getElectric() {
        return Electric;
    }

    public void setElectric(float electric) {
        Electric = electric;
    }

    public long getTimetemp() {
        return Timetemp;
    }

    public void setTimetemp(long timetemp) {
        Timetemp = timetemp;
    }

    public float getDegreeX() {
        return DegreeX;
    }

    public void setDegreeX(float degreeX) {
        DegreeX = degreeX;
    }

    public float getDegreeY() {
        return DegreeY;
    }

    public void setDegreeY(float degreeY) {
        DegreeY = degreeY;
    }

    public float getVerticality() {
        return Verticality;
    }

    public void setVerticality(float verticality) {
        Verticality = verticality;
    }

    public float getPerfusionV() {
        return PerfusionV;
    }

    public void setPerfusionV(float perfusionV) {
        PerfusionV = perfusionV;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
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

    public float getOffsetZ() {
        return OffsetZ;
    }

    public void setOffsetZ(float offsetZ) {
        OffsetZ = offsetZ;
    }

    public int getDataType() {
        return DataType;
    }

    public void setDataType(int dataType) {
        DataType = dataType;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }


    public String getPileCode() {
        return PileCode;
    }

    public void setPileCode(String pileCode) {
        PileCode = pileCode;
    }

    public double getLon() {
        return Lon;
    }

    public void setLon(double lon) {
        Lon = lon;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    /**
     * Uses the field names as column keys. Id is the only field left out. The other 22 keys appear
     * in the same order in which fromDdCursor reads columns 1 to 22, so a new column should be
     * added at the matching place in both methods.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cvs = new ContentValues();
        cvs.put("Code", Code);
        cvs.put("PileCode", PileCode);
        cvs.put("CurrentX", CurrentX);
        cvs.put("CurrentY", CurrentY);
        cvs.put("CurrentH", CurrentH);
        cvs.put("DrillingDepth", DrillingDepth);
        cvs.put("IsUp", IsUp);
        cvs.put("DrillingSpeed", DrillingSpeed);
        cvs.put("Electric", Electric);
        cvs.put("Timetemp", Timetemp);
        cvs.put("DegreeX", DegreeX);
        cvs.put("DegreeY", DegreeY);
        cvs.put("Verticality", Verticality);
        cvs.put("PerfusionV", PerfusionV);
        cvs.put("UUID", UUID);
        cvs.put("OffsetX", OffsetX);
        cvs.put("OffsetY", OffsetY);
        cvs.put("OrderNumber", OrderNumber);
        cvs.put("OffsetZ", OffsetZ);
        cvs.put("DataType", DataType);
        cvs.put("Lon", Lon);
        cvs.put("Lat", Lat);
        return cvs;
    }

    /**
     * Reads the cursor's current row by column index, not by name, so the query must return Id in
     * column 0 followed by the other columns in the order used in getContentValues. A query with a
     * different column list or order would put values into the wrong fields. The caller must first
     * move the cursor onto a row. Float fields are read with getFloat, so a value stored with
     * double precision is narrowed.
     */
    @Override
    public void fromDdCursor(Cursor cur) {

        this.Id = cur.getInt(0);
        this.Code = cur.getString(1);
        this.PileCode = cur.getString(2);
        this.CurrentX = cur.getDouble(3);
        this.CurrentY = cur.getDouble(4);
        this.CurrentH = cur.getFloat(5);
        this.DrillingDepth = cur.getFloat(6);
        this.IsUp = cur.getInt(7);
        this.DrillingSpeed = cur.getFloat(8);
        this.Electric = cur.getFloat(9);
        this.Timetemp = cur.getLong(10);
        this.DegreeX = cur.getFloat(11);
        this.DegreeY = cur.getFloat(12);
        this.Verticality = cur.getFloat(13);
        this.PerfusionV = cur.getFloat(14);
        this.UUID = cur.getString(15);
        this.OffsetX = cur.getDouble(16);
        this.OffsetY = cur.getDouble(17);
        this.OrderNumber = cur.getInt(18);
        this.OffsetZ = cur.getFloat(19);
        this.DataType = cur.getInt(20);
        this.Lon = cur.getDouble(21);
        this.Lat = cur.getDouble(22);
    }

    /**
     * Lists every field for logging, in an order that differs from both the Parcel order and the
     * column order, so it cannot be used to check either of them.
     */
    @Override
    public String toString() {
        return "PilingProcessModel{" +
                "Id=" + Id +
                ", CurrentX=" + CurrentX +
                ", CurrentY=" + CurrentY +
                ", CurrentH=" + CurrentH +
                ", DrillingDepth=" + DrillingDepth +
                ", IsUp=" + IsUp +
                ", DrillingSpeed=" + DrillingSpeed +
                ", UUID='" + UUID + '\'' +
                ", Electric=" + Electric +
                ", Timetemp=" + Timetemp +
                ", DegreeX=" + DegreeX +
                ", DegreeY=" + DegreeY +
                ", PerfusionV=" + PerfusionV +
                ", Verticality=" + Verticality +
                ", OffsetZ=" + OffsetZ +
                ", OffsetX=" + OffsetX +
                ", OffsetY=" + OffsetY +
                ", OrderNumber=" + OrderNumber +
                ", DataType=" + DataType +
                ", Code='" + Code + '\'' +

                ", PileCode='" + PileCode + '\'' +

                ", Lon=" + Lon +
                ", Lat=" + Lat +
                '}';
    }
}
