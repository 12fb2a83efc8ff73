/*
 * Callback pair for a payment message dialog; the same request object is passed to whichever
 * button was pressed.
 */
package com.velralio.payment.dialogutil;

import com.velralio.framework.netmid.ElongRequest;

/**
 * The two buttons of a payment message dialog: confirm, and the second button (continue / cancel).
 * The request is the one the dialog was bound to, or null for a plain message.
 */
public interface IHttpErrorConfirmListener {
    void onHttpErrorConfirm(ElongRequest request);

    void onHttpContinue(ElongRequest request);
}
