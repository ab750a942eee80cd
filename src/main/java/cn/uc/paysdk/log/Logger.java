/*
 * Front end of the logging pipeline. Static methods turn calls into a level, type and field set
 * and hand them to one shared instance, which normally writes them on a background executor.
 * Entries produced before init completes are buffered in pendingRecords. A task that startLogging
 * queues on the same executor then dispatches them in arrival order and sets ready, after which
 * entries go straight to LogChainBuilder and the formatter registry. init also configures the
 * shared LogContext and cleans old files, and it records the outcome per prefix so a failed init
 * can be retried.
 */
package cn.uc.paysdk.log;

import android.content.Context;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.StorageUtil;
import cn.uc.paysdk.log.appender.OldLogFileFilter;
import cn.uc.paysdk.log.appender.StaleLogFileFilter;
import cn.uc.paysdk.log.appender.UploadWriter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Logger 开放的 API 和内部具体逻辑的实现类。内部持有一个实例对象，所有公开的静态 API 都通过该实例实现。
 */
public class Logger {
    // **************************** 专用标记，写日志的时候用 *********************************

    /**
     * Java 层日志标记
     */
    public static final String JAVA_TAG = "JAVA";

    /**
     * JNI 层日志标记
     */
    public static final String JNI_TAG = "JNI";

    public static final String TAG_FOR_PREFERENTIAL = "TAG_FOR_PREFERENTIAL";

    /**
     * Sent as the string "-1" in the error-code slot when the caller gives no code.
     */
    private static final int NO_VALUE = -1;

    private static final String STATUS_SUCCESS = "success";
    private static final String STATUS_FAIL = "fail";
    private static final String STATUS_ERROR = "error";
    private static final String STATUS_END = "end";
    private static final String STATUS_MARK = "mark";

    /**
     * Replaces the instance every static method writes through; entries already buffered in the
     * old instance stay there.
     */
    public static void setInstance(Logger logger) {
        INSTANCE = logger;
    }

    /**
     * Only tasks submitted after this call use the new executor.
     */
    public static void setLogExecutor(Executor logExecutor) {
        Logger.logExecutor = logExecutor;
    }

    private static Logger INSTANCE = new Logger();

    /**
     * 初始化状态缓存 key:日志目录名 value:boolean true:已初始化
     */
    private static final Map<String, Boolean> initState = new ConcurrentHashMap<String, Boolean>();

    private static Executor logExecutor;

