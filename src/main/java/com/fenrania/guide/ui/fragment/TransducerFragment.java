/*
 * Settings page whose only content is the text of R.string.transducer_setting, read at
 * construction.
 */
package com.fenrania.guide.ui.fragment;

import com.fenrania.guide.R;
import com.fenrania.guide.ui.fragment.settingfragment.PlainSettingFragment;

public class TransducerFragment extends PlainSettingFragment {

    public TransducerFragment() {
        super(R.string.transducer_setting);
    }
}
