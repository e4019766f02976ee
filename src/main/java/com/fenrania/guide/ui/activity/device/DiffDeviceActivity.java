/*
 * Screen showing only the title bar, titled R.string.diff_device_setting; its back button ends it
 * through ActivityManager.
 */
package com.fenrania.guide.ui.activity.device;

import android.os.Bundle;

import com.fenrania.guide.R;
import com.fenrania.guide.ui.activity.TitledActivity;

public class DiffDeviceActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitledPage(R.string.diff_device_setting);
    }
}
