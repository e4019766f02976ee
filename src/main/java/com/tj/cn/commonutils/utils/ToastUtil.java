/*
 * Shows short toasts through the context kept by BaseContext, so callers need no context of their
 * own.
 */
package com.tj.cn.commonutils.utils;

import android.widget.Toast;

public class ToastUtil {

    public static void showMsg(String msg) {
        Toast.makeText(BaseContext.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMsg(int resId) {
        showMsg(BaseContext.getAppContext().getString(resId));
    }
}
