/*
 * Upload outcome: success, or failure carrying the attempt count that was in effect.
 */
package org.renreria.crash.task;

public interface IReportCallback {
    void onSuccess();
    void onError(int repeatTime);
}
