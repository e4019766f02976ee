/*
 * Drives the project-info screen of SplashScreenActivity under Robolectric by clicking its
 * buttons, picking rows in its list dialogs and typing into the manual-zone dialog, then checks
 * toasts, field texts, database rows and SysOperator values. The offline test builds a local
 * section and a typed zone, writes pile points straight into PilePointModel, saves, and reopens
 * the activity to see the choices come back. The online test starts PlatformStandIn on a free
 * port, points the SSM_UPLOAD connection at it over HTTP, and walks through each sign-in state, an
 * unknown bid, two successful lists and finally a stopped server. tearDown removes the SSM_UPLOAD
 * entry and stops the server, so no connection carries over into the next test.
 */
package com.fenrania.guide.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.guide.R;
import com.fenrania.guide.ui.activity.SplashScreenActivity;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.DataDbComponent;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import platform.PlatformStandIn;
import signin.SignInStandIn;

@RunWith(RobolectricTestRunner.class)
public class ProjectInfoFragmentTest {
    /**
     * Each open() replaces this with a fresh activity, so views looked up before an open() belong
     * to the old instance.
     */
    private SplashScreenActivity home;
    /**
     * Stays null in the offline test, and is set back to null after the online test stops it, so
     * tearDown stops it at most once.
     */
    private PlatformStandIn platform;

    @After
    public void tearDown() {
        // Runs after every test, including the offline one that never set the connection, so the
        // next test starts without an SSM_UPLOAD entry on the shared CanBus.
        CanBus.Instance().getSsm().unRegister("SSM_UPLOAD");
        if (platform != null) {
            platform.stop();
        }
    }

    /**
     * Polls for up to 5000 ms, idling the main looper between polls so that work posted from
     * background threads, such as toasts from HTTP callbacks, gets to run. The final assertTrue
     * evaluates the condition once more, so a timeout fails the test instead of returning quietly.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast counts: if a matching toast is followed by another one
                // before the poll, the wait fails. Calling equals on text also copes with there
                // being no toast yet.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Idling lets posted startup work finish. The toast reset keeps startup toasts from satisfying
     * later assertions.
     */
    private void open() throws Exception {
        home = Robolectric.setupActivity(SplashScreenActivity.class);
        ShadowLooper.idleMainLooper();
        ShadowToast.reset();
    }

