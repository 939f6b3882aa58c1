// Stand-in for the vivo push SDK (not served by any registry here): the answer to a query.
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String result);

    void onFail(Integer errCode);
}
