package cn.uc.paysdk.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.lang.ref.WeakReference;

/**
 * 支付SDK运行期的公共变量，由SDK初始化时填入
 */
public class CommonVars {
    public static WeakReference<Activity> activity;
    public static Context context;

    /** 当前支付SDK（插件）版本，取自 entry.xml */
    public static String SDK_VERSION = "";
    /** 日志服务器地址，默认取 manifest meta-data cn.uc.paysdk.log_server（见 LogConfig） */
    public static String LOG_SERVER = "";
    /** 1: 多游戏接入模式，日志带 gameid */
    public static int INTEGRATION_MODE = 0;

    public static String GAME_SDK_CI = "";
    public static String GAME_SDK_VER = "";
    public static String GAME_ID = "";
    public static String GAME_BIZ_ID = "";
    public static String CHANNEL_ID = "";
    public static String USER_ID = "";
    public static String UCID = "";
    public static String UTDID = "";

    public static String EQUIPMENT_OS = Build.VERSION.RELEASE;
    public static String EQUIPMENT_OS_NAME = "android";
    public static String EQUIPMENT_MODEL = Build.MODEL;
    public static String EQUIPMENT_MAC = "";
    public static String EQUIPMENT_IMEI = "";
    public static String NETWORK_TYPE = "";
    public static String SIM_OPERATOR = "";
    public static String SIM_ICCID = "";
    public static String PHONE_IMSI = "";
    public static String PHONE_NUMBER = "";
}
