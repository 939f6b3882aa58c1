/*
 * Routes push setup, alias binding and unregistering to one vendor manager, chosen on each call
 * from the manufacturer; Honor phones that fail HonorPushManager.isSupported go to Huawei. init
 * must run first, because it stores the application context that PushReporter reads. Vendor
 * managers report ids back through dispatchRegId. It forwards them to the single callback last
 * passed to setCallback, or drops them with a warning when none is set.
 */
package com.privorix.push;

import android.content.Context;
import android.util.Log;

import com.privorix.push.honor.HonorPushManager;
import com.privorix.push.huawei.HuaweiPushManager;
import com.privorix.push.jiguang.JPushManager;
import com.privorix.push.oppo.OppoPushManager;
import com.privorix.push.vivo.VivoPushManager;
import com.privorix.push.xiaomi.XiaomiPushManager;

/**
 * 推送总入口:按厂商选通道(荣耀不支持时走华为,其他机型走极光),regId 统一回传给最后设置的回调。
 */
public final class PushHelper {
  private static final String TAG = "DDX_PUSH";

  /**
   * Volatile, so a callback set on one thread is seen by dispatchRegId on another.
   */
  private static volatile PushCallback callback;
  /** init 时记下的 ApplicationContext,供 PushReporter 读 meta-data。 */
  static volatile Context appContext;

  private PushHelper() {}

  public static void setCallback(PushCallback cb) {
    callback = cb;
  }

  /** 各通道拿到 regId 后调用。 */
  public static void dispatchRegId(String brand, String regId) {
    // Read once into a local, so a concurrent setCallback cannot swap it between the null check
    // and the call.
    PushCallback cb = callback;
    if (cb == null) {
      Log.w(TAG, "no callback, regId dropped brand=" + brand);
      return;
    }
    cb.onRegId(brand, regId);
  }

  public static void init(Context context) {
    appContext = context.getApplicationContext();
    // The channel is recomputed on every call rather than stored, so bindAlias and unregister
    // reach the same manager only while the manufacturer and Honor support stay unchanged.
    String channel = channel(context);
    Log.i(TAG, "push channel=" + channel);
    switch (channel) {
      case "honor": HonorPushManager.init(context); break;
      case "huawei": HuaweiPushManager.init(context); break;
      case "xiaomi": XiaomiPushManager.init(context); break;
      case "oppo": OppoPushManager.init(context); break;
      case "vivo": VivoPushManager.init(context); break;
      default: JPushManager.init(context);
    }
  }

  public static void bindAlias(Context context, String alias) {
    switch (channel(context)) {
      case "honor": HonorPushManager.bindAlias(context, alias); break;
      case "huawei": HuaweiPushManager.bindAlias(context, alias); break;
      case "xiaomi": XiaomiPushManager.bindAlias(context, alias); break;
      case "oppo": OppoPushManager.bindAlias(context, alias); break;
      case "vivo": VivoPushManager.bindAlias(context, alias); break;
      default: JPushManager.bindAlias(context, alias);
    }
  }

  public static void unregister(Context context) {
    switch (channel(context)) {
      case "honor": HonorPushManager.unregister(context); break;
      case "huawei": HuaweiPushManager.unregister(context); break;
      case "xiaomi": XiaomiPushManager.unregister(context); break;
      case "oppo": OppoPushManager.unregister(context); break;
      case "vivo": VivoPushManager.unregister(context); break;
      default: JPushManager.unregister(context);
    }
  }

  /** 荣耀机型不支持荣耀推送时回落华为 HMS。 */
  private static String channel(Context context) {
    String brand = PushBrand.current();
    if ("honor".equals(brand) && !HonorPushManager.isSupported(context)) {
      return "huawei";
    }
    return brand;
  }
}
