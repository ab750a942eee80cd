/*
 * Declares a failure callback carrying a status code, a result string and a message.
 */
package com.eltator.gamesdk.data.source;

public interface DataSourceCallback {

    void onDataNotAvailable(int statusCode, String result, String message);
}
