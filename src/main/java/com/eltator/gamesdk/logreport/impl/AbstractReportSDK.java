/*
 * Base for a reporting SDK that passes lifecycle, account, payment and custom-event callbacks on
 * to other IReport implementations. Subclasses register reporters with addReport, which hands them
 * to a private Reporters list. Each overridden callback forwards its arguments unchanged to that
 * list, and the list calls every registered reporter in registration order. The three launcher
 * callbacks are the exception: their bodies are empty, so registered reporters never receive them
 * through this class.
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

import org.json.JSONObject;

/**
 * 具体实现类 继承本类，通过addReport注册的上报SDK由Reporters统一转发回调
 */
public abstract class AbstractReportSDK implements IReport {
    /**
     * Built with the object and never reassigned, so registrations last for the instance's
     * lifetime. Reporters' constructor is package-private, which is why the instance is created
     * here.
     */
    private final Reporters reporters = new Reporters();

    /**
     * Appends with no duplicate or null check. A reporter added twice receives every forwarded
     * callback twice. A null entry makes the next forwarded callback throw NullPointerException.
     */
    public void addReport(IReport report) {
        if (null != reporters) {
            reporters.setReport(report);
        }
    }

    /**
     * Only reporters registered at this moment are initialised, so addReport must come first for a
     * reporter to receive its Context.
     */
    @Override
    public void initLogReport(Context context) {
        if (null != reporters) {
            reporters.initLogReport(context);
        }
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        if (null != reporters) {
            reporters.onActivityResultReport(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChangedReport(Configuration config) {
        if (null != reporters) {
            reporters.onConfigurationChangedReport(config);
        }
    }

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        if (null != reporters) {
            reporters.onCreateReport(context, savedInstanceState);
        }
    }

    @Override
    public void onDestroyReport() {
        if (null != reporters) {
            reporters.onDestroyReport();
        }
    }

    @Override
    public void onExitResult() {
        if (null != reporters) {
            reporters.onExitResult();
        }
    }

    @Override
    public void onIntervalReport(String action, JSONObject paramsJsObj) {
        if (null != reporters) {
            reporters.onIntervalReport(action, paramsJsObj);
        }
    }

    /**
     * Left empty, and because reporters is private, subclasses cannot reach it either. Launcher
     * create, new-intent and resume events therefore never arrive at registered reporters through
     * this class.
     */
    @Override
    public void onLauncherCreateReport(Activity activity) {

    }

    @Override
    public void onLauncherNewIntentReport(Intent newIntent) {

    }

    @Override
    public void onLauncherResumeReport(Activity activity) {

    }

    @Override
    public void onLoginResult(String username, String uid) {
        if (null != reporters) {
            reporters.onLoginResult(username, uid);
        }
    }

    @Override
    public void onLogoutResult() {
        if (null != reporters) {
            reporters.onLogoutResult();
        }
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        if (null != reporters) {
            reporters.onNewIntentReport(intent);
        }
    }

    @Override
    public void onOrderReport(TWPayParams payParams) {
        if (null != reporters) {
            reporters.onOrderReport(payParams);
        }
    }

    @Override
    public void onPauseReport() {
        if (null != reporters) {
            reporters.onPauseReport();
        }
    }

    /**
     * The same TWPayParams reference reaches every reporter, so a change one reporter makes to it
     * is visible to the reporters called after it.
     */
    @Override
    public void onPayReport(TWPayParams payParams, String msg, boolean is_success) {
        if (null != reporters) {
            reporters.onPayReport(payParams, msg, is_success);
        }
    }

    @Override
    public void onRealNameSuccess() {
        if (null != reporters) {
            reporters.onRealNameSuccess();
        }
    }

    @Override
    public void onRegisterErrorReport(int result, String errorMessage) {
        if (null != reporters) {
            reporters.onRegisterErrorReport(result, errorMessage);
        }
    }

    @Override
    public void onRegisterReport(String username, String uid) {
        if (null != reporters) {
            reporters.onRegisterReport(username, uid);
        }
    }

    /**
     * action names the event and paramsJsObj carries its fields; one JSONObject instance is handed
     * to all reporters.
     */
    @Override
    public void onReport(String action, JSONObject paramsJsObj) {
        if (null != reporters) {
            reporters.onReport(action, paramsJsObj);
        }
    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        if (null != reporters) {
            reporters.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestartReport() {
        if (null != reporters) {
            reporters.onRestartReport();
        }
    }

    @Override
    public void onResumeReport() {
        if (null != reporters) {
            reporters.onResumeReport();
        }
    }

    @Override
    public void onRetainedReport(String username, String uid) {
        if (null != reporters) {
            reporters.onRetainedReport(username, uid);
        }
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        if (null != reporters) {
            reporters.onSaveInstanceStateReport(outState);
        }
    }

    @Override
    public void onStopReport() {
        if (null != reporters) {
            reporters.onStopReport();
        }
    }

    @Override
    public void simulationReport() {
        if (null != reporters) {
            reporters.simulationReport();
        }
    }

    /**
     * Like every forwarded callback, this does nothing when no reporter has been added, because
     * the loop in Reporters runs over an empty list.
     */
    @Override
    public void submitExtendData(Activity act, TWUserExtraData extraData) {
        if (null != reporters) {
            reporters.submitExtendData(act, extraData);
        }
    }
}
