/*
 * Lazy singleton for app updates. checkVersion reuses an apk path recorded in the "versionUpdate"
 * preferences or queues a new download. updateVersion hands an apk uri to the system installer.
 */
package com.fenrania.guide.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;

/**
 * Downloads a new version through DownloadManager; DownloadBroadcastReceiver installs it when the
 * download completes.
 */
public class VersionUpdate {
    private static VersionUpdate instance;

    /**
     * Synchronized, so two threads cannot create separate instances.
     */
    public static synchronized VersionUpdate getInstance() {
        if (instance == null) {
            instance = new VersionUpdate();
        }
        return instance;
    }

    /**
     * Returns the apk already downloaded from an earlier run, or starts downloading path and
     * returns null.
     */
    public Uri checkVersion(Context context, String path) {
        SharedPreferences prefs = context.getSharedPreferences("versionUpdate", Context.MODE_PRIVATE);
        String saved = prefs.getString("downloadUri", null);
        // Reuse needs both a recorded "downloadUri" path and the file still on disk; otherwise a
        // new download is queued.
        if (saved != null && new File(saved).exists()) {
            return Uri.fromFile(new File(saved));
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse(path)));
        // commit writes synchronously, so the download id is stored before this returns.
        prefs.edit().putLong("downloadId", id).commit();
        return null;
    }

    public void updateVersion(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed when the context is not an Activity, since starting an activity from any other
        // context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
