/*
 * Settings page whose only content is the text of R.string.terminal_setting, read at construction.
 */
package com.fenrania.guide.ui.fragment;

import com.fenrania.guide.R;
import com.fenrania.guide.ui.fragment.settingfragment.PlainSettingFragment;

public class TerminalFragment extends PlainSettingFragment {

    public TerminalFragment() {
        super(R.string.terminal_setting);
    }
}
