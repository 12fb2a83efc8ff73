/*
 * One-method callback; the screen that implements it decides how to stop waiting and reload.
 */
package com.velralio.payment.dialogutil;

/**
 * Hears that the user closed the loading dialog of a payment screen (its close mark is shown when
 * PaymentConfig.showLoadingCancelButton is on), so the screen can stop waiting and refresh.
 */
public interface CancelLoadingListener {
    void cancelAndRefresh();
}
