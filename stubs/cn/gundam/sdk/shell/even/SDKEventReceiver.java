/*
 * Stand-in for the UC game SDK's event receiver: a game subclasses it and marks its handlers with
 * @Subscribe; UCGameSdk (the stand-in) delivers events to them.
 */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
