package com.eltator.gamesdk.versionupdates;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.mobile.eventbus.DownLoadBean;

/**
 * 用系统 DownloadManager 下载更新包, 下载完成后安装
 */
public class DownloadManagerUtils {
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private static DownloadManagerUtils instance;
    private Context context;
    private DownloadManager downloadManager;
    private long downloadId = -1;
    private BroadcastReceiver receiver;

    public interface DownloadCallback {
        void onFinish();

        void onStart();
    }

    public static synchronized DownloadManagerUtils getInstance() {
        if (instance == null) {
            instance = new DownloadManagerUtils();
        }
        return instance;
    }

    public void startDown(Context ctx, String url, String type, final DownloadCallback callback) {
        context = ctx.getApplicationContext();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        String name = uri.getLastPathSegment() == null ? "update.apk" : uri.getLastPathSegment();
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setMimeType(APK_TYPE);
        request.setTitle(name);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
        downloadId = downloadManager.enqueue(request);
        LogUtil.i("download " + url + " type " + type + " id " + downloadId);
        unregisterReceiver();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                    callback.onFinish();
                    installApk();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        callback.onStart();
    }

    /**
     * 当前下载进度, 没有下载时为 null
     */
    public DownLoadBean getDownloadPercentPoJo() {
        if (downloadManager == null || downloadId < 0) {
            return null;
        }
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new DownLoadBean(
                    cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)));
        } finally {
            cursor.close();
        }
    }

    public void installApk() {
        if (downloadManager == null || downloadId < 0) {
            return;
        }
        Uri apk = downloadManager.getUriForDownloadedFile(downloadId);
        if (apk == null) {
            LogUtil.e("download " + downloadId + " not finished");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, APK_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public void unregisterReceiver() {
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
