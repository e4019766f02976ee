/*
 * Defines the data database's tables and hands out one shared component for it. The table
 * statements sit in a static map, filled at class initialisation. DbComponent's constructor then
 * runs every statement through createBaseTable, so a fresh component always has all six tables.
 * getInstance returns the shared component and replaces it whenever its file is gone, it was
 * closed, or the database folder now points elsewhere. createTable lets a caller create a single
 * table by name.
 */
package com.tj.cn.baseframework.bus.db;

import com.tj.cn.commonutils.AppEnvironment;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The program's data: sites, piling zones, pile points, pile process rows, results and pipe
 * machines. Columns are in the order each model's fromDdCursor reads them; the UNIQUE key is what
 * Strategy.REPLACE replaces on.
 */
public class DataDbComponent extends DbComponent {
    public static final String DB_NAME = "data.db";
    /**
     * The LinkedHashMap keeps insertion order, so createBaseTable creates the tables in the order
     * they are put below. It is filled in the static block, which runs before DbComponent's
     * constructor can call createBaseTable.
     */
    private static final Map<String, String> TABLES = new LinkedHashMap<>();
    /**
     * Only touched inside the synchronized getInstance, and replaced rather than reused whenever
     * the checks there fail.
     */
    private static DataDbComponent instance;

    static {
        // Every statement uses IF NOT EXISTS, so running it on an existing file leaves that table
        // and its rows untouched, and changing a column list here does not alter a table already
        // on disk.
        TABLES.put("SiteModel", "CREATE TABLE IF NOT EXISTS [SiteModel] ([Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,[SiteId] TEXT UNIQUE,[SiteCode] TEXT,[DbName] TEXT,[AreaId] TEXT,[AreaName] TEXT,[ZoneCode] TEXT,[SiteStartMile] TEXT,[SiteEndMile] TEXT,[SiteCenterMile] TEXT);");
        TABLES.put("PilingZoneModel", "CREATE TABLE IF NOT EXISTS [PilingZoneModel] ([Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,[SiteIntervalId] TEXT UNIQUE,[SiteId] TEXT,[PilingZoneName] TEXT,[StartMile] TEXT,[EndMile] TEXT,[Length] REAL,[PileType] INTEGER,[MakeType] INTEGER,[Type] INTEGER,[MinLength] REAL,[MaxLength] REAL,[VSpacing] INTEGER,[HSpacing] INTEGER,[PileDiameter] INTEGER,[DesignNum] INTEGER);");
        TABLES.put("PilePointModel", "CREATE TABLE IF NOT EXISTS [PilePointModel] ([Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,[UUID] TEXT UNIQUE,[OldUUID] TEXT,[PileName] TEXT,[SiteIntervalId] TEXT,[Row] INTEGER,[Sequence] INTEGER,[DesignX] REAL,[DesignY] REAL,[DesignH] REAL,[InfactX] REAL,[InfactY] REAL,[InfactH] REAL,[CooileTop] REAL,[TopHeight] REAL,[DesignLength] REAL,[DpLength] REAL,[PileDiameter] INTEGER,[MileValue] REAL,[Material] INTEGER);");
        // A pile has many process rows, one per OrderNumber.
        TABLES.put("PilingProcessModel", "CREATE TABLE IF NOT EXISTS [PilingProcessModel] ([Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,[Code] TEXT,[PileCode] TEXT,[CurrentX] REAL,[CurrentY] REAL,[CurrentH] REAL,[DrillingDepth] REAL,[IsUp] INTEGER,[DrillingSpeed] REAL,[Electric] REAL,[Timetemp] INTEGER,[DegreeX] REAL,[DegreeY] REAL,[Verticality] REAL,[PerfusionV] REAL,[UUID] TEXT,[OffsetX] REAL,[OffsetY] REAL,[OrderNumber] INTEGER,[OffsetZ] REAL,[DataType] INTEGER,[Lon] REAL,[Lat] REAL,UNIQUE([UUID],[OrderNumber]));");
        // ResultModel's unique key is UUID alone, so a second result with the same UUID replaces
        // the first rather than adding a row.
        TABLES.put("ResultModel", "CREATE TABLE IF NOT EXISTS [ResultModel] ([Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,[UUID] TEXT UNIQUE,[OldUUID] TEXT,[TerminalId] TEXT,[MachineId] TEXT,[SiteIntervalId] TEXT,[PileNo] TEXT,[Row] INTEGER,[Sequence] INTEGER,[Material] INTEGER,[MileValue] REAL,[DesignL] REAL,[DesignH] REAL,[PileDiameter] INTEGER,[Designloc] TEXT,[Actualloc] TEXT,[SinksTime] INTEGER,[SinkeTime] INTEGER,[SinkaTime] INTEGER,[LiftsTime] INTEGER,[LifteTime] INTEGER,[LiftaTime] INTEGER,[TimesTamp] INTEGER,[PileDepth] REAL,[PerfusionV] REAL,[Verticality] REAL,[Avliftspd] REAL,[HoldingI] REAL,[TopHeight] REAL,[CooileTop] REAL,[Pressure] REAL,[SprayAmount] REAL,[HolePeople] TEXT,[PilePeople] TEXT,[HolePhone] TEXT,[PilePhone] TEXT,[GeoCondition] TEXT,[Remarks] TEXT,[Status] TEXT,[Conclusion] TEXT,[Reamingelevation] REAL);");
        TABLES.put("PipeMachine", "CREATE TABLE IF NOT EXISTS [PipeMachine] ([Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,[MachineId] TEXT UNIQUE,[PipeDiameter] INTEGER);");
    }

    public DataDbComponent(String groupName, String dbDir, String dbName) {
        // The superclass constructor opens the file and creates all the tables before this
        // returns.
        super(groupName, dbDir, dbName);
    }

    /**
     * The one component the DAOs share, under AppEnvironment's database folder; opened again
     * when that folder has moved (another app context) or its file has gone.
     */
    public static synchronized DataDbComponent getInstance() {
        // Read on every call, so a change of the environment's folder is noticed at the next call.
        String dbDir = AppEnvironment.getDbDir();
        if (instance == null || !instance.isAvailable()
                || !instance.getFile().equals(new File(dbDir, DB_NAME))) {
            if (instance != null) {
                // The old component is closed before it is replaced, so a caller still holding its
                // database object will find it closed.
                instance.close();
            }
            instance = new DataDbComponent("data", dbDir, DB_NAME);
        }
        return instance;
    }

    @Override
    public void createTable(SqlParam sqlParam) {
        // An unknown table name gives null, and the call then does nothing and raises no error.
        String sql = TABLES.get(sqlParam.getTableName());
        if (sql != null) {
            execSQL(sql);
        }
    }

    @Override
    public void createBaseTable() {
        // Runs in the map's order; an exception from one statement stops the remaining ones.
        for (String sql : TABLES.values()) {
            execSQL(sql);
        }
    }
}
