/*
 * Keeps one shared thread pool for background tasks, built when the class loads and rebuilt by
 * init after shutdown. execute drops a task when no pool is running and logs, rather than throws,
 * any rejection; shutdown lets queued tasks finish and forgets the pool.
 */
package cn.uc.gamesdk.thread;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
	private static final String tag = "a";

	private static ExecutorService executor;
	private static final int corePoolSize = 2;
	private static final int maxPoolSize = 5;
	private static final long keepAliveSeconds = 60L;

	private static boolean isRunning() {
		return executor != null && !executor.isShutdown();
	}

	public static void init() {
		if (!isRunning()) {
			// With an unbounded queue the pool only starts new threads up to the core size of two,
			// so extra tasks wait in the queue; idle threads end after 60 seconds.
			ThreadPoolExecutor e = new ThreadPoolExecutor(corePoolSize,
					maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>());
			e.allowCoreThreadTimeOut(true);
			executor = e;
		}
	}

	public static void execute(Runnable task) {
		if (isRunning()) {
			try {
				executor.execute(task);
			} catch (Exception e) {
				Log.w(tag, "execute", e);
			}
		}
	}

	public static void shutdown() {
		if (executor != null) {
			if (!executor.isShutdown()) {
				executor.shutdown();
			}
			executor = null;
		}
	}

	static {
		init();
	}
}
