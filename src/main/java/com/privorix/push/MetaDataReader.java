/*
 * Reads one entry of the app's manifest meta-data as a string: non-string values go through
 * String.valueOf, and a missing bundle, a missing key or an unknown package gives null.
 */
package com.privorix.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * 读取 application 的 meta-data;数字值也转成字符串,没有则返回 null。
 */
public final class MetaDataReader {
  private static final String TAG = "DDX_PUSH";

  private MetaDataReader() {}

  public static String get(Context context, String key) {
    try {
      Bundle meta = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
      Object value = meta == null ? null : meta.get(key);
      // For example, an Integer 3003 becomes "3003".
      return value == null ? null : String.valueOf(value);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, "meta-data read failed: " + e.getMessage());
      return null;
    }
  }
}
