/*
 * Callbacks an adapter uses to have its host start the pay, continue-pay or confirm request.
 */
package com.velralio.merchant.funtion.settlement.listener;

import com.velralio.merchant.funtion.settlement.model.CashPayOrderDetail;

import java.util.Date;

/**
 * 网络接口监听提供给外界activity
 */

public interface AdapterNetListener {

    void mobilePayOrder(CashPayOrderDetail orderDetail);

    void mobileContinuePayOrder(CashPayOrderDetail orderDetail);

    void mobileConfirmPayOrder(Date orderDate);
}
