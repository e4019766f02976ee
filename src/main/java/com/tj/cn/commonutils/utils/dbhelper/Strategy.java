/*
 * Wraps SQLiteDatabase's conflict constants so callers choose a behaviour by name. The conflict
 * field holds the constant itself.
 */
package com.tj.cn.commonutils.utils.dbhelper;

import android.database.sqlite.SQLiteDatabase;

/**
 * What an insert does when the row's unique key is already in the table.
 */
public enum Strategy {
    /** The existing row is deleted and the new one written. */
    REPLACE(SQLiteDatabase.CONFLICT_REPLACE);

    public final int conflict;

    Strategy(int conflict) {
        this.conflict = conflict;
    }
}
