/*
 * Builds the app's folder paths under one root and creates each folder when it is asked for. Every
 * getter goes through getRootDir, so all folders share the same root. With no context yet in
 * BaseContext, the root is a "guide" folder in the JVM temp directory. Otherwise it is the app's
 * external files folder, or the internal one when there is no external folder.
 */
package com.tj.cn.commonutils;

import android.content.Context;

import com.tj.cn.commonutils.utils.BaseContext;

import java.io.File;

/**
 * The app's folders. Each path ends with a separator and exists once asked for.
 */
public class AppEnvironment {

    public static String getRootDir() {
        Context context = BaseContext.getAppContext();
        File root = context == null ? new File(System.getProperty("java.io.tmpdir"), "guide")
                : context.getExternalFilesDir(null);
        // Only reached with a context, since the temp-directory File is never null.
        // getExternalFilesDir returns null when shared storage is unavailable.
        if (root == null) {
            root = context.getFilesDir();
        }
        return dir(root.getAbsolutePath() + File.separator);
    }

    public static String getLogDir() {
        return dir(getRootDir() + "log" + File.separator);
    }

    public static String getLogoDir() {
        return dir(getRootDir() + "logo" + File.separator);
    }

    public static String getDbDir() {
        return dir(getRootDir() + "databases" + File.separator);
    }

    private static String dir(String path) {
        new File(path).mkdirs();
        return path;
    }
}
