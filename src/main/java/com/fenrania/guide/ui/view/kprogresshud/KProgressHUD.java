/*
 * Wraps a title-less, non-cancelable Dialog whose content, built in code, is a spinner above a
 * text label. show and dismiss act only when the dialog's state calls for it.
 */
package com.fenrania.guide.ui.view.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal progress indicator with a label.
 */
public class KProgressHUD {
    private final Dialog dialog;
    private final TextView label;

    public KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key and outside touches leave it up; only dismiss closes it.
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        layout.addView(new ProgressBar(context));
        label = new TextView(context);
        layout.addView(label);
        dialog.setContentView(layout);
    }

    /**
     * Returns this, so setLabel and show can be chained.
     */
    public KProgressHUD setLabel(String text) {
        label.setText(text);
        return this;
    }

    public KProgressHUD show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
