/*
 * Settings page that resolves one string resource at construction and shows it as its whole view.
 */
package com.fenrania.guide.ui.fragment.settingfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrania.guide.R;
import com.fenrania.guide.app.BaseApp;

/**
 * A settings page that shows only its summary.
 */
public class PlainSettingFragment extends BaseSettingFragment {

    public PlainSettingFragment(int summaryRes) {
        // Resolved through BaseApp.activity, so a screen must have been created before this
        // fragment is built.
        _strSummary = BaseApp.activity.getApplication().getResources().getString(summaryRes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment_plain layout's root must be a TextView, as this cast requires.
        TextView view = (TextView) inflater.inflate(R.layout.fragment_plain, container, false);
        view.setText(_strSummary);
        return view;
    }
}
