// Part of the stand-in backend: the Boom event log and the crash upload.
// /boom/api/log/check takes a device description and hands out a flag; /boom/api/log/report keeps an event that
// carries a flag it gave out (`boomDown` makes it answer 503). /crash/report checks the report's sign (md5 of the
// signed fields, listed in api_params_string, sorted, joined as k=v&… with the reporter's salt) and keeps the report.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportBackend {
    /** The salt XXReportTask.getSign appends. */
    static final String CRASH_SALT = "SIGN_SALT_PLACEHOLDER";
    /** Event name → false: the check's rule tells the client not to upload that event. */
    public static final JSONObject rule = new JSONObject();
    public static final List<JSONObject> checks = new CopyOnWriteArrayList<>();
    public static final List<JSONObject> events = new CopyOnWriteArrayList<>();
    /** Every crash upload received, accepted or not, and the accepted ones. */
    public static final List<JSONObject> crashUploads = new CopyOnWriteArrayList<>();
    public static final List<JSONObject> crashes = new CopyOnWriteArrayList<>();
    /** While set, the crash server answers 503 (out of service). */
    public static volatile boolean crashDown;
    /** While set, the Boom log answers its reports 503 (out of service). */
    public static volatile boolean boomDown;
    private static final Set<String> flags = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger flagSeq = new AtomicInteger(1);

    static void register(Backend backend) {
        backend.handle("/boom/", ex -> serve(ex, ReportBackend::boom));
        backend.handle("/crash/", ex -> serve(ex, ReportBackend::crash));
    }

    private interface Api {
        String answer(HttpExchange ex, JSONObject body) throws JSONException, IOException;
    }

    private static void serve(HttpExchange ex, Api api) throws IOException {
        try {
            String answer = api.answer(ex, new JSONObject(Backend.body(ex)));
            if (answer != null) Backend.reply(ex, 200, "application/json", answer);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String boom(HttpExchange ex, JSONObject body) throws JSONException, IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/boom/api/log/check")) {
            if (body.optString("os").isEmpty() || body.optString("app_version").isEmpty()) {
                return new JSONObject().put("code", 1).put("msg", "os and app_version required").toString();
            }
            checks.add(body);
            String flag = "boom-" + flagSeq.getAndIncrement();
            flags.add(flag);
            Backend.log("boom check " + body.optString("model") + " " + body.optString("app_version") + " -> flag " + flag);
            return new JSONObject().put("code", 0).put("data", new JSONObject().put("flag", flag).put("rule", rule)).toString();
        }
        if (path.equals("/boom/api/log/report")) {
            if (boomDown) {
                Backend.log("boom event " + body.optString("boom_event") + " refused: out of service");
                Backend.reply(ex, 503, "text/plain", "out of service");
                return null;
            }
            int status = body.optInt("boom_status");
            String error = !flags.contains(body.optString("flag")) ? "unknown flag"
                    : body.optString("boom_event").isEmpty() ? "boom_event required"
                    : status != 200 && status != 201 ? "bad boom_status" : null;
            if (error == null) events.add(body);
            Backend.log("boom event " + body.optString("boom_event") + " " + status + " " + body.optString("boom_message")
                    + (error == null ? " kept" : " rejected: " + error));
            return new JSONObject().put("code", error == null ? 0 : 1).put("msg", error == null ? "ok" : error).toString();
        }
        Backend.reply(ex, 404, "text/plain", "not found");
        return null;
    }

    private static String crash(HttpExchange ex, JSONObject body) throws JSONException, IOException {
        if (!ex.getRequestURI().getPath().equals("/crash/report")) {
            Backend.reply(ex, 404, "text/plain", "not found");
            return null;
        }
        crashUploads.add(body);
        if (crashDown) {
            Backend.log("crash report refused: out of service");
            Backend.reply(ex, 503, "text/plain", "out of service");
            return null;
        }
        boolean signed = signOk(body);
        if (signed) crashes.add(body);
        Backend.log("crash report type " + body.optString("exceptiontype") + " " + body.optString("exceptionname")
                + (signed ? " kept" : " rejected: bad sign"));
        return new JSONObject().put("code", signed ? 0 : 1).put("data", new JSONObject())
                .put("time", String.valueOf(System.currentTimeMillis() / 1000)).toString();
    }

    /** The fields named in api_params_string (appid, exceptiontype and time among them) must be the posted ones,
     *  and their sorted k=v&… string + salt gives the sign. */
    static boolean signOk(JSONObject body) {
        String signed = body.optString("api_params_string");
        if (signed.isEmpty()) return false;
        TreeMap<String, String> fields = new TreeMap<>();
        for (String pair : signed.split("\\|")) {
            int colon = pair.indexOf(':');
            if (colon < 0) return false;
            String key = pair.substring(0, colon);
            String value = pair.substring(colon + 1);
            if (!value.equals(body.optString(key, null))) return false;
            fields.put(key, value);
        }
        if (!fields.keySet().containsAll(List.of("appid", "exceptiontype", "time"))) return false;
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return QyBackend.md5(text + CRASH_SALT).equals(body.optString("sign"));
    }
}
