/*
 * Screen-side contract: onNetCancel receives no data and onUIStart only the priority, while the
 * other three get the filled UIData.
 */
package com.velralio.baseframe.net;

/**
 * The screen side of an old API request. BaseAPI calls exactly one of onSucess (response code 0,
 * or 4 for a kicked-out session), onFail (1), onNetError (2) or onNetCancel (3), on the main
 * thread, after onUIStart.
 */
public interface UICallback {
    void onSucess(UIData mUIData);

    void onFail(UIData mUIData);

    void onNetError(UIData mUIData);

    void onNetCancel();

    void onUIStart(HttpPriority mHttpPriority);
}
