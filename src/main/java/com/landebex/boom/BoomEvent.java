/*
 * Holds one reported event: named fields for status, message and name, free-form data, and caller
 * frames gathered on each put(). endEvent() checks the fields, stamps the end time and, once a tag
 * is present, sends toJson() through the request callback on the shared pool. A failed send is
 * retried up to three times; after that the event goes back to idle so its owner can try again.
 * Events rebuilt from JSON read the same keys that toJson() writes.
 */
package com.landebex.boom;

import android.content.Context;
import android.text.TextUtils;

import com.landebex.util.Logger;

import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoomEvent {
    private final static String TAG = "BoomEvent";

    private JSONObject data;
    private JSONArray stacks;
    private int status;
    private String message = null;
    private String event;
    private long createTime;
    private long endTime;
    /**
     * 0 means idle, 1 sending and 2 uploaded; it is volatile because reply callbacks and the timer
     * read it from other threads.
     */
    private volatile int uploadStatus = 0;
    private String boomTag;

    private int retry = 3;
    private int retryCount = 0;

    private BoomRequest boomRequest;
    private boolean isEnd;
    private ExecutorService executorService;

    private Context context;
    /**
     * Maximum number of caller frames joined per put(), from 0 to 10.
     */
    private int offerSet;

    /**
     * Events made this way have no data, pool or request handler; Boom returns them before init().
     */
    protected BoomEvent() {

    }

    public BoomEvent(Context context, ExecutorService executorService, BoomRequest boomRequest) {
        data = new JSONObject();
        stacks = new JSONArray();
        this.executorService = executorService;
        this.boomRequest = boomRequest;
        createTime = System.currentTimeMillis();
        this.context = context;
    }

    /**
     * Rebuilds an event saved by toJson(); it has no context, stacks or stack depth, and isEnd
     * stays false.
     */
    public BoomEvent(ExecutorService executorService, BoomRequest boomRequest, JSONObject obj) {
        this.executorService = executorService;
        this.boomRequest = boomRequest;
        createTime = obj.optLong("create_time");
        endTime = obj.optLong("end_time");
        data = obj.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        boomTag = obj.optString("flag");
        event = obj.optString("boom_event");
        message = obj.optString("boom_message");
        status = obj.optInt("boom_status");
    }

    private void addStackRecord() {
        if (offerSet <= 0) {
            return;
        }
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        // once inside the library, record up to offerSet caller frames that lie outside it and its hooks
        boolean isOldBoom = false;
        // With offerSet 2 and caller frames A, B and C below the library, the entry becomes "A,B";
        // a comma is added only while i is below offerSet, so none trails.
        for (int k = 2; k < stacks.length; k++) {
            StackTraceElement s = stacks[k];
            if (i >= stacks.length) {
                break;
            }
            if (s == null || s.getClassName() == null) {
                continue;
            }
            if (s.getClassName().toLowerCase().startsWith("com.landebex.boom")) {
                isOldBoom = true;
            }
            if (isOldBoom && !s.getClassName().toLowerCase().startsWith("com.landebex.boom.") && !s.getClassName().toLowerCase().startsWith("me.weishu.epic.") && !s.getClassName().toLowerCase().startsWith("de.robv.android.xposed.") && !s.getClassName().toLowerCase().startsWith("com.landebex.epiclib.")) {
                if (i < offerSet) {
                    stringBuilder.append(s);
                    if (++i < offerSet) {
                        stringBuilder.append(",");
                    }
                }
            }
        }
        // Once offerSet is above 0, one entry is added per put() even when no frame matched, and
        // in that case the entry is empty.
        this.stacks.put(stringBuilder);
    }


    /**
     * Synchronized with endEvent so that a check and a submit cannot interleave; the request
     * itself runs on the pool.
     */
    private synchronized void performUpload() {
        if (isSuccessUpload()) {
            return;
        }
        if (executorService == null) {
            Logger.w("executorService is null");
            return;
        }
        executorService.submit(new BoomRunnable(this) {
            @Override
            public void run() {
                Logger.i(BoomEvent.this.toString());
                boomRequest.onRequest(Constants.boomHost(Constants.SERVER), Constants.UPLOAD, toJson(), new BoomRequest.BoomRequestCallBack() {
                    @Override
                    public void onError(int code, String message) {
                        retry();
                        Logger.i(code + "," + message);
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        // Only a code 0 reply marks the event uploaded; a null reply or any other
                        // code counts as a failure.
                        if (response != null && response.has("code") && response.optInt("code") == Constants.NetCode.SUCCESS) {
                            uploadStatus = 2;
                            Logger.i("onRequest", response.toString());
                        } else {
                            retry();
                        }
                    }
                });
            }
        });
    }

    /**
     * Resubmits up to three times. After that the event returns to idle (0) and the count is
     * cleared, so the next endEvent, such as one from Boom's timer sweep, starts a fresh round.
     */
    private void retry() {
        if (retryCount < retry) {
            performUpload();
            retryCount++;
        } else {
            uploadStatus = 0;
            retryCount = 0;
        }
    }

    /**
     * Status must be 200 or 201, a 201 needs a message, and a name is required. The default status
     * 0 fails, so status() or put("boom_status", ...) must come first.
     */
    private boolean validator() {
        if (status != 200 && status != 201) {
            Logger.e(TAG, "status cannot be " + status + ",option: success - BoomCode.Status.SUCCESS ,fail - BoomCode.Status.FAIL");
            return false;
        } else {
            if (status == 201 && TextUtils.isEmpty(message)) {
                Logger.e(TAG, "message  cannot be null when status is BoomCode.Status.FAIL ,please use BoomCode.Invariable.MESSAGE to config ");
                return false;
            }
        }
        if (TextUtils.isEmpty(event)) {
            Logger.e(TAG, "event cnnot be null");
            return false;
        }
        return true;
    }

    public BoomEvent boomTag(String boomTag) {
        this.boomTag = boomTag;
        return this;
    }

    /**
     * Returns at once while sending or after success. A valid event is marked ended and timed even
     * when no handler or tag is set; without a tag it stays at 0 and is sent once Boom stamps the
     * tag.
     */
    public synchronized void endEvent() {
        if (uploadStatus == 2 || uploadStatus == 1) {
            return;
        }
        if (validator()) {
            isEnd = true;
            endTime = System.currentTimeMillis();
            if (boomRequest == null) {
                Logger.e("BoomRequest cannot be null");
                return;
            }
            if (TextUtils.isEmpty(boomTag)) {
                Logger.e(TAG, "boomTag  cannot be empty ");
                return;
            }
            uploadStatus = 1;
            performUpload();
        } else {
            Logger.e(TAG, " Event:" + event + "  of Parameter check failed, please make sure the parameters are valid and complete, and then try again");
            Logger.e(toString());
        }
    }

    protected JSONArray getStacks() {
        return this.stacks;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isSuccessUpload() {
        return uploadStatus == 2;
    }

    public BoomEvent message(String msg) {
        put("boom_message", msg);
        return this;
    }

    /**
     * A put after end still applies, because the warning only logs. A stack entry is recorded
     * before the key check, so even rejected calls add one.
     */
    public BoomEvent put(String key, Object value) {
        if (isEnd()) {
            Logger.w(TAG, "This operation is disabled, because this event has ended and wait for the upload server");
        }
        addStackRecord();
        if (TextUtils.isEmpty(key) || value == null) {
            Logger.e(TAG, "key and value cannot be null");
            return this;
        }
        Logger.i(event + "," + key + "," + value);
        try {
            switch (key) {
                case "boom_status":
                    // Accepts numbers or numeric strings; text that does not parse throws, is
                    // caught below, and leaves status unchanged.
                    int s = Integer.parseInt(String.valueOf(value));
                    if (s != 200 && s != 201) {
                        Logger.e(TAG, "status cannot be " + s + " ,option: success - 100 ,fail - 101");
                    } else {
                        status = s;
                    }
                    break;
                case "boom_message":
                    message = value.toString();
                    break;
                case "boom_event":
                    event = value.toString();
                    break;
                default:
                    data.put(key, value);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Values of 10 or more become 10, and 0 or below turns stack recording off.
     */
    public BoomEvent stackWrap(int offerSet) {
        this.offerSet = offerSet;
        if (offerSet >= 10) {
            this.offerSet = 10;
            Logger.i("max offerSet is 10,so has modified to 10");
        }
        return this;
    }


    public BoomEvent status(boolean successful) {
        put("boom_status", successful ? 200 : 201);
        return this;
    }

    /**
     * Writes the stack list into data under "stack" on every call, so data gains that key as a
     * side effect.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            data.put("stack", stacks);
            json.put("boom_status", status);
            json.put("boom_message", TextUtils.isEmpty(message) ? "" : message);
            json.put("boom_event", event);
            json.put("create_time", createTime);
            json.put("end_time", endTime);
            json.put("flag", boomTag);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
