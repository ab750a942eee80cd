/*
 * Posts SDK log reports as form data using OkHttp. SendLog sends an exception string with game,
 * channel, device and version fields. SendLog2 sends a JSON object built from the LogInfo
 * singleton's URL, request data and result. Both add a sign from getsign and enqueue the request,
 * so they return at once and the outcome is only logged on an OkHttp background thread.
 */
package com.obmebex.sdkall.utils;

import android.app.Activity;

import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.LogInfo;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpUtil
{
    public static void SendLog(String url, Activity mActivity, String exceptionStr)
    {

        LogUtil.log("url ="+url);
        // A new client is created on every call, so calls share no connection pool.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("exception", exceptionStr)
                .add("game", Utils.getNOXMeTaData(mActivity, "com_game_name"))
                .add("channel",  Constants.channel)
                .add("mobile", "android")
                .add("phoneid", DeviceUtils.getPhoneId(mActivity))
                .add("timestamp", ""+System.currentTimeMillis()/1000)
                .add("apknum", Utils.getNOXMeTaData(mActivity, "com_pakage_num"))
                .add("pvc", Utils.getMeTaData(mActivity, "com_game_pvc"))
                .add("oaid", DeviceUtils.getOAID(mActivity))
                .add("sign", getsign(mActivity))
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(url)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                LogUtil.log("OKHTTP--FAIL =" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // A response outside the 200–299 range is dropped without being logged; string()
                // reads the whole body.
                if (response.isSuccessful())//回调的方法执行在子线程。
                {
                    LogUtil.log("OKHTTP--SUC ="+response.body().string());

                }
            }
        });

    }

    public static void SendLog2(String url,  Activity mActivity)
    {

        LogUtil.log("url ="+url);
        try {
            JSONObject jsonObject = new JSONObject();

            // The log object holds the URL, request data and result that LogInfo currently stores.
            jsonObject.put("url", LogInfo.getInstance().getUrl());
            jsonObject.put("data", LogInfo.getInstance().getParamsString());
            jsonObject.put("result",  LogInfo.getInstance().getParamsResult());

        OkHttpClient okHttpClient = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("log", jsonObject.toString())
                    .add("gameAlias", Utils.getNOXMeTaData(mActivity, "com_game_name"))
                    .add("channelId", Constants.channel)
                    .add("phoneid", DeviceUtils.getPhoneId(mActivity))
                    .add("time", ""+System.currentTimeMillis()/1000)
                    .add("apkNum", Utils.getNOXMeTaData(mActivity, "com_pakage_num"))
                    .add("ver", Utils.getMeTaData(mActivity, "com_game_pvc"))
                    .add("terminal", "1")
                    .add("type", "1")
                    .add("sign", getsign(mActivity))
                    .build();
            Request request = new Request.Builder()
                    .post(formBody)
                    .url(url)
                    .build();

            LogUtil.log("formBody ="+formBody.toString());
        okHttpClient.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                LogUtil.log("SendLog2--FAIL =" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                if (response.isSuccessful())//回调的方法执行在子线程。
                {
                    LogUtil.log("SendLog2--SUC ="+response.body().string());

                }
            }
        });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Builds a seven-entry raw map of game, channel, platform, device id, time in seconds, package
     * number and version, and returns what MD5Utils.getSortParams produces for it.
     */
    public static String getsign(Activity mActivity)
    {
    HashMap params = new HashMap<>();
    params.put("game", Utils.getNOXMeTaData(mActivity, "com_game_name"));
    params.put("channel", Constants.channel);
    params.put("mobile", "android");
    params.put("phoneid", DeviceUtils.getPhoneId(mActivity));
    params.put("timestamp", ""+System.currentTimeMillis()/1000);
    params.put("apknum", Utils.getNOXMeTaData(mActivity, "com_pakage_num"));
    params.put("pvc", Utils.getMeTaData(mActivity, "com_game_pvc"));
    String sign = MD5Utils.getSortParams(mActivity, params);
        LogUtil.log("sign"+sign);

    return sign;
    }


}
