/*
 * Settings page whose only content is the text of R.string.inclination_setting, read at
 * construction.
 */
package com.fenrania.guide.ui.fragment;

import com.fenrania.guide.R;
import com.fenrania.guide.ui.fragment.settingfragment.PlainSettingFragment;

public class InclinationFragment extends PlainSettingFragment {

    public InclinationFragment() {
        super(R.string.inclination_setting);
    }
}
