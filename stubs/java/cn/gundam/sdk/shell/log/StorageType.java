// Stand-in for the UC game SDK (cn.gundam.sdk, vendor code that cannot be had here): where the shell's logs are stored.
package cn.gundam.sdk.shell.log;

public enum StorageType {
    SDCARD, INTERNAL
}
