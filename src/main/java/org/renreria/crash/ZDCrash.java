package org.renreria.crash;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.util.UUID;

import org.renreria.crash.task.XXReportTask;

import xcrash.ICrashCallback;
import xcrash.XCrash;

/**
 * 崩溃上报入口：由 xCrash 捕获崩溃写成 tombstone 文件，崩溃时立即上报；
 * 启动时把上次运行留下（未上报成功）的文件再报一次，上报成功后删除
 */
public class ZDCrash {
    private static final ZDCrash instance = new ZDCrash();
    private final String traceId = UUID.randomUUID().toString();
    private Context context;
    private CrashConfig crashConfig;
    private OnLineThread onLineThread;

    public static ZDCrash getInstance() {
        return instance;
    }

    public void init(Context context, final CrashConfig crashConfig) {
        this.context = context.getApplicationContext();
        this.crashConfig = crashConfig;
        onLineThread = new OnLineThread();
        final File logDir = new File(this.context.getFilesDir(), "tombstones");
        ICrashCallback callback = new ICrashCallback() {
            @Override
            public void onCrash(String logPath, String emergency) {
                new XXReportTask(logPath, crashConfig).doAction();
            }
        };
        XCrash.init(this.context, new XCrash.InitParameters()
                .setLogDir(logDir.getAbsolutePath())
                .setJavaCallback(callback)
                .setNativeCallback(callback)
                .setAnrCallback(callback));
        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] files = logDir.listFiles();
                if (files == null) {
                    return;
                }
                for (File file : files) {
                    if (file.getName().startsWith("tombstone_")) {
                        new XXReportTask(file.getAbsolutePath(), crashConfig).doAction();
                    }
                }
            }
        }, "ZDCrash-report").start();
    }

    public Context getContext() {
        return context;
    }

    public String getOaid() {
        return crashConfig.getOaid();
    }

    public String getSdkVersion() {
        return crashConfig.getSdkVersion();
    }

    public int getPlatform() {
        return crashConfig.getPlatform();
    }

    public String getTraceId() {
        return traceId;
    }

    public OnLineThread getOnLineThread() {
        return onLineThread;
    }

    /**
     * 本次启动以来的在线时长（秒）
     */
    public static class OnLineThread {
        private final long startTime = SystemClock.elapsedRealtime();

        public long getOnlineTime() {
            return (SystemClock.elapsedRealtime() - startTime) / 1000;
        }
    }
}
