/*
 * Receives vivo push callbacks. RegIds go to VivoPushManager.dispatch, a notification click
 * becomes one payload string passed to PushClickRouter, and transmission messages with text go to
 * DdxPushModule.dispatchReceive.
 */
package com.privorix.push.vivo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.privorix.push.PushClickRouter;
import com.privorix.push.uni.DdxPushModule;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

/**
 * vivo 推送接收器：
 *  - onReceiveRegId：上报 regId。
 *  - onNotificationMessageClicked：点击通知栏 → 路由跳转。
 *  - onTransmissionMessage：透传消息到达 → 转发给 JS。
 */
public class VivoPushReceiver extends OpenClientPushMessageReceiver {

    private static final String TAG = "DDX_VIVO_PUSH";

    @Override
    public void onReceiveRegId(Context context, String regId) {
        VivoPushManager.dispatch(regId);
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // 优先取 notification 参数（扩展数据），没有则退回到 skipContent。
        String payload = null;
        Map<String, String> params = msg.getParams();
        if (params != null && !params.isEmpty()) {
            // The params map is serialized as one JSON object, e.g. {a=1} becomes {"a":"1"}.
            // skipContent is used only when the map is null or empty.
            payload = JSON.toJSONString(params);
        } else {
            payload = msg.getSkipContent();
        }
        Log.e(TAG, "clicked=" + payload);
        PushClickRouter.route(context, payload);
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage msg) {
        // A null message gives null text, which the emptiness check below skips.
        String message = msg == null ? null : msg.getMessage();
        Log.e(TAG, "transmission=" + message);
        if (!TextUtils.isEmpty(message)) {
            DdxPushModule.dispatchReceive(message);
        }
    }
}
