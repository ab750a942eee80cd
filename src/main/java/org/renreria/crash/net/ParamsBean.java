/*
 * Gathers what describes one HTTP request in a mutable holder: the target url, form parameters,
 * headers, an optional raw parameter string, a connection type key, an arbitrary tag, and UI hints
 * such as a progress-dialog message and the Activity to show it on. Every accessor stores or
 * returns the reference directly, so maps passed in stay shared with the caller, and a later
 * change on either side is visible to both.
 */
package org.renreria.crash.net;

import android.app.Activity;

import java.util.Map;

public class ParamsBean {
    private String url;
    private Map<String, String> params;
    private String diaMsg;
    /**
     * Defaults to false, so no progress dialog is requested unless setShowprogressDia(true) is
     * called; isCrashCallback also starts false by Java default.
     */
    private boolean isShowprogressDia = false;
    private boolean isCrashCallback;

    //header
    private Map<String,String> headers;
    /**
     * Keeps a strong reference to the Activity for as long as this bean is reachable.
     */
    private Activity mActivity;
    private String mParameters;

    private String connectType;

    public String getDiaMsg() {
        return diaMsg;
    }

    public void setDiaMsg(String diaMsg) {
        this.diaMsg = diaMsg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getConnectType() {
        return connectType;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }



    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    private Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }



    public boolean isShowprogressDia() {
        return isShowprogressDia;
    }

    public void setShowprogressDia(boolean showprogressDia) {
        isShowprogressDia = showprogressDia;
    }


    public boolean isCrashCallback() {
        return isCrashCallback;
    }

    public void setIsCrashCallback(boolean crashCallback) {
        isCrashCallback = crashCallback;
    }


    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public String getmParameters() {
        return mParameters;
    }

    public void setmParameters(String mParameters) {
        this.mParameters = mParameters;
    }
}
