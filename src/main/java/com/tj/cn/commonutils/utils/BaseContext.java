/*
 * Keeps one context in a static field. Until init has run, getAppContext returns null.
 */
package com.tj.cn.commonutils.utils;

import android.content.Context;

/**
 * Holds the application context for code that has none of its own.
 */
public class BaseContext {
    private static Context context;

    public static void init(Context base) {
        // The application context is preferred. The base context is kept when
        // getApplicationContext returns null, which happens while the application is still being
        // attached.
        context = base.getApplicationContext() != null ? base.getApplicationContext() : base;
    }

    /**
     * The application once it exists (it does not yet while its base context is attached).
     */
    public static Context getAppContext() {
        // The stored context is asked again on every call. A context saved early therefore
        // resolves to the application once it exists.
        Context app = context == null ? null : context.getApplicationContext();
        return app != null ? app : context;
    }
}
