package com.fenrania.guide.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.guide.R;
import com.fenrania.guide.ui.activity.coord.ElevationActivity;
import com.fenrania.guide.ui.activity.coord.EllipseActivity;
import com.fenrania.guide.ui.activity.coord.EllipseTransActivity;
import com.fenrania.guide.ui.activity.coord.ParamCalculateActivity;
import com.fenrania.guide.ui.activity.coord.PlaneActivity;
import com.fenrania.guide.ui.activity.coord.PointCorrectionActivity;
import com.fenrania.guide.ui.activity.coord.ProjectionActivity;
import com.fenrania.guide.ui.activity.device.AngleDeviceActivity;
import com.fenrania.guide.ui.activity.device.BoardDeviceActivity;
import com.fenrania.guide.ui.activity.device.CanDeviceActivity;
import com.fenrania.guide.ui.activity.device.DiffDeviceActivity;
import com.fenrania.guide.ui.activity.device.ElectricDeviceActivity;
import com.fenrania.guide.ui.activity.device.EncoderDeviceActivity;
import com.fenrania.guide.ui.activity.device.IotDeviceActivity;
import com.fenrania.guide.ui.activity.device.RadioDeviceActivity;
import com.fenrania.guide.ui.activity.device.SdkCorsDeviceActivity;
import com.fenrania.guide.ui.activity.device.TransDeviceActivity;
import com.fenrania.guide.ui.activity.device.UploadDeviceActivity;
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
    static void clickItem(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment shown(SettingActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static int rowColor(ListAdapter adapter, int position, ListView list) {
        return ((ColorDrawable) adapter.getView(position, null, list).getBackground()).getColor();
    }

    @Test
    public void categoriesSwapThePageAndBackCloses() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        ListView list = activity.findViewById(R.id.lv_setting_listView);
        ListAdapter adapter = list.getAdapter();
        String[] names = new String[adapter.getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) adapter.getItem(i);
        }
        assertArrayEquals(new String[]{"Devices", "Work mode", "Coordinates", "Sensors", "Terminal", "About"}, names);
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(0, FragmentItemAdapter.getDefselect());

        clickItem(list, 1);
        assertTrue(shown(activity) instanceof WorkModeFragment);
        assertEquals("Work mode", ((TextView) shown(activity).getView()).getText().toString());
        assertEquals(1, FragmentItemAdapter.getDefselect());
        assertEquals(0xff5e60d6, rowColor(adapter, 1, list));
        assertEquals(0xb3ffffff, rowColor(adapter, 0, list));

        clickItem(list, 4);
        assertTrue(shown(activity) instanceof TerminalFragment);
        assertEquals("Terminal", ((TextView) shown(activity).getView()).getText().toString());

        activity.findViewById(R.id.ll_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Taps every row of the page's list and checks the screens it starts, in order. */
    private static void assertOpens(SettingActivity activity, int listId, Class<?>... screens) {
        ListView list = shown(activity).getView().findViewById(listId);
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            list.getAdapter().getView(i, null, list).findViewById(R.id.rl_item_sensor_device).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void listsOpenTheirScreens() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        ListView list = activity.findViewById(R.id.lv_setting_listView);
        assertOpens(activity, R.id.lv_device_setting, BoardDeviceActivity.class, DiffDeviceActivity.class,
                SdkCorsDeviceActivity.class, RadioDeviceActivity.class, CanDeviceActivity.class,
                UploadDeviceActivity.class, IotDeviceActivity.class);
        clickItem(list, 2);
        assertOpens(activity, R.id.lv_coord_setting, EllipseActivity.class, ProjectionActivity.class,
                EllipseTransActivity.class, PlaneActivity.class, ElevationActivity.class,
                ParamCalculateActivity.class, PointCorrectionActivity.class);
        clickItem(list, 3);
        assertOpens(activity, R.id.lv_sensor_device, AngleDeviceActivity.class, ElectricDeviceActivity.class,
                EncoderDeviceActivity.class, TransDeviceActivity.class);

        // An opened screen is a plain titled page; back closes it.
        BoardDeviceActivity board = Robolectric.setupActivity(BoardDeviceActivity.class);
        assertEquals("GNSS board", ((TextView) board.findViewById(R.id.tv_title)).getText().toString());
        board.findViewById(R.id.ll_back).performClick();
        assertTrue(board.isFinishing());
    }
}
