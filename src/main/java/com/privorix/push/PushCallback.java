/*
 * Receives each registration id with the name of its channel.
 */
package com.privorix.push;

/**
 * regId 回调：brand 为通道标识（honor/huawei/xiaomi/oppo/vivo/jpush）。
 */
public interface PushCallback {
  void onRegId(String brand, String regId);
}
