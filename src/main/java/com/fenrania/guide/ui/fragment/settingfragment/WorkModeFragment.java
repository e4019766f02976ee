/*
 * Settings page showing only the R.string.workmode_setting text.
 */
package com.fenrania.guide.ui.fragment.settingfragment;

import com.fenrania.guide.R;

public class WorkModeFragment extends PlainSettingFragment {

    public WorkModeFragment() {
        super(R.string.workmode_setting);
    }
}
