/*
 * Builds type 2 user-action events. buildEvents serves batches of stored records, and the
 * deprecated buildEntries serves single LogEntry objects through format. The format override only
 * adds debug output around the base class result.
 */
package cn.uc.paysdk.log.appender;

import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEntry;
import cn.uc.paysdk.log.util.LogFileUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解码并格式刷用户行为日志
 * 
 *
 */
public class ActionLogFormatter extends KeyedLogFormatter {
	public ActionLogFormatter() {
		super(2);
	}

	@Override
	protected JSONArray buildEvents(List<JSONObject> entries) {
		JSONArray jsonArray = new JSONArray();
		for (JSONObject entry : entries) {
			JSONObject object = new JSONObject();
			try {
				// Output keys are "code", "ct" from the stored time, "acts" from "msg", "detail",
				// "clz" from "class", "network" and "runtime". Keys whose stored value is absent
				// are left out.
				object.put(KEY_CODE, entry.opt(KEY_CODE));
				object.put("ct", entry.opt(KEY_ERR_TIME));
				object.put(getEventKey(), entry.opt(KEY_MSG));
				object.put(KEY_DETAIL, entry.opt(KEY_DETAIL));
				object.put("clz", entry.opt(KEY_CLASS));
				object.put("network", entry.opt(KEY_NETWORK));
				// "errtime" is the time of formatting, while "ct" keeps the recorded time.
				object.put("errtime", LogFileUtil.formatDateTime(new Date()));
				object.put("runtime", entry.opt(KEY_RUNTIME));
				// Only in integration mode 1; an empty stored game id is replaced by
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
    public String format(LogContext context, LogEntry entry) {
        // The returned string is exactly the base class result; the three debug lines do not
        // change it.
        String x = super.format(context, entry);
        Log.d("ActionLog", "utdid==>"+CommonVars.UTDID);
        Log.d("ActionLog", "utdid==>"+context.getSystemProxy().getUtdid());
        Log.d("ActionLog", "content==>"+x);
        return x;
    }

	@Deprecated
	@Override
	protected JSONArray buildEntries(List<LogEntry> entries) {
		JSONArray jsonArray = new JSONArray();
		for (LogEntry entry : entries) {
			JSONObject object = new JSONObject();
			try {
				// The single-entry path reads getters. "clz" comes from errorClass, which the full
				// LogEntry constructor never sets, so org.json drops that key when the value is
				// null.
				object.put(KEY_CODE, entry.getCode());
				object.put("ct", entry.getErrTime());
				object.put(getEventKey(), entry.getMessage());
				object.put(KEY_DETAIL, entry.getDetail());
				object.put("clz", entry.getErrorClass());
				object.put("network", entry.getNetwork());
				object.put("errtime", LogFileUtil.formatDateTime(new Date()));
				if (CommonVars.INTEGRATION_MODE == 1) {
					if (TextUtils.isEmpty(entry.getGameId())) {
						// Writes the fallback game id back into the caller's entry.
						entry.setGameId(CommonVars.GAME_ID);
					}
					object.put(KEY_GAME_ID, entry.getGameId());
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
		// Used as the JSON key for the message in both build paths.
		return "acts";
	}
}
