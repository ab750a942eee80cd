package org.renreria.crash;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 崩溃上报的线程池
 */
public class CrashThreadPool {
    private static final ExecutorService crashThreadPool = Executors.newSingleThreadExecutor();

    public static ExecutorService getCrashThreadPool() {
        return crashThreadPool;
    }
}
