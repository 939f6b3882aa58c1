/*
 * Maps JPush callbacks onto the shared push pipeline. A non-empty registration id goes to
 * PushHelper under JPushManager.BRAND, custom messages go to DdxPushModule.dispatchReceive, and
 * notification taps pass their extras to PushClickRouter.
 */
package com.privorix.push.jiguang;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.privorix.push.PushClickRouter;
import com.privorix.push.PushHelper;
import com.privorix.push.uni.DdxPushModule;

/**
 * 极光回调 Service。
 * regId 回传;透传消息经 Module 分发给 UniApp;点击通知 → extras 交给 PushClickRouter 路由。
 */
public class JPushBridgeService extends JPushMessageService {
  private static final String TAG = "DDX_PUSH";

  @Override
  public void onRegister(Context context, String regId) {
    if (!TextUtils.isEmpty(regId)) {
      Log.i(TAG, "jpush onRegister=" + regId);
      PushHelper.dispatchRegId(JPushManager.BRAND, regId);
    }
  }

  /** 透传消息（极光自定义消息）→ 优先取 extra,为空取 message,经 Module 分发给 UniApp 监听层。 */
  @Override
  public void onMessage(Context context, CustomMessage customMessage) {
    if (customMessage == null) return;
    // The extra field wins whenever it is non-empty. For example, extra "" with message "hi"
    // dispatches "hi", while a non-empty extra hides the message text.
    String data = TextUtils.isEmpty(customMessage.extra) ? customMessage.message : customMessage.extra;
    Log.i(TAG, "jpush onMessage data=" + data);
    if (!TextUtils.isEmpty(data)) {
      DdxPushModule.dispatchReceive(data);
    }
  }

  /** 点击通知 → extras 交给 PushClickRouter 路由。 */
  @Override
  public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    if (message == null) return;
    Log.i(TAG, "jpush onNotifyMessageOpened extras=" + message.notificationExtras);
    // Extras are passed on even when they are null; only a null message is filtered out.
    PushClickRouter.route(context, message.notificationExtras);
  }
}
