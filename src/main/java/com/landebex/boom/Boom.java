/*
 * Keeps one process-wide registry of BoomEvent records and sends them to a server on a thread
 * pool. The constructor first sends device details to the check endpoint. A non-empty "flag" in
 * the reply sets status 1, stamps that tag on every held event, starts a sweep timer and resends
 * events cached on disk; an empty or failed reply sets status 0. Live events are keyed by name in
 * hashMap, and ended ones move to endEvents until their upload succeeds. release() saves ended but
 * unsent events to a file that a later successful check reads back.
 */
package com.landebex.boom;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.landebex.util.DeviceParam;
import com.landebex.util.FileUtils;
import com.landebex.util.Logger;
import com.landebex.util.MilitaryBox;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Boom {
    /**
     * Single instance set by init(); every static entry point checks it for null first, and its
     * monitor guards both collections below.
     */
    private volatile static Boom boom;

    private Context context;
    private BoomRequest boomRequest;
    private String boomTag = "";
    /**
     * 2 while the tag request is pending, 1 once a non-empty tag arrives, and 0 when the reply has
     * no tag or is not a success.
     */
    private int status;
    /**
     * The tag request gets at most this many extra attempts after the first failure, counted by
     * retryCount.
     */
    private int retry = 3;
    private int retryCount = 0;
    /**
     * Number of caller frames recorded per put(); it is copied into an event only when that event
     * is created, so changes affect later events only.
     */
    private static int stackOfferSet = 1;

    /**
     * Events not yet moved out, keyed by event name; findOrCreate replaces an ended entry with a
     * fresh event of the same name.
     */
    private volatile HashMap<String, BoomEvent> hashMap;

    /**
     * Ended events waiting for a successful upload; the timer re-sends them and drops those that
     * have succeeded.
     */
    private volatile HashSet<BoomEvent> endEvents;

    /**
     * Subfolder of the app's files directory that holds the snapshots written by release().
     */
    private String cacheDir = "boom";
    private ExecutorService timerService;
    private ExecutorService executorService;
    private DexClassLoader dexClassLoader;

    private Boom(Context context, BoomRequest boomRequest) {
        this.context = context;
        this.boomRequest = boomRequest;
        this.hashMap = new HashMap<String, BoomEvent>();
        this.endEvents = new HashSet<BoomEvent>();
        int processCount = Runtime.getRuntime().availableProcessors();
        // Pool size equals the core count and the queue is unbounded, so extra uploads wait
        // instead of being rejected.
        executorService = new BoomThreadPoolExecutor(processCount, processCount, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        // Status stays 2 until the tag reply arrives; events can be filled in meanwhile, but they
        // cannot upload without a tag.
        status = 2;
        getBoomTag();
    }

    /**
     * Before init() a bare event is returned, and it is neither stored nor uploaded.
     */
    public static BoomEvent create(String event) {
        if (boom == null) {
            return new BoomEvent();
        }
        return boom.findOrCreate(event);
    }

    public static void debug() {
        Logger.DEBUG = true;
    }

    public static void endEvent(String event) {
        if (boom == null) {
            Logger.e("please invoke init method");
            return;
        }
        // find, unlike findOrCreate, never makes a new event, so an unknown name only logs a
        // warning.
        BoomEvent e = boom.find(event);
        if (e != null && !e.isSuccessUpload()) {
            e.endEvent();
        } else {
            Logger.w("the event is  null or end :" + event);
        }
        // Sweeps every ended event, not just this one, into endEvents, and when status is 1 it
        // retries their uploads.
        boom.removeEndEvent();
    }

    public static void endEvent(String event, boolean status) {
        endEvent(event, status, "");
    }

    public static void endEvent(String event, boolean status, String message) {
        if (boom == null) {
            Logger.e("please invoke init method");
            return;
        }
        // Unknown names get a new event here, so this overload can report in one call:
        // endEvent("login", false, "timeout") creates the event, marks it failed and tries to
        // upload it.
        BoomEvent e = boom.findOrCreate(event);
        if (e != null && !e.isSuccessUpload()) {
            e.status(status).message(message).endEvent();
        } else {
            Logger.w("the event is  null or end :" + event);
        }
        boom.removeEndEvent();
    }

    private synchronized BoomEvent find(String event) {
        return boom.hashMap.containsKey(event) ? boom.hashMap.get(event) : null;
    }

    private synchronized BoomEvent findOrCreate(String event) {
        BoomEvent e = find(event);
        // An ended event is moved out so the same name starts a new record, and the recursive call
        // then finds nothing and creates it; an event that already uploaded is dropped instead of
        // kept.
        if (e != null && e.isEnd()) {
            boom.hashMap.remove(event);
            if (!e.isSuccessUpload()) {
                boom.endEvents.add(e);
            }
            return findOrCreate(event);
        } else if (e == null) {
            // New events take the current stack depth, name and tag; the tag may still be empty
            // here and is filled in later by the tag callback.
            e = new BoomEvent(context, boom.executorService, boom.boomRequest).stackWrap(stackOfferSet);
            e.put("boom_event", event).boomTag(boom.boomTag);
            hashMap.put(event, e);
        }
        return e;
    }

    private void getBoomTag() {
        try {
            JSONObject jsonObject = devicePhysical(context);
            boomRequest.onRequest(Constants.boomHost(Constants.SERVER), Constants.BOOM_TAG, jsonObject, new BoomRequest.BoomRequestCallBack() {
                @Override
                public void onError(int code, String message) {
                    // Each failure resends the request until three retries are used; after that
                    // status stays 2.
                    if (retryCount < retry) {
                        getBoomTag();
                        retryCount++;
                    }
                }

                @Override
                public void onResponse(JSONObject response) {
                    // Only code 0 with a data object counts as success; any other reply sets
                    // status 0, which makes put() divert data away from named events.
                    if (response.optInt("code") == Constants.NetCode.SUCCESS && response.has("data")) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null) {
                            Logger.i(data.toString());
                            boomTag = data.optString("flag");
                            if (TextUtils.isEmpty(boomTag)) {
                                status = 0;
                            } else {
                                status = 1;
                                // Takes the same monitor as find and findOrCreate, so no event can
                                // be added while tags are being stamped.
                                synchronized (Boom.this) {
                                for (String k : hashMap.keySet()) {
                                    BoomEvent e = hashMap.get(k);
                                    if (e != null) {
                                        e.boomTag(boomTag);
                                    }
                                }
                                for (BoomEvent e : endEvents) {
                                    if (e != null) {
                                        e.boomTag(boomTag);
                                    }
                                }
                                }
                                // The reply's rule object configures the upload pool. The timer is
                                // created only here, so it exists only after a tag has been
                                // received.
                                JSONObject rule = data.optJSONObject("rule");
                                ((BoomThreadPoolExecutor) executorService).setRule(rule);
                                timerService = Executors.newSingleThreadScheduledExecutor();
                                init();
                            }
                        } else {
                            status = 0;
                        }
                    } else {
                        status = 0;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The return value is computed before the finally block closes the writers; the fixed fallback
     * message is returned only if printing throws.
     */
    public static String getStackTraceInfo(Exception e) {
        PrintWriter pw = null;
        StringWriter sw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.flush();
            sw.flush();
            return sw.toString();
        } catch (Exception ex) {
        } finally {
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }
        return "printStackTrace()转换错误";
    }


    /**
     * Starts the sweep timer and resends cached events; it is called only from the tag callback,
     * after status becomes 1.
     */
    private void init() {
        openTimer();
        retryOldEvent();
    }


    public static void init(Application application, BoomRequest boomRequest) {
        init(application, boomRequest, false);
    }


    /**
     * Double-checked locking on the class, together with the volatile field, means a second call
     * only logs a warning; the epic flag is not read.
     */
    public static void init(Application application, BoomRequest boomRequest, boolean epic) {
        Logger.i("init boom");
        if (boomRequest == null) {
            Logger.e("BoomRequest cannot be null");
            return;
        }
        if (boom == null) {
            synchronized (Boom.class) {
                if (boom == null) {
                    boom = new Boom(application, boomRequest);
                } else {
                    Logger.w("repeat  initialization");
                }
            }
        } else {
            Logger.w("repeat  initialization");
        }
    }

    private void initEpic() {
    }

    /**
     * Reentrant with removeEndEvent, which already holds this monitor when it calls here.
     */
    private synchronized void insertEvent2List(BoomEvent e) {
        if (boom == null) {
            return;
        }
        boom.endEvents.add(e);
    }


    /**
     * Counts whole days since the last modification using integer division: 23 hours gives 0 and
     * the file is kept, while 25 hours gives 1 and the file is deleted.
     */
    private boolean isExpire(File file) {
        long t = System.currentTimeMillis() - file.lastModified();
        long expireTime = t / 1000 / 60 / 60 / 24;
        return expireTime > 0 ? true : false;
    }

    /**
     * The first run comes 30 seconds after the tag arrives, then one every 60 seconds.
     */
    private void openTimer() {
        ((ScheduledExecutorService) timerService).scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (status == 0 && timerService != null) {
                    timerService.shutdownNow();
                }
                if (status == 1) {
                    removeEndEvent();
                }
            }
        }, 30, 60, TimeUnit.SECONDS);
    }

    /**
     * With status 0 the call goes to the placeholder event "status.close" with an empty key, which
     * BoomEvent.put rejects, so the caller's data is not stored; during status 2 the data is kept
     * for a later upload.
     */
    public static BoomEvent put(String event, String key, Object value) {
        if (boom == null) {
            return new BoomEvent();
        }
        if (boom.status == 0) {
            return realPut("status.close", "", "");
        }
        return realPut(event, key, value);
    }

    private static BoomEvent realPut(String event, String key, Object value) {
        BoomEvent e = Boom.create(event);
        if (e != null) {
            e.put(key, value);
        }
        return e;
    }

    /**
     * Writes each ended but unsent event to a new file named after the current time in seconds,
     * then clears both collections, so events that were never ended are not saved.
     */
    public static void release() {
        JSONArray jsonArray = new JSONArray();
        if (boom == null)
            return;
        synchronized (boom) {
        for (String key : boom.hashMap.keySet()) {
            BoomEvent e = boom.hashMap.get(key);
            if (e != null) {
                if (e.isEnd() && !e.isSuccessUpload()) {
                    jsonArray.put(e.toJson());
                }
            }
        }
        for (BoomEvent e : boom.endEvents) {
            if (e != null) {
                if (e.isEnd() && !e.isSuccessUpload()) {
                    jsonArray.put(e.toJson());
                }
            }
        }
        File dir = new File(boom.context.getFilesDir(), boom.cacheDir);
        FileUtils.checkFilePath(dir, true);
        File file = new File(dir, String.valueOf(System.currentTimeMillis() / 1000));
        FileUtils.checkFilePath(file, false);
        FileUtils.writeData(file.getAbsolutePath(), jsonArray.toString());
        boom.hashMap.clear();
        boom.endEvents.clear();
        }
    }

    /**
     * Moves ended events from hashMap to endEvents through the iterator's remove, which is needed
     * to delete from a HashMap while iterating it.
     */
    private synchronized void removeEndEvent() {
        if (boom == null) {
            Logger.e("please invoke init method");
            return;
        }
        Iterator<Map.Entry<String, BoomEvent>> iterator = boom.hashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BoomEvent> map = iterator.next();
            BoomEvent e = map.getValue();
            if (e != null) {
                if (e.isEnd()) {
                    iterator.remove();
                    boom.insertEvent2List(e);
                }
            }
        }
        removeUploadedEvent();
    }

    private void removeUploadedEvent() {
        // Runs only with status 1. Uploaded events are dropped, and the rest get endEvent again.
        // That call returns at once while an upload is running; otherwise it revalidates and
        // restarts the upload, for example after retries ran out or when the tag was missing at
        // first.
        if (boom.status != 2 && boom.status != 0) {
            Iterator<BoomEvent> iterator = endEvents.iterator();
            while (iterator.hasNext()) {
                BoomEvent e = iterator.next();
                if (e != null) {
                    if (e.isSuccessUpload()) {
                        iterator.remove();
                    } else {
                        e.endEvent();
                    }
                }
            }
        }
    }

    /**
     * Without a network connection the files stay in place for a later call.
     */
    private void retryOldEvent() {
        if (!MilitaryBox.isNetWorkAvailable(context)) {
            return;
        }
        try {
            File dir = new File(context.getFilesDir(), cacheDir);
            if (FileUtils.isFolderExists(dir.getAbsolutePath())) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File tmp : files) {
                        // Fresh files are parsed, and each object is rebuilt and ended, which
                        // queues its upload; expired entries and entries that are not files are
                        // deleted unread.
                        if (tmp.isFile() && !isExpire(tmp)) {
                            String data = FileUtils.readFileContent(tmp.getAbsolutePath());
                            // A file that does not parse throws to the outer catch, which ends
                            // this pass and leaves that file and any unread ones in place.
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.optJSONObject(i);
                                if (obj != null) {
                                    BoomEvent e = new BoomEvent(executorService, boomRequest, obj);
                                    e.endEvent();
                                }
                            }
                            // The file is deleted once its events are queued, without waiting for
                            // the uploads to succeed.
                            tmp.delete();
                        } else {
                            tmp.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setHost(String host) {
        Constants.host = host;
    }

    /**
     * Only events created after this call use the new value, and BoomEvent caps it at 10.
     */
    public static void stackOfferSet(int offerSet) {
        stackOfferSet = offerSet;
    }

    /**
     * Payload for the tag request; "version" and "app_version" both carry the version name, and
     * cpu_count is sent as a string.
     */
    protected JSONObject devicePhysical(Context context) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("os", DeviceParam.getOs());
        String name = DeviceParam.getAppVersionName(context);
        jsonObject.put("version", name);
        jsonObject.put("app_version", name);
        jsonObject.put("app_version_code", DeviceParam.getAppVersionCode(context));
        jsonObject.put("device_brand", DeviceParam.getDeviceBrand());
        jsonObject.put("model", DeviceParam.getDeviceModel());
        jsonObject.put("system_version", DeviceParam.getSystemVersion());
        jsonObject.put("mnos", DeviceParam.getNetWorkType(context));
        jsonObject.put("memory", DeviceParam.getMemoy());
        jsonObject.put("cpu_name", DeviceParam.getCpuHardWare());
        jsonObject.put("cpu_count", String.valueOf(DeviceParam.getCpuCount()));
        jsonObject.put("cpu_max_frequency", DeviceParam.getCpuMaxFrequency());
        jsonObject.put("disk_size", DeviceParam.getDiskSize());
        jsonObject.put("remain_disk_size", DeviceParam.getRemainDiskSize());
        jsonObject.put("resolution", DeviceParam.getResolution(context));
        return jsonObject;
    }
}
