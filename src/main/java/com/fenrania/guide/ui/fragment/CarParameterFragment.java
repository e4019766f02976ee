/*
 * Settings page whose only content is the text of R.string.car_parameter_setting, read at
 * construction.
 */
package com.fenrania.guide.ui.fragment;

import com.fenrania.guide.R;
import com.fenrania.guide.ui.fragment.settingfragment.PlainSettingFragment;

public class CarParameterFragment extends PlainSettingFragment {

    public CarParameterFragment() {
        super(R.string.car_parameter_setting);
    }
}
