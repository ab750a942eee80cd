/*
 * Builds type 4 crash events from stored records that have already been decoded, one event per
 * record, with level "fatal". A record without a class is dropped.
 */
package cn.uc.paysdk.log.appender;

import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.FileUtil;
import cn.uc.paysdk.log.LogEntry;
import cn.uc.paysdk.log.util.LogFileUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 崩溃日志解码，格式化
 * 
 *
 */
public class StackLogFormatter extends KeyedLogFormatter {
    public StackLogFormatter() {
        super(4);
    }

    @Override
    protected JSONArray buildEvents(List<JSONObject> entries) {
        JSONArray jsonArray = new JSONArray();
        for (JSONObject entry : entries) {
            JSONObject object = new JSONObject();
            try {
                // getString throws when "class" is missing, and the catch below then drops only
                // this record.
                String cls = entry.getString(KEY_CLASS);
                object.put("clz", cls);
                object.put("level", "fatal");
                object.put("ct", entry.opt(KEY_ERR_TIME));
                // For a class name containing "JNI", the stored message is a file path whose
                // content is read and sent. Otherwise the message itself is the stack text.
                if (cls.contains("JNI")) {
                    String str = FileUtil.readbyteFiletoString(entry.getString(KEY_MSG));
                    object.put(getEventKey(), str);
                } else {
                    object.put(getEventKey(), entry.opt(KEY_MSG));
                }
                object.put(KEY_NETWORK, entry.opt(KEY_NETWORK));
                // The time of formatting; "ct" keeps the recorded time.
                object.put("errtime",  LogFileUtil.formatDateTime(new Date()));
                object.put("runtime", entry.opt(KEY_RUNTIME));
                // Only in integration mode 1; an empty stored game id falls back to
                // CommonVars.GAME_ID.
                if (CommonVars.INTEGRATION_MODE==1) {
        			if (TextUtils.isEmpty(entry.optString(KEY_GAME_ID))) {
        				object.put(KEY_GAME_ID, CommonVars.GAME_ID);
        			} else {
        				object.put(KEY_GAME_ID, entry.optString(KEY_GAME_ID));
        			}
        		}
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonArray;
    }

    @Override
    protected String getEventKey() {
        return "stack";
    }

    @Deprecated
    @Override
    protected JSONArray buildEntries(List<LogEntry> entries) {
        return null;
    }
}
