// Stand-in for the HeyTap (OPPO) push SDK (not served by any registry here): register results.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID, String packageName, String mcsPackageName);

    void onUnRegister(int responseCode, String packageName, String mcsPackageName);

    void onSetPushTime(int responseCode, String pushTime);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);

    void onError(int responseCode, String message, String packageName, String mcsPackageName);
}
