/*
 * Handles HMS Push callbacks. Non-empty tokens are forwarded to PushHelper under the "huawei"
 * brand, and the non-empty pass-through data string of a received message goes to
 * DdxPushModule.dispatchReceive.
 */
package com.privorix.push.huawei;

import android.text.TextUtils;
import android.util.Log;

import com.privorix.push.PushHelper;
import com.privorix.push.uni.DdxPushModule;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

/**
 * 华为回调 Service(HmsMessageService)。
 * onNewToken 取 token 回传;onMessageReceived 的透传消息经 Module 分发给 UniApp。
 * 荣耀回落到华为通道时也由本 Service 接收。
 */
public class HuaweiHmsMessageService extends HmsMessageService {
  private static final String TAG = "DDX_PUSH";

  @Override
  public void onNewToken(String token) {
    if (!TextUtils.isEmpty(token)) {
      Log.i(TAG, "huawei onNewToken=" + token);
      PushHelper.dispatchRegId("huawei", token);
    }
  }

  @Override
  public void onMessageReceived(RemoteMessage message) {
    // message.getData() 即透传 payload
    String data = message.getData();
    Log.i(TAG, "huawei onMessageReceived data=" + data);
    // Empty or null data is skipped, so DdxPushModule only ever receives a non-empty payload.
    if (!TextUtils.isEmpty(data)) {
      DdxPushModule.dispatchReceive(data);
    }
  }
}
