/*
 * Builds one crash report and uploads it with retries. reportCrash first fills a map with device
 * and app details from generateSignMap. When action is -1 it then parses the tombstone file at
 * logPath and adds the exception type, name, stack, content and thread; otherwise it marks the
 * report as type 0. getSign signs only the entries present when it is called, and it also writes
 * api_params_string into the map. The upload runs on CrashThreadPool through post2, and the
 * server's code decides what reportCallback does: on success it deletes the tombstone, and on
 * failure it calls reportCrash again until the attempt count reaches zero.
 */
package org.renreria.crash.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.renreria.crash.BaseService;
import org.renreria.crash.CrashConfig;
import org.renreria.crash.CrashThreadPool;
import org.renreria.crash.Logger;
import org.renreria.crash.ZDCrash;
import org.renreria.crash.model.CrashReportBean;
import org.renreria.crash.net.Okhttp.CallBack;
import org.renreria.crash.net.Okhttp.HttpActionParams;
import org.renreria.crash.net.Okhttp.OkHttpManger;
import com.eltator.gamesdk.internal.MD5;
import org.renreria.crash.util.CommonUtils;
import org.renreria.crash.util.HardWareUtils;

import xcrash.TombstoneManager;
import xcrash.TombstoneParser;

public class XXReportTask {
    private Context context;
    /**
     * -1 selects the tombstone-based report; any other value set through setAction skips the
     * tombstone, sends exceptiontype 0 and puts the number in the action field.
     */
    private int action = -1;
    /**
     * Rebuilt on every reportCrash call and read by the queued upload task only when that task
     * runs, so a second call on the same instance replaces the map that an earlier, not yet
     * started task will send.
     */
    protected Map<String, String> maptosign;
    private String logPath = null;

    public XXReportTask(String logPath) {
        this.logPath = logPath;
    }

    public XXReportTask(String logPath, CrashConfig crashConfig) {
        this.logPath = logPath;
        this.crashConfig = crashConfig;
    }

    private CrashConfig crashConfig;
    /**
     * Total sends, counting the first: onError lowers the count by one and stops at zero, so 2
     * gives one send plus at most one retry.
     */
    int repeatTime = 2; //报错重传的次数，发送两次
    private String flagCausedBy = "Caused by:";
    /**
     * Shared by every attempt of this task; retries pass this same instance back into reportCrash.
     */
    IReportCallback reportCallback = new IReportCallback() {
        @Override
        public void onSuccess() {
            if (logPath == null)
                return;
            File xcraashtombstone = new File(logPath);
            // The tombstone is removed only after the server answers with code 0, so a failed or
            // abandoned report leaves the file in place.
            if (xcraashtombstone.exists()) {
                TombstoneManager.deleteTombstone(logPath);
            }
        }

        @Override
        public void onError(int repeatTime) {
            // Trace with repeatTime 2: the first failure gives 1 and triggers another reportCrash;
            // a failure of that attempt gives 0 and returns with no further sends.
            int mRepeatTime = repeatTime - 1;
            if (mRepeatTime == 0) {
                return;
            }
            // A retry rebuilds the whole map, so times and device values are read again and the
            // tombstone is parsed again.
            reportCrash(ZDCrash.getInstance().getContext(), mRepeatTime, reportCallback);
        }
    };


    public void doAction() {
        // Without a context from ZDCrash, nothing is built or sent and no callback fires.
        if (ZDCrash.getInstance().getContext() == null) {
            return;
        }
        reportCrash(ZDCrash.getInstance().getContext(), repeatTime, reportCallback);
    }

