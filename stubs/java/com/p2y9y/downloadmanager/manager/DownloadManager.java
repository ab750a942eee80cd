// Stand-in for the p2y9y download manager (com.p2y9y.downloadmanager, the maker's own library, not published):
// downloads a game's link into the app's files and reports the finished alias.
package com.p2y9y.downloadmanager.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.p2y9y.downloadmanager.bean.Game;
import com.p2y9y.downloadmanager.callback.DownloadedCallBack;
import com.p2y9y.downloadmanager.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadManager {
    private static volatile boolean destroyed;

    public static void addDownloadMission(final Context context, final Game game, final DownloadedCallBack callBack) {
        destroyed = false;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                File dir = new File(context.getFilesDir(), "download");
                dir.mkdirs();
                File file = new File(dir, game.getAlias() + ".apk");
                try (InputStream in = new URL(game.getLink()).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        if (destroyed) throw new InterruptedException("download cancelled");
                        out.write(buffer, 0, n);
                    }
                } catch (final Exception e) {
                    file.delete();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(context, game.getName() + " download failed: " + e.getMessage());
                        }
                    });
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.downloadFinishCallBack(game.getAlias());
                    }
                });
            }
        }.start();
    }

    /** Stops the downloads in progress. */
    public static void onDestory(Context context) {
        destroyed = true;
    }
}
