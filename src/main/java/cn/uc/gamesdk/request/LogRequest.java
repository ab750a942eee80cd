package cn.uc.gamesdk.request;

import org.json.JSONObject;

import cn.uc.gamesdk.crypto.HttpSecurity;
import cn.uc.gamesdk.crypto.keyspec.KeyMaterial;
import cn.uc.gamesdk.log.UploadSwitch;
import cn.uc.gamesdk.log.entry.LogEntry;
import cn.uc.gamesdk.net.HttpRequest;
import cn.uc.gamesdk.net.HttpResponse;

/**
 * 日志上传请求：日志经 HttpSecurity 加密后 POST 到日志服务器
 */
public class LogRequest {
	private final String key;

	private LogRequest(String key) {
		this.key = key;
	}

	public static LogRequest create(String key) {
		return new LogRequest(key);
	}

	public HttpResponse send(LogEntry log) {
		try {
			JSONObject body = new JSONObject();
			body.put("key", key);
			body.put("type", log.getType());
			body.put("content", log.getContent());
			KeyMaterial spec = HttpSecurity.getInstance().getSecurity();
			byte[] data = HttpSecurity.getInstance().encrypt(body.toString().getBytes("UTF-8"), spec);
			return new HttpRequest().setUrl(UploadSwitch.getServerUrl()).setUserAgent("UC").send(data);
		} catch (Exception e) {
			return HttpResponse.fromError(HttpResponse.ERR_NETWORK, e.toString());
		}
	}
}
