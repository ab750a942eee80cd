/*
 * Reply to a crash upload: a numeric code, a payload and a time string, on top of BaseData;
 * XXReportTask reads only the code and treats 0 as success.
 */
package org.renreria.crash.model;

import com.eltator.gamesdk.net.model.BaseData;

public class CrashReportBean extends BaseData {

    private int code;
    private DataBean data;
    private String time;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * DataBean has no members, so it keeps no payload content.
     */
    public static class DataBean {
    }
}
