/*
 * A process-wide singleton that init installs as the default uncaught-exception handler. It keeps
 * whichever handler was installed before and calls it last. The platform's usual crash handling
 * therefore still runs after the log write and the optional restart.
 */
package com.tj.cn.commonutils.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

/**
 * Writes an uncaught exception to the log file and, when asked, restarts the app at the given
 * activity before the previous handler runs.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;
    private Context context;
    private boolean restart;
    private Class<?> restartClass;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context, boolean restart, Class<?> restartClass) {
        this.context = context;
        this.restart = restart;
        this.restartClass = restartClass;
        // Without this check, a second init would store this handler as its own previous handler,
        // and uncaughtException would then call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The thread name shows which thread failed. The stack trace goes to both Logcat and
        // log.txt.
        LogToFile.e(TAG, thread.getName() + ": " + Log.getStackTraceString(ex));
        if (restart && restartClass != null) {
            Intent intent = new Intent(context, restartClass);
            // NEW_TASK is required when starting from a non-activity context. CLEAR_TASK drops the
            // activities of the crashed task, so the restart class becomes the only one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        // With no previous handler, the crash ends here once logging and any restart are done.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
