/*
 * Starts Honor push and turns the result into either a registration id or a fallback. init
 * initialises the client and asks for a token asynchronously, forwarding a non-empty token to
 * PushHelper. A callback failure or a thrown error instead hands the application context to
 * HuaweiPushManager.init. isSupported lets callers probe the device first, bindAlias only logs,
 * and unregister asks the client to delete the token.
 */
package com.privorix.push.honor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.privorix.push.PushHelper;
import com.privorix.push.huawei.HuaweiPushManager;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;

/**
 * 荣耀推送桥。
 * 推送 Token 回传给后端,服务端用 token 主动推,不需 bindAlias。
 * 初始化或取 token 失败时回落华为 HMS。
 */
public final class HonorPushManager {
  private static final String TAG = "DDX_PUSH";

  private HonorPushManager() {}

  /** 运行时探测:当前设备是否支持荣耀推送,异常时视为不支持。 */
  public static boolean isSupported(Context context) {
    try {
      // Any Throwable, including one from a missing SDK class, is reported as unsupported rather
      // than propagated.
      return HonorPushClient.getInstance().checkSupportHonorPush(context.getApplicationContext());
    } catch (Throwable t) {
      Log.e(TAG, "honor checkSupport failed: " + t.getMessage());
      return false;
    }
  }

  /**
   * 异步拿 token,失败降级华为。
   */
  public static void init(final Context context) {
    final Context app = context.getApplicationContext();
    try {
      // The client is initialised before getPushToken, and both run inside the same try, so an
      // exception from either one triggers the HMS fallback.
      HonorPushClient.getInstance().init(app, false);
      HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
        @Override public void onSuccess(String token) {
          if (!TextUtils.isEmpty(token)) {
            PushHelper.dispatchRegId("honor", token);
          } else {
            // An empty token is neither reported nor treated as a failure; the value is expected
            // to arrive through HonorMessageService.onNewToken instead.
            Log.i(TAG, "honor token empty, wait onNewToken");
          }
        }
        @Override public void onFailure(int code, String errorString) {
          Log.e(TAG, "honor getPushToken failed code=" + code + " msg=" + errorString + ", fallback to HMS");
          HuaweiPushManager.init(app);
        }
      });
    } catch (Throwable t) {
      Log.e(TAG, "honor init failed: " + t.getMessage() + ", fallback to HMS");
      HuaweiPushManager.init(app);
    }
  }

  /** Token=自接口,服务端用 token 主动推 → 不需 bindAlias。保留空实现。 */
  public static void bindAlias(Context context, String alias) {
    Log.i(TAG, "honor bindAlias noop, use backend userId<->token, alias=" + alias);
  }

  public static void unregister(Context context) {
    try {
      HonorPushClient.getInstance().deletePushToken(new HonorPushCallback<Void>() {
        @Override public void onSuccess(Void result) { Log.i(TAG, "honor deletePushToken done"); }
        @Override public void onFailure(int code, String errorString) {
          Log.e(TAG, "honor deletePushToken failed code=" + code + " msg=" + errorString);
        }
      });
    } catch (Throwable t) {
      Log.e(TAG, "honor unregister failed: " + t.getMessage());
    }
  }
}
