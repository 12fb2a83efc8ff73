/*
 * Forwards to PaymentUtil.doubleFormat, so both classes give the same money text.
 */
package com.velralio.payment.utils;

/**
 * Money display of the payment screens.
 */
public class MathUtils {

    /** Two decimals, rounded half up, e.g. 99.5 gives "99.50". */
    public static String doubleFormat(double value) {
        return PaymentUtil.doubleFormat(value);
    }
}
