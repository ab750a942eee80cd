/*
 * Process-wide holder of what log writers need: the shared encoder, two single-thread executors,
 * the log folder name, the LogConfig, and a SystemProxy that supplies device, game and user data.
 * Logger.startLogging fills in the proxy, folder and config. Until then the getters return null,
 * and getInternalLogPath cannot be used because it goes through the proxy.
 */
package cn.uc.paysdk.log;

import android.content.Context;
import android.text.TextUtils;

import cn.uc.paysdk.log.appender.M9LogEncoder;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 日志上下文环境，保存持久化存储路径，系统信息。
 */
public class LogContext {
    // 日志默认使用的编码器
    public static final LogEncoder M9_LOG_ENCODER = new M9LogEncoder();
    /**
     * Each executor has a single thread, so its tasks run one at a time in submission order.
     */
    public static final Executor NETWORK_EXECUTOR = Executors.newSingleThreadExecutor();
    public static final Executor FILE_EXECUTOR = Executors.newSingleThreadExecutor();
    public final static String SHELL_LOGS_FOLDER_NAME = "shell_logs";
    private String logFolderName = SHELL_LOGS_FOLDER_NAME;
    public static boolean sIsUploadSuccess = false;

    private LogContext() {
    }

    /** holder */
    private static class SingletonHolder {
        private static final LogContext INSTANCE = new LogContext();
    }
    
    /** Static Factory */
    public static final LogContext getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * A null or empty name is ignored, so the folder stays "shell_logs" or the last valid name
     * set.
     */
    public void setLogFolderName(String logFolderName){
        if(!TextUtils.isEmpty(logFolderName)){
            this.logFolderName = logFolderName;
        }
    }

    /**
     * Resolves to the app's files directory plus the folder name, such as <files>/shell_logs.
     * Returns null when the files directory is unavailable.
     */
    public String getInternalLogPath() {

        File file = this.systemProxy.getContext().getFilesDir();
        if (file == null) {
            return null;
        }

        return file.getAbsolutePath() + File.separator + this.logFolderName;
    }

    private SystemProxy systemProxy;

    public SystemProxy getSystemProxy() {
        return this.systemProxy;
    }

    public void setSystemProxy(SystemProxy systemProxy) {
        this.systemProxy = systemProxy;
    }

    /**
     * Always returns null, so callers get no external log location.
     */
    public String getExternalLogPath() {
        return null;
    }

    private LogConfig config;

    public LogConfig getConfig() {
        return this.config;
    }

    public void setLogConfig(LogConfig config) {
        this.config = config;
    }

    /**
     * Logger.SystemProxyImpl implements this by reading CommonVars fields and StorageUtil sizes.
     */
    public static interface SystemProxy {
        long getInternalStorageAvailable();

        long getExternalStorageAvailable();

        Context getContext();

        String getEquipmentModel();

        String getEquipmentOsName();

        String getEquipmentOs();

        String getGameId();

        String getGameBizId();

        String getChannelId();

        String getUserId();

        String getUcid();

        String getUtdid();

        String getSdkVersion();

        String getGameSdkVer();

        String getEquipmentImei();

        String getNetworkType();

        String getPhoneImsi();

        String getSimOperator();

        String getEquipmentMac();

        String getPhoneNumber();

        String getGameSdkCi();

        String getSimIccid();
    }
}
