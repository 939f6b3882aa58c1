/*
 * Receives Honor push callbacks. A non-empty new token is reported through PushHelper under the
 * "honor" brand, and a message's non-empty data string goes to DdxPushModule.dispatchReceive. Null
 * messages and empty values are dropped.
 */
package com.privorix.push.honor;

import android.text.TextUtils;
import android.util.Log;

import com.privorix.push.PushHelper;
import com.privorix.push.uni.DdxPushModule;
import com.hihonor.push.sdk.HonorPushDataMsg;

public class HonorMessageService extends com.hihonor.push.sdk.HonorMessageService {

  private static final String TAG = "DDX_PUSH";

  @Override
  public void onNewToken(String token) {
    if (!TextUtils.isEmpty(token)) {
      Log.i(TAG, "honor onNewToken=" + token);
      PushHelper.dispatchRegId("honor", token);
    }
  }

  @Override
  public void onMessageReceived(HonorPushDataMsg dataMsg) {
    if (dataMsg == null) {
      return;
    }
    String data = dataMsg.getData();
    Log.i(TAG, "honor onMessageReceived data=" + data);
    if (!TextUtils.isEmpty(data)) {
      DdxPushModule.dispatchReceive(data);
    }
  }
}
