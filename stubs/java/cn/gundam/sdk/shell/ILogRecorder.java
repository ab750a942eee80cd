// Stand-in for the UC game SDK (cn.gundam.sdk, vendor code that cannot be had here): the log sink the shell hands to the SDK.
package cn.gundam.sdk.shell;

import java.util.Map;

public interface ILogRecorder {
    void d(String klass, String method, String msg);

    void i(String klass, String method, String msg);

    void w(String klass, String method, String msg, Exception exc);

    void e(String klass, String method, String msg, Exception exc, int stage);

    void stat(int status);

    void stat(int status, long cost);

    void stat(int status, Map<String, String> extra);

    void statEv(String eventId, String eventLabel, long eventValue);
}
