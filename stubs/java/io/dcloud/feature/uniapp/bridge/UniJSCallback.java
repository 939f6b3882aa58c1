// Stand-in for the uni-app host SDK (not served by any registry here): a JS callback the host hands in.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invokeAndKeepAlive(Object data);
}
