// Stand-in for the UC game SDK (cn.gundam.sdk, vendor code that cannot be had here): log levels of the shell's log recorder.
package cn.gundam.sdk.shell.log;

public enum LogLevel {
    DEBUG, INFO, WARN, ERROR, STAT, ANAL
}
