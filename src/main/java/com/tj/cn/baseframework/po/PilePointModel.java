/*
 * Maps one pile point row to and from the database. getContentValues writes every field under a
 * column of the same name, and fromDdCursor reads them back by position starting at column 1, so
 * the two methods and the table's column order must stay in step. The class has no setters: values
 * arrive only through fromDdCursor or a clone. TrackComponent loads these rows for one
 * SiteIntervalId, ordered by Row and then Sequence.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * A designed pile point of a piling zone; UUID is its unique key.
 */
@Table(name = "PilePointModel")
public class PilePointModel extends DatabaseModel implements Cloneable {
    private String UUID;
    private String OldUUID;
    private String PileName;
    /**
     * This is the column TrackComponent filters on to load one zone's points.
     */
    private String SiteIntervalId;
    /**
     * Row and Sequence are the sort keys TrackComponent uses, with Row first.
     */
    private int Row;
    private int Sequence;
    private double DesignX;
    private double DesignY;
    private double DesignH;
    private double InfactX;//实测坐标
    private double InfactY;
    private double InfactH;
    private float CooileTop;
    private float TopHeight;
    private float DesignLength;
    private float DpLength;
    private int PileDiameter;//桩径 mm
    private double MileValue;//里程
    private int Material;

    /**
     * A field-by-field copy; every field is a value or an immutable String.
     */
    @Override
    public PilePointModel clone() {
        // This cannot throw, since the class implements Cloneable; the AssertionError marks the
        // path as unreachable.
        try {
            return (PilePointModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getUUID() {
        return UUID;
    }

    public String getOldUUID() {
        return OldUUID;
    }

    public String getPileName() {
        return PileName;
    }

    public String getSiteIntervalId() {
        return SiteIntervalId;
    }

    public int getRow() {
        return Row;
    }

    public int getSequence() {
        return Sequence;
    }

    public double getDesignX() {
        return DesignX;
    }

    public double getDesignY() {
        return DesignY;
    }

    public double getDesignH() {
        return DesignH;
    }

    public double getInfactX() {
        return InfactX;
    }

    public double getInfactY() {
        return InfactY;
    }

    public double getInfactH() {
        return InfactH;
    }

    public float getCooileTop() {
        return CooileTop;
    }

    public float getTopHeight() {
        return TopHeight;
    }

    public float getDesignLength() {
        return DesignLength;
    }

    public float getDpLength() {
        return DpLength;
    }

    public int getPileDiameter() {
        return PileDiameter;
    }

    public double getMileValue() {
        return MileValue;
    }

    public int getMaterial() {
        return Material;
    }

    @Override
    public ContentValues getContentValues() {
        // The put order fixes the column order that fromDdCursor assumes: the nth value put is
        // read from column n.
        ContentValues cvs = new ContentValues();
        cvs.put("UUID", UUID);
        cvs.put("OldUUID", OldUUID);
        cvs.put("PileName", PileName);
        cvs.put("SiteIntervalId", SiteIntervalId);
        cvs.put("Row", Row);
        cvs.put("Sequence", Sequence);
        cvs.put("DesignX", DesignX);
        cvs.put("DesignY", DesignY);
        cvs.put("DesignH", DesignH);
        cvs.put("InfactX", InfactX);
        cvs.put("InfactY", InfactY);
        cvs.put("InfactH", InfactH);
        cvs.put("CooileTop", CooileTop);
        cvs.put("TopHeight", TopHeight);
        cvs.put("DesignLength", DesignLength);
        cvs.put("DpLength", DpLength);
        cvs.put("PileDiameter", PileDiameter);
        cvs.put("MileValue", MileValue);
        cvs.put("Material", Material);
        return cvs;
    }

    /**
     * Column 0 is the row id; the rest follow getContentValues.
     */
    @Override
    public void fromDdCursor(Cursor cur) {
        // Each index is one past the value's zero-based put position, so UUID, put first, is read
        // from column 1.
        UUID = cur.getString(1);
        OldUUID = cur.getString(2);
        PileName = cur.getString(3);
        SiteIntervalId = cur.getString(4);
        Row = cur.getInt(5);
        Sequence = cur.getInt(6);
        DesignX = cur.getDouble(7);
        DesignY = cur.getDouble(8);
        DesignH = cur.getDouble(9);
        InfactX = cur.getDouble(10);
        InfactY = cur.getDouble(11);
        InfactH = cur.getDouble(12);
        // Worked check: CooileTop is the 13th value put and is read from column 13; Material, the
        // 19th and last, comes from column 19. A new field must go at the same place in both
        // methods, or every later field reads its neighbour's value.
        CooileTop = cur.getFloat(13);
        TopHeight = cur.getFloat(14);
        DesignLength = cur.getFloat(15);
        DpLength = cur.getFloat(16);
        PileDiameter = cur.getInt(17);
        MileValue = cur.getDouble(18);
        Material = cur.getInt(19);
    }
}
