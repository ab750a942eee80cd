// Stand-in for the UC game SDK (cn.gundam.sdk, vendor code that cannot be had here): JSON helpers.
package cn.gundam.sdk.shell.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
