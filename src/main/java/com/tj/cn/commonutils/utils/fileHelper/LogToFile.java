/*
 * Mirrors each message to Logcat and to a file. Every write opens log.txt for appending, adds one
 * line as "time level/tag: message", and closes the file again.
 */
package com.tj.cn.commonutils.utils.fileHelper;

import android.util.Log;

import com.tj.cn.commonutils.AppEnvironment;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs a message and appends it to log.txt in the log folder.
 */
public class LogToFile {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        write("E", tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        write("D", tag, msg);
    }

    /**
     * synchronized keeps lines written from different threads through this class from mixing
     * inside the file.
     */
    private static synchronized void write(String level, String tag, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // getLogDir creates the log folder before the FileWriter opens the file. true appends to
        // the file instead of overwriting it.
        try (FileWriter writer = new FileWriter(AppEnvironment.getLogDir() + "log.txt", true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // The "" prefix turns a null exception message into the text "null" rather than
            // passing null.
            Log.e("LogToFile", "" + e.getMessage());
        }
    }
}
