/*
 * Keeps the static BaseApp.activity pointing at the screen most recently created or resumed.
 */
package com.fenrania.guide.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenrania.guide.app.BaseApp;

/**
 * Base of the app's screens: the screen being created or resumed becomes BaseApp.activity.
 */
public class MyBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so fragments restored inside that call already find this
        // screen.
        BaseApp.activity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reassigned on each resume, because returning to an existing screen does not run onCreate
        // again.
        BaseApp.activity = this;
    }
}
