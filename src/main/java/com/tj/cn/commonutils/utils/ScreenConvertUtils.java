/*
 * Caches the display density once init receives a context. Until then density stays 1, the mdpi
 * value.
 */
package com.tj.cn.commonutils.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Keeps the screen density read at start.
 */
public class ScreenConvertUtils {
    private static float density = 1f;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
    }
}
