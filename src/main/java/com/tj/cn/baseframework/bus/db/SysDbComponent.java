/*
 * Sets up the system database's two fixed tables, SysRate and SysTrack, when createBaseTable runs;
 * createTable does nothing for any SqlParam. Both statements use IF NOT EXISTS, so running setup
 * again leaves existing tables and their rows unchanged.
 */
package com.tj.cn.baseframework.bus.db;

import com.tj.cn.commonutils.utils.dbhelper.SqlParam;

public class SysDbComponent extends DbComponent {
    private final static String CREATE_SYSRATE_TABLE = "CREATE TABLE IF NOT EXISTS [SysRate] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,[UUID] TEXT,[OwnerCar] TEXT,[OtherCar] TEXT,[OrderNum] INTEGER);";
    private final static String CREATE_SYSTRACK_TABLE = "CREATE TABLE IF NOT EXISTS [SysTrack] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,[CoordX] REAL,[CoordY] REAL,[Latitude] REAL,[Longitude] REAL,[Elevation] REAL,[Time] INTEGER,[VehicleID] TEXT,[Speed] REAL,[LayerID] INTEGER,[IsForward] INTEGER,[IsDynamic] INTEGER,[VibrateValue] REAL,[Frequency] REAL,[Amplitude] REAL,[Accelerometer] REAL,[Satellites] INTEGER,[Qualitylnd] INTEGER,[Material] INTEGER,[OrderNum] INTEGER,[Angle] REAL,[CoordLX] REAL,[CoordLY] REAL,[CoordRX] REAL,[CoordRY] REAL,[IsHistory] INTEGER);";

    /**
     * Passes all three arguments unchanged to DbComponent and adds no state of its own.
     */
    public SysDbComponent(String groupName, String dbDir, String dbName) {
        super(groupName, dbDir, dbName);
    }

    @Override
    public void createTable(SqlParam sqlParam) {
        // The system tables are all created in createBaseTable.
    }

    @Override
    public void createBaseTable() {
        // The two tables share no keys, so either statement can run first.
        execSQL(CREATE_SYSRATE_TABLE);
        execSQL(CREATE_SYSTRACK_TABLE);
    }
}
