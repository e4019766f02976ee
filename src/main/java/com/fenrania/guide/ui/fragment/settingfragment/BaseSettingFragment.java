/*
 * Base settings fragment holding a summary string that subclasses set in their constructors.
 */
package com.fenrania.guide.ui.fragment.settingfragment;

import android.support.v4.app.Fragment;

public class BaseSettingFragment extends Fragment {
	protected String _strSummary = "";

	public String getSummary() {
		return _strSummary;
	}
}
