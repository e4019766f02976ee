/*
 * Base type for stored models. Each subclass turns itself into column values and rebuilds itself
 * from a cursor row.
 */
package com.tj.cn.commonutils.utils.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A row of a table: written from getContentValues, read back with fromDdCursor from a cursor
 * positioned on the row (all columns, in table order).
 */
public abstract class DatabaseModel {

    public abstract ContentValues getContentValues();

    public abstract void fromDdCursor(Cursor cur);
}
