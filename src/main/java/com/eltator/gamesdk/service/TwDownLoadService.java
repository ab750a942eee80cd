/*
 * Runs a download through DownloadManagerUtils and relays its progress over EventBus.
 * onStartCommand registers a DownloadObserver on the system downloads content URI, backed by
 * progressHandler, and then starts the download. When the handler receives message 1, it reads the
 * current progress and posts it. At 100 percent, or when the download callback reports that it has
 * finished, finishDownload stops the observer, unregisters it and stops the service. onDestroy
 * also unregisters the observer and the receiver held by DownloadManagerUtils.
 */
package com.eltator.gamesdk.service;

import android.app.Service;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.versionupdates.DownloadManagerUtils;
import com.eltator.gamesdk.versionupdates.DownloadObserver;
import com.eltator.mobile.eventbus.DownLoadBean;
import de.greenrobot.event.EventBus;

public class TwDownLoadService extends Service {
    private DownloadObserver downloadObserver;

    /**
     * The handler is bound to the main looper, so handleMessage runs on the main thread whichever
     * thread sends the message.
     */
    public Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler ignores every message code except 1.
            if (msg.what == 1) {
                DownLoadBean downLoadBean = DownloadManagerUtils.getInstance().getDownloadPercentPoJo();
                if (downLoadBean!=null){
                    EventBus.getDefault().post(downLoadBean);
                    // Only an exact 100 ends the download. For example, 99 is posted and the
                    // service keeps running, while 100 is posted and then finishDownload runs.
                    if (downLoadBean.getUpdateProgress() == 100) {
                        finishDownload();
                    }
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from a system restart of the service, because the inherited
        // onStartCommand returns START_STICKY. In that case nothing is registered or started.
        if (intent != null) {

            // The observer must exist before startDown, because the onStart callback calls
            // downloadObserver.start().
            registerObserver();

            // The extra named "downloadTaskId" holds the URL that is passed to startDown.
            String twDownLoadUrl = intent.getStringExtra("downloadTaskId");
            String updateType = intent.getStringExtra("downloadTaskType");
            // The service itself becomes the context when the SDK has no application set.
            ContextWrapper context = TWSDK.getInstance().getApplication();
            if (context==null){
                context = this;
            }
            DownloadManagerUtils.getInstance().startDown(context, twDownLoadUrl, updateType, new DownloadManagerUtils.DownloadCallback() {
                @Override
                public void onFinish() {
                    finishDownload();
                }

                @Override
                public void onStart() {
                    if (downloadObserver != null) {
                        downloadObserver.start();
                    }
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册DownloadObserver
        unregisterObserver();
        // unregisterObserver does nothing here if finishDownload has already cleared the field.
        DownloadManagerUtils.getInstance().unregisterReceiver();
    }

    private void registerObserver() {
        downloadObserver = new DownloadObserver(progressHandler);
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), false, downloadObserver);
    }

    /**
     * This can run twice, once at progress 100 and once from onFinish. The null checks make the
     * second call skip stop and unregister.
     */
    private void finishDownload() {
        if (downloadObserver != null) {
            downloadObserver.stop();
        }
        unregisterObserver();
        stopSelf();
    }

    private void unregisterObserver() {
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            // Clearing the field keeps later calls from unregistering the same observer again.
            downloadObserver = null;
        }
    }
}
