// Stand-in for the vivo push SDK (not served by any registry here): push turns on only after
// initialize with the privacy statement agreed; the reg id is derived from the package name and
// given only while push is on.
package com.vivo.push;

import android.content.Context;
import android.util.Log;

import com.vivo.push.listener.IPushQueryActionListener;

import java.util.UUID;

public class PushClient {
    private static final String TAG = "VivoPushClient";
    private static PushClient instance;

    private final Context context;
    private boolean initialized;
    private boolean on;

    private PushClient(Context context) {
        this.context = context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context.getApplicationContext());
        }
        return instance;
    }

    public void initialize(PushConfig config) {
        if (!config.agreePrivacyStatement) {
            throw new IllegalStateException("privacy statement not agreed");
        }
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        on = initialized;
        listener.onStateChanged(on ? 0 : 101);
    }

    public void turnOffPush(IPushActionListener listener) {
        listener.onStateChanged(on ? 0 : 101);
        on = false;
    }

    public void getRegId(IPushQueryActionListener listener) {
        if (on) {
            listener.onSuccess(UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString());
        } else {
            listener.onFail(101);
        }
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        if (on) {
            Log.i(TAG, "alias bound: " + alias);
        }
        listener.onStateChanged(on ? 0 : 101);
    }
}
