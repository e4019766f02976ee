/*
 * Checks the settings screen: its side list of six categories, the page each one puts into
 * frame_container, and the colours of the selected row. It also checks which screens the rows of
 * the Devices, Coordinates and Sensors pages start. Its static helpers for clicking rows and
 * reading names and text are shared with CalibrationActivityTest.
 */
package com.fenrania.guide.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.guide.R;
import com.fenrania.guide.ui.fragment.TerminalFragment;
import com.fenrania.guide.ui.fragment.settingfragment.FragmentItemAdapter;
import com.fenrania.guide.ui.fragment.settingfragment.WorkModeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Clicks a row of a list the way a tap does and lets the fragment transaction run. */
    public static void clickItem(ListView list, int position) {
        // A fresh row is built from the adapter and passed with the position as both position and
        // id. The main looper is then idled, so the fragment transaction the click starts has run
        // before the caller checks the page.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String[] names(ListView list) {
        String[] names = new String[list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            // Items must be Strings; any other item type fails the cast.
            names[i] = (String) list.getAdapter().getItem(i);
        }
        return names;
    }

    static Fragment shown(SettingActivity activity) {
        // findFragmentById returns the fragment currently placed in frame_container, so it follows
        // each swap.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static int rowColor(ListView list, int position) {
        // The row background must be a ColorDrawable; its colour marks which row is selected.
        return ((ColorDrawable) list.getAdapter().getView(position, null, list).getBackground()).getColor();
    }

    @Test
    public void categoriesSwapThePageAndBackCloses() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        ListView list = activity.findViewById(R.id.lv_setting_listView);
        assertArrayEquals(new String[]{"Devices", "Work mode", "Coordinates", "Sensors", "Terminal", "About"},
                names(list));
        assertEquals("Settings", text(activity.findViewById(R.id.tv_title)));
        // getDefselect is static on the adapter: it starts at the first row and follows each
        // click.
        assertEquals(0, FragmentItemAdapter.getDefselect());

        clickItem(list, 1);
        assertTrue(shown(activity) instanceof WorkModeFragment);
        assertEquals("Work mode", text(shown(activity).getView()));
        assertEquals(1, FragmentItemAdapter.getDefselect());
        // The clicked row and the other rows get different background colours.
        assertEquals(0xff5e60d6, rowColor(list, 1));
        assertEquals(0xb3ffffff, rowColor(list, 0));

        clickItem(list, 4);
        assertTrue(shown(activity) instanceof TerminalFragment);
        assertEquals("Terminal", text(shown(activity).getView()));

        activity.findViewById(R.id.ll_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Taps every row of the page's list and checks the screens (in package pkg) it starts, in order. */
    private static void assertOpens(SettingActivity activity, int listId, String pkg, String... screens) {
        ListView list = shown(activity).getView().findViewById(listId);
        // The page must have exactly as many rows as screen names given.
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // Each row is built fresh and its rl_item_sensor_device view clicked. The expected
            // class name is assembled from the package and the screen name: "device" and
            // "BoardDevice" give com.fenrania.guide.ui.activity.device.BoardDeviceActivity.
            list.getAdapter().getView(i, null, list).findViewById(R.id.rl_item_sensor_device).performClick();
            assertEquals("com.fenrania.guide.ui.activity." + pkg + "." + screens[i] + "Activity",
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void listsOpenTheirScreens() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        ListView list = activity.findViewById(R.id.lv_setting_listView);
        // No click is needed first, because the Devices page is shown at start.
        assertOpens(activity, R.id.lv_device_setting, "device", "BoardDevice", "DiffDevice", "SdkCorsDevice",
                "RadioDevice", "CanDevice", "UploadDevice", "IotDevice");
        clickItem(list, 2);
        assertOpens(activity, R.id.lv_coord_setting, "coord", "Ellipse", "Projection", "EllipseTrans", "Plane",
                "Elevation", "ParamCalculate", "PointCorrection");
        clickItem(list, 3);
        assertOpens(activity, R.id.lv_sensor_device, "device", "AngleDevice", "ElectricDevice", "EncoderDevice",
                "TransDevice");

        // An opened screen is a plain titled page; back closes it.
        TitledActivity board = Robolectric.setupActivity(com.fenrania.guide.ui.activity.device.BoardDeviceActivity.class);
        assertEquals("GNSS board", text(board.findViewById(R.id.tv_title)));
        board.findViewById(R.id.ll_back).performClick();
        assertTrue(board.isFinishing());
    }
}
