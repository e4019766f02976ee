/*
 * Subclasses fill in the two hooks, and onQuery decides which one runs.
 */
package com.tj.cn.commonutils.utils.dbhelper.callback;

import android.database.Cursor;

/**
 * Receives a query's rows one by one, or queryEmptyReal when none matched.
 */
public abstract class QueryCallback {

    /**
     * Moves through the cursor calling queryReal on each row; the caller closes the cursor.
     */
    public void onQuery(Cursor cursor, String table) {
        if (!cursor.moveToFirst()) {
            // An empty result gets a message naming the table, such as "no rows in SiteModel".
            queryEmptyReal("no rows in " + table);
            return;
        }
        // A do-while is needed because moveToFirst has already placed the cursor on the first row.
        // Calling moveToNext first would skip that row.
        do {
            queryReal(cursor);
        } while (cursor.moveToNext());
    }

    protected abstract void queryReal(Cursor cursor);

    protected abstract void queryEmptyReal(String info);
}
