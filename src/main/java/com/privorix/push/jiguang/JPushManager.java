/*
 * Starts JPush once per process, then polls for the registration id on the main looper, because
 * onRegister may arrive late or not at all. Whichever path finds a non-empty id reports it to
 * PushHelper. Alias binding and alias removal use a sequence number taken from the clock.
 */
package com.privorix.push.jiguang;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.privorix.push.PushHelper;

/**
 * 极光桥。
 * Token 在 onRegister 异步回;init 后轮询 getRegistrationID 兜底。
 */
public final class JPushManager {
  private static final String TAG = "DDX_PUSH";
  public static final String BRAND = "jpush";

  /**
   * Guards JPushInterface.init, so repeated init calls only re-run the polling.
   */
  private static boolean inited = false;

  private JPushManager() {}

  /** 初始化极光。init 只执行一次,之后轮询 regId 兜底。 */
  public static void init(Context context) {
    Context app = context.getApplicationContext();
    try {
      if (!inited) {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(app);
        inited = true;
      }
      // 轮询兜底:onRegister 异步可能晚到/不到 → 主动取
      pollRegId(app, 0);
    } catch (Throwable t) {
      Log.e(TAG, "jpush init failed: " + t.getMessage());
    }
  }

  private static void pollRegId(final Context app, final int attempt) {
    try {
      String regId = JPushInterface.getRegistrationID(app);
      if (!TextUtils.isEmpty(regId)) {
        PushHelper.dispatchRegId(BRAND, regId);
        return;
      }
      // The delay grows by 2 s per attempt: attempts 1 to 6 run after 2, 4, 6, 8, 10 and 12 s. The
      // last read therefore happens about 42 s after init, seven reads in all.
      if (attempt < 6) { // 最多再轮询 6 次,间隔逐次递增 2s
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
          @Override public void run() { pollRegId(app, attempt + 1); }
        }, 2000L * (attempt + 1));
      } else {
        Log.w(TAG, "jpush regId still empty after polls, wait onRegister");
      }
    } catch (Throwable t) {
      Log.e(TAG, "jpush pollRegId failed: " + t.getMessage());
    }
  }

  /** setAlias,sequence 取当前时间戳 */
  public static void bindAlias(Context context, String alias) {
    try {
      JPushInterface.setAlias(context.getApplicationContext(),
          (int) (System.currentTimeMillis() % 100000), alias);
    } catch (Throwable t) {
      Log.e(TAG, "jpush setAlias failed: " + t.getMessage());
    }
  }

  public static void unregister(Context context) {
    try {
      JPushInterface.deleteAlias(context.getApplicationContext(), (int) (System.currentTimeMillis() % 100000));
      JPushInterface.stopPush(context.getApplicationContext());
    } catch (Throwable t) {
      Log.e(TAG, "jpush unregister failed: " + t.getMessage());
    }
  }
}
