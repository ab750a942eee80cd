package cn.uc.gamesdk.log.entry;

import cn.gundam.sdk.shell.param.Params;

public class LogEntry {
	private final Params params;
	private int type;

	public LogEntry(Params params) {
		this.params = params;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return params == null ? null : params.toJsonObject().toString();
	}
}
