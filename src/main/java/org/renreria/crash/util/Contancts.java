/*
 * Holds the crash library's version string as a shared constant.
 */
package org.renreria.crash.util;

public class Contancts {
    public final static String CRASH_VERSION = "2.0.8";
}
