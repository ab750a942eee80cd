// Stand-in for the native curl transport (libcurl module com.example.curl), which is not available here.
// It does a real HTTP POST with HttpURLConnection and answers like the native one: a JSON string
// {"http_code":"<status>","response":"<body>"}, where response is "-1" when the request fails or the status is not 200.
package org.lib.curl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class HttpNative {

    public static String performPostRequest(String url, String[] headerNames, String[] headerValues, String body) {
        int code = 0;
        String response = "-1";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(8000);
            connection.setDoOutput(true);
            for (int i = 0; i < headerNames.length && i < headerValues.length; i++) {
                connection.setRequestProperty(headerNames[i], headerValues[i]);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            code = connection.getResponseCode();
            if (code == 200) {
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    response = bytes.toString("UTF-8");
                }
            }
        } catch (Exception e) {
            response = "-1";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        try {
            return new JSONObject().put("http_code", String.valueOf(code)).put("response", response).toString();
        } catch (Exception e) {
            return "{\"http_code\":\"0\",\"response\":\"-1\"}";
        }
    }
}
