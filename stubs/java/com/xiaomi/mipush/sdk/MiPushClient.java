// Stand-in for the Xiaomi push SDK (not served by any registry here): the reg id is derived from
// the app id and package name, and the "register" result reaches the app's receiver by a broadcast
// to its own package, as the Xiaomi push system would deliver it.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    private static final String TAG = "MiPushClient";
    private static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        regId = UUID.nameUUIDFromBytes((appId + ":" + context.getPackageName()).getBytes()).toString();
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra("command", "register")
                .putExtra("resultCode", 0L)
                .putStringArrayListExtra("args", new ArrayList<>(Collections.singletonList(regId))));
    }

    public static void setAlias(Context context, String alias, String category) {
        if (regId == null) {
            Log.e(TAG, "setAlias before registerPush: " + alias);
            return;
        }
        Log.i(TAG, "alias set: " + alias);
    }

    public static void unregisterPush(Context context) {
        Log.i(TAG, regId == null ? "unregisterPush: not registered" : "unregistered");
        regId = null;
    }
}
