// Stand-in for the vivo push SDK (not served by any registry here): a notification that was shown.
package com.vivo.push.model;

import java.util.Map;

public class UPSNotificationMessage {
    private final Map<String, String> params;
    private final String skipContent;

    public UPSNotificationMessage(Map<String, String> params, String skipContent) {
        this.params = params;
        this.skipContent = skipContent;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getSkipContent() {
        return skipContent;
    }
}
