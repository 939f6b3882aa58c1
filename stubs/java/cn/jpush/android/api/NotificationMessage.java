// Stand-in for the JPush SDK (not served by any registry here): a notification that was shown.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
