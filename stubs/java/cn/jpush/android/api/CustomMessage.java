// Stand-in for the JPush SDK (not served by any registry here): a pass-through (custom) message.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;
}
