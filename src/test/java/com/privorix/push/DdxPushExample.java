/*
 * Runs the plug-in end to end under Robolectric for one simulated phone and prints each step. It
 * fakes the manufacturer and manifest meta-data, starts the host hook, registers JS callbacks on a
 * DdxPushModule, binds an alias, delivers one payload through the matching vendor class, and
 * unregisters. The system properties brand, payload, alias, report and meta.KEY choose the inputs.
 * runApp between steps lets posted and background work finish.
 */
package com.privorix.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.hihonor.push.sdk.HonorPushDataMsg;
import com.huawei.hms.push.RemoteMessage;
import com.privorix.push.honor.HonorMessageService;
import com.privorix.push.huawei.HuaweiHmsMessageService;
import com.privorix.push.jiguang.JPushBridgeService;
import com.privorix.push.uni.DdxPushAppHook;
import com.privorix.push.uni.DdxPushModule;
import com.privorix.push.vivo.VivoPushReceiver;
import com.privorix.push.xiaomi.XiaomiPushReceiver;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import io.dcloud.feature.uniapp.UniSDKInstance;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: does the uni-app host's part for one phone and prints what JS receives (see README).
 * Not run by the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class DdxPushExample {
  /**
   * Key/value pairs, read two at a time by run, giving sample credentials for the Xiaomi, OPPO,
   * Huawei and Honor managers.
   */
  private static final String[] SAMPLE_META = {
      "DDX_XIAOMI_APPID", "2882303761500000001", "DDX_XIAOMI_APPKEY", "5500000000001",
      "DDX_OPPO_APPKEY", "sample-oppo-appkey", "DDX_OPPO_APPSECRET", "sample-oppo-secret",
      "com.huawei.hms.client.appid", "appid=100000001", "com.hihonor.push.app_id", "104400001"};

  @Test
  public void run() throws Exception {
    // Sends Robolectric's captured Log output to stdout, so the plug-in's log lines appear among
    // the printed steps.
    ShadowLog.stream = System.out;
    Application app = RuntimeEnvironment.getApplication();
    String brand = System.getProperty("brand", "Xiaomi");
    String payload = System.getProperty("payload", "{\"page\":\"order\",\"id\":\"42\"}");
    // Build.MANUFACTURER is static final, so it is set by reflection; PushBrand reads it on each
    // call.
    ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", brand);
    Bundle meta = new Bundle();
    for (int i = 0; i < SAMPLE_META.length; i += 2) put(meta, SAMPLE_META[i], SAMPLE_META[i + 1]);
    // With no report property the URL is empty, so put leaves the key out and PushReporter skips
    // the upload.
    put(meta, "DDX_PUSH_REPORT_URL", System.getProperty("report", ""));
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    System.out.println("1. phone " + brand + ", app meta-data " + meta);

    System.out.println("2. host: DdxPushAppHook.onCreate");
    new DdxPushAppHook().onCreate(app);
    runApp();

    System.out.println("3. JS: init, then onRegId, onPushReceive, onPushClick");
    DdxPushModule module = new DdxPushModule();
    module.mUniSDKInstance = new UniSDKInstance(app);
    module.init();
    runApp();
    // The callbacks are registered after init; DdxPushTest shows that a later onRegId still
    // receives the current id.
    module.onRegId(data -> System.out.println("   JS onRegId " + data));
    module.onPushReceive(data -> System.out.println("   JS onPushReceive " + data));
    module.onPushClick(data -> System.out.println("   JS onPushClick " + data));
    System.out.println("   JS getBrand=" + module.getBrand() + " getRegId=" + module.getRegId());

    System.out.println("4. JS: bindAlias");
    module.bindAlias(System.getProperty("alias", "user-7"));
    runApp();

    System.out.println("5. the maker's system delivers the payload as a message, then as a click");
    // getBrand gives the channel chosen at init (xiaomi for the default Xiaomi phone), and that
    // channel selects the case in deliver.
    deliver(app, module.getBrand(), payload);

    System.out.println("6. JS: unregister");
    module.unregister();
    runApp();
  }

  /** -Dmeta.KEY=value overrides a key; an empty value leaves it out. */
  private static void put(Bundle meta, String key, String value) {
    value = System.getProperty("meta." + key, value);
    if (!value.isEmpty()) meta.putString(key, value);
  }

  /** Lets the app run as Android would: the main looper 45 s ahead, background threads finish. */
  private static void runApp() throws InterruptedException {
    // 45 s of virtual time lets delayed main-looper tasks run. The real one-second sleep then
    // gives background threads, such as PushReporter's, time to finish, and the last idle runs
    // what they posted.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
    Thread.sleep(1000);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void deliver(Application app, String brand, String payload) {
    // The cases match channel names, not manufacturers; OPPO phones map to oppo, which has no case
    // here and falls to default.
    switch (brand) {
      case "honor":
        new HonorMessageService().onMessageReceived(new HonorPushDataMsg(payload));
        break;
      case "huawei":
        new HuaweiHmsMessageService().onMessageReceived(new RemoteMessage(payload));
        break;
      case "xiaomi":
        // Xiaomi and vivo get the payload both as a pass-through message and as a click; Honor and
        // Huawei get it only as a message.
        new XiaomiPushReceiver().onReceivePassThroughMessage(app, new MiPushMessage(payload, null));
        new XiaomiPushReceiver().onNotificationMessageClicked(app, new MiPushMessage(payload, null));
        break;
      case "vivo":
        new VivoPushReceiver().onTransmissionMessage(app, new UnvarnishedMessage(payload));
        new VivoPushReceiver().onNotificationMessageClicked(app, new UPSNotificationMessage(null, payload));
        break;
      case "jpush":
        CustomMessage message = new CustomMessage();
        message.message = payload;
        new JPushBridgeService().onMessage(app, message);
        NotificationMessage notification = new NotificationMessage();
        notification.notificationExtras = payload;
        new JPushBridgeService().onNotifyMessageOpened(app, notification);
        break;
      default:
        System.out.println("   (the plug-in has no " + brand + " service or receiver: nothing to deliver)");
    }
  }
}
