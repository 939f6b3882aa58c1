/*
 * Maps Build.MANUFACTURER, lower-cased in the root locale, to a channel name. Four names pass
 * through unchanged, OPPO, realme and OnePlus share "oppo", and anything else, including a null
 * manufacturer, gets JPushManager.BRAND.
 */
package com.privorix.push;

import android.os.Build;

import com.privorix.push.jiguang.JPushManager;

import java.util.Locale;

/**
 * 按 Build.MANUFACTURER 判断厂商通道;OPPO 系(realme/OnePlus)走 oppo,其他机型走极光。
 */
public final class PushBrand {
  private PushBrand() {}

  public static String current() {
    String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    switch (m) {
      case "honor":
      case "huawei":
      case "xiaomi":
      case "vivo":
        return m;
      case "oppo":
      case "realme":
      case "oneplus":
        return "oppo";
      default:
        return JPushManager.BRAND;
    }
  }
}
