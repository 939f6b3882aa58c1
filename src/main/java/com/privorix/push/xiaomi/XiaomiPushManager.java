/*
 * Wraps Xiaomi push. init reads the app id and key from manifest meta-data and registers; the
 * result arrives later in XiaomiPushReceiver.onReceiveRegisterResult. bindAlias and unregister
 * pass straight to MiPushClient with the application context.
 */
package com.privorix.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.privorix.push.MetaDataReader;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米推送封装：读取 meta-data 中的 appId/appKey 并注册设备。
 */
public final class XiaomiPushManager {

    private static final String TAG = "DDX_PUSH";

    private XiaomiPushManager() {}

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        String appId = MetaDataReader.get(app, "DDX_XIAOMI_APPID");
        String appKey = MetaDataReader.get(app, "DDX_XIAOMI_APPKEY");
        // Without both values, registration is skipped, so no Xiaomi regId is produced.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Log.e(TAG, "xiaomi appId/appKey missing in meta-data");
            return;
        }
        MiPushClient.registerPush(app, appId, appKey);
        Log.i(TAG, "xiaomi registerPush called");
    }

    /** bindAlias：通过 setAlias 绑定别名（用于定点推送）。 */
    public static void bindAlias(Context context, String alias) {
        MiPushClient.setAlias(context.getApplicationContext(), alias, null);
    }

    /** unregister：注销小米推送。 */
    public static void unregister(Context context) {
        MiPushClient.unregisterPush(context.getApplicationContext());
    }
}
