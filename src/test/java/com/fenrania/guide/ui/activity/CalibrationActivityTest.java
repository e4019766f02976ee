package com.fenrania.guide.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.guide.R;
import com.fenrania.guide.ui.fragment.CarParameterFragment;
import com.fenrania.guide.ui.fragment.InclinationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalibrationActivityTest {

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
        String[] names = new String[list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) list.getAdapter().getItem(i);
        }
        assertArrayEquals(new String[]{"Inclination", "Transducer", "Rig parameters", "Drop model"}, names);
        assertTrue(visible(activity) instanceof InclinationFragment);

        SettingActivityTest.clickItem(list, 2);
        Fragment page = visible(activity);
        assertTrue(page instanceof CarParameterFragment);
        assertEquals("Rig parameters", ((TextView) page.getView()).getText().toString());
        SettingActivityTest.clickItem(list, 0);
        assertTrue(visible(activity) instanceof InclinationFragment);

        activity.findViewById(R.id.ll_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
