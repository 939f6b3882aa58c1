/*
 * Needs PushHelper.init to have stored the application context first; until then, or while the
 * meta-data URL is empty, nothing is sent. Each call starts its own thread, so reports are neither
 * ordered nor deduplicated.
 */
package com.privorix.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * regId 上报:后台线程把 {"brand","regId"} POST 到 meta-data DDX_PUSH_REPORT_URL;失败只打日志,不抛异常。
 */
public final class PushReporter {
  private static final String TAG = "DDX_PUSH";

  private PushReporter() {}

  public static void reportRegId(String brand, String regId) {
    Context app = PushHelper.appContext;
    final String url = app == null ? null : MetaDataReader.get(app, "DDX_PUSH_REPORT_URL");
    if (TextUtils.isEmpty(url)) {
      Log.w(TAG, "DDX_PUSH_REPORT_URL missing, regId not reported");
      return;
    }
    JSONObject body = new JSONObject();
    body.put("brand", brand);
    body.put("regId", regId);
    // The body is serialized on the caller's thread, so the worker only writes bytes.
    final byte[] bytes = body.toJSONString().getBytes(StandardCharsets.UTF_8);
    new Thread(new Runnable() {
      @Override
      public void run() {
        // Catching Throwable keeps a malformed URL, a 10 s timeout or a refused connection from
        // escaping the thread; each one only logs.
        try {
          HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
          conn.setConnectTimeout(10000);
          conn.setReadTimeout(10000);
          conn.setRequestMethod("POST");
          conn.setDoOutput(true);
          conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
          OutputStream out = conn.getOutputStream();
          out.write(bytes);
          out.close();
          int code = conn.getResponseCode();
          conn.disconnect();
          // Any 2xx counts as success: 204 / 100 = 2, while a 301 gives 3 and is logged as a
          // failure.
          if (code / 100 == 2) {
            Log.i(TAG, "regId reported, http=" + code);
          } else {
            Log.e(TAG, "regId report failed, http=" + code);
          }
        } catch (Throwable t) {
          Log.e(TAG, "regId report failed: " + t);
        }
      }
    }).start();
  }
}
