/*
 * Exercises the database layer. Starting SplashScreenActivity creates sys.db with SysRate and
 * SysTrack in AppEnvironment's database folder, and opening it again through SysDbComponent keeps
 * existing rows. SiteDao and PilingZoneDao inserts with Strategy.REPLACE overwrite rows with the
 * same key, while queries call queryReal once per row or queryEmptyReal once when nothing matches.
 * PilingProcessDao.queryAll returns filtered, ordered lists, with rows keyed by UUID and order
 * number.
 */
package com.tj.cn.baseframework.bus.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenrania.guide.ui.activity.SplashScreenActivity;
import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.dao.PilingZoneDao;
import com.tj.cn.baseframework.dao.SiteDao;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingZoneDaoImpl;
import com.tj.cn.baseframework.dao.impl.SiteDaoImpl;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.baseframework.po.SiteModel;
import com.tj.cn.commonutils.AppEnvironment;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * The result may include SQLite's own tables, so callers check with containsAll.
     */
    private static List<String> tables(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }

    /**
     * The callback supplies ContentValues for each position. The caller treats a positive return
     * as a successful insert.
     */
    private static long insert(SiteDao dao, String siteId, String dbName) {
        final SiteModel site = new SiteModel();
        site.setSiteId(siteId);
        site.setDbName(dbName);
        return dao.insert(new SqlParam.Builder(SiteModel.class).build(), Strategy.REPLACE,
                new InsertCallback() {
                    @Override
                    public ContentValues insertReal(int position) {
                        return site.getContentValues();
                    }
                });
    }

    /**
     * "empty" marks a query that found nothing, so that case shows up in the list. Ordering by
     * SiteId makes the result order fixed.
     */
    private static List<String> dbNames(SiteDao dao, String where, String[] args) {
        final List<String> names = new ArrayList<>();
        dao.query(new SqlParam.Builder(SiteModel.class).selection(where, args).orderBy("SiteId").build(), new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
                SiteModel model = new SiteModel();
                model.fromDdCursor(cursor);
                names.add(model.getSiteId() + "=" + model.getDbName());
            }

            @Override
            protected void queryEmptyReal(String info) {
                names.add("empty");
            }
        });
        return names;
    }

    @Test
    public void startCreatesSysTablesUnderAppEnvironment() {
        // Starting the activity is what creates sys.db.
        Robolectric.setupActivity(SplashScreenActivity.class);
        File file = new File(AppEnvironment.getDbDir(), "sys.db");
        assertTrue(file.exists());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        assertTrue(tables(db).containsAll(Arrays.asList("SysRate", "SysTrack")));
        db.execSQL("INSERT INTO SysRate (UUID, OrderNum) VALUES (?, ?)", new Object[]{"u1", 3});
        // The raw handle is closed before the component opens the file again.
        db.close();
        // Opening it again reruns createBaseTable, which keeps the rows.
        SysDbComponent again = new SysDbComponent("sys", AppEnvironment.getDbDir(), "sys.db");
        Cursor c = again.getDatabase().rawQuery("SELECT UUID, OrderNum FROM SysRate", null);
        assertTrue(c.moveToFirst());
        assertEquals("u1", c.getString(0));
        // A count of one shows that reopening neither dropped nor duplicated the row.
        assertEquals(1, c.getCount());
        c.close();
        again.close();
    }

    @Test
    public void daosReplaceOnUniqueKeyAndQueryRowByRow() {
        SiteDao dao = new SiteDaoImpl();
        assertTrue(insert(dao, "S1", "first") > 0);
        // The data database file exists once the first DAO insert has run.
        assertTrue(new File(AppEnvironment.getDbDir(), DataDbComponent.DB_NAME).exists());
        assertTrue(tables(DataDbComponent.getInstance().getDatabase()).containsAll(Arrays.asList(
                "SiteModel", "PilingZoneModel", "PilePointModel", "PilingProcessModel", "ResultModel", "PipeMachine")));
        insert(dao, "S2", "other");
        // Three inserts leave two rows: the second insert for S1 replaces the first, so S1 now
        // maps to "second".
        insert(dao, "S1", "second");
        assertEquals(Arrays.asList("S1=second"), dbNames(dao, "SiteId = ?", new String[]{"S1"}));
        assertEquals(Arrays.asList("S1=second", "S2=other"), dbNames(dao, null, null));
        assertEquals(Arrays.asList("empty"), dbNames(dao, "SiteId = ?", new String[]{"none"}));

        // The table name given as text and the one from @Table are the same table.
        final PilingZoneModel zone = new PilingZoneModel();
        zone.setSiteIntervalId("Z1");
        zone.setPileDiameter(800);
        PilingZoneDao zoneDao = new PilingZoneDaoImpl();
        zoneDao.insert(new SqlParam.Builder("PilingZoneModel").build(), Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int position) {
                return zone.getContentValues();
            }
        });
        final List<Integer> diameters = new ArrayList<>();
        zoneDao.query(new SqlParam.Builder(PilingZoneModel.class).selection("SiteIntervalId = ?", new String[]{"Z1"}).build(),
                new QueryCallback() {
                    @Override
                    protected void queryReal(Cursor cursor) {
                        PilingZoneModel model = new PilingZoneModel();
                        model.fromDdCursor(cursor);
                        diameters.add(model.getPileDiameter());
                    }

                    @Override
                    protected void queryEmptyReal(String info) {
                        diameters.add(-1);
                    }
                });
        assertEquals(Arrays.asList(800), diameters);
    }

    @Test
    public void processRowsQueryAllInOrderAndReplaceOnUuidAndOrder() {
        PilingProcessDao dao = new PilingProcessDaoImpl();
        // P1 gets orders 3, 1 and 2, each with a depth equal to its order.
        for (int order : new int[]{3, 1, 2}) {
            final PilingProcessModel row = new PilingProcessModel();
            row.setUUID("P1");
            row.setOrderNumber(order);
            row.setDrillingDepth(order);
            dao.insert(new SqlParam.Builder(PilingProcessModel.class).build(), Strategy.REPLACE, new InsertCallback() {
                @Override
                public ContentValues insertReal(int position) {
                    return row.getContentValues();
                }
            });
        }
        final PilingProcessModel replaced = new PilingProcessModel();
        replaced.setUUID("P1");
        replaced.setOrderNumber(2);
        replaced.setDrillingDepth(9f);
        final PilingProcessModel otherPile = new PilingProcessModel();
        otherPile.setUUID("P2");
        otherPile.setOrderNumber(1);
        // replaced shares P1 and order 2 with an existing row and replaces it with depth 9.
        // otherPile adds a row for P2 only.
        for (final PilingProcessModel row : new PilingProcessModel[]{replaced, otherPile}) {
            dao.insert(new SqlParam.Builder(PilingProcessModel.class).build(), Strategy.REPLACE, new InsertCallback() {
                @Override
                public ContentValues insertReal(int position) {
                    return row.getContentValues();
                }
            });
        }

        List<PilingProcessModel> rows = dao.queryAll(new SqlParam.Builder(PilingProcessModel.class)
                .selection("UUID = ? and OrderNumber <= ?", new String[]{"P1", "2"})
                .orderBy("OrderNumber").build());
        // Orders 1 and 2 of P1 match, sorted ascending, and the second now carries the replaced
        // depth of 9.
        assertEquals(2, rows.size());
        assertEquals(1, rows.get(0).getOrderNumber());
        assertEquals(9f, rows.get(1).getDrillingDepth(), 0f);
        // P1 still has three rows, so the replacement did not add one.
        assertEquals(3, dao.queryAll(new SqlParam.Builder(PilingProcessModel.class)
                .selection("UUID = ?", new String[]{"P1"}).build()).size());
        // No match gives an empty list rather than null.
        assertTrue(dao.queryAll(new SqlParam.Builder(PilingProcessModel.class)
                .selection("UUID = ?", new String[]{"P3"}).build()).isEmpty());
    }
}
