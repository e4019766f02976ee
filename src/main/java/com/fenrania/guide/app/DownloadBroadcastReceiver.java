/*
 * Handles download-complete broadcasts for an app update. It compares the finished download id
 * with the one stored under "downloadId" in the "versionUpdate" preferences and ignores any other
 * download. For a match it queries DownloadManager: on success it saves the local file path as
 * "downloadUri" and launches the package installer; on failure or any other status it removes the
 * download. The installer intent uses a FileProvider content URI on newer SDKs and a plain file
 * URI otherwise.
 */
package com.fenrania.guide.app;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.tj.cn.commonutils.utils.ToastUtil;

import java.io.File;

public class DownloadBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "DownloadBroadcastReceiv";

    @Override
    public void onReceive(Context context, Intent intent) {
        // 这里可以取得下载的id，这样就可以知道哪个文件下载完成了。适用与多个下载任务的监听
        downloadComplete(context, intent);
    }

    private void downloadComplete(Context context, Intent intent) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("versionUpdate", Context.MODE_PRIVATE);
        // Defaults to 0 when nothing is stored, while the broadcast id below defaults to -1, so
        // two missing values never match.
        long enqueceId = sharedPreferences.getLong("downloadId", 0);
        DownloadManager manager = (DownloadManager) (context.getSystemService(Context.DOWNLOAD_SERVICE));
        Bundle extras = intent.getExtras(); //从action为DownloadManager.ACTION_DOWNLOAD_COMPLETE的intent中获取参数,来确定下载的apk.
        long downloadId = extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID, -1); //如果是当前要更新的apk,就开始安装
        if (enqueceId == downloadId) {
            // 在这个广播中我们可以知道下载完成的id，查询条件
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(enqueceId);  //查询下载信息

            Cursor c = manager.query(query);
            // A null cursor or one with no rows is skipped silently; any non-null cursor is closed
            // either way.
            if (c != null) {
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    //判断当前下载状态
                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                        ToastUtil.showMsg("下载完成");
                        //直接拿到apk的本地地址
                        int fileNameIndex = c.getColumnIndex("local_filename");
                        String uri = c.getString(fileNameIndex);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("downloadUri", uri);
                        // commit writes synchronously, so the path is stored before the installer
                        // is started.
                        editor.commit();
                        installVersion(uri, context);
                    } else if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)) {
                        ToastUtil.showMsg("抱歉，下载失败");
                        manager.remove(downloadId);
                    } else {
                        // Any status other than success or failure, such as pending, running or
                        // paused, also removes the download.
                        manager.remove(downloadId);
                    }
                }
                c.close();
            }

        }
    }

    private void installVersion(String apkUrl, Context mContext) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from a receiver's context, not from
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) { //判断版本大于等于7.0
            File file = new File(apkUrl);
            // The authority string must match a FileProvider declared for this app, or
            // getUriForFile throws.
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.fenrania.guide.fileprovider", file);
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        } else {
            intent.setDataAndType(Uri.parse("file://" + apkUrl), "application/vnd.android.package-archive");
        }

        mContext.startActivity(intent);


    }
}
