/*
 * Creates the high-importance channel CHANNEL_ID on Android 8.0 and later; older versions have no
 * channels, so it returns early.
 */
package com.privorix.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Android 8.0+ 创建推送通知渠道。
 */
public final class PushChannels {
  public static final String CHANNEL_ID = "ddx_push";

  private PushChannels() {}

  public static void ensure(Context context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Calling this again is harmless, because creating an existing channel id adds no second
    // channel.
    if (nm != null) {
      nm.createNotificationChannel(
          new NotificationChannel(CHANNEL_ID, "推送通知", NotificationManager.IMPORTANCE_HIGH));
    }
  }
}
