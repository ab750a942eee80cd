/*
 * Contract for turning log data into an upload payload string, either from one LogEntry or from a
 * batch of stored, encoded JSON strings. The key constants are shared by FileAppender, which
 * writes stored records with them, and by the formatters, which read them back.
 */
package cn.uc.paysdk.log;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @see LogAppender
 *
 */
public interface LogFormatter {
    String KEY_CLASS = "class";
    String KEY_MSG = "msg";
    String KEY_DETAIL = "detail";
    String KEY_CODE = "code";
    String KEY_LEVEL = "level";
    String KEY_ERR_TIME = "errtime";
    String KEY_NETWORK = "network";
    String KEY_GAME_ID = "gameid";
    String KEY_RUNTIME = "runtime";
    String KEY_DURATION = "duration";

    String format(LogContext context, LogEntry entry);
    
    /**
     * The array holds encoded strings, one per stored record, which implementations must decode
     * before use.
     */
    String formatBatch(LogContext context, JSONArray jsonArray) throws JSONException;

}
