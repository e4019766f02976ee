/*
 * Helpers around KProgressHUD that tolerate null. Dismissing checks isShowing first, and showing
 * relies on show itself skipping a dialog that is already visible.
 */
package com.fenrania.guide.ui.view;

import com.fenrania.guide.ui.view.kprogresshud.KProgressHUD;

/**
 * Shows and hides a progress HUD; a null HUD is ignored.
 */
public class DialogUtils {

    public static void showDialog(KProgressHUD hud) {
        if (hud != null) {
            hud.show();
        }
    }

    public static void dimissDialog(KProgressHUD hud) {
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }
}
