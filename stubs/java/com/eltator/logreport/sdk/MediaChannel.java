// Stand-in for the maker's media channel reporter plug-in that LogReportUtils loads by name (the real one hands the
// SDK's events to an ad/media platform's SDK). It prints each report it is handed on one line:
// "[report] MediaChannel <call> <values>".
package com.eltator.logreport.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.logreport.IReport;
import com.eltator.gamesdk.utils.JsonUtils;

import java.util.Arrays;

import org.json.JSONObject;

public class MediaChannel implements IReport {

    protected void report(String call, Object... values) {
        StringBuilder line = new StringBuilder("[report] ").append(getClass().getSimpleName()).append(' ').append(call);
        for (Object value : values) {
            line.append(' ').append(value instanceof TWPayParams || value instanceof TWUserExtraData ? JsonUtils.toJson(value)
                    : value instanceof int[] ? Arrays.toString((int[]) value)
                    : value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
        }
        System.out.println(line);
    }

    @Override
    public void initLogReport(Context context) {
        report("initLogReport");
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        report("onActivityResultReport", requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChangedReport(Configuration config) {
        report("onConfigurationChangedReport", config);
    }

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        report("onCreateReport", savedInstanceState);
    }

    @Override
    public void onDestroyReport() {
        report("onDestroyReport");
    }

    @Override
    public void onExitResult() {
        report("onExitResult");
    }

    @Override
    public void onIntervalReport(String action, JSONObject paramsJsObj) {
        report("onIntervalReport", action, paramsJsObj);
    }

    @Override
    public void onLauncherCreateReport(Activity act) {
        report("onLauncherCreateReport", act.getClass().getName());
    }

    @Override
    public void onLauncherNewIntentReport(Intent intent) {
        report("onLauncherNewIntentReport", intent);
    }

    @Override
    public void onLauncherResumeReport(Activity act) {
        report("onLauncherResumeReport", act.getClass().getName());
    }

    @Override
    public void onLoginResult(String username, String uid) {
        report("onLoginResult", username, uid);
    }

    @Override
    public void onLogoutResult() {
        report("onLogoutResult");
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        report("onNewIntentReport", intent);
    }

    @Override
    public void onOrderReport(TWPayParams payParams) {
        report("onOrderReport", payParams);
    }

    @Override
    public void onPauseReport() {
        report("onPauseReport");
    }

    @Override
    public void onPayReport(TWPayParams payParams, String msg, boolean is_success) {
        report("onPayReport", payParams, msg, is_success);
    }

    @Override
    public void onRealNameSuccess() {
        report("onRealNameSuccess");
    }

    @Override
    public void onRegisterErrorReport(int result, String errorMessage) {
        report("onRegisterErrorReport", result, errorMessage);
    }

    @Override
    public void onRegisterReport(String username, String uid) {
        report("onRegisterReport", username, uid);
    }

    @Override
    public void onReport(String action, JSONObject paramsJsObj) {
        report("onReport", action, paramsJsObj);
    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        report("onRequestPermissionsResultReport", requestCode, permissions, grantResults);
    }

    @Override
    public void onRestartReport() {
        report("onRestartReport");
    }

    @Override
    public void onResumeReport() {
        report("onResumeReport");
    }

    @Override
    public void onRetainedReport(String username, String uid) {
        report("onRetainedReport", username, uid);
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        report("onSaveInstanceStateReport", outState);
    }

    @Override
    public void onStopReport() {
        report("onStopReport");
    }

    @Override
    public void simulationReport() {
        report("simulationReport");
    }

    @Override
    public void submitExtendData(Activity act, TWUserExtraData extraData) {
        report("submitExtendData", extraData);
    }
}
