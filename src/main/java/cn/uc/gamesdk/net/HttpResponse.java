/*
 * Carries either a real HTTP status and body or a negative error code with a message, built
 * through the two factory methods.
 */
package cn.uc.gamesdk.net;

public class HttpResponse {

	public static final int STATUS_OK = 200;
	// 没有网络
	public static final int ERR_NO_NETWORK = -3;
	// 网络异常
	public static final int ERR_NETWORK = -5;
	// 请求取消
	public static final int ERR_CANCELED = -11;
	// 请求地址为空
	public static final int ERR_EMPTY_URL = -20;

	/**
	 * Mixes HTTP codes with the negative ERR_ constants, so isSuccess holds only for exactly 200;
	 * error results have a null body and HTTP results a null message.
	 */
	private int statusCode;
	private byte[] body;
	private String errorMessage;

	public int getStatusCode() {
		return statusCode;
	}

	public byte[] getBody() {
		return body;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public boolean isSuccess() {
		return STATUS_OK == statusCode;
	}

	public static final HttpResponse fromBytes(int statusCode, byte[] body) {
		HttpResponse ret = new HttpResponse();
		ret.statusCode = statusCode;
		ret.body = body;
		return ret;
	}

	public static final HttpResponse fromError(int errorCode, String errorMessage) {
		HttpResponse ret = new HttpResponse();
		ret.statusCode = errorCode;
		ret.errorMessage = errorMessage;
		return ret;
	}
}
