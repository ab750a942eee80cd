/*
 * Typed result listener: onFailure takes the error, and onResponse takes the parsed result and may
 * throw.
 */
package org.renreria.crash.net.Okhttp;

public interface CallBack<T> {
    public void onFailure(Exception e);

    public void onResponse(T t) throws Exception;

}