    /**
     * Works for the et_ fields too, since EditText is a TextView.
     */
    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * The looper is idled after the click, so work the handler posts runs before the caller
     * asserts.
     */
    private void click(int id) {
        home.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the dialog with this tag and returns its view. */
    private View dialog(final String tag) throws Exception {
        // The dialog is added through a fragment transaction, so both the fragment and its created
        // view must exist before the view is usable.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DialogFragment d = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
                return d != null && d.getView() != null;
            }
        });
        return home.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * Checking the item count before clicking makes a wrong list fail on its size rather than on a
     * later text. The position doubles as the item id, and no row view is passed.
     */
    private void pick(String tag, int count, int position) throws Exception {
        ListView list = dialog(tag).findViewById(R.id.lv_pick_items);
        assertEquals(count, list.getAdapter().getCount());
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Takes exactly one bound argument. Try-with-resources closes the cursor even when a caller's
     * assertion is not reached.
     */
    private static int rows(String table, String where, String arg) {
        try (Cursor c = DataDbComponent.getInstance().getDatabase().query(table, null, where, new String[]{arg}, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void offlineSiteAndManualZoneAreSavedAndRestored() throws Exception {
        open();
        // With no section chosen, save is refused and only a toast is shown.
        click(R.id.btn_save_cfg);
        assertEquals("请选择标段", ShadowToast.getTextOfLatestToast());
        // No SSM_UPLOAD connection is set here, so the site list holds just one local entry.
        click(R.id.btn_download_site_project);
        pick("dialog_pilelist_cfg", 1, 0);
        assertEquals("本地化标段", text(R.id.et_bdname_project));
        click(R.id.btn_save_cfg);
        assertEquals("请选择桩区", ShadowToast.getTextOfLatestToast());

        click(R.id.btn_download_pilingzone_project);
        View zone = dialog("DialogPileZonePileDiameter2");
        ((EditText) zone.findViewById(R.id.et_pilingzoneName)).setText("Z1");
        ((EditText) zone.findViewById(R.id.et_design_pile_diameter)).setText("800");
        // The zone row is created from the dialog itself, as the next assertion checks before any
        // save.
        zone.findViewById(R.id.btn_ok_pileDiameter).performClick();
        // The manual zone is written at once, before save.
        assertEquals(1, rows("PilingZoneModel", "PilingZoneName = ?", "Z1"));
        // The typed 800 is shown divided by 1000 with three decimals: 800 becomes "0.800".
        assertEquals("0.800", text(R.id.et_pilediameter_project));
        String zoneId;
        // Reads the id given to the new zone so that the pile points below can be linked to it.
        try (Cursor c = DataDbComponent.getInstance().getDatabase().rawQuery(
                "SELECT SiteIntervalId FROM PilingZoneModel WHERE PilingZoneName = 'Z1'", null)) {
            c.moveToFirst();
            zoneId = c.getString(0);
        }
        SQLiteDatabase db = DataDbComponent.getInstance().getDatabase();
        // P2 is inserted before P1, each with Sequence equal to i. The later check that the first
        // loaded pile is "pile 1" therefore shows ordering by row and sequence rather than by
        // insert order.
        for (int i = 2; i >= 1; i--) {
            ContentValues cv = new ContentValues();
            cv.put("UUID", "P" + i);
            cv.put("PileName", "pile " + i);
            cv.put("SiteIntervalId", zoneId);
            cv.put("Row", 1);
            cv.put("Sequence", i);
            db.insert("PilePointModel", null, cv);
        }

        // Saving completes asynchronously, hence awaitToast instead of a direct check of the
        // latest toast.
        click(R.id.btn_save_cfg);
        awaitToast("保存成功");
        assertEquals(1, rows("SiteModel", "SiteId = ?", "localhost"));
        assertEquals("localhost", SysOperator.getSiteId());
        assertEquals(zoneId, SysOperator.getSiteIntervalId());
        // Pile points reach the track component after the save toast, so this waits for both of
        // them.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CanBus.Instance().getTrack().getComponent().getPilePoints().size() == 2;
            }
        });
        assertEquals("pile 1", CanBus.Instance().getTrack().getComponent().getPilePoints().get(0).getPileName());

        // A fresh activity has to restore the section, zone and pile type from what was saved. The
        // zone name appears after loading, hence the wait.
        open();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Z1".equals(text(R.id.et_zoneName_project));
            }
        });
        assertEquals("本地化标段", text(R.id.et_bdname_project));
        assertEquals("挤密桩", text(R.id.et_piletype_project));
    }

    /** Signs in through the stand-in with the first n values; the others are left empty. */
    private static void signIn(int n, String... values) {
        // Pads the sign-in fields to five with empty strings. For example, signIn(2, values)
        // passes "B09", "一标段", "", "", "". An n larger than values.length makes arraycopy throw.
        String[] v = new String[5];
        Arrays.fill(v, "");
        System.arraycopy(values, 0, v, 0, n);
        SignInStandIn.signIn("tester", v[0], v[1], v[2], v[3], v[4]);
    }

    @Test
    public void onlineListsComeFromPlatform() throws Exception {
        // Port 0 lets the server choose a free port, which getPort reports back for the connection
        // URL.
        platform = PlatformStandIn.start(new File("stubs/platform/sample-data.json"), 0);
        ConfigUtil.getInstance().setDeviceConnection("SSM_UPLOAD", DeviceTransEnum.HTTP.getType(),
                "http://127.0.0.1:" + platform.getPort());
        String[] values = {"B09", "一标段", "11", "一工区", "1"};
        String[] toasts = {"请先登录", "缺少标段ID", "缺少标段名称", "缺少工区id", "缺少工区名称", "缺少设备类型"};
        // Toast i pairs with a sign-in that fills i - 1 values. i = 0 skips sign-in entirely, i =
        // 1 signs in with every value empty, and i = 5 leaves only the fifth value empty. A fresh
        // activity per round means each toast reflects only that round's sign-in.
        for (int i = 0; i < toasts.length; i++) {
            if (i > 0) {
                signIn(i - 1, values);
            }
            open();
            click(R.id.btn_download_site_project);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // The fourth-value sign-in is still in effect here. The zone download refuses to run
        // before any site has been downloaded.
        click(R.id.btn_download_pilingzone_project);
        assertEquals("请先下载工点信息", ShadowToast.getTextOfLatestToast());
        // An unknown bid: the platform answers code 404.
        signIn(5, values);
        open();
        click(R.id.btn_download_site_project);
        awaitToast("请求失败");
        // After a failed request no site dialog is shown.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("dialog_pilelist_cfg"));

        // With this bid the sample data answers with two sites.
        values[0] = "B01";
        signIn(5, values);
        open();
        click(R.id.btn_download_site_project);
        pick("dialog_pilelist_cfg", 2, 0);
        assertEquals("GD-101", text(R.id.et_sitecode_project));
        click(R.id.btn_download_pilingzone_project);
        // Picking the second of two zones fills in both the zone name and its diameter.
        pick("DialogInterval", 2, 1);
        assertEquals("K1+500 桩区", text(R.id.et_zoneName_project));
        assertEquals("0.600", text(R.id.et_pilediameter_project));
        // Choosing another site clears the zone, so save is refused again for lack of a zone.
        click(R.id.btn_download_site_project);
        pick("dialog_pilelist_cfg", 2, 1);
        assertEquals("GD-102", text(R.id.et_sitecode_project));
        assertEquals("", text(R.id.et_zoneName_project));
        click(R.id.btn_save_cfg);
        assertEquals("请选择桩区", ShadowToast.getTextOfLatestToast());

        // Nulling the field keeps tearDown from stopping the server a second time.
        platform.stop();
        platform = null;
        click(R.id.btn_download_pilingzone_project);
        // A server that cannot be reached gives a different toast from the one for the rejected
        // bid.
        awaitToast("请求失败请重试");
    }
}
