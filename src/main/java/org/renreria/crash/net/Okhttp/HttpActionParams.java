/*
 * Static request settings, none of them final, so any assignment changes them for every reader:
 * method codes, a default method, a charset and client keys.
 */
package org.renreria.crash.net.Okhttp;

public class HttpActionParams {

    /*
     * 请求方式:
     *   1.PostMethod "POST";
     *   2.GetMethod  "GET"
     */
    public static int PostMethod = 1;
    public static int GetMethod = 2;
    public static String encode = "utf8" ;
    public static String method = "POST";//1.POST 2.GET
    public static String shortConnectClient = "shortConnectClient;";

    public static String standardClient = "standardClient";
}
