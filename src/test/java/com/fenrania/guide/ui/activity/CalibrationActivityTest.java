/*
 * Opens the calibration screen and checks that its side list offers four pages and that the first
 * page shows at start. It also checks that a row click hides the current page and shows the chosen
 * one. The list helpers are shared with SettingActivityTest.
 */
package com.fenrania.guide.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.fenrania.guide.R;
import com.fenrania.guide.ui.fragment.CarParameterFragment;
import com.fenrania.guide.ui.fragment.InclinationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalibrationActivityTest {

    /**
     * Walks every fragment the manager holds and returns the single one that is not hidden, or
     * null if all are hidden. A second visible fragment fails the test.
     */
    private static Fragment visible(CalibrationActivity activity) {
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertEquals(null, shown); // one page at a time
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void fourPagesAndAClickSwapsThePage() {
        CalibrationActivity activity = Robolectric.setupActivity(CalibrationActivity.class);
        ListView list = activity.findViewById(R.id.lv_calibration_table_cfg);
        assertArrayEquals(new String[]{"Inclination", "Transducer", "Rig parameters", "Drop model"},
                SettingActivityTest.names(list));
        assertTrue(visible(activity) instanceof InclinationFragment);

        // Row 2 is "Rig parameters", so CarParameterFragment must replace the inclination page.
        SettingActivityTest.clickItem(list, 2);
        Fragment page = visible(activity);
        assertTrue(page instanceof CarParameterFragment);
        // The page's root view is a TextView that carries the row's name.
        assertEquals("Rig parameters", SettingActivityTest.text(page.getView()));
        SettingActivityTest.clickItem(list, 0);
        assertTrue(visible(activity) instanceof InclinationFragment);

        activity.findViewById(R.id.ll_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
