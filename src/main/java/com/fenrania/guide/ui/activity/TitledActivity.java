/*
 * Gives subclasses a title bar whose back button can be hidden and whose text is set from code.
 * showTitledPage builds a page of only that bar and registers it with ActivityManager.
 */
package com.fenrania.guide.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.fenrania.guide.R;
import com.fenrania.guide.app.ActivityManager;

/**
 * A screen with the title bar (R.layout.title_bar): a back button and a title.
 */
public class TitledActivity extends MyBaseActivity {

    protected void setTitle(boolean showBack, String title, boolean showMenu, boolean showRight) {
        // GONE rather than INVISIBLE, so a hidden back button leaves no gap in the bar.
        findViewById(R.id.ll_back).setVisibility(showBack ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    /**
     * Shows a screen that has only its title bar; back closes it.
     */
    protected void showTitledPage(int titleRes) {
        // Content must be set first, because the title bar lookups below need these views.
        setContentView(R.layout.activity_plain);
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, getString(titleRes), false, false);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back ends this screen through ActivityManager, the same stack that pushStack
                // added it to.
                ActivityManager.getInstance().endActivity(TitledActivity.this);
            }
        });
    }
}
