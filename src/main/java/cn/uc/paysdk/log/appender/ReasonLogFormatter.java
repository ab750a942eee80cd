/*
 * Builds type 3 reason events from single LogEntry objects through buildEntries. Each event
 * carries the formatting time, code, result status, message and, when set, duration and game id.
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
 * 捕获到的严重错误日志解码及格式刷
 * 
 *
 */
public class ReasonLogFormatter extends KeyedLogFormatter {

	public ReasonLogFormatter() {
		super(3);
	}

	@Override
	protected JSONArray buildEntries(List<LogEntry> entries) {
		JSONArray jsonArray = new JSONArray();
		for (LogEntry entry : entries) {
			JSONObject object = new JSONObject();
			try {
				// "ct" here is the time of formatting; the entry's own errTime is not sent.
				object.put("ct",
						LogFileUtil.formatDateTime(new Date()));
				object.put(KEY_CODE, entry.getCode());
				// resultStatus goes out as "rs" and the message as "reason".
				object.put("rs", entry.getResultStatus());
				object.put("reason", entry.getMessage());
				// Only positive durations are sent, as strings: 1500 becomes "1500", and 0 or
				// negative values leave the key out.
				if (entry.getDuration() > 0)
					object.put(KEY_DURATION, "" + entry.getDuration());
				if (CommonVars.INTEGRATION_MODE==1) {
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
		return null;
	}

	@Override
	protected JSONArray buildEvents(List<JSONObject> entries) {
		return null;
	}
}
