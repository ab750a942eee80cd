/*
 * Contract for turning any object into a String with one convert call.
 */
package com.eltator.ui;

public interface ValueConverter {
    String convert(Object obj);
}
