// Stand-in for Honor's push SDK (not served by any registry here): the answer to an async call.
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String errorString);
}
