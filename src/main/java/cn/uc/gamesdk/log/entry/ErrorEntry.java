package cn.uc.gamesdk.log.entry;

import cn.gundam.sdk.shell.param.Params;

public class ErrorEntry extends Params {
	@Key("class")
	public String className;
	@Key("method")
	public String methodName;
	@Key("msg")
	public String message;
	@Key("status")
	public int status;
}
