package com.tj.cn.commonutils.utils;

import android.content.Context;

/**
 * Holds the application context for code that has none of its own.
 */
public class BaseContext {
    private static Context context;

    public static void init(Context base) {
        context = base.getApplicationContext() != null ? base.getApplicationContext() : base;
    }

    public static Context getAppContext() {
        return context;
    }
}
