/*
 * Forwards shell log calls to Logger with a fixed sdk_shell tag alongside the caller's class tag;
 * error calls also pass CommonVars.GAME_ID.
 */
package cn.uc.paysdk.shell;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.log.Logger;

public class ShellLogger {
	
	private static final String TAG = "sdk_shell";
	
    /**
     * debug log
     */
    public static void debug(String cls, String msg) {
        Logger.d(cls, TAG, msg);
    }

    /**
     * The stack argument is accepted here but not passed to Logger.
     */
    public static void debug(String cls, int stack, String msg) {
        Logger.d(cls, TAG, msg);
    }
    
    /**
     * warn log
     */
    public static void warn(String cls, String msg) {
        Logger.w(cls, TAG, msg);
    }

    public static void warn(String cls, int stack, String msg) {
        Logger.w(cls, TAG, msg);
    }

    /**
     * error log
     */
    public static void error(String cls, String msg) {
        Logger.e(cls, TAG, msg, CommonVars.GAME_ID);
    }

    public static void error(String cls, int stack, String msg) {
        // Only this overload passes stack through; the debug and warn variants drop it.
        Logger.e(cls, TAG, stack, msg, CommonVars.GAME_ID);
    }
}