    protected IdentityHashMap<String, String> generateSignMap(Context context) {
        // Keys are compared by reference, not by equals. This works because every key here and in
        // reportCrash is a string literal, which Java interns, so putting the same literal again
        // replaces the value. A key built at runtime with equal text would become a second entry.
        IdentityHashMap<String, String> map = new IdentityHashMap<>();

        // oaid is added only when ZDCrash has a non-empty value, so it can be absent from both the
        // payload and the signature.
        if (!TextUtils.isEmpty(ZDCrash.getInstance().getOaid())) {
            map.put("oaid", ZDCrash.getInstance().getOaid());
        }
        map.put("uuid", CommonUtils.getDeviceParams(ZDCrash.getInstance().getContext()));
        map.put("sdkversion", ZDCrash.getInstance().getSdkVersion());
        map.put("systemversion", HardWareUtils.getAndroidVersion());
        map.put("api", HardWareUtils.getAndroidApi() + "");
        map.put("device", HardWareUtils.getSystemModel());
        map.put("packagename", context.getPackageName());
        map.put("appname", CommonUtils.getAppName(context));
        // occurtime and time are in milliseconds, while reporttime is in whole seconds; for
        // example, 1234567 ms gives a reporttime of 1234.
        map.put("occurtime", System.currentTimeMillis() + "");
        map.put("reporttime", System.currentTimeMillis() / 1000 + "");
        map.put("onlinetime", ZDCrash.getInstance().getOnLineThread().getOnlineTime() + "");
        // 2 means background and 1 means foreground; networkstate and isroot below use 1 for true
        // and 0 for false.
        int isBackGround = HardWareUtils.isBackground(context) ? 2 : 1;
        map.put("frontback", isBackGround + "");
        map.put("rom", HardWareUtils.getRom());
        map.put("cpu", HardWareUtils.getCPU());
        int isWifi = HardWareUtils.isWifiContected(context) ? 1 : 0;
        map.put("networkstate", isWifi + "");
        int isRoot = HardWareUtils.isRoot() ? 1 : 0;
        map.put("isroot", isRoot + "");
        map.put("time", System.currentTimeMillis() + "");
        map.put("crashlibversion", "2.0.8");
        map.put("trace_id", ZDCrash.getInstance().getTraceId());
        map.put("appid", crashConfig.getAppId());
        map.put("action", String.valueOf(action));
        // action_txt is always the empty literal, so getSign leaves it out of the signature and of
        // api_params_string, although it is still sent.
        map.put("action_txt", "");
        map.put("platform_id", "" + ZDCrash.getInstance().getPlatform());
        return map;
    }


