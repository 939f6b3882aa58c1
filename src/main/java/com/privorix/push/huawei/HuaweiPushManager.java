/*
 * Obtains and deletes the HMS token on fresh background threads, off the calling thread. Both
 * paths first resolve the app id from manifest meta-data through readAppId and stop when it is
 * absent. init forwards a non-empty token to PushHelper under the "huawei" brand. An ApiException
 * from the SDK is only logged and never rethrown.
 */
package com.privorix.push.huawei;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.privorix.push.MetaDataReader;
import com.privorix.push.PushHelper;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

/**
 * 华为 HMS Push Kit 桥。
 * 要求：Token=自接口落库,靠服务端用 token 主动推(和荣耀同模型 → 不需 bindAlias)。
 *       在后台线程调 HmsInstanceId.getToken(appId,"HCM")。
 * appId 从 manifest meta-data `com.huawei.hms.client.appid` 读。
 */
public final class HuaweiPushManager {
  private static final String TAG = "DDX_PUSH";

  private HuaweiPushManager() {}

  private static String readAppId(Context context) {
    // meta-data 值可能带 "appid=" 前缀 → 清洗成纯 appId
    String raw = MetaDataReader.get(context, "com.huawei.hms.client.appid");
    if (TextUtils.isEmpty(raw)) return null;
    // Removes every "appid=" occurrence and then trims, so a value such as "appid= 12345 " becomes
    // "12345". A value left empty is returned as "" and then rejected by the callers' isEmpty
    // checks.
    return raw.replace("appid=", "").trim();
  }

  /** 拿 token(取不到等 onNewToken 异步回)。 */
  public static void init(final Context context) {
    final Context app = context.getApplicationContext();
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          String appId = readAppId(app);
          if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "huawei appId missing in meta-data com.huawei.hms.client.appid");
            return;
          }
          String token = HmsInstanceId.getInstance(app).getToken(appId, "HCM");
          if (!TextUtils.isEmpty(token)) {
            PushHelper.dispatchRegId("huawei", token);
          } else {
            // An empty result is not an error; the token is expected to arrive later through
            // HuaweiHmsMessageService.onNewToken.
            Log.i(TAG, "huawei token empty, wait onNewToken");
          }
        } catch (ApiException e) {
          Log.e(TAG, "huawei getToken failed: " + e.getMessage());
        }
      }
    }).start();
  }

  /** Token=自接口,服务端用 token 主动推 → 不需 bindAlias。保留空实现。 */
  public static void bindAlias(Context context, String alias) {
    Log.i(TAG, "huawei bindAlias noop, use backend userId<->token, alias=" + alias);
  }

  public static void unregister(Context context) {
    final Context app = context.getApplicationContext();
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          String appId = readAppId(app);
          if (TextUtils.isEmpty(appId)) return;
          HmsInstanceId.getInstance(app).deleteToken(appId, "HCM");
          Log.i(TAG, "huawei deleteToken done");
        } catch (ApiException e) {
          Log.e(TAG, "huawei deleteToken failed: " + e.getMessage());
        }
      }
    }).start();
  }
}
