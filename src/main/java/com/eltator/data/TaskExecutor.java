package com.eltator.data;

import android.os.Handler;
import android.os.Looper;

/**
 * 后台任务交给 cn.uc.gamesdk.thread.TaskExecutor 的线程池，主线程任务交给主线程 Handler
 */
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void executeOnBackground(Runnable runnable) {
        cn.uc.gamesdk.thread.TaskExecutor.init();
        cn.uc.gamesdk.thread.TaskExecutor.execute(runnable);
    }

    public void executeOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
