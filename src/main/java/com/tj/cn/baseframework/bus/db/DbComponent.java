/*
 * Wraps one SQLite file for the component's whole life. The constructor opens or creates the file
 * and at once calls the subclass's createBaseTable, so the tables exist before any other call.
 * Subclasses supply their table statements and run them through execSQL. isAvailable and getFile
 * let an owner decide when to reopen.
 */
package com.tj.cn.baseframework.bus.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tj.cn.commonutils.utils.dbhelper.SqlParam;

import java.io.File;

/**
 * One SQLite file: opened (created if missing) in dbDir at construction, which then runs
 * createBaseTable. groupName names the component in logs.
 */
public abstract class DbComponent {
    private static final String TAG = "DbComponent";
    private final String groupName;
    private final File file;
    private final SQLiteDatabase database;

    public DbComponent(String groupName, String dbDir, String dbName) {
        this.groupName = groupName;
        this.file = new File(dbDir, dbName);
        this.database = SQLiteDatabase.openOrCreateDatabase(file, null);
        // This calls an overridden method before the subclass's own constructor body runs, so that
        // override may rely only on static state, as DataDbComponent's does.
        createBaseTable();
        Log.d(TAG, groupName + " opened " + file);
    }

    /**
     * Creates the table the param names, if this component knows it.
     */
    public abstract void createTable(SqlParam sqlParam);

    /**
     * Creates the tables this component always holds.
     */
    public abstract void createBaseTable();

    protected void execSQL(String sql) {
        database.execSQL(sql);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * True while the database is open and its file still exists.
     */
    public boolean isAvailable() {
        // If the file is deleted while the handle is still open, this gives false, which is what
        // makes DataDbComponent reopen.
        return database.isOpen() && file.exists();
    }

    public File getFile() {
        return file;
    }

    public void close() {
        database.close();
    }
}
