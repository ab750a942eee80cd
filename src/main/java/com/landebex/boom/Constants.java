package com.landebex.boom;

public class Constants {

    public static final String SERVER = "boom-log.example";
    public static final String BOOM_TAG = "/api/log/check";
    public static final String UPLOAD = "/api/log/report";

    @interface NetCode {
        int SUCCESS = 0;
    }

    static String host;

    public static String boomHost(String server) {
        if (host != null && host.length() > 0) {
            return host;
        }
        if (server == null) {
            return "https://api.boom-log.example";
        }
        return "https://api." + server;
    }
}
