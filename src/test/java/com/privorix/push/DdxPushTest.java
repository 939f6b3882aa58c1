/*
 * Robolectric tests that fake Build.MANUFACTURER and manifest meta-data, then call PushHelper,
 * DdxPushModule or a vendor service or receiver directly. They check what reaches the ids list,
 * the JS callbacks, the log, a local HTTP backend or the notification manager. setUp installs a
 * PushHelper callback that records "brand:regId" and gives every channel credentials, which tests
 * overwrite through meta. Static state in PushHelper, DdxPushModule and the vendor classes
 * persists between calls, so some tests clear collected values before asserting.
 */
package com.privorix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.alibaba.fastjson.JSONObject;
import com.hihonor.push.sdk.HonorPushDataMsg;
import com.huawei.hms.push.RemoteMessage;
import com.privorix.push.honor.HonorMessageService;
import com.privorix.push.huawei.HuaweiHmsMessageService;
import com.privorix.push.jiguang.JPushBridgeService;
import com.privorix.push.oppo.OppoPushManager;
import com.privorix.push.uni.DdxPushAppHook;
import com.privorix.push.uni.DdxPushModule;
import com.privorix.push.vivo.VivoPushReceiver;
import com.privorix.push.xiaomi.XiaomiPushReceiver;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DdxPushTest {
  private Application app;
  /**
   * Filled by the PushHelper callback from setUp; Huawei's id arrives from another thread, which
   * is why awaitId polls the list.
   */
  private final List<String> ids = new ArrayList<>();

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Set before each test because PushHelper keeps only the last callback.
    PushHelper.setCallback((brand, regId) -> ids.add(brand + ":" + regId));
    // Gives Honor, Huawei, Xiaomi and OPPO their ids and keys; Xiaomi's app id is an Integer,
    // which MetaDataReader must turn into a string.
    meta("com.hihonor.push.app_id", "1001", "com.huawei.hms.client.appid", "2002",
        "DDX_XIAOMI_APPID", 3003, "DDX_XIAOMI_APPKEY", "k3", "DDX_OPPO_APPKEY", "k4", "DDX_OPPO_APPSECRET", "s4");
  }

  /** Writes the app's meta-data; a number is kept as an Integer, as aapt does. */
  private void meta(Object... keyValues) {
    Bundle bundle = new Bundle();
    for (int i = 0; i < keyValues.length; i += 2) {
      // Pairs are read two at a time; an Integer such as 3003 goes in with putInt, and any other
      // value must be a String or the cast fails.
      if (keyValues[i + 1] instanceof Integer) bundle.putInt((String) keyValues[i], (Integer) keyValues[i + 1]);
      else bundle.putString((String) keyValues[i], (String) keyValues[i + 1]);
    }
    // Replacing the whole bundle removes every key not passed, which the credential tests rely on.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = bundle;
  }

  private static void phone(String manufacturer) {
    // Build.MANUFACTURER is static final, so reflection is the way to change the phone between
    // steps.
    ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
  }

  /** Runs the main looper until an id arrives (Huawei's comes from a thread), or for 3 s. */
  private void awaitId() throws InterruptedException {
    // The loop stops at the first id, so it cannot wait for a second one;
    // huaweiAppIdPrefixIsCleaned polls for two ids itself.
    for (int i = 0; i < 150 && ids.isEmpty(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  private DdxPushModule module() {
    DdxPushModule module = new DdxPushModule();
    module.mUniSDKInstance = new UniSDKInstance(app);
    return module;
  }

  private static UniJSCallback collect(List<String> into, String key) {
    // Records one field of the JSON object a JS callback receives; the cast fails if the data is
    // not a fastjson JSONObject.
    return data -> into.add(((JSONObject) data).getString(key));
  }

  @Test
  public void appStartReportsRegIdToBackendAndCreatesChannel() throws Exception {
    LinkedBlockingQueue<String> posts = new LinkedBlockingQueue<>();
    // Port 0 picks a free port; the handler queues the method and full body of each request and
    // answers 200 with no body.
    HttpServer backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    backend.createContext("/", exchange -> {
      try (InputStream in = exchange.getRequestBody()) {
        // The \A delimiter makes next() return the whole stream as one token.
        posts.add(exchange.getRequestMethod() + " " + new Scanner(in, "UTF-8").useDelimiter("\\A").next());
      }
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    backend.start();
    try {
      meta("DDX_PUSH_REPORT_URL", "http://127.0.0.1:" + backend.getAddress().getPort() + "/push/regid");
      // Google is not a listed manufacturer, so the jpush channel is used.
      phone("Google");
      new DdxPushAppHook().onCreate(app);
      // The report is posted from a background thread, so the test blocks on the queue for up to
      // 10 s instead of idling the looper.
      String post = posts.poll(10, TimeUnit.SECONDS);
      assertNotNull(post);
      assertTrue(post.startsWith("POST "));
      JSONObject body = JSONObject.parseObject(post.substring(5));
      assertEquals("jpush", body.getString("brand"));
      assertTrue(body.getString("regId").length() > 0);
      NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
      assertNotNull(nm.getNotificationChannel(PushChannels.CHANNEL_ID));
      // ids that come after JS's init still reach the backend
      module().init();
      new JPushBridgeService().onRegister(app, "later");
      // The next two posts are concatenated, so the check passes whichever of them carries
      // "later"; a poll that times out adds the text "null".
      String later = posts.poll(10, TimeUnit.SECONDS) + posts.poll(10, TimeUnit.SECONDS);
      assertTrue(later, later.contains("\"regId\":\"later\""));
    } finally {
      backend.stop(0);
    }
  }

  @Test
  public void hookDoesNothingInSecondaryProcess() {
    // A process name with a ":pushcore" suffix, given this pid, makes the app look like it is
    // running in a secondary process.
    ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
    info.pid = Process.myPid();
    info.processName = app.getPackageName() + ":pushcore";
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    new DdxPushAppHook().onCreate(app);
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    assertNull(nm.getNotificationChannel(PushChannels.CHANNEL_ID));
    PushHelper.dispatchRegId("vivo", "r");
    // Dispatching still reaches the callback, so only the hook's setup depends on the process.
    assertEquals(Collections.singletonList("vivo:r"), ids);
  }

  @Test
  public void eachMakerGetsAnIdThroughItsOwnChannel() throws Exception {
    // Each manufacturer is paired with the channel prefix expected in its id; OnePlus shares oppo
    // and Google falls back to jpush.
    String[][] phones = {{"HONOR", "honor"}, {"HUAWEI", "huawei"}, {"Xiaomi", "xiaomi"}, {"OPPO", "oppo"},
        {"OnePlus", "oppo"}, {"vivo", "vivo"}, {"Google", "jpush"}};
    for (String[] p : phones) {
      ids.clear();
      phone(p[0]);
      PushHelper.init(app);
      awaitId();
      assertEquals(p[0], 1, ids.size());
      assertTrue(p[0] + " " + ids, ids.get(0).startsWith(p[1] + ":"));
    }
  }

  @Test
  public void jsInitDeliversRegIdAndReplaysItToLaterCallback() {
    phone("Google");
    DdxPushModule module = module();
    List<String> live = new ArrayList<>();
    List<String> later = new ArrayList<>();
    module.onRegId(collect(live, "brand"));
    // Registering onRegId may replay an id left by earlier tests, so the list is emptied before
    // init.
    live.clear();
    module.init();
    assertEquals(Collections.singletonList("jpush"), live);
    // A callback added after init gets the stored id replayed once, and it matches getRegId.
    module.onRegId(collect(later, "regId"));
    assertEquals(1, later.size());
    assertTrue(later.get(0).length() > 0);
    assertEquals(later.get(0), module.getRegId());
    assertEquals("jpush", module.getBrand());
  }

  @Test
  public void aliasAndUnregisterReachTheChannel() {
    phone("Xiaomi");
    DdxPushModule module = module();
    module.init();
    // Runs anything init posted to the main looper before the log is cleared.
    shadowOf(Looper.getMainLooper()).idle();
    ShadowLog.clear();
    module.bindAlias("");
    module.bindAlias("user-7");
    module.unregister();
    List<String> sdk = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MiPushClient")) sdk.add(item.msg);
    // Only two SDK log lines appear: the empty alias never reaches MiPushClient.
    assertEquals(Arrays.asList("alias set: user-7", "unregistered"), sdk);
  }

  @Test
  public void passThroughMessagesReachJs() {
    List<String> got = new ArrayList<>();
    module().onPushReceive(collect(got, "payload"));
    new HonorMessageService().onMessageReceived(new HonorPushDataMsg("honor"));
    new HuaweiHmsMessageService().onMessageReceived(new RemoteMessage("huawei"));
    CustomMessage custom = new CustomMessage();
    custom.message = "message";
    custom.extra = "jpush-extra";
    new JPushBridgeService().onMessage(app, custom);
    new VivoPushReceiver().onTransmissionMessage(app, new UnvarnishedMessage("vivo"));
    new XiaomiPushReceiver().onReceivePassThroughMessage(app,
        new MiPushMessage("content", Collections.singletonMap("id", "1")));
    // The order shows which field each vendor yields: JPush's extra rather than its message, and
    // Xiaomi's extras map as JSON rather than its content.
    assertEquals(Arrays.asList("honor", "huawei", "jpush-extra", "vivo", "{\"id\":\"1\"}"), got);
  }

  @Test
  public void notificationClicksBringAppForwardAndReachJs() {
    // Registers a launcher activity, so getLaunchIntentForPackage finds one and PushClickRouter
    // can start it.
    ComponentName main = new ComponentName(app.getPackageName(), "host.MainActivity");
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    List<String> got = new ArrayList<>();
    module().onPushClick(collect(got, "payload"));
    NotificationMessage notification = new NotificationMessage();
    notification.notificationExtras = "jpush";
    new JPushBridgeService().onNotifyMessageOpened(app, notification);
    new VivoPushReceiver().onNotificationMessageClicked(app,
        new UPSNotificationMessage(Collections.singletonMap("page", "home"), "skip"));
    new XiaomiPushReceiver().onNotificationMessageClicked(app, new MiPushMessage("xiaomi", null));
    assertEquals(Arrays.asList("jpush", "{\"page\":\"home\"}", "xiaomi"), got);
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(main, started.getComponent());
  }

  @Test
  public void newIdsFromMakerCallbacksAreDispatched() {
    new HonorMessageService().onNewToken("t1");
    // The empty Honor token is dropped, and the Xiaomi result with a non-zero code gives no id, so
    // t6 is absent.
    new HonorMessageService().onNewToken("");
    new HuaweiHmsMessageService().onNewToken("t2");
    new JPushBridgeService().onRegister(app, "t3");
    new VivoPushReceiver().onReceiveRegId(app, "t4");
    XiaomiPushReceiver xiaomi = new XiaomiPushReceiver();
    xiaomi.onReceiveRegisterResult(app, new MiPushCommandMessage("register", Collections.singletonList("t5"), 0L, null));
    xiaomi.onReceiveRegisterResult(app, new MiPushCommandMessage("register", Collections.singletonList("t6"), 70000004L, "bad"));
    assertEquals(Arrays.asList("honor:t1", "huawei:t2", "jpush:t3", "vivo:t4", "xiaomi:t5"), ids);
  }

  @Test
  public void pendingClickAndMessageAreReplayedOnceAndEmptyOnesDropped() {
    DdxPushModule module = module();
    module.onPushClick(null);
    module.onPushReceive(null);
    DdxPushModule.dispatchClick("click");
    DdxPushModule.dispatchClick("");
    DdxPushModule.dispatchReceive("message");
    DdxPushModule.dispatchReceive(null);
    List<String> got = new ArrayList<>();
    module.onPushClick(collect(got, "payload"));
    module.onPushReceive(collect(got, "payload"));
    module.onPushClick(collect(got, "payload"));
    module.onPushReceive(collect(got, "payload"));
    // Each pending payload is replayed to the first callback only, and the empty click and the
    // null message are never queued.
    assertEquals(Arrays.asList("click", "message"), got);
  }

  @Test
  public void huaweiAppIdPrefixIsCleaned() throws Exception {
    phone("HUAWEI");
    PushHelper.init(app);
    awaitId();
    // A trailing space plus the "appid=" prefix must yield the same id as the plain "2002" from
    // setUp.
    meta("com.huawei.hms.client.appid", "appid=2002 ");
    PushHelper.init(app);
    // Polls without idling the looper, since Huawei's ids arrive from a thread.
    for (int i = 0; i < 150 && ids.size() < 2; i++) Thread.sleep(20);
    assertEquals(2, ids.size());
    assertEquals(ids.get(0), ids.get(1));
  }

  @Test
  public void missingCredentialsOrUnsupportedPhoneGiveNoChannelId() throws Exception {
    // Without Honor's app id, Xiaomi's app id or OPPO's secret, neither the Xiaomi nor the OPPO
    // init produces an id.
    meta("DDX_XIAOMI_APPKEY", "k3", "DDX_OPPO_APPKEY", "k4", "com.huawei.hms.client.appid", "2002");
    phone("Xiaomi");
    PushHelper.init(app);
    phone("OPPO");
    PushHelper.init(app);
    phone("Google");
    meta("DDX_OPPO_APPKEY", "k4", "DDX_OPPO_APPSECRET", "s4");
    // OPPO's manager is called directly on a Google phone, to show that unsupported phones get no
    // id even with full credentials.
    OppoPushManager.init(app);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Collections.emptyList(), ids);
    // an Honor phone without its app id falls back to Huawei
    meta("com.huawei.hms.client.appid", "2002");
    phone("HONOR");
    PushHelper.init(app);
    awaitId();
    assertTrue(ids.toString(), ids.size() == 1 && ids.get(0).startsWith("huawei:"));
  }
}
