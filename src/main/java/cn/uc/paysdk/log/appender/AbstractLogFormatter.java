/*
 * Builds the upload envelope shared by every formatter. The envelope holds "base" (the subclass's
 * buildBase result as a string), "type", "userid", "ucid", "data" and "utdid". format wraps one
 * LogEntry and runs it through the subclass's deprecated buildEntries. formatBatch decodes stored
 * strings with parseJsonObjects and hands them to buildEvents. Both catch every Throwable and
 * return whatever keys were put before the failure.
 */
package cn.uc.paysdk.log.appender;

import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEntry;
import cn.uc.paysdk.log.LogFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志格式化抽象父类
 * <p>
 * 只关注给出的日志项的格式刷，至于日志项是奔溃的还是用户动作的无需关心
 * 
 */
public abstract class AbstractLogFormatter implements LogFormatter {
	/**
	 * Given by the subclass, for example 4 for StackLogFormatter, and sent as the string "4".
	 */
	private final int type;

	public AbstractLogFormatter(int type) {
		super();
		this.type = type;
	}

	@Override
	public String format(LogContext context, LogEntry entry) {
		JSONObject jsonObject = new JSONObject();
		// Keys go in as base, type, userid, ucid, data, utdid. If building data throws, the result
		// still has base, type, userid and ucid but no data or utdid.
		try {
			// 格式刷BASE信息
			jsonObject.put("base", buildBase(context.getSystemProxy())
					.toString());
			// 处理传递进来的一个日志项
			List<LogEntry> entries = new ArrayList<LogEntry>();
			entries.add(entry);
			// 格式化
			JSONArray jsonArray = buildEntries(entries);
			// 日志类型
			jsonObject.put("type", "" + type);
			jsonObject.put("userid", context.getSystemProxy()
					.getUserId());
			jsonObject.put("ucid", context.getSystemProxy().getUcid());
			// "data" holds the array serialized to a string, not a nested array, so a reader must
			// parse it a second time.
			jsonObject.put("data", jsonArray.toString());
			jsonObject.put("utdid", context.getSystemProxy()
					.getUtdid());

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	protected abstract JSONObject buildBase(LogContext.SystemProxy systemProxy);

	/**
	 * 将JSON数据中的日志项转化到LogEntry中
	 */
	@Deprecated
	private List<LogEntry> parseEntries(JSONArray jsonArray)
			throws JSONException {
		// Returns null for a null array and an empty list for an empty one.
		List<LogEntry> entries = null;
		if (jsonArray != null) {
			entries = new ArrayList<LogEntry>();
			LogEntry entry;
			JSONObject object = new JSONObject();
			for (int i = 0; i < jsonArray.length(); i++) {
				String enLog = jsonArray.getString(i);
				// 兼容两种加密编码
				try {
					// Tries the current decoding first. On any Throwable it retries with
					// decodeLegacy, and if that also fails the exception leaves the method.
					enLog = LogContext.M9_LOG_ENCODER.decode(enLog);
					object = new JSONObject(enLog);

				} catch (Throwable e) {
					enLog = LogContext.M9_LOG_ENCODER.decodeLegacy(enLog);
					object = new JSONObject(enLog);
				}

				entry = new LogEntry();
				// getString throws when "class" is missing, which aborts the whole parse rather
				// than one record.
				entry.setErrorClass(object.getString(LogFormatter.KEY_CLASS));
				entry.setCode(object.optString(LogFormatter.KEY_CODE));
				entry.setLevel(object.optInt(LogFormatter.KEY_LEVEL));
				entry.setErrTime(object.optString(LogFormatter.KEY_ERR_TIME));
				entry.setDetail(object.optString(LogFormatter.KEY_DETAIL));
				entry.setMessage(object.optString(LogFormatter.KEY_MSG));
				entry.setNetwork(object.optString(LogFormatter.KEY_NETWORK));
				entry.setGameId(object.optString(LogFormatter.KEY_GAME_ID));
				entries.add(entry);
			}
		}
		return entries;
	}

	/**
	 * 从JSONArray中取出集合
	 */
	private List<JSONObject> parseJsonObjects(JSONArray jsonArray)
			throws JSONException {
		// Returns null for a null array and an empty list for an empty one; formatBatch treats
		// both as empty input.
		List<JSONObject> objs = null;
		if (jsonArray != null) {
			objs = new ArrayList<JSONObject>();
			JSONObject object = new JSONObject();
			for (int i = 0; i < jsonArray.length(); i++) {
				String enLog = jsonArray.getString(i);
				// 兼容两种加密编码
				try {
					// The current decoding is tried first, then the legacy one. A record neither
					// can read throws out and ends the whole batch.
					enLog = LogContext.M9_LOG_ENCODER.decode(enLog);
					object = new JSONObject(enLog);

				} catch (Throwable e) {
					enLog = LogContext.M9_LOG_ENCODER.decodeLegacy(enLog);
					object = new JSONObject(enLog);
				}

				// Records are kept in their stored order.
				objs.add(object);
			}
		}
		return objs;
	}

	/**
	 * 处理集合JSON数据
	 */
	protected abstract JSONArray buildEvents(List<JSONObject> entries);

	/**
	 * 处理单个数据信息
	 * 
	 * @deprecated 用 {@link #buildEvents(List)} 取代
	 */
	@Deprecated
	protected abstract JSONArray buildEntries(List<LogEntry> entries);

	@Override
	public String formatBatch(LogContext context, JSONArray jsonArray)
			throws JSONException {
		// 处理传递进来的日志项集合
		List<JSONObject> entries = parseJsonObjects(jsonArray);
		// 构建JSON数据
		JSONObject jsonObject = new JSONObject();
		// No records means "{}" with no base or type, so nothing is built for an empty batch.
		if (entries == null || entries.isEmpty()) {
			return jsonObject.toString();// 空JSON
		}

		try {
			// 格式刷BASE信息
			jsonObject.put("base", buildBase(context.getSystemProxy())
					.toString());
			// The input array is reused to hold the built events once decoding is done.
			jsonArray = buildEvents(entries);
			// 日志类型
			jsonObject.put("type", "" + type);

			jsonObject.put("userid", context.getSystemProxy()
					.getUserId());
			jsonObject.put("ucid", context.getSystemProxy().getUcid());
			jsonObject.put("data", jsonArray.toString());
			jsonObject.put("utdid", context.getSystemProxy()
					.getUtdid());

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

}
