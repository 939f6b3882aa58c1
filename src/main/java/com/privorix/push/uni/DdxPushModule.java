/*
 * Bridges push events to uni-app JavaScript. init installs a PushHelper callback that caches the
 * latest brand and regId and forwards them, while the push receivers call dispatchClick and
 * dispatchReceive from native code. Every field is static, so all module instances in the process
 * share them. onRegId, onPushClick and onPushReceive register JS callbacks and replay whatever
 * arrived before registration.
 */
package com.privorix.push.uni;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.privorix.push.PushBrand;
import com.privorix.push.PushCallback;
import com.privorix.push.PushHelper;
import com.privorix.push.PushReporter;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * uni-app 端 DdxPush 模块。
 *
 * 事件可能早于 JS 回调注册到达，故进程内用静态变量缓存最新 regId 及待发送的点击/透传内容，
 * 并在回调注册后立即补发，避免丢事件。
 */
public class DdxPushModule extends UniModule {

    /**
     * These are cached from the latest regId callback and never cleared. Every later onRegId
     * registration and getRegId call sees them, and getRegId returns null until the first regId
     * arrives in this process.
     */
    private static String lastBrand;
    private static String lastRegId;
    /**
     * Only one JS callback per event kind is held. Registering again replaces the earlier
     * callback, which then stops receiving events.
     */
    private static UniJSCallback regIdCallback;
    private static UniJSCallback clickCallback;
    private static UniJSCallback receiveCallback;
    /**
     * Each pending field holds only the newest undelivered payload, so a second click before
     * onPushClick overwrites the first. It is cleared once replayed, so a payload is delivered at
     * most once.
     */
    private static String pendingClickPayload;
    private static String pendingReceivePayload;

    /** init：初始化推送并接收 regId 回调转发给 JS。 */
    @UniJSMethod(uiThread = false)
    public void init() {
        // Without an instance context the method returns before setting the callback, so push is
        // not initialised from JS in that case.
        Context context = mUniSDKInstance == null ? null : mUniSDKInstance.getContext();
        if (context == null) {
            return;
        }
        PushHelper.setCallback(new PushCallback() {
            @Override
            public void onRegId(String brand, String regId) {
                lastBrand = brand;
                lastRegId = regId;
                emitRegId(brand, regId);
                // This callback replaces the start hook's, so it reports the regId to the backend too.
                PushReporter.reportRegId(brand, regId);
            }
        });
        PushHelper.init(context.getApplicationContext());
    }

    /** getRegId：同步返回最近一次 regId（可能为 null）。 */
    @UniJSMethod(uiThread = false)
    public String getRegId() {
        return lastRegId;
    }

    /** getBrand：同步返回当前品牌标识。 */
    @UniJSMethod(uiThread = false)
    public String getBrand() {
        return PushBrand.current();
    }

    /** onRegId：注册 regId 变更回调，已有 regId 立即补发。 */
    @UniJSMethod(uiThread = false)
    public void onRegId(UniJSCallback callback) {
        regIdCallback = callback;
        // Unlike the pending payloads, the regId is replayed to every new registration.
        if (!TextUtils.isEmpty(lastRegId)) {
            emitRegId(lastBrand, lastRegId);
        }
    }

    /** onPushClick：注册点击回调（缓存的上一条点击会补发）。 */
    @UniJSMethod(uiThread = false)
    public void onPushClick(UniJSCallback callback) {
        clickCallback = callback;
        if (!TextUtils.isEmpty(pendingClickPayload)) {
            // The payload is copied and cleared before emitting, so a later registration does not
            // receive it again.
            String payload = pendingClickPayload;
            pendingClickPayload = null;
            emitClick(payload);
        }
    }

    /** onPushReceive：注册透传到达回调。 */
    @UniJSMethod(uiThread = false)
    public void onPushReceive(UniJSCallback callback) {
        receiveCallback = callback;
        if (!TextUtils.isEmpty(pendingReceivePayload)) {
            String payload = pendingReceivePayload;
            pendingReceivePayload = null;
            emitReceive(payload);
        }
    }

    /** bindAlias：绑定别名。 */
    @UniJSMethod(uiThread = false)
    public void bindAlias(String alias) {
        Context context = mUniSDKInstance == null ? null : mUniSDKInstance.getContext();
        if (context == null || TextUtils.isEmpty(alias)) {
            return;
        }
        PushHelper.bindAlias(context.getApplicationContext(), alias);
    }

    /** unregister：关闭/注销推送。 */
    @UniJSMethod(uiThread = false)
    public void unregister() {
        Context context = mUniSDKInstance == null ? null : mUniSDKInstance.getContext();
        if (context == null) {
            return;
        }
        PushHelper.unregister(context.getApplicationContext());
    }

    /**
     * Emitting is a no-op with no callback registered; regIds are not queued here, since lastRegId
     * already covers replay. invokeAndKeepAlive lets the same JS callback fire for later events.
     */
    private static void emitRegId(String brand, String regId) {
        if (regIdCallback == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("brand", brand);
        data.put("regId", regId);
        regIdCallback.invokeAndKeepAlive(data);
    }

    private static void emitClick(String payload) {
        if (clickCallback == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("payload", payload);
        clickCallback.invokeAndKeepAlive(data);
    }

    private static void emitReceive(String payload) {
        if (receiveCallback == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("payload", payload);
        receiveCallback.invokeAndKeepAlive(data);
    }

    /** 点击时调用：有 JS 回调则直接发；否则暂存，待 onPushClick 补发。 */
    public static void dispatchClick(String payload) {
        // Null or empty payloads are dropped, so they never overwrite a pending payload.
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        if (clickCallback != null) {
            emitClick(payload);
        } else {
            pendingClickPayload = payload;
        }
    }

    /** 透传消息到达后调用：有 JS 回调则直接发；否则暂存，待 onPushReceive 补发。 */
    public static void dispatchReceive(String payload) {
        // Follows the same rule as dispatchClick, applied to the receive callback and its pending
        // slot.
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        if (receiveCallback != null) {
            emitReceive(payload);
        } else {
            pendingReceivePayload = payload;
        }
    }
}
