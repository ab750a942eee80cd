package com.eltator.gamesdk.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;

import org.json.JSONObject;

/**
 * 日志上报SDK的回调
 */
public interface IReport {
    void initLogReport(Context context);
    void onActivityResultReport(int requestCode, int resultCode, Intent data);
    void onConfigurationChangedReport(Configuration config);
    void onCreateReport(Context context, Bundle savedInstanceState);
    void onDestroyReport();
    void onExitResult();
    void onIntervalReport(String action, JSONObject paramsJsObj);
    void onLauncherCreateReport(Activity act);
    void onLauncherNewIntentReport(Intent intent);
    void onLauncherResumeReport(Activity act);
    void onLoginResult(String username, String uid);
    void onLogoutResult();
    void onNewIntentReport(Intent intent);
    void onOrderReport(TWPayParams payParams);
    void onPauseReport();
    void onPayReport(TWPayParams payParams, String msg, boolean is_success);
    void onRealNameSuccess();
    void onRegisterErrorReport(int result, String errorMessage);
    void onRegisterReport(String username, String uid);
    void onReport(String action, JSONObject paramsJsObj);
    void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults);
    void onRestartReport();
    void onResumeReport();
    void onRetainedReport(String username, String uid);
    void onSaveInstanceStateReport(Bundle outState);
    void onStopReport();
    void simulationReport();
    void submitExtendData(Activity act, TWUserExtraData extraData);
}
