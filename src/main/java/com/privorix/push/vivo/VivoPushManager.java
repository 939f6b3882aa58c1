/*
 * Wraps the vivo push client. init sets the privacy flag, initialises the client and turns push
 * on; when that succeeds it queries the regId, which goes through dispatch to
 * PushHelper.dispatchRegId under brand "vivo". VivoPushReceiver also calls dispatch, so a regId
 * can arrive by either path. bindAlias and unregister only log the state the client reports.
 */
package com.privorix.push.vivo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.privorix.push.PushHelper;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;

/**
 * vivo 推送封装：初始化并开启推送后上报 regId（brand=vivo）。
 */
public final class VivoPushManager {

    private static final String TAG = "DDX_VIVO_PUSH";

    private VivoPushManager() {}

    public static void init(Context context) {
        // Declared final so the nested listeners can capture it; every PushClient lookup here uses
        // this application context.
        final Context app = context.getApplicationContext();
        // 显式声明已同意隐私协议。
        PushConfig config = new PushConfig.Builder().agreePrivacyStatement(true).build();
        try {
            // If initialisation throws, the method returns before turnOnPush, so no regId is
            // requested in this call.
            PushClient.getInstance(app).initialize(config);
        } catch (Exception e) {
            Log.e(TAG, "initialize failed: " + e.getMessage());
            return;
        }
        // 开启推送成功后查询 regId。
        PushClient.getInstance(app).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // State 0 is treated as success; any other value is logged and no regId query is
                // made.
                if (state == 0) {
                    PushClient.getInstance(app).getRegId(new IPushQueryActionListener() {
                        @Override
                        public void onSuccess(String regId) {
                            dispatch(regId);
                        }

                        @Override
                        public void onFail(Integer errCode) {
                            Log.e(TAG, "getRegId failed, code=" + errCode);
                        }
                    });
                } else {
                    Log.e(TAG, "turnOnPush failed, state=" + state);
                }
            }
        });
    }

    /** bindAlias：绑定别名（定点推送）。 */
    public static void bindAlias(Context context, String alias) {
        // A null or empty alias is ignored and never reaches the client.
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        PushClient.getInstance(context.getApplicationContext()).bindAlias(alias, new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                Log.i(TAG, "bindAlias state=" + state);
            }
        });
    }

    /** unregister：关闭推送。 */
    public static void unregister(Context context) {
        PushClient.getInstance(context.getApplicationContext()).turnOffPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                Log.i(TAG, "turnOffPush state=" + state);
            }
        });
    }

    static void dispatch(String regId) {
        // Empty regIds from either path are dropped, so PushHelper only receives non-empty values.
        if (TextUtils.isEmpty(regId)) {
            return;
        }
        Log.i(TAG, "regId=" + regId);
        PushHelper.dispatchRegId("vivo", regId);
    }
}
