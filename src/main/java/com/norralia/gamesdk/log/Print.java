/*
 * Static switch for logcat output. log() sends priorities 1 to 5 to verbose, debug, info, warn and
 * error, and sends any other value to warn. Nothing is logged after setIsAcceptPrint(false). out()
 * writes to standard output whatever the flag says.
 */
package com.norralia.gamesdk.log;

import android.util.Log;

/**
 * This class is used for enabling or disabling the output into LogCat
 */
public class Print {

    /**
     * Static, so one flag covers the whole process; it starts true.
     */
    private static boolean isAcceptPint = true;

    public static void setIsAcceptPrint(boolean accept) {
        isAcceptPint = accept;
    }

    public static void out(String str) {
        System.out.println(str);
    }

    public static void log(int priority, String tag, String msg) {
        if (isAcceptPint) {
            switch (priority) {
                case 1:
                    Log.v(tag, msg);
                    break;
                case 2:
                    Log.d(tag, msg);
                    break;
                case 3:
                    Log.i(tag, msg);
                    break;
                case 4:
                    Log.w(tag, msg);
                    break;
                case 5:
                    Log.e(tag, msg);
                    break;
                // Example: priority 0 or 6 falls here and is logged as a warning.
                default:
                    Log.w(tag, msg);
                    break;
            }
        }
    }

}
