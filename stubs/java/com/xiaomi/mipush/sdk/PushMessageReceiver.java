// Stand-in for the Xiaomi push SDK (not served by any registry here): turns the command broadcast
// into onReceiveRegisterResult; clicks and pass-through messages are called by whoever delivers.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onReceiveRegisterResult(context, new MiPushCommandMessage(intent.getStringExtra("command"),
                intent.getStringArrayListExtra("args"), intent.getLongExtra("resultCode", -1L),
                intent.getStringExtra("reason")));
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }
}
