// Stand-in for Huawei's HMS SDK (not served by any registry here): a failed HMS call.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
