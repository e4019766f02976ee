/*
 * Settings page whose only content is the text of R.string.drop_model_setting, read at
 * construction.
 */
package com.fenrania.guide.ui.fragment;

import com.fenrania.guide.R;
import com.fenrania.guide.ui.fragment.settingfragment.PlainSettingFragment;

public class DropModelFragment extends PlainSettingFragment {

    public DropModelFragment() {
        super(R.string.drop_model_setting);
    }
}
