/*
 * Handles Xiaomi push callbacks. A successful register result forwards its regId to PushHelper
 * under brand "xiaomi". Clicks and pass-through messages are reduced to one payload string by
 * payloadOf and sent to PushClickRouter or DdxPushModule.dispatchReceive.
 */
package com.privorix.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.privorix.push.PushClickRouter;
import com.privorix.push.PushHelper;
import com.privorix.push.uni.DdxPushModule;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

/**
 * 小米推送接收器：
 *  - onReceiveRegisterResult：注册结果（含 regId），上报 regId。
 *  - onNotificationMessageClicked：点击通知栏消息 → 路由跳转。
 *  - onReceivePassThroughMessage：透传消息到达 → 转发给 JS 端供处理。
 */
public class XiaomiPushReceiver extends PushMessageReceiver {

    private static final String TAG = "DDX_PUSH";

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        String regId = null;
        // The regId is taken from the first command argument; with no arguments it stays null.
        List<String> args = message.getCommandArguments();
        if (args != null && args.size() > 0) {
            regId = args.get(0);
        }
        // Success needs both the "register" command and result code 0; anything else is only
        // logged with its code and reason.
        if ("register".equals(command) && message.getResultCode() == 0L) {
            Log.i(TAG, "xiaomi regId=" + regId);
            PushHelper.dispatchRegId("xiaomi", regId);
        } else {
            Log.e(TAG, "xiaomi register fail, code=" + message.getResultCode() + " reason=" + message.getReason());
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        String payload = payloadOf(message);
        Log.i(TAG, "xiaomi clicked=" + payload);
        // Clicks are routed even when the payload is null.
        PushClickRouter.route(context, payload);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        String payload = payloadOf(message);
        Log.i(TAG, "xiaomi passThrough=" + payload);
        // Pass-through messages are forwarded only when the payload is non-empty.
        if (!TextUtils.isEmpty(payload)) {
            DdxPushModule.dispatchReceive(payload);
        }
    }

    /** 取业务 JSON：优先 extra 参数，其次 content。 */
    private static String payloadOf(MiPushMessage message) {
        // For example, extra {page=home} yields {"page":"home"}. An empty or null extra map falls
        // back to content, and a null message yields null.
        Map<String, String> extra = message == null ? null : message.getExtra();
        if (extra != null && !extra.isEmpty()) {
            return JSON.toJSONString(extra);
        }
        return message == null ? null : message.getContent();
    }
}
