/*
 * Maps one machine's drill-pipe row. getContentValues writes MachineId and then PipeDiameter, and
 * fromDdCursor reads them from columns 1 and 2. Only the diameter is exposed, and both fields
 * change only through fromDdCursor.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * The drill pipe a machine carries; MachineId is its unique key.
 */
@Table(name = "PipeMachine")
public class PipeMachine extends DatabaseModel {
    private String MachineId;
    private int PipeDiameter;//钻杆直径

    public int getPipeDiameter() {
        return PipeDiameter;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cvs = new ContentValues();
        cvs.put("MachineId", MachineId);
        cvs.put("PipeDiameter", PipeDiameter);
        return cvs;
    }

    /**
     * Column 0 is the row id.
     */
    @Override
    public void fromDdCursor(Cursor cur) {
        MachineId = cur.getString(1);
        PipeDiameter = cur.getInt(2);
    }
}
