package cn.uc.paysdk.shell;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.log.Logger;

/**
 * 壳的事件上报：记为 reason 日志，直接发往日志服务器；"init" 事件先缓存，随 init 结束一并上报
 */
class ErrorReporter {

    static void report(String event, String code, String msg, String detail, String sdkVer, String shellVer, String ci) {
        Logger.markError(event, code + "|" + msg + "|" + detail + "|" + sdkVer + "|" + shellVer + "|" + ci,
                CommonVars.GAME_ID);
    }
}
