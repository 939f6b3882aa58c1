// Stand-in for the JPush SDK (not served by any registry here): the registration id is derived
// from the package name once init has run; alias and stopped state are kept and checked.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    private static String registrationId = "";
    private static String alias;
    private static boolean stopped;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        registrationId = UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString().replace("-", "");
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        if (registrationId.isEmpty() || stopped) {
            Log.e(TAG, "setAlias before init or after stopPush, sequence=" + sequence);
            return;
        }
        JPushInterface.alias = alias;
        Log.i(TAG, "alias set: " + alias + " sequence=" + sequence);
    }

    public static void deleteAlias(Context context, int sequence) {
        Log.i(TAG, "alias deleted: " + alias + " sequence=" + sequence);
        alias = null;
    }

    public static void stopPush(Context context) {
        stopped = true;
        Log.i(TAG, "push stopped");
    }
}
