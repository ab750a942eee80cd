/*
 * A single entry point that fans out log reports to the reporters it can find. The constructor
 * tries to load two reporter classes by name and adds each one that loads to a LogReportSDK. Most
 * methods forward lifecycle, login, register, payment and order events to that LogReportSDK. Login
 * errors are the exception: they go to a Boom "login" event instead. Callers reach it through
 * getDefault, which builds a single shared instance.
 */
package com.eltator.gamesdk.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.landebex.boom.Boom;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.internal.annotation.Removal;

import org.json.JSONObject;

/**
 * log日志上报工具类
 */
@Removal
public class LogReportUtils implements IReport {
    /**
     * Created lazily by getDefault and shared by every caller after that.
     */
    private static LogReportUtils defaultInstance;
    /**
     * Collects the reporters the constructor manages to load. Every forwarding method below
     * delegates to it.
     */
    private final LogReportSDK reportSDK = new LogReportSDK();

    /**
     * Loads each class by name through its no-argument constructor. Any failure is swallowed and
     * that reporter is skipped, whether the class is missing, cannot be built, or does not
     * implement IReport. As a result, zero, one or both reporters may end up registered.
     */
    public LogReportUtils() {
        String[] logReportClass = new String[]{
                "com.eltator.logreport.sdk.MediaChannel",
                "com.eltator.logreport.sdk.BusReporter"
        };
        for (String className : logReportClass) {
            try {
                reportSDK.addReport((IReport) Class.forName(className).newInstance());
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Double-checked locking means the lock is taken only while no instance exists yet. Later
     * calls return the cached instance directly.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public void initLogReport(final Context context) {
        if (reportSDK != null) {
            reportSDK.initLogReport(context);
        }
    }

    /**
     * Writes a log line under the "eltator" tag before forwarding, so the call is visible even
     * when no reporter loaded.
     */
    @Override
    public void onCreateReport(final Context context, Bundle savedInstanceState) {
        Log.i("eltator", "LogReportSDK onCreateReport");
        if (reportSDK == null) {
            return;
        }
        reportSDK.onCreateReport(context, savedInstanceState);
    }

    @Override
    public void onResumeReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onResumeReport();
    }

    @Override
    public void onRestartReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onRestartReport();
    }


    @Override
    public void onStopReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onStopReport();
    }

    @Override
    public void onPauseReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onPauseReport();
    }

    @Override
    public void onDestroyReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onDestroyReport();
    }

    /**
     * Passes the username and user id on unchanged for a retention report.
     */
    @Override
    public void onRetainedReport(String uname, String userid) {
        if (reportSDK != null) {
            reportSDK.onRetainedReport(uname, userid);
        }
    }

    /**
     * A shorthand that forwards the action with a null parameter object.
     */
    public void onIntervalReport(String action) {
        onIntervalReport(action, null);
    }

    @Override
    public void onIntervalReport(String action, JSONObject paramsJsObj) {
        if (reportSDK != null) {
            reportSDK.onIntervalReport(action, paramsJsObj);
        }
    }

    @Override
    public void simulationReport() {
        if (reportSDK != null) {
            reportSDK.simulationReport();
        }
    }

    /**
     * Sends a generic action with optional JSON parameters to every loaded reporter.
     */
    @Override
    public void onReport(String action, JSONObject paramsJsObj) {
        if (reportSDK != null) {
            reportSDK.onReport(action, paramsJsObj);
        }
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onNewIntentReport(intent);
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onActivityResultReport(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onConfigurationChangedReport(newConfig);
    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onSaveInstanceStateReport(outState);
    }

    @Override
    public void submitExtendData(Activity activity, TWUserExtraData extraData) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.submitExtendData(activity, extraData);
    }

    @Override
    public void onExitResult() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onExitResult();
    }

    @Override
    public void onLogoutResult() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onLogoutResult();
    }

    @Override
    public void onLoginResult(String uname, String userid) {
        if (reportSDK != null) {
            reportSDK.onLoginResult(uname, userid);
        }
    }

    /**
     * Does not go through the reporter list. It ends a Boom "login" event marked failed, with the
     * message built as ret and msg joined by a comma. For example, ret 1001 with msg "timeout"
     * gives "1001,timeout".
     */
    public void onLoginErrorReport(int type, int ret, String msg, String url, String mParameters) {
        Boom.create("login").status(false).message(ret + "," + msg).endEvent();
    }

    public void doPayErrorReport(String msg, String url, String mParameters) {
    }

    /**
     * Reports a payment outcome along with the pay channel. is_success distinguishes success from
     * failure.
     */
    @Override
    public void onPayReport(TWPayParams twPayParams, String payChannel, boolean is_success) {
        if (reportSDK != null) {
            reportSDK.onPayReport(twPayParams, payChannel, is_success);
        }
    }

    /**
     * Called from the phone-login view when the server flags a new account.
     */
    @Override
    public void onRegisterReport(String uname, String userid) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onRegisterReport(uname, userid);
    }

    @Override
    public void onRegisterErrorReport(int ret, String msg) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onRegisterErrorReport(ret, msg);
    }

    /**
     * Reports an order placed with the given pay parameters.
     */
    @Override
    public void onOrderReport(TWPayParams mPayParams) {
        if (reportSDK != null) {
            reportSDK.onOrderReport(mPayParams);
        }
    }

    @Override
    public void onRealNameSuccess() {
        if (reportSDK != null) {
            reportSDK.onRealNameSuccess();
        }
    }

    /**
     * Launcher hooks take the launcher Activity and are kept separate from the general lifecycle
     * forwarders above.
     */
    @Override
    public void onLauncherCreateReport(Activity activity) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onLauncherCreateReport(activity);
    }

    @Override
    public void onLauncherResumeReport(Activity activity) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onLauncherResumeReport(activity);
    }

    /**
     * Forwards a new intent received by the launcher, as distinct from onNewIntentReport for other
     * activities.
     */
    @Override
    public void onLauncherNewIntentReport(Intent newIntent) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onLauncherNewIntentReport(newIntent);
    }
}
