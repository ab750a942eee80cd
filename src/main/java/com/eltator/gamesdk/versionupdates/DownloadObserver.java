package com.eltator.gamesdk.versionupdates;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 监听系统下载表的变化, 下载中每次变化都让 handler 去取一次进度 (what = 1)
 */
public class DownloadObserver extends ContentObserver {
    private final Handler handler;
    private boolean started;

    public DownloadObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    public void start() {
        started = true;
        handler.sendEmptyMessage(1);
    }

    public void stop() {
        started = false;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (started) {
            handler.sendEmptyMessage(1);
        }
    }
}