    /**
     * 上报日志
     */
    public void reportCrash(Context context, int repeatTime, IReportCallback iReportCallback) {
        this.context = context;
        maptosign = generateSignMap(context);
        try {
            if (action == -1) {
                // Each early return here ends the attempt silently: nothing is sent and neither
                // callback method runs, so no retry follows.
                if (logPath == null) {
                    return;
                }
                File xcraashtombstone = new File(logPath);
                if (!xcraashtombstone.exists()) {
                    return;
                }
                Map<String, String> kv =
                        TombstoneParser.parse(logPath, null);
                if (kv == null || kv.size() <= 0) {
                    return;
                }
                JSONObject crashReport = new JSONObject(kv);


                // Computed before the thread check because a thread name ending in _dispose
                // overrides it with 3.
                String exceptionType = getExceptionType(crashReport);

                String originthreadName = crashReport.optString("tname").trim().replaceAll("\\r\\n|\\r|\\n", "");
                // For example, the thread name RenderThread_dispose becomes RenderThread and the
                // type becomes 3; indexOf cuts at the first occurrence of the suffix.
                if (originthreadName.endsWith("_dispose")) {
                    originthreadName = originthreadName.substring(0, originthreadName.indexOf("_dispose"));
                    exceptionType = 3 + "";
                }
                // exceptiontype must be in the map before getSign so that it is signed; everything
                // put after the sign line, such as exceptionname, stack, content, thread and the
                // storage fields, is sent but is not part of the signature.
                maptosign.put("exceptiontype", exceptionType);
                String sign = getSign(maptosign);
                maptosign.put("sign", sign);
                String exceptionName = getExceptionName(crashReport);
                Logger.w("exceptionName:" + exceptionName);
                // Detailed form: lines of the innermost cause, stopping once the running length
                // passes 254 characters.
                String stack = getStack(crashReport, true);
                Logger.w(stack.length() + ",stack::" + stack);
                maptosign.put("exceptionname", exceptionName);
                maptosign.put("stack", stack);
                maptosign.put("content", getContent(crashReport));
                maptosign.put("thread", originthreadName);
            } else {
                maptosign.put("exceptiontype", 0 + "");
                String sign = getSign(maptosign);
                maptosign.put("sign", sign);
            }
            maptosign.put("memoryavailable", HardWareUtils.getMemoryFree(context));
            // storageavailable is the numeric sum of internal and SD free space, turned into text
            // afterwards; sdavailable repeats the SD part on its own.
            maptosign.put("storageavailable", "" + (HardWareUtils.getInternalAvailableSpace(context) + HardWareUtils.getSDAvailableSize(context)));
            maptosign.put("sdavailable", HardWareUtils.getSDAvailableSize(context) + "");
            maptosign.put("channel", String.valueOf(crashConfig.getChannel()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (maptosign == null) {
            Logger.w("maptosign is null");
            return;
        }
        JSONObject jsonObject = new JSONObject(maptosign);
        Log.w(Logger.TAG, jsonObject.toString());
        // The task reads the maptosign field when it runs; it does not take a copy here.
        Runnable task = new Runnable() {

            @Override
            public void run() {
                post2(maptosign, repeatTime, iReportCallback);
            }
        };
        // reportCrash returns once the task is queued, and the outcome arrives later through
        // iReportCallback.
        CrashThreadPool.getCrashThreadPool().execute(task);
        // With a positive sleepSecond, the caller blocks for that many seconds after queuing,
        // including a retry started from onError.
        if (crashConfig != null && crashConfig.getSleepSecond() > 0) {
            try {
                Thread.sleep(TimeUnit.SECONDS.toMillis(crashConfig.getSleepSecond()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void post2(Map<String, String> maptosign, final int repeatTime, final IReportCallback iReportCallback) {
        String url = BaseService.buglyApi(crashConfig.getServerHost());
        // The map is sent as one JSON object body with content type application/json through the
        // shortConnectClient client, and the reply is parsed into CrashReportBean.
        OkHttpManger.getInstance().postJson2(url, 1, "application/json",
                HttpActionParams.shortConnectClient, new JSONObject(maptosign), new CallBack<CrashReportBean>() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.i("奔溃日志上报失败:" + e.getLocalizedMessage());
                        if (iReportCallback != null)
                            iReportCallback.onError(repeatTime);
                    }

                    @Override
                    public void onResponse(CrashReportBean crashReportBean) throws Exception {
                        // Only code 0 counts as success; any other code is handled like a network
                        // failure and uses up one attempt.
                        if (crashReportBean.getCode() == 0) {
                            Logger.w("崩溃日志上报成功");
                            if (iReportCallback != null)
                                iReportCallback.onSuccess();
                        } else {
                            if (iReportCallback != null)
                                iReportCallback.onError(repeatTime);
                        }
                    }
                });
    }

    /**
     * 1 java
     * 2 native
     * 3 dispose
     * 4 anr
     */
    private String getExceptionType(JSONObject crashReport) {
        String exceptionType;
        // The match on Crash type is exact and case-sensitive; type 3 is never returned here and
        // is set by reportCrash for _dispose threads.
        if (crashReport.optString("Crash type").equals("java")) {
            exceptionType = 1 + "";
        } else if (crashReport.optString("Crash type").equals("native")) {
            exceptionType = 2 + "";
        } else if (crashReport.optString("Crash type").equals("anr")) {
            exceptionType = 4 + "";
        } else {
            Log.e(Logger.TAG, "error type :" + crashReport.optString("Crash type"));
            exceptionType = -1 + "";
        }
        return exceptionType;
    }


    private String getExceptionName(JSONObject crashReport) {
        String exceptionName;
        if (crashReport.optString("Crash type").equals("java")) {
            String stackString = crashReport.optString("java stacktrace");
            if (TextUtils.isEmpty(stackString)) {
                return stackString;
            }
            // Keeps only the text after the last Caused by:, so the innermost cause names the
            // exception; a last cause line of "Caused by: java.lang.IllegalStateException: x"
            // yields " java.lang.IllegalStateException: x", with the leading space kept.
            if (stackString.contains(flagCausedBy)) {
                stackString = stackString.substring(stackString.lastIndexOf(flagCausedBy) + flagCausedBy.length());
            }
            String[] stacktraces = stackString.split("\\n");
            if (stacktraces != null && stacktraces.length > 0) {
                exceptionName = stacktraces[0];
            } else {
                int inde = stackString.indexOf("at");
                exceptionName = stackString.substring(0, inde);
            }
        } else if (crashReport.optString("Crash type").equals("native")) {
            // For native crashes the abort message comes first; failing that, the first line of a
            // Java stack trace is used, and failing that, the first line of the URL-decoded
            // content.
            exceptionName = crashReport.optString("Abort message");
            if (TextUtils.isEmpty(exceptionName)) {
                String stackString = crashReport.optString("java stacktrace");
                if (!TextUtils.isEmpty(stackString)) {
                    String[] stacktraces = stackString.split("\\n");
                    if (stacktraces != null && stacktraces.length > 0) {
                        exceptionName = stacktraces[0];
                    }
                } else {
                    // getContent returns URL-encoded text for native crashes, so it is decoded
                    // here before being split into lines.
                    String content = getContent(crashReport);
                    String decodeStr = null;
                    try {
                        decodeStr = URLDecoder.decode(content, "utf-8");

                        String[] stacktraces = decodeStr.split("\\n");
                        if (stacktraces != null && stacktraces.length > 0) {
                            exceptionName = stacktraces[0];
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }
            // Native names are capped at 200 characters; Java names take the whole first line with
            // no cap.
            if (!TextUtils.isEmpty(exceptionName) && exceptionName.length() > 200) {
                exceptionName = exceptionName.substring(0, 200);
            }
        } else if (crashReport.optString("Crash type").equals("anr")) {
            exceptionName = "anr";
        } else {
            Log.e(Logger.TAG, "error type :" + crashReport.optString("Crash type"));
            exceptionName = "";
        }
        return exceptionName;
    }


    private String getContent(JSONObject crashReport) {
        // Java content is the raw stack trace, cut to its first 2000 characters.
        if (crashReport.optString("Crash type").equals("java")) {
            String stack = crashReport.optString("java stacktrace");
            if (!TextUtils.isEmpty(stack) && stack.length() > 2000) {
                stack = stack.substring(0, 2000);
            }
            return stack;
        } else if (crashReport.optString("Crash type").equals("native")) {
            String registers = crashReport.optString("backtrace");
            String stack = crashReport.optString("stack");
            // Only the stack field is capped: beyond 2000 characters it keeps the first 2000 and
            // appends a line of dots, while the backtrace and the joined Java trace are left at
            // full length.
            if (stack.length() > 2000) {
                stack = stack.substring(0, 2000) + "\n......";
            }
            // The three parts are separated by four newlines each, and getStack with false keeps
            // every line of the innermost cause.
            String content = getStack(crashReport, false) + "\n\n\n\n" + stack + "\n\n\n\n" + registers;
            try {
                // The native content is URL-encoded as UTF-8 before sending, so newlines become
                // %0A and spaces become +; getExceptionName decodes it again.
                return URLEncoder.encode(content, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "content is encode fail:" + e.getLocalizedMessage();
            }

        } else if (crashReport.optString("Crash type").equals("anr")) {
            return "";
        } else {
            Log.e(Logger.TAG, "error type :" + crashReport.optString("Crash type"));
            return "";
        }
    }


    public static String getSign(Map<String, String> params) {
        try {
            // 先将参数以其参数名的字典序升序进行排序
            List<Map.Entry<String, String>> entryList = new ArrayList<Map.Entry<String, String>>(params.entrySet());
            // String.compareTo orders keys by character code, so api, appid and appname come out
            // in that order because i sorts before p.
            Collections.sort(entryList, new Comparator<Map.Entry<String, String>>() {
                public int compare(Map.Entry<String, String> o1,
                                   Map.Entry<String, String> o2) {
                    return o1.getKey().toString().compareTo(o2.getKey());
                }
            });

            StringBuilder sb = new StringBuilder();

            //遍历排序后的字典，将所有参数按"key=value"格式拼接在一起
            for (Map.Entry<String, String> item : entryList) {
                if (item.getKey() == null && item.getKey() == "") {
                    continue;
                }
                String key = item.getKey();
                String val = item.getValue();
                // Entries whose value is null or the empty literal, such as action_txt, are left
                // out of both strings.
                if (val == "" || val == null) {
                    continue;
                }
                // Produces key=value pairs joined by &, for example api=29&appid=7& before the
                // trailing & is dropped.
                sb.append(key + "=" + val + "&");
            }

            // With no usable entries the builder is empty, so deleteCharAt(-1) throws, the catch
            // below swallows it and getSign returns null, which reportCrash then stores under
            // sign.
            sb.deleteCharAt(sb.length() - 1);
            // A fixed suffix is appended directly after the last value, with no separator, before
            // hashing.
            sb.append("SIGN_SALT_PLACEHOLDER");
            StringBuilder sb2 = new StringBuilder();
            //遍历排序后的字典，将所有参数按"key:value"格式以"|"拼接在一起
            for (Map.Entry<String, String> item : entryList) {
                if (item.getKey() == null && item.getKey() == "") {
                    continue;
                }
                String key = item.getKey();
                String val = item.getValue();
                if (val == "" || val == null) {
                    continue;
                }
                sb2.append(key + ":" + val + "|");
            }
            // The second string joins key:value pairs with |, for example api:29|appid:7, over the
            // same sorted and filtered entries.
            sb2.deleteCharAt(sb2.length() - 1);
            // Writes into the caller's map, so api_params_string travels with the report; it is
            // added after both strings are built, so it is not itself signed.
            params.put("api_params_string", sb2.toString());
            // The signature is the MD5 of the & form plus the suffix only; the | form plays no
            // part in it.
            String MD5String = MD5.getMD5String(sb.toString());
            return MD5String;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Must be called before doAction or reportCrash, because the branch on action is taken while
     * the map is built.
     */
    public void setAction(int action) {
        this.action = action;
    }

    private String getStack(JSONObject crashReport, boolean isDetail) {
        String stack;
        if (crashReport.optString("Crash type").equals("java") || crashReport.optString("Crash type").equals("native")) {
            String stackString = crashReport.optString("java stacktrace");
            // Like getExceptionName, this keeps only the innermost cause, for both Java and native
            // crashes.
            if (stackString.contains(flagCausedBy)) {
                stackString = stackString.substring(stackString.lastIndexOf(flagCausedBy) + flagCausedBy.length());
            }
            // Everything from the first ... onward, such as a trailing line counting omitted
            // frames, is dropped.
            boolean contationPointPoint = stackString.contains("...");
            if (contationPointPoint) {
                stack = stackString.substring(0, stackString.indexOf("..."));
            } else {
                stack = stackString;
            }
            String[] stacktraces = stack.split("\\n");
            StringBuilder backStack = new StringBuilder();
            if (stacktraces != null && stacktraces.length > 0) {
                int stackLength = 0;
                for (String stackTrac : stacktraces
                ) {
                    // Worked case with isDetail: line lengths of 100, 100 and 80 give running
                    // totals of 100, 200 and 280, so the third line passes the 254 limit and only
                    // the first two are kept; without isDetail every line is kept.
                    stackLength = stackLength + stackTrac.length();
                    if (stackLength > 254 && isDetail) {
                        break;
                    }
                    // Lines are appended with no separator between them, so the result is a single
                    // line.
                    backStack.append(stackTrac);
                }
            }
            // Trimming removes the whitespace left after Caused by: and any trailing spaces.
            return backStack.toString().trim();
        } else if (crashReport.optString("Crash type").equals("anr")) {
            return "";
        } else {
            Log.e(Logger.TAG, "error type :" + crashReport.optString("Crash type"));
            return "";
        }
    }
}
