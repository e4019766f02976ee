/*
 * Generic SQLite access shared by the DAO implementations: each subclass passes in its model
 * class. Every call fetches the database from the DataDbComponent singleton at call time instead
 * of holding it. Reads share one private select; query lends the open cursor to a callback, while
 * queryAll turns each row into a model. Both close the cursor in finally, so nothing may keep it
 * afterwards.
 */
package com.tj.cn.baseframework.dao.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tj.cn.baseframework.bus.db.DataDbComponent;
import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Insert and query on the table an SqlParam names, in the program's data database.
 */
public class BaseDaoImpl<T extends DatabaseModel> {
    private final Class<T> modelClass;

    protected BaseDaoImpl(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    protected SQLiteDatabase db() {
        return DataDbComponent.getInstance().getDatabase();
    }

    /**
     * Writes the row insertReal(0) gives; returns its row id, or -1 when it failed.
     */
    public long insert(SqlParam param, Strategy strategy, InsertCallback callback) {
        // The table comes from the SqlParam, the values from the callback and the conflict rule
        // from the Strategy. With no null-column hack, empty values cannot produce a row.
        return db().insertWithOnConflict(param.getTableName(), null, callback.insertReal(0),
                strategy.conflict);
    }

    /**
     * Hands each matching row, in order, to the callback.
     */
    public void query(SqlParam param, QueryCallback callback) {
        Cursor cursor = select(param);
        try {
            // The cursor is closed as soon as onQuery returns or throws, so the callback must read
            // everything it needs inside the call.
            callback.onQuery(cursor, param.getTableName());
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads every matching row into a model, in order; empty when none match.
     */
    public List<T> queryAll(SqlParam param) {
        List<T> list = new ArrayList<>();
        Cursor cursor = select(param);
        try {
            while (cursor.moveToNext()) {
                // The model class needs a public no-arg constructor. A reflection failure becomes
                // an IllegalStateException, and the finally block still closes the cursor.
                T model = modelClass.newInstance();
                // fromDdCursor reads by column index, so the table's column order decides which
                // field receives which value.
                model.fromDdCursor(cursor);
                list.add(model);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(modelClass.getName() + " needs a public no-arg constructor", e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private Cursor select(SqlParam param) {
        // Null columns select every column in table order, which the models' fixed indexes depend
        // on. Null groupBy and having mean no grouping.
        return db().query(param.getTableName(), null, param.getSelection(), param.getSelectionArgs(),
                null, null, param.getOrderBy());
    }
}