    static {
        // This runs after the field declarations, so logExecutor is still null here and a
        // single-thread executor is always created. Its one thread keeps queued entries in
        // submission order, which the pending-record flush relies on.
        if (null == logExecutor) {
            logExecutor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * 在 init 之前收集的日志，在初始化后消费
     */
    private final List<LogEntry> pendingRecords = new ArrayList<LogEntry>();

    /**
     * Set only by the flush task in startLogging; it is read and written under the pendingRecords
     * lock.
     */
    boolean ready;

    /**
     * Text of init-stage error marks, joined with "|". It is held until an init end or success
     * mark consumes it.
     */
    private String pendingInitErrors = "";

    protected Logger() {
    }

    private final LogContext logContext = LogContext.getInstance();

    private final LogFormatterRegistry targetResolver = new LogFormatterRegistry();

    private final LogChainBuilder chainBuilder = new LogChainBuilder();

    /*
     * 返回日志上下文环境对象
     */
    public static LogContext getContext() {
        return INSTANCE.logContext;
    }

    /**
     * d, i, w and e build type 1 entries at levels 1 to 4. An empty message drops the call before
     * it is queued, and d, i and w use CommonVars.GAME_ID as the biz id.
     */
    public static void d(String file, String method, String message) {
        INSTANCE.enqueue(1, 1, file, method, NO_VALUE + "", message, null, false, CommonVars.GAME_ID);
    }

    public static void i(String file, String method, String message) {
        INSTANCE.enqueue(2, 1, file, method, NO_VALUE + "", message, null, false, CommonVars.GAME_ID);
    }

    public static void w(String file, String method, String message) {
        w(file, method, NO_VALUE, message);
    }

    public static void w(String file, String method, int code, String message) {
        INSTANCE.enqueue(3, 1, file, method, code + "", message, null, false, CommonVars.GAME_ID);
    }

    public static void e(String file, String method, String message, String bizId) {
        e(file, method, NO_VALUE, message, bizId);
    }

    public static void e(String file, String method, int code, String message, String bizId) {
        e(file, method, code, message, false, bizId);
    }

    /**
     * needCheckSize is passed through to the entry; the shorter e overloads pass false and code
     * -1.
     */
    public static void e(String className, String methodName, int error_code,
                         String message, boolean needCheckSize, String bizId) {

        INSTANCE.enqueue(4, 1, className, methodName, error_code + "", message, null,
                needCheckSize, bizId);
    }

    /**
     * 跟错误日志的差别是如果不存在 message 则取消本次操作，且在调用线程中直接写入
     */
    public static void f(String className, String message, String data,
                         boolean needCheckSize, String bizId) {
        // data is passed in the message slot and message in the method slot, so an empty data
        // value cancels the write. The entry is written on the calling thread.
        INSTANCE.enqueueIfNeeded(6, 4, className, message, NO_VALUE + "", data, null,
                needCheckSize, "", 0, bizId);
    }

    /**
     * 特殊方式，标记步骤耗时
     */
    public static void markTiming(String className, long timeCost, String message,
                                  boolean needCheckSize, String bizId) {
        // Level 7, type 5: the duration goes into the timeCost field and the method slot is left
        // empty.
        INSTANCE.enqueueChecked(7, 5, className, "", NO_VALUE + "", message, null,
                needCheckSize, "", timeCost, bizId);
    }

    public static void markWithExtra(String clazz, String logIdPrefix, String code,
                                     String data, boolean needCheckSize, String bizId) {
        // Level 5, type 2: logIdPrefix fills the method slot and code the message slot.
        // markWithFlag does the same without data.
        INSTANCE.enqueue(5, 2, clazz, logIdPrefix, NO_VALUE + "", code, data,
                needCheckSize, bizId);
    }

    public static void markWithFlag(String clazz, String logIdPrefix, String code,
                                    boolean needCheckSize, String bizId) {
        INSTANCE.enqueue(5, 2, clazz, logIdPrefix, NO_VALUE + "", code, null,
                needCheckSize, bizId);
    }

    /**
     * 标记结束
     */
    public static void markEnd(String logIdPrefix, long timeCost, String bizId) {
        markInternalTimed(STATUS_END, logIdPrefix, null, timeCost, bizId);
    }

    public static void markSuccess(String logIdPrefix, String bizId) {
        markInternal(STATUS_SUCCESS, logIdPrefix, null, bizId);
    }

    public static void markSuccess(String logPrefix, String extra, String bizId) {
        markInternal(STATUS_SUCCESS, logPrefix, extra, bizId);
    }

    public static void markSuccess(String logIdPrefix, long timeCost, String bizId) {
        markInternalTimed(STATUS_SUCCESS, logIdPrefix, null, timeCost, bizId);
    }

    public static void markFail(String logIdPrefix, String logIdSuffix, String bizId) {
        markInternal(STATUS_FAIL, logIdPrefix, logIdSuffix, bizId);
    }

    public static void markError(String logIdPrefix, String logIdSuffix, String bizId) {
        markInternal(STATUS_ERROR, logIdPrefix, logIdSuffix, bizId);
    }

    public static void markFail(String logIdPrefix, String logIdSuffix, long timeCost,
                                String bizId) {
        markInternalTimed(STATUS_FAIL, logIdPrefix, logIdSuffix, timeCost, bizId);
    }

    /* package */
    static void markInternal(String status, String logIdPrefix, String logIdSuffix,
                             String bizId) {
        markInternalTimed(status, logIdPrefix, logIdSuffix, 0, bizId);
    }

    /**
     * Every status mark is level 5, type 3, with file "mark", logIdPrefix in the error-code slot
     * and the suffix as the message, and it always asks for a size check.
     */
    static void markInternalTimed(String status, String logIdPrefix, String logIdSuffix,
                                  long timeCost, String bizId) {

        INSTANCE.enqueueChecked(5, 3, STATUS_MARK, "", logIdPrefix, logIdSuffix, null, true,
                status, timeCost, bizId);
    }

    void enqueue(int level, int type, String file, String method, String error_code,
                 String message, String data, boolean needCheckSize, String bizId) {

        enqueueChecked(level, type, file, method, error_code, message, data, needCheckSize, "",
                0, bizId);
    }

    /**
     * Only type 1 entries are dropped for empty text; other types are queued even without a
     * message. The entry itself is built on the executor thread.
     */
    protected void enqueueChecked(final int level, final int type, final String file,
                                  final String method, final String error_code, final String message, final String data,
                                  final boolean needCheckSize, final String subStatus, final long timeCost, final String bizId) {

        // 普通日志没有内容时不记录
        if (type == 1 && TextUtils.isEmpty(message)) {
            return;
        }
        logExecutor.execute(new Runnable() {
            @Override
            public void run() {
                writeRecord(level, type, file, method, error_code, message, data, needCheckSize,
                        subStatus, timeCost, bizId);
            }
        });
    }

    /**
     * Like enqueueChecked, but it runs writeRecord on the caller's thread and drops type 4 entries
     * whose message is empty.
     */
    protected void enqueueIfNeeded(final int level, final int type, final String file,
                                   final String method, final String error_code, final String message, final String data,
                                   final boolean needCheckSize, final String subStatus, final long timeCost, final String bizId) {
        // 类型 4 没有内容时不记录
        if (type == 4 && TextUtils.isEmpty(message)) {
            return;
        }

        writeRecord(level, type, file, method, error_code, message, data, needCheckSize, subStatus,
                timeCost, bizId);
    }

    void writeRecord(int level, int type, String file, String method, String error_code, String message,
                     String data, boolean needCheckSize, String subStatus, long timeCost, String bizId) {

        String message_ = message;
        String subStatus_ = subStatus;

        try {
            // Marks whose prefix is "init" are folded into one report: error marks only collect
            // text, and the next end or success mark carries it. For example, errors "a", "b", "a"
            // followed by markEnd give one entry with message "a|b|" and status fail. A later
            // success carries "" because the buffer was cleared.
            if ("init".equals(error_code)) {
                // 记init.end或者init.success
                if (STATUS_END.equals(subStatus_) || STATUS_SUCCESS.equals(subStatus_)) {
                    message_ = pendingInitErrors;
                    pendingInitErrors = "";
                    // init.end 标记成 fail
                    if (STATUS_END.equals(subStatus_)) {
                        subStatus_ = STATUS_FAIL;
                    }
                } else if (STATUS_ERROR.equals(subStatus_)) {
                    // 缓存错误信息
                    if (!pendingInitErrors.contains(message)) { // 去除相同的错误信息
                        // A message already contained anywhere in the buffer, even inside a longer
                        // one, is not appended again.
                        pendingInitErrors += message + "|";
                    }
                    // 不立即上报
                    return;
                }
            }
            LogEntry entry = new LogEntry(level, type, file, method, error_code, message_, data,
                    needCheckSize, subStatus_, timeCost, bizId);
            // ready is checked and the entry added under the same lock the flush holds. So an
            // entry either lands in the buffer before it is drained, or it sees ready set, and
            // none is left behind.
            synchronized (pendingRecords) {
                if (!ready) {
                    pendingRecords.add(entry);
                    return;
                }
            }
            // Once ready, dispatch happens outside the lock.
            dispatchRecord(entry);
        } catch (Throwable ignore) {
            // 日志记录过程中的异常不向外抛出
            ignore.printStackTrace();
        }

    }

    /**
     * Drops the entry when the chain builder returns no appender or the registry has no formatter
     * for its subcode. Otherwise the formatter is set on the appender before writing.
     */
    void dispatchRecord(LogEntry record) {
        LogAppender appender = this.chainBuilder.buildChain(logContext, record);
        if (appender == null) {
            return;
        }

        LogFormatter formatter = targetResolver.getFormatter(record.getSubCode());
        if (formatter == null) {
            return;
        }

        appender.setFormatter(formatter);

        // 类型 4 同步写入，其余异步写入
        if (record.getSubCode() == 4) {
            // Subcode 4 is written synchronously; every other subcode goes through append.
            appender.appendSync(logContext, record);
        } else {
            appender.append(logContext, record);
        }
    }

    /**
     * A prefix marked true returns at once. A prefix marked false, because an earlier attempt
     * threw, is cleared and retried. A different prefix runs startLogging again and switches the
     * log folder to that prefix.
     */
    public static void init(final String logIdPrefix) {
        try {
            if (initState.containsKey(logIdPrefix)) {
                if (initState.get(logIdPrefix)) {
                    return;
                } else {
                    initState.remove(logIdPrefix);
                }
            }

            INSTANCE.startLogging(logIdPrefix);

            initState.put(logIdPrefix, true);
        } catch (Throwable tr) {
            tr.printStackTrace();
            // Recording false lets the next init with this prefix try again.
            initState.put(logIdPrefix, false);
        }
    }

    /**
     * The proxy and config must be in LogContext before cleaning and before any buffered entry is
     * dispatched, because LogChainBuilder reads the config and the internal log path is derived
     * through the proxy.
     */
    protected void startLogging(String logIdPrefix) {
        // 清空上次初始化的错误信息
        pendingInitErrors = "";

        // The CI is read first so that SystemProxyImpl.getGameSdkCi returns it.
        CommonVars.GAME_SDK_CI = getSdkCI(CommonVars.context);
        logContext.setSystemProxy(new SystemProxyImpl());

        logContext.setLogFolderName(logIdPrefix);
        LogConfig config = new LogConfig(CommonVars.context);
        logContext.setLogConfig(config);

        LogFacade.setUploadWriter(new UploadWriter(true));
        Date time = new Date();
        // Both filters share one reference time; the old-file filter takes the config's old-file
        // age and the stale filter an age of 0.
        LogFacade.cleanLogFiles(logContext,
                new OldLogFileFilter(time, logContext.getConfig().getOldFileAge()),
                new StaleLogFileFilter(time, 0));

        // 初始化完成后在日志线程中消费之前缓存的日志
        logExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // This task is queued behind any writeRecord tasks already submitted, so their
                    // entries reach the buffer first and are flushed here in order. Tasks queued
                    // later see ready set.
                    synchronized (pendingRecords) {
                        for (LogEntry record : pendingRecords) {
                            dispatchRecord(record);
                        }
                        pendingRecords.clear();

                        // If a dispatch throws, the catch below skips clear and ready, so later
                        // entries keep being buffered.
                        ready = true;
                    }
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the stored CI from the app's private preferences, or "" when it is missing or empty.
     */
    public static synchronized String getSdkCI(Context context) {
        String sdkCI = context
                .getSharedPreferences("cn.uc.gamesdk.pref", Context.MODE_PRIVATE)
                .getString("cn.uc.gamesdk.ci", "");
        if (TextUtils.isEmpty(sdkCI)) {
            return "";
        }
        return sdkCI;
    }

    /**
     * Each getter reads the CommonVars field on every call, so values set there after init are
     * still seen.
     */
    static class SystemProxyImpl implements LogContext.SystemProxy {

        SystemProxyImpl() {
        }

        @Override
        public String getUserId() {
            return CommonVars.USER_ID;
        }

        @Override
        public String getSimOperator() {
            return CommonVars.SIM_OPERATOR;
        }

        @Override
        public String getSdkVersion() {
            return CommonVars.SDK_VERSION;
        }

        @Override
        public String getPhoneNumber() {
            return CommonVars.PHONE_NUMBER;
        }

        @Override
        public String getEquipmentOs() {
            return CommonVars.EQUIPMENT_OS;
        }

        @Override
        public String getEquipmentOsName() {
            return CommonVars.EQUIPMENT_OS_NAME;
        }

        @Override
        public String getNetworkType() {
            return CommonVars.NETWORK_TYPE;
        }

        @Override
        public String getEquipmentModel() {
            return CommonVars.EQUIPMENT_MODEL;
        }

        @Override
        public String getEquipmentMac() {
            return CommonVars.EQUIPMENT_MAC;
        }

        @Override
        public long getInternalStorageAvailable() {
            return StorageUtil
                    .getInternalStorageAvaliableSize(CommonVars.context);
        }

        @Override
        public long getExternalStorageAvailable() {
            return StorageUtil
                    .getExternalStorageAvaliableSize(CommonVars.context);
        }

        @Override
        public String getPhoneImsi() {
            return CommonVars.PHONE_IMSI;
        }

        @Override
        public String getEquipmentImei() {
            return CommonVars.EQUIPMENT_IMEI;
        }

        @Override
        public String getGameSdkVer() {
            return CommonVars.GAME_SDK_VER;
        }

        @Override
        public String getGameId() {
            return CommonVars.GAME_ID;
        }

        @Override
        public Context getContext() {
            return CommonVars.context;
        }

        @Override
        public String getChannelId() {
            return CommonVars.CHANNEL_ID;
        }

        @Override
        public String getGameBizId() {
            return CommonVars.GAME_BIZ_ID;
        }

        @Override
        public String getGameSdkCi() {
            return CommonVars.GAME_SDK_CI;
        }

        @Override
        public String getSimIccid() {
            return CommonVars.SIM_ICCID;
        }

        @Override
        public String getUcid() {
            return CommonVars.UCID;
        }

        @Override
        public String getUtdid() {
            return CommonVars.UTDID;
        }
    }
}
