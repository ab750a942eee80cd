/*
 * Fans out every IReport callback to a list of reporters: setReport appends one, and each callback
 * method walks the list in insertion order, passing the same argument references to each entry. No
 * state besides the list is kept, and nothing is returned or aggregated from the reporters. An
 * exception thrown by one reporter ends the loop, so reporters later in the list miss that
 * callback.
 */
package com.eltator.gamesdk.logreport.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.logreport.IReport;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 用于管理多个日志上报SDK，将每个回调依次转发给已注册的上报SDK
 */
public class Reporters implements IReport {
    /**
     * Unsynchronised and iterated with the enhanced for loop. A reporter that calls setReport from
     * inside a forwarded callback causes ConcurrentModificationException, and calls from several
     * threads need outside coordination.
     */
    private final ArrayList<IReport> reports = new ArrayList<>();

    /**
     * Package-private, so instances are created only from this package, as AbstractReportSDK does.
     */
    Reporters() {
    }

    /**
     * Appends rather than replaces. There is no duplicate or null check, so the same reporter
     * added twice is called twice per event, and a null entry throws NullPointerException on the
     * next callback.
     */
    public void setReport(IReport report) {
        reports.add(report);
    }

    @Override
    public void initLogReport(Context context) {
        for (IReport report : reports) {
            report.initLogReport(context);
        }
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        for (IReport report : reports) {
            report.onActivityResultReport(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChangedReport(Configuration config) {
        for (IReport report : reports) {
            report.onConfigurationChangedReport(config);
        }
    }

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        for (IReport report : reports) {
            report.onCreateReport(context, savedInstanceState);
        }
    }

    @Override
    public void onDestroyReport() {
        for (IReport report : reports) {
            report.onDestroyReport();
        }
    }

    @Override
    public void onExitResult() {
        for (IReport report : reports) {
            report.onExitResult();
        }
    }

    @Override
    public void onIntervalReport(String action, JSONObject paramsJsObj) {
        for (IReport report : reports) {
            report.onIntervalReport(action, paramsJsObj);
        }
    }

    /**
     * AbstractReportSDK's launcher overrides are empty and its Reporters field is private, so the
     * instance it owns never receives these three calls.
     */
    @Override
    public void onLauncherCreateReport(Activity act) {
        for (IReport report : reports) {
            report.onLauncherCreateReport(act);
        }
    }

    @Override
    public void onLauncherNewIntentReport(Intent intent) {
        for (IReport report : reports) {
            report.onLauncherNewIntentReport(intent);
        }
    }

    @Override
    public void onLauncherResumeReport(Activity act) {
        for (IReport report : reports) {
            report.onLauncherResumeReport(act);
        }
    }

    @Override
    public void onLoginResult(String username, String uid) {
        for (IReport report : reports) {
            report.onLoginResult(username, uid);
        }
    }

    @Override
    public void onLogoutResult() {
        for (IReport report : reports) {
            report.onLogoutResult();
        }
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        for (IReport report : reports) {
            report.onNewIntentReport(intent);
        }
    }

    @Override
    public void onOrderReport(TWPayParams payParams) {
        for (IReport report : reports) {
            report.onOrderReport(payParams);
        }
    }

    @Override
    public void onPauseReport() {
        for (IReport report : reports) {
            report.onPauseReport();
        }
    }

    /**
     * Each reporter gets the same TWPayParams, msg and is_success; changes one makes to payParams
     * are seen by the next.
     */
    @Override
    public void onPayReport(TWPayParams payParams, String msg, boolean is_success) {
        for (IReport report : reports) {
            report.onPayReport(payParams, msg, is_success);
        }
    }

    @Override
    public void onRealNameSuccess() {
        for (IReport report : reports) {
            report.onRealNameSuccess();
        }
    }

    @Override
    public void onRegisterErrorReport(int result, String errorMessage) {
        for (IReport report : reports) {
            report.onRegisterErrorReport(result, errorMessage);
        }
    }

    @Override
    public void onRegisterReport(String username, String uid) {
        for (IReport report : reports) {
            report.onRegisterReport(username, uid);
        }
    }

    /**
     * Because the JSONObject is shared, a reporter that adds or removes keys changes the payload
     * seen by the reporters after it. The same holds for onIntervalReport.
     */
    @Override
    public void onReport(String action, JSONObject paramsJsObj) {
        for (IReport report : reports) {
            report.onReport(action, paramsJsObj);
        }
    }

    /**
     * Both arrays are passed as they are, so index i of permissions still lines up with index i of
     * grantResults for every reporter.
     */
    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        for (IReport report : reports) {
            report.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestartReport() {
        for (IReport report : reports) {
            report.onRestartReport();
        }
    }

    @Override
    public void onResumeReport() {
        for (IReport report : reports) {
            report.onResumeReport();
        }
    }

    @Override
    public void onRetainedReport(String username, String uid) {
        for (IReport report : reports) {
            report.onRetainedReport(username, uid);
        }
    }

    /**
     * All reporters write into the one Bundle being saved, so a later reporter can overwrite a key
     * an earlier one stored.
     */
    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        for (IReport report : reports) {
            report.onSaveInstanceStateReport(outState);
        }
    }

    @Override
    public void onStopReport() {
        for (IReport report : reports) {
            report.onStopReport();
        }
    }

    @Override
    public void simulationReport() {
        for (IReport report : reports) {
            report.simulationReport();
        }
    }

    /**
     * With an empty list, this and every other callback does nothing.
     */
    @Override
    public void submitExtendData(Activity act, TWUserExtraData extraData) {
        for (IReport report : reports) {
            report.submitExtendData(act, extraData);
        }
    }
}
