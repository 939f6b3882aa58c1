// Stand-in for Huawei's HMS push SDK (not served by any registry here): the token is derived from
// the app id and the package name, and kept until deleted.
package com.huawei.hms.aaid;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.common.ApiException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Computes each token locally as a name-based UUID of app id and package, kept per app id; real
 * HMS gets them from Huawei's servers.
 */
public class HmsInstanceId {
    private static final String TAG = "HmsInstanceId";
    private static final Map<String, String> TOKENS = new HashMap<>();

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (appId == null || appId.isEmpty() || !"HCM".equals(scope)) {
            throw new ApiException("invalid appId or scope");
        }
        String token = UUID.nameUUIDFromBytes((appId + ":" + context.getPackageName()).getBytes()).toString();
        synchronized (TOKENS) {
            TOKENS.put(appId, token);
        }
        Log.i(TAG, "token issued for appId " + appId);
        return token;
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        synchronized (TOKENS) {
            if (TOKENS.remove(appId) == null) {
                throw new ApiException("no token for appId " + appId);
            }
        }
        Log.i(TAG, "token deleted for appId " + appId);
    }
}
