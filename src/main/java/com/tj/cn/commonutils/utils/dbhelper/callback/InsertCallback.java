/*
 * Builds row values on demand. position tells the implementation which row is wanted.
 */
package com.tj.cn.commonutils.utils.dbhelper.callback;

import android.content.ContentValues;

/**
 * Supplies the values of the row to insert.
 */
public interface InsertCallback {

    ContentValues insertReal(int position);
}
