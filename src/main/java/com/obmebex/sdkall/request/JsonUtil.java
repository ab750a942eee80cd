package com.obmebex.sdkall.request;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonUtil {

    /**
     * JSON 数组字符串转为数组，格式不对时为空数组
     */
    public static Object[] read2Array(String text) {
        try {
            JSONArray array = new JSONArray(text);
            Object[] result = new Object[array.length()];
            for (int i = 0; i < result.length; i++) {
                result[i] = array.get(i);
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return new Object[0];
        }
    }
}
