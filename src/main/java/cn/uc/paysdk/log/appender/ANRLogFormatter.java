/*
 * Builds upload events of type 5 from stored records that have already been decoded. Each record
 * becomes one event object with renamed keys, and a record that fails to convert is dropped from
 * the array.
 */
package cn.uc.paysdk.log.appender;

import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.log.LogEntry;
import cn.uc.paysdk.log.util.LogFileUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于解码及格式刷ANR 事件
 * 
 *
 */
public class ANRLogFormatter extends KeyedLogFormatter {
    public ANRLogFormatter() {
        super(5);
    }

    @Override
    protected JSONArray buildEvents(List<JSONObject> entries) {
        JSONArray jsonArray = new JSONArray();
        for (JSONObject entry : entries) {
            JSONObject object = new JSONObject();
            try {
                // Stored keys are renamed on the way out: "class" to "clz", "errtime" to "ct", and
                // "msg" to "stack". "level" is always the literal "anr".
                object.put("clz", entry.opt(KEY_CLASS));
                object.put("level", "anr");
                object.put("ct", entry.opt(KEY_ERR_TIME));
                object.put("stack", entry.opt(KEY_MSG));
                object.put("duration", entry.opt(KEY_DURATION));
                object.put("network", entry.opt(KEY_NETWORK));
                // Unlike "ct", this "errtime" is the time of formatting, not of recording.
                object.put("errtime",  LogFileUtil.formatDateTime(new Date()));
                object.put("runtime", entry.opt(KEY_RUNTIME));
                // The game id is emitted only in integration mode 1. It falls back to
                // CommonVars.GAME_ID when the stored value is empty or absent.
                if (CommonVars.INTEGRATION_MODE==1) {
        			if (TextUtils.isEmpty(entry.optString(KEY_GAME_ID))) {
        				object.put(KEY_GAME_ID, CommonVars.GAME_ID);
        			} else {
        				object.put(KEY_GAME_ID, entry.optString(KEY_GAME_ID));
        			}
        		}
                jsonArray.put(object);
            } catch (JSONException e) {
                // A JSONException skips only this record; the loop goes on with the rest.
                e.printStackTrace();
            }
        }

        return jsonArray;
    }

    @Override
    protected String getEventKey() {
        // buildEvents here writes the "stack" key literally and does not call this method.
        return "";
    }

    @Deprecated
    @Override
    protected JSONArray buildEntries(List<LogEntry> entries) {
        return null;

    }
}
