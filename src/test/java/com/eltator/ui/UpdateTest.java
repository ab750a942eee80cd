package com.eltator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.eltator.gamesdk.service.TwDownLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowStatFs;

import standin.TwCenterBackend;
import standin.Wait;

/** A newer release offered at init: the update dialog, the download through TwDownLoadService, its progress. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void initOffersTheUpdateAndItsDownloadProgressReachesTheDialog() throws Exception {
        TwCenterBackend.reset();
        TwCenterBackend.release("99999", "9.9.9", "2", "2");
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 50_000, 50_000);
        CenterApp app = CenterApp.start();
        assertTrue(Wait.until(() -> app.shown("versionUpdateDialog") != null));
        View update = app.shown("versionUpdateDialog").getDialog().getWindow().getDecorView();
        assertTrue(CenterApp.texts(update).contains("新版本9.9.9已发布"));
        app.click(update, "eltator_tv_confirm");
        Wait.until(() -> app.shown("downLoadDialog") != null);
        // the host starts the service the dialog asked for
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TwDownLoadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(TwDownLoadService.class, started).create().startCommand(0, 1);
        DownloadManager manager = (DownloadManager) app.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        assertEquals(1, shadow.getRequestCount());
        android.database.Cursor cursor = manager.query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        assertEquals(standin.Backend.HOST + "/tw/center/download/game-9.9.9.apk",
                cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
        DownloadManager.Request request = shadow.getRequest(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
        // the download manager's progress, as the observer reads it
        shadowOf(request).setTotalSize(64 * 1024);
        shadowOf(request).setBytesSoFar(32 * 1024);
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        app.activity.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        View download = app.shown("downLoadDialog").getDialog().getWindow().getDecorView();
        assertTrue(Wait.until(() -> CenterApp.texts(download).contains("[50%]")));
        shadowOf(request).setBytesSoFar(64 * 1024);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.activity.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        assertTrue(Wait.until(() -> app.view(download, "eltator_tv_confirm") != null));
        System.out.println(CenterApp.texts(download));
    }
}
