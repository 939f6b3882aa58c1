// Stand-in for the HeyTap (OPPO) push SDK (not served by any registry here): supported on OPPO,
// realme and OnePlus phones; the register id is derived from the app key and package name. This
// device has no MCS push app, so its package, action and version read as null or 0.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

public class HeytapPushManager {
    private static final String TAG = "HeytapPushManager";

    private static Context context;
    private static ICallBackResultService callback;
    private static String registerId;

    /**
     * The debug flag is ignored in this stub, whereas the HeyTap SDK uses it to turn on its
     * logging.
     */
    public static void init(Context context, boolean debug) {
        HeytapPushManager.context = context.getApplicationContext();
    }

    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static int getSDKVersionCode() {
        return 0;
    }

    public static String getMcsPackageName(Context context) {
        return null;
    }

    public static String getReceiveSdkAction(Context context) {
        return null;
    }

    public static String getPushVersionName() {
        return null;
    }

    public static int getPushVersionCode() {
        return 0;
    }

    public static boolean isSupportPush(Context context) {
        // Decided by manufacturer name alone in this stub, unlike the HeyTap SDK, which checks the
        // device's push service.
        return Arrays.asList("oppo", "realme", "oneplus").contains(Build.MANUFACTURER.toLowerCase(Locale.ROOT));
    }

    public static void register(Context ctx, String appKey, String appSecret, ICallBackResultService cb) {
        callback = cb;
        if (context == null || !isSupportPush(ctx)) {
            cb.onError(-1, "not initialized or not supported", ctx.getPackageName(), null);
            return;
        }
        registerId = UUID.nameUUIDFromBytes((appKey + ":" + ctx.getPackageName()).getBytes()).toString();
        cb.onRegister(0, registerId, ctx.getPackageName(), null);
    }

    public static void requestNotificationPermission() {
        // Only logs in this stub; the HeyTap SDK shows the system permission prompt.
        Log.i(TAG, "notification permission requested");
    }

    public static String getRegisterID() {
        return registerId;
    }

    public static void getPushStatus() {
        if (callback != null) {
            callback.onGetPushStatus(0, registerId == null ? 1 : 0);
        }
    }

    public static void getNotificationStatus() {
        if (callback != null) {
            callback.onGetNotificationStatus(0, 0);
        }
    }

    public static void unRegister() {
        int code = registerId == null ? -1 : 0;
        registerId = null;
        if (callback != null) {
            callback.onUnRegister(code, null, null);
        }
    }
}
