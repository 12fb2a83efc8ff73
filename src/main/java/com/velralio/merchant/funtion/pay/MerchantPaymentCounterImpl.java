package com.velralio.merchant.funtion.pay;

/**
 * The payment counter that the settlement screen opens to pay a commission bill. The counter itself
 * (business type 1015) stands in com.velralio.merchant.payment.MerchantPaymentCounterImpl, which
 * stays where it is; this class gives it the name the settlement screen starts.
 */
public class MerchantPaymentCounterImpl
        extends com.velralio.merchant.payment.MerchantPaymentCounterImpl {
}
