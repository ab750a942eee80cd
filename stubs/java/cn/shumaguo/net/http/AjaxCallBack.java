// Stand-in for the cn.shumaguo.net HTTP library (an outside library not served by a registry): the answer of a request, on the main thread.
package cn.shumaguo.net.http;

public abstract class AjaxCallBack {
    public abstract void onSuccess(String body);

    public abstract void onFailure(Throwable error, String message);
}
