package com.obmebex.sdkall.response;

import com.obmebex.sdkall.interfaces.JsonParseInterface;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 服务器应答 {"code":15,"msg":"","data":{}}，code 为 15 表示成功
 */
public class Response {
    private int code = -1;
    private String message = "";

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 解析应答；data 交给子类 setData 参数的类型解析，没有 data 时也给出空对象
     */
    public void parse(String body) throws Exception {
        JSONObject root = new JSONObject(body);
        code = root.optInt("code", -1);
        message = root.optString("msg");
        for (Method method : getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals("setData") && types.length == 1
                    && JsonParseInterface.class.isAssignableFrom(types[0])) {
                JsonParseInterface data = (JsonParseInterface) types[0].getDeclaredConstructor().newInstance();
                data.parseJson(root.optJSONObject("data"));
                method.invoke(this, data);
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", msg=" + message + "}";
    }
}
