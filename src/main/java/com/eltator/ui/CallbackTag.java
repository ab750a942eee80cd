/*
 * Pairs an integer tag with a ResultCallback of any result type, both held in public mutable
 * fields.
 */
package com.eltator.ui;

public class CallbackTag {
    public int tag;
    public ResultCallback<?> callback;

    public CallbackTag(int tag, ResultCallback<?> callback) {
        this.tag = tag;
        this.callback = callback;
    }
}
