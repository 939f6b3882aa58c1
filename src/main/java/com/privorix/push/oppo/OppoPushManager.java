/*
 * Registers with OPPO's HeyTap push service using an app key and secret read from manifest
 * meta-data. It returns early when either credential is missing or the device reports no push
 * support. Before registering it logs SDK, MCS package and credential-shape details, each in its
 * own try, so one failing probe does not stop the rest. The result arrives in the
 * ICallBackResultService callback, where only response code 0 with a non-empty id is forwarded to
 * PushHelper as "oppo"; the other callbacks just log. A main-looper probe 10 s later logs the
 * stored register id and queries channel and notification status.
 */
package com.privorix.push.oppo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.privorix.push.MetaDataReader;
import com.privorix.push.PushHelper;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * OPPO PUSH SDK(HeyTap MCS)桥。
 * - 凭证从 meta-data DDX_OPPO_APPKEY / DDX_OPPO_APPSECRET 读取。
 * - register(ctx, appKey, appSecret, ICallBackResultService) 异步回 onRegister 拿 regId。
 */
public final class OppoPushManager {
  private static final String TAG = "DDX_PUSH";

  private OppoPushManager() {}

  /** 诊断上屏钩子,当前为空实现。 */
  private static void diag(final Context ctx, final String msg) {
    try { new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() { } }); }   /* 诊断屏显已关 */
    catch (Throwable ignore) { }
  }

  public static void init(final Context context) {
    final Context app = context.getApplicationContext();
    String appKey = MetaDataReader.get(app, "DDX_OPPO_APPKEY");
    String appSecret = MetaDataReader.get(app, "DDX_OPPO_APPSECRET");
    diag(app, "OPPO init: key=" + (TextUtils.isEmpty(appKey)?"空":"有") + " secret=" + (TextUtils.isEmpty(appSecret)?"空":"有"));
    if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
      Log.e(TAG, "oppo appKey/appSecret missing in meta-data");
      diag(app, "OPPO 失败:凭证未注入 meta-data(检查云打包)");
      return;
    }
    // debug=true 打开 SDK 内部日志
    HeytapPushManager.init(app, true);
    // 环境版本自检
    try {
      Log.i(TAG, "oppo env: sdkVersion=" + HeytapPushManager.getSDKVersionName()
          + "(" + HeytapPushManager.getSDKVersionCode() + ")");
    } catch (Throwable t) { Log.w(TAG, "oppo env sdkVersion n/a: " + t); }
    try {
      Log.i(TAG, "oppo env: mcsPackage=" + HeytapPushManager.getMcsPackageName(app)
          + " receiveSdkAction=" + HeytapPushManager.getReceiveSdkAction(app));
    } catch (Throwable t) { Log.w(TAG, "oppo env mcsPackage n/a: " + t); }
    try {
      Log.i(TAG, "oppo env: pushVersion=" + HeytapPushManager.getPushVersionName()
          + "(" + HeytapPushManager.getPushVersionCode() + ")");
    } catch (Throwable t) { Log.w(TAG, "oppo env pushVersion n/a: " + t); }
    try {
      // 凭证诊断:appKey 前几位 + 长度、appSecret 长度、包名
      Log.i(TAG, "oppo env: appKey.head=" + appKey.substring(0, Math.min(6, appKey.length()))
          + "… len=" + appKey.length() + " secret.len=" + appSecret.length()
          + " pkg=" + app.getPackageName());
    } catch (Throwable t) { }
    // An unsupported device ends init here, so register, the permission request and the 10 s probe
    // never run.
    boolean sup = HeytapPushManager.isSupportPush(app);
    Log.i(TAG, "oppo isSupportPush=" + sup);
    diag(app, "OPPO isSupportPush=" + sup);
    if (!sup) {
      Log.w(TAG, "oppo push not supported on this device");
      diag(app, "OPPO 失败:此机不支持 HeyTap 推送(MCS 服务缺/系统限制)");
      return;
    }
    HeytapPushManager.register(app, appKey, appSecret, new ICallBackResultService() {
      @Override public void onRegister(int responseCode, String registerID, String packageName, String mcsPackageName) {
        // Code 0 with an empty id is still treated as a failure and logged with code 0.
        if (responseCode == 0 && !TextUtils.isEmpty(registerID)) {
          Log.i(TAG, "oppo regId=" + registerID);
          // The prefix length is capped at eight, so a five-character id is used whole.
          diag(app, "OPPO 注册成功 regId=" + registerID.substring(0, Math.min(8, registerID.length())));
          PushHelper.dispatchRegId("oppo", registerID);
        } else {
          Log.e(TAG, "oppo onRegister fail code=" + responseCode);
          diag(app, "OPPO 注册被拒 onRegister code=" + responseCode + "(去OPPO后台核对包名/签名/审核)");
        }
      }
      @Override public void onUnRegister(int code, String packageName, String mcsPackageName) {
        Log.i(TAG, "oppo onUnRegister code=" + code);
      }
      @Override public void onSetPushTime(int code, String pushTime) {
        Log.i(TAG, "oppo onSetPushTime code=" + code + " pushTime=" + pushTime);
      }
      // 通道连接态 + 通知权限状态,只打日志
      @Override public void onGetPushStatus(int responseCode, int status) {
        Log.i(TAG, "oppo onGetPushStatus code=" + responseCode + " status=" + status);
      }
      @Override public void onGetNotificationStatus(int responseCode, int status) {
        Log.i(TAG, "oppo onGetNotificationStatus code=" + responseCode + " status=" + status);
      }
      @Override public void onError(int responseCode, String message, String packageName, String mcsPackageName) {
        Log.e(TAG, "oppo onError code=" + responseCode + " msg=" + message);
        diag(app, "OPPO onError code=" + responseCode + " msg=" + message);
      }
    });
    // 申请通知权限。register 异步;onRegister 回调才能拿 regId。
    HeytapPushManager.requestNotificationPermission();
    // 注册后延迟 10s 探测:只打日志看 regId 能否拿到,并触发通道/通知状态查询。
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override public void run() {
        try {
          // This read only logs and never dispatches the id, so PushHelper hears from OPPO only
          // through onRegister.
          String regId = HeytapPushManager.getRegisterID();
          Log.i(TAG, "oppo probe(10s): getRegisterID=" + regId);
        } catch (Throwable t) { Log.w(TAG, "oppo probe getRegisterID n/a: " + t); }
        try {
          // These queries report back through onGetPushStatus and onGetNotificationStatus in the
          // registration callback, which only log.
          HeytapPushManager.getPushStatus();
          HeytapPushManager.getNotificationStatus();
        } catch (Throwable t) { Log.w(TAG, "oppo probe status n/a: " + t); }
      }
    }, 10000L);
  }

  /** 不需 bindAlias,保留空实现。 */
  public static void bindAlias(Context context, String alias) {
    Log.i(TAG, "oppo bindAlias noop, alias=" + alias);
  }

  public static void unregister(Context context) {
    // Called without the credential and support checks that init performs.
    HeytapPushManager.unRegister();
  }
}
