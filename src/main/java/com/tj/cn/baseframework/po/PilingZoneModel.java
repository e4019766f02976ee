/*
 * Maps one piling zone row to and from the database. Most fields have setters, but Length and
 * MakeType have only getters and SiteId and Type only setters, so Length and MakeType change only
 * through fromDdCursor. getContentValues writes fifteen columns in declaration order, and
 * fromDdCursor reads them back from columns 1 to 15. Adding a column means adding it at the same
 * position in both methods, or every later field takes its neighbour's value.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * A piling zone (桩区) of a site; SiteIntervalId is its unique key.
 */
@Table(name = "PilingZoneModel")
public class PilingZoneModel extends DatabaseModel {
    /**
     * This shares its column name with PilePointModel.SiteIntervalId, which TrackComponent uses to
     * filter pile points.
     */
    private String SiteIntervalId;
    private String SiteId;
    private String PilingZoneName;
    private String StartMile;
    private String EndMile;
    private float Length;
    private int PileType;
    private int MakeType;
    private int Type;//录入方式
    private float MinLength;
    private float MaxLength;
    private int VSpacing;//纵向间距
    private int HSpacing;//横向间距
    private int PileDiameter;//桩径 mm
    private int DesignNum;

    public String getSiteIntervalId() {
        return SiteIntervalId;
    }

    public void setSiteIntervalId(String siteIntervalId) {
        SiteIntervalId = siteIntervalId;
    }

    public void setSiteId(String siteId) {
        SiteId = siteId;
    }

    public String getPilingZoneName() {
        return PilingZoneName;
    }

    public void setPilingZoneName(String pilingZoneName) {
        PilingZoneName = pilingZoneName;
    }

    public String getStartMile() {
        return StartMile;
    }

    public void setStartMile(String startMile) {
        StartMile = startMile;
    }

    public String getEndMile() {
        return EndMile;
    }

    public void setEndMile(String endMile) {
        EndMile = endMile;
    }

    public float getLength() {
        return Length;
    }

    public int getPileType() {
        return PileType;
    }

    public void setPileType(int pileType) {
        PileType = pileType;
    }

    public int getMakeType() {
        return MakeType;
    }

    public void setType(int type) {
        Type = type;
    }

    public float getMinLength() {
        return MinLength;
    }

    public void setMinLength(float minLength) {
        MinLength = minLength;
    }

    public float getMaxLength() {
        return MaxLength;
    }

    public void setMaxLength(float maxLength) {
        MaxLength = maxLength;
    }

    public int getVSpacing() {
        return VSpacing;
    }

    public void setVSpacing(int VSpacing) {
        this.VSpacing = VSpacing;
    }

    public int getHSpacing() {
        return HSpacing;
    }

    public void setHSpacing(int HSpacing) {
        this.HSpacing = HSpacing;
    }

    public int getPileDiameter() {
        return PileDiameter;
    }

    public void setPileDiameter(int pileDiameter) {
        PileDiameter = pileDiameter;
    }

    public int getDesignNum() {
        return DesignNum;
    }

    public void setDesignNum(int designNum) {
        DesignNum = designNum;
    }

    @Override
    public ContentValues getContentValues() {
        // The nth value put here is read from column n in fromDdCursor. Float fields go through
        // the Float overload of ContentValues.
        ContentValues cvs = new ContentValues();
        cvs.put("SiteIntervalId", SiteIntervalId);
        cvs.put("SiteId", SiteId);
        cvs.put("PilingZoneName", PilingZoneName);
        cvs.put("StartMile", StartMile);
        cvs.put("EndMile", EndMile);
        cvs.put("Length", Length);
        cvs.put("PileType", PileType);
        cvs.put("MakeType", MakeType);
        cvs.put("Type", Type);
        cvs.put("MinLength", MinLength);
        cvs.put("MaxLength", MaxLength);
        cvs.put("VSpacing", VSpacing);
        cvs.put("HSpacing", HSpacing);
        cvs.put("PileDiameter", PileDiameter);
        cvs.put("DesignNum", DesignNum);
        return cvs;
    }

    /**
     * Column 0 is the row id; the rest follow getContentValues.
     */
    @Override
    public void fromDdCursor(Cursor cur) {
        // Each index is one past the value's zero-based put position: SiteIntervalId, put first,
        // comes from column 1, and DesignNum, the fifteenth, from column 15.
        SiteIntervalId = cur.getString(1);
        SiteId = cur.getString(2);
        PilingZoneName = cur.getString(3);
        StartMile = cur.getString(4);
        EndMile = cur.getString(5);
        // Length, MinLength and MaxLength are read with getFloat to match their float fields,
        // while the int fields use getInt.
        Length = cur.getFloat(6);
        PileType = cur.getInt(7);
        MakeType = cur.getInt(8);
        Type = cur.getInt(9);
        MinLength = cur.getFloat(10);
        MaxLength = cur.getFloat(11);
        VSpacing = cur.getInt(12);
        HSpacing = cur.getInt(13);
        PileDiameter = cur.getInt(14);
        DesignNum = cur.getInt(15);
    }
}
