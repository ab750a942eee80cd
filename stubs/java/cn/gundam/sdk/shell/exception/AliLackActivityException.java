// Stand-in for the UC game SDK (cn.gundam.sdk, vendor code that cannot be had here): thrown when no Activity was handed in.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException() {
        super("no Activity was handed in");
    }
}
