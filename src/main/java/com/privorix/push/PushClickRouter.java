/*
 * Handles a notification click: starts the app's launch activity if one exists, then always hands
 * the payload to DdxPushModule.dispatchClick.
 */
package com.privorix.push;

import android.content.Context;
import android.content.Intent;

import com.privorix.push.uni.DdxPushModule;

/**
 * 通知点击路由:拉起应用,payload 交给 Module 分发给 JS(未注册时缓存)。
 */
public final class PushClickRouter {
  private PushClickRouter() {}

  public static void route(Context context, String payload) {
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    if (launch != null) {
      // This flag is required when an activity is started from a context that is not an activity.
      launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(launch);
    }
    DdxPushModule.dispatchClick(payload);
  }
}
