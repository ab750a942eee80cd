package cn.uc.paysdk.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;

/**
 * 日志配置。日志服务器未设置时取 manifest meta-data {@value #META_LOG_SERVER}
 */
public class LogConfig {
    public static final String META_LOG_SERVER = "cn.uc.paysdk.log_server";

    public LogConfig(Context context) {
        if (TextUtils.isEmpty(CommonVars.LOG_SERVER)) {
            try {
                Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
                CommonVars.LOG_SERVER = meta == null ? "" : meta.getString(META_LOG_SERVER, "");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /** 行为日志级别：LogChainBuilder.LOG_MATRIX 的列，0 不记录，4 全部记录 */
    public int getLogLevel() {
        return 4;
    }

    /** stat/fatal 日志文件记录条数超过它时上传 */
    public long getMaxAge() {
        return 20;
    }

    /** sys/anr 日志文件字节数达到它时上传 */
    public int getFileLimit() {
        return 16 * 1024;
    }

    /** 日志文件保存天数，启动时删除更早的 */
    public int getOldFileAge() {
        return 7;
    }

    /** 外置存储可用空间高于它才写日志 */
    public long getExternalSizeThreshold() {
        return 10 * 1024 * 1024;
    }

    /** 内置存储可用空间高于它才写日志 */
    public long getInternalSizeThreshold() {
        return 5 * 1024 * 1024;
    }
}
