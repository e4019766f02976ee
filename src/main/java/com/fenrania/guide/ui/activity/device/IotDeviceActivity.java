/*
 * Screen showing only the title bar, titled R.string.iot_device_setting; its back button ends it
 * through ActivityManager.
 */
package com.fenrania.guide.ui.activity.device;

import android.os.Bundle;

import com.fenrania.guide.R;
import com.fenrania.guide.ui.activity.TitledActivity;

public class IotDeviceActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitledPage(R.string.iot_device_setting);
    }
}
