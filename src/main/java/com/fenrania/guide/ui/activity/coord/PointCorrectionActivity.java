/*
 * Screen showing only the title bar, titled R.string.coord_correction_setting; its back button
 * ends it through ActivityManager.
 */
package com.fenrania.guide.ui.activity.coord;

import android.os.Bundle;

import com.fenrania.guide.R;
import com.fenrania.guide.ui.activity.TitledActivity;

public class PointCorrectionActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitledPage(R.string.coord_correction_setting);
    }
}
