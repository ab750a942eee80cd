/*
 * Holds the outcome of one request: a status code with either the raw reply bytes or a short text
 * message. Real HTTP codes come with bytes and the negative error codes come with text, so for a
 * response built by either factory only one of getBytes and getText is non-null.
 */
package cn.uc.paysdk.common.http;

public class HttpResponse {

    public static final int STATUS_OK = 200;
    public static final int ERROR_UNKNOWN = -3;
    /**
     * 网络异常
     */
    public static final int ERROR_NETWORK = -5;
    /**
     * 取消操作
     */
    public static final int ERROR_CANCELLED = -11;
    /**
     * 请求URL为空
     */
    public static final int ERROR_EMPTY_URL = -20;

    private int statusCode;
    private byte[] bytes;
    private String text;

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getText() {
        return text;
    }

    /**
     * Only exactly 200 counts as success; 201 or 204 return false.
     */
    public boolean isOk() {
        return STATUS_OK == statusCode;
    }

    public static final HttpResponse of(int statusCode, byte[] bytes) {
        HttpResponse response = new HttpResponse();
        response.statusCode = statusCode;
        response.bytes = bytes;
        return response;
    }

    public static final HttpResponse of(int statusCode, String text) {
        HttpResponse response = new HttpResponse();
        response.statusCode = statusCode;
        response.text = text;
        return response;
    }

}
