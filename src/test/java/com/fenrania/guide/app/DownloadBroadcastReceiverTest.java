/*
 * Checks how the app reacts when DownloadManager reports a finished download. A download is
 * enqueued in the shadow manager, its id is saved under "downloadId" in the "versionUpdate"
 * preferences, and a completion broadcast is sent; only a matching id is acted on. On success the
 * local path is saved under "downloadUri", a toast is shown and an install intent is started. On
 * failure the request is removed from the manager, and nothing is saved or started.
 */
package com.fenrania.guide.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadBroadcastReceiverTest.LocalFileDownloads.class)
public class DownloadBroadcastReceiverTest {

    /** Robolectric answers "local_filename" with a placeholder; this gives the destination file. */
    @Implements(DownloadManager.class)
    public static class LocalFileDownloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // Every column except local_filename passes through to the shadow's own cursor. That
            // one column is answered with the request's destination path, so the receiver reads
            // back the file the test chose.
            return new CursorWrapper(super.query(query)) {
                @Override
                public String getString(int column) {
                    if (column != getColumnIndex("local_filename")) {
                        return super.getString(column);
                    }
                    // The request is looked up by the row's own id, so each row reports its own
                    // destination.
                    DownloadManager.Request r = getRequest(getLong(getColumnIndex(DownloadManager.COLUMN_ID)));
                    return ((ShadowRequest) Shadow.extract(r)).getDestination().getPath();
                }
            };
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    private final SharedPreferences prefs = app.getSharedPreferences("versionUpdate", Context.MODE_PRIVATE);

    /** Enqueues a download to apk, saves its id as the update's and sets its status. */
    private long download(File apk, int status) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://localhost/app.apk"))
                .setDestinationUri(Uri.fromFile(apk));
        long id = manager.enqueue(request);
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).setStatus(status);
        // The receiver compares the broadcast id with this saved one; commit makes it visible
        // before the broadcast is sent.
        prefs.edit().putLong("downloadId", id).commit();
        return id;
    }

    private void complete(long id) {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successfulDownloadIsSavedAndInstalled() {
        File apk = new File(app.getFilesDir(), "update.apk");
        long id = download(apk, DownloadManager.STATUS_SUCCESSFUL);
        // An id that was never saved as the update's must leave the queue of started activities
        // empty.
        complete(id + 1); // another download: ignored
        assertNull(shadowOf(app).getNextStartedActivity());

        complete(id);
        assertEquals(apk.getPath(), prefs.getString("downloadUri", null));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed over as a content URI of the app's file provider with the
        // package-archive MIME type, not as a file URI.
        assertEquals("com.fenrania.guide.fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadIsRemoved() {
        long id = download(new File(app.getFilesDir(), "update.apk"), DownloadManager.STATUS_FAILED);
        complete(id);
        // getRequest returns null once the failed request has been removed from the manager.
        assertNull(((ShadowDownloadManager) Shadow.extract(manager)).getRequest(id));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(prefs.getString("downloadUri", null));
    }
}
