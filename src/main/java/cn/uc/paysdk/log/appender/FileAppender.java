/*
 * Stores each LogEntry as one encrypted JSON line in a log file and marks the file for upload once
 * a filter accepts it. append queues the work on a shared static executor, and appendSync does it
 * on the calling thread; both swallow all failures. Storage is chosen per write: external if free
 * space is over its threshold, otherwise internal under the same rule. With neither, stale logs
 * are deleted and the write is retried once before the fallback appender takes over. After each
 * write the filter is checked; on acceptance the file is renamed to its upload name and the
 * listener receives that name.
 */
package cn.uc.paysdk.log.appender;

import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.NetWorkInfoUtil;
import cn.uc.paysdk.common.utils.TraceRecord;
import cn.uc.paysdk.log.LogAppender;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEntry;
import cn.uc.paysdk.log.LogFacade;
import cn.uc.paysdk.log.LogFileListener;
import cn.uc.paysdk.log.LogFormatter;
import cn.uc.paysdk.log.util.LogFileUtil;
import cn.uc.paysdk.log.util.RuntimeInfoCollector;

import java.io.File;
import java.util.Date;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAppender extends AbstractLogAppender {

	/**
	 * Replaces the executor for every FileAppender instance; only later append calls use the new
	 * one.
	 */
	static void setExecutor(Executor ex) {
		executor = ex;
	}

	/**
	 * Shared by all instances, so entries from every FileAppender are queued on the same executor.
	 */
	private static Executor executor = LogContext.FILE_EXECUTOR;

	/**
	 * Must be set before writing, since it is joined to the storage directory as is.
	 */
	String fileName;
	/**
	 * With no filter, files are never renamed for upload.
	 */
	private LogFileFilter filter;
	/** 持久化失败替代输入者 */
	private LogAppender fallbackAppender;

	/** 文件满足上传条件后对文件进行的操作 */
	private LogFileListener listener;

	public void setFilter(LogFileFilter filter) {
		this.filter = filter;
	}

	public LogFileFilter getFilter() {
		return filter;
	}

	/**
	 * 持久化失败替代输入器
	 */
	public void setFallbackAppender(LogAppender fallbackAppender) {
		this.fallbackAppender = fallbackAppender;
	}

	public void setListener(LogFileListener listener) {
		this.listener = listener;
	}

	public LogFileListener getListener() {
		return listener;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	private static final String TAG = "FileAppender";

	@Override
	public void append(final LogContext context, final LogEntry entry) {
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// True allows one cleanup and retry if no storage is free.
					writeEntry(context, true, entry);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void appendSync(final LogContext context, final LogEntry entry) {
		try {
			writeEntry(context, true, entry);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param allowCleanup
	 *            false用于递归调用
	 */
	private void writeEntry(LogContext context, boolean allowCleanup,
			LogEntry entry) {
		// External storage is used only if its free space is strictly above the threshold; with a
		// threshold of 10 and exactly 10 free, it falls through to internal.
		String path = context.getExternalLogPath();
		if (path != null
				&& context.getSystemProxy().getExternalStorageAvailable() > context.getConfig().getExternalSizeThreshold()) {
			// External storage is available.
		} else {
			path = null;
		}

		// Internal storage follows the same strictly-greater rule.
		if (path == null) {
			String internalPath = context.getInternalLogPath();
			if (internalPath != null
					&& context.getSystemProxy().getInternalStorageAvailable() > context.getConfig().getInternalSizeThreshold()) {
				path = internalPath;
				// Internal storage is available
			} else {
				// Not internal storage is available.
			}
		}
		if (path == null) {
			// no available storage at all
			Log.w(TAG, "没有可用存储空间");
			// Deletes files whose name date is more than one day before now, then retries with
			// cleanup disabled. The recursion is therefore at most one level, and the fallback
			// appender is reached only from that retry.
			if (allowCleanup) {
				Log.d(TAG, "开始旧日志检查删除");
				LogFacade.deleteLogFiles(context,
						new StaleLogFileFilter(new Date(), 1));
				// Try again after cleanup
				writeEntry(context, false,entry);
			} else if (fallbackAppender != null) {
				// The fallback receives the entry through its asynchronous append.
				fallbackAppender.append(context, entry);
			}
			return;
		}

		String fullName = path + File.separator + fileName;
		String log = buildJson(entry);
		// Null or empty output, from a missing message or a failed encryption, writes nothing and
		// skips the upload check.
		if (TextUtils.isEmpty(log)) {
			return;
		}
		LogFileUtil.writeLog(fullName, log);
		// The filter is checked after every write. If it accepts but no listener is set, nothing
		// happens and the file keeps growing.
		if (filter != null && filter.accept(fullName)) {
			if (listener != null) {
				LogFacade.prepareUpload(context);
				String newName = LogFileUtil.buildUploadName(fullName);
				// On rename failure the file stays under its old name, later writes append to it,
				// and the next accepted check retries the rename.
				if (new File(fullName).renameTo(new File(newName))) {
					listener.write(newName);
				} else {
					Log.e(TAG, "重命名文件失败 from:" + fullName + " to:" + newName);
				}
			}

		}
	}

	private String buildJson(LogEntry entry) {
		JSONObject jsonObject = new JSONObject();
		if (entry != null && !TextUtils.isEmpty(entry.getMessage())) {
			// Gives "class" the value "className_methodName", for example "Foo_bar"; null parts
			// appear as "null".
			String clzMethod = entry.getClassName()+"_"+entry.getMethodName();
            try {
            	jsonObject.put(LogFormatter.KEY_CLASS, clzMethod);
            	jsonObject.put(LogFormatter.KEY_MSG, entry.getMessage());
            	jsonObject.put(LogFormatter.KEY_DETAIL,  entry.getDetail());
            	jsonObject.put(LogFormatter.KEY_CODE, entry.getCode());
            	jsonObject.put(LogFormatter.KEY_LEVEL, entry.getLevel());
            	jsonObject.put(LogFormatter.KEY_ERR_TIME, entry.getErrTime());
            	// Records the network type at the time of writing, not any value stored in the
            	// entry.
            	jsonObject.put(LogFormatter.KEY_NETWORK, NetWorkInfoUtil.getSubTypeName(CommonVars.context));
            	jsonObject.put(LogFormatter.KEY_DURATION, entry.getDuration());
            	if (CommonVars.INTEGRATION_MODE==1) {
        			if (TextUtils.isEmpty(entry.getGameId())) {
        				entry.setGameId(CommonVars.GAME_ID);
        			}
        			jsonObject.put(LogFormatter.KEY_GAME_ID, entry.getGameId());
        		}
            	// Levels 4, 6 and 7 carry runtime information. Levels 6 and 7 also set the trace
            	// send flag.
            	if (4 == entry.getLevel()
            			  || 6 == entry.getLevel()
            			  || 7 == entry.getLevel()) {
            		if (6 == entry.getLevel()
	          				  || 7 == entry.getLevel()) {
            			// 标记追踪记录需要发送
            			TraceRecord.SEND = true;
            		}

                    RuntimeInfoCollector rtc = new RuntimeInfoCollector();
                    jsonObject.put(LogFormatter.KEY_RUNTIME,
                            rtc.collect(CommonVars.context));
            	}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// encrypt returns "" on failure, which the caller then skips.
			return encrypt(jsonObject.toString());
		}
		// Null for a null entry or an empty message.
		return null;
	}

}
