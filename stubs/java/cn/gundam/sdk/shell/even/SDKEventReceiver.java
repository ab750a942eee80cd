// Stand-in for the UC game SDK (cn.gundam.sdk, vendor code that cannot be had here): the base of the game's event
// receiver; the SDK calls the receiver's @Subscribe(event = n) methods.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
