/*
 * Turns buffered system-log records, each a JSONObject, into a JSONArray of upload events,
 * renaming keys on the way and mapping numeric levels to names. Each record is handled on its own,
 * so one that fails to convert is skipped while the rest are still sent.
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
 * System log formatter format JSONObject records into {@link org.json.JSONArray}.
 */
public class SysLogFormatter extends KeyedLogFormatter {

    public SysLogFormatter() {
        super(1);
    }

    @Override
    protected JSONArray buildEvents(List<JSONObject> buffer) {
        JSONArray events = new JSONArray();
        for (JSONObject src : buffer) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("code", src.opt("code"));
                // The record's own errtime is carried as ct, while errtime in the event is
                // overwritten with the time of formatting.
                jo.put("ct", src.opt("errtime"));
                jo.put(getEventKey(), src.opt("msg"));
                jo.put("detail", src.opt("detail"));
                jo.put("clz", src.opt("class"));
                jo.put("level", levelName(src.optInt("level")));
                jo.put("network", src.opt("network"));
                jo.put("errtime", LogFileUtil.formatDateTime(new Date()));
                jo.put("runtime", src.opt("runtime"));
                // gameid is added only in integration mode 1, taken from the record when present
                // and otherwise from CommonVars.GAME_ID.
                if(CommonVars.INTEGRATION_MODE == 1){
                    if(TextUtils.isEmpty(src.optString("gameid"))){
                        jo.put("gameid", CommonVars.GAME_ID);
                    }else {
                        jo.put("gameid", src.optString("gameid"));
                    }
                }
                events.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return events;
    }

    @Override
    protected String getEventKey() {
        return "msg";
    }

    @Override
    @Deprecated
    protected JSONArray buildEntries(List<LogEntry> buffer) {
        return null;
    }

    static String levelName(int l) {
        if (l == 3) {
            return "warning";
        } else if (l == 4) {
            return "error";
        } else {
            // Levels other than 3 and 4 keep their number, so level 5 becomes unknown5.
            return "unknown" + l;
        }
    }

}
