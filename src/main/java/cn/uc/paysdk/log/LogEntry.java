/*
 * Holds one log record as it moves from the caller into FileAppender, which turns it into a stored
 * JSON line, or into a formatter's single-entry path. The full constructor stamps errTime with the
 * formatted current time when the entry is created, so an entry queued for an asynchronous write
 * keeps its creation time. The no-argument constructor leaves every field at its default so the
 * setters can fill it, as parseEntries in AbstractLogFormatter does. errorClass and network are
 * never set by the full constructor.
 */
package cn.uc.paysdk.log;

import cn.uc.paysdk.log.util.LogFileUtil;

import java.util.Date;

/**
 * 日志条目
 * 
 */
public class LogEntry {

    /** 日志落地时间 */
    private String errTime;
    /** 日志优先级 */
    private int level;
    /**
     * Passed in by the full constructor but not read by any formatter or by
     * FileAppender.buildJson.
     */
    private int subCode;
    /**
     * FileAppender joins className and methodName as "className_methodName" (for example
     * "Foo_bar") and stores that under the "class" key, not errorClass.
     */
    private String methodName;
    private String className;

    /**
     * Written under "code" in stored JSON and copied through by the action and reason formatters.
     */
    private String code;
    /** 异常详情 */
    private String detail;
    /** 消息 */
    private String message;
    /**
     * Set by the constructor but not written into any JSON built by the formatters or by
     * FileAppender.
     */
    private boolean flagged;
    /** 结果状态 */
    private String resultStatus;

    /**
     * Stored under "duration" by FileAppender. ReasonLogFormatter emits it only when greater than
     * zero.
     */
    private long duration;
    /**
     * Read as "clz" by ActionLogFormatter's single-entry path. Since only setErrorClass fills it,
     * an entry from the full constructor yields no "clz" there.
     */
    private String errorClass;
    /**
     * FileAppender ignores this field and records the network type at write time.
     */
    private String network;
    /**
     * When CommonVars.INTEGRATION_MODE is 1 and this is empty, the formatters and FileAppender
     * substitute CommonVars.GAME_ID. Some of them write that value back into this field.
     */
    private String gameId;

    public LogEntry(int level, int subCode, String methodName,
            String className, String code, String message, String detail,
            boolean flagged, String resultStatus, long duration,String gameId) {
        super();
        // The time is taken here, at construction, not when the entry is written.
        this.errTime = LogFileUtil.formatDateTime(new Date());
        this.level = level;
        this.subCode = subCode;
        this.methodName = methodName;
        this.className = className;
        this.code = code;
        this.message = message;
        this.detail = detail;
        this.flagged = flagged;
        this.resultStatus = resultStatus;
        this.duration = duration;
        this.gameId = gameId;
    }

    public LogEntry() {
    }

    public String getErrTime() {
        return errTime;
    }

    /**
     * Overwrites the creation timestamp; parseEntries uses it to restore the stored "errtime"
     * string.
     */
    public void setErrTime(String localTime) {
        this.errTime = localTime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getErrorClass() {
        return errorClass;
    }

    public void setErrorClass(String errorClass) {
        this.errorClass = errorClass;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
    
    
}
