// Stand-in for the UC game SDK (cn.gundam.sdk, vendor code that cannot be had here): screen orientation of the SDK's screens.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
