// Stand-in for Honor's push SDK (not served by any registry here): supported on HONOR phones; the
// token is derived from the app's meta-data com.hihonor.push.app_id and its package name.
package com.hihonor.push.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

/**
 * Issues a token only after init, on HONOR-made devices with meta-data com.hihonor.push.app_id, as
 * a local name-based UUID of app id and package; Honor's real client obtains tokens from its push
 * service.
 */
public class HonorPushClient {
    private static final String TAG = "HonorPushClient";
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    private Context context;
    private String token;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean autoInit) {
        this.context = context.getApplicationContext();
    }

    public boolean checkSupportHonorPush(Context context) {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (context == null || !checkSupportHonorPush(context)) {
            callback.onFailure(8001, "not initialized or not supported");
            return;
        }
        Object appId = null;
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            appId = meta == null ? null : meta.get("com.hihonor.push.app_id");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (appId == null) {
            callback.onFailure(8002, "meta-data com.hihonor.push.app_id missing");
            return;
        }
        token = UUID.nameUUIDFromBytes((appId + ":" + context.getPackageName()).getBytes()).toString();
        Log.i(TAG, "token issued");
        callback.onSuccess(token);
    }

    public void deletePushToken(HonorPushCallback<Void> callback) {
        if (token == null) {
            callback.onFailure(8003, "no token");
            return;
        }
        token = null;
        Log.i(TAG, "token deleted");
        callback.onSuccess(null);
    }
}
