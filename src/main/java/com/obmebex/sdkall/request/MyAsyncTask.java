package com.obmebex.sdkall.request;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obmebex.sdkall.interfaces.OnListener;
import com.obmebex.sdkall.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyAsyncTask extends AsyncTask<Integer, Integer, String> {

    OkHttpClient httpClient;
    OnListener onListener;
    String backup_ip;
    String orderStr;
    String firstRegex;
    public MyAsyncTask(OkHttpClient httpClient,String backup_ip,String orderStr,String firstRegex,OnListener onListener) {
        this.httpClient = httpClient;
        this.onListener = onListener;
        this.backup_ip = backup_ip;
        this.orderStr = orderStr;
        this.firstRegex = firstRegex;
    }

    /**
     * @param integers 输入参数，其第一个值与请求的地址数相加
     * @return 请求的地址数与输入参数之和
     */
    @Override
    protected String doInBackground(Integer... integers) {
        LogUtil.log("MyAsyncTask doInBackground");
        int cnt = 0;
        if (!TextUtils.isEmpty(backup_ip)){
            Object[] tmp = JsonUtil.read2Array(backup_ip);
            for (int i = 0; i < tmp.length; i++) {
                String url = (String) tmp[i];
                cnt++;
                okhttpAsynQuest(httpClient,url);
                try {
                    if (i == tmp.length -1){
                        this.publishProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cnt + integers[0] + "";
    }

    /**
     * 在主线程中运行，在后台操作前调用
     */
    @Override
    protected void onPreExecute() {
        LogUtil.log("MyAsyncTask onPreExecute");
    }

    /**
     * @param values 进度参数，由publishProgress传入
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        LogUtil.log("MyAsyncTask onProgressUpdate");

    }


    //异步网络请求方法
    public void okhttpAsyn(OkHttpClient httpClient, String url, Callback callback) {
        final Request request = new Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(callback);
    }

    //真正的网络请求内容
    public void okhttpAsynQuest(OkHttpClient httpClient,String uRl) {
        this.okhttpAsyn(httpClient,uRl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.log("MyAsyncTask onFailure: " + e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        String text = response.body().string();
                        String regex1 = ".*"+firstRegex+".*\\{.*\\}";
                        String regex2 = "(.*"+firstRegex+".*\\{)(.*width.*?)(\\d+)(.*)\\}";
                        String result = getTargetStrByMatcher(text,orderStr,firstRegex,regex1,regex2);
                        if (isIpStr(result))
                            onListener.onResponse(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //异步网络请求方法
    public void okhttpAsynQuest2(OkHttpClient httpClient, String url) {

        this.okhttpAsyn(httpClient,url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.log("MyAsyncTask onFailure2: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.isSuccessful();
            }
        });
    }


    /**
     * 根据正则获取对应的值,按找name_regex提取所有的需要值,按照order_froms的顺序组合结果
     */
    public static String getTargetStrByMatcher(String orignStr,String order_forms,String name_regex,String regex1,String regex2) {
        StringBuilder sb = new StringBuilder();
        if (!orignStr.contains(name_regex)){
            return "";
        }
        //内容如果是在一行的，就需要分割
        Pattern p = Pattern.compile(regex1);
        Matcher m = p.matcher(orignStr);

        List<String> list = new ArrayList<>();
        try {
            String orderStr = order_forms;

            List<String> strings = Arrays.asList(orderStr.split("-"));
            int[] arrNum = strings.stream().mapToInt(Integer::parseInt).toArray();
            while (m.find()) {
                list.add(m.group(0));
            }
            for (int i = 0; i < arrNum.length; i++) {
                int cur = arrNum[i];
                if (cur <= list.size()){
                    String curStrFrom = list.get(cur-1);
                    String lastResult = getRegexStr(curStrFrom,regex2);
                    sb.append(lastResult).append(".");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = sb.toString();
        if (result.endsWith(".")){
            result = result.substring(0,result.length()-1);
        }
        return result;
    }


    /**
     * 根据正则获取对应的值
     */
    public static String getRegexStr(String characters,String regex) {
        //内容如果是在一行的，就需要分割
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(characters);
        String result = "";
        while (m.find()) {
            result = m.group(3);
        }
        return result;
    }


    public static boolean isIpStr(String str){
        String ipPattern = "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\." +
                "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\." +
                "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\." +
                "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)";
        return str.matches(ipPattern);
    }
}
