/*
 * Inserts a space after each four-digit run that does not end the string, so 12345678 becomes 1234
 * 5678.
 */
package com.velralio.merchant.utils;

public class StringUitls
{
    public static String formar4(String indo)
    {
        String s = indo.replaceAll("\\d{4}(?!$)", "$0 ");
        return s;
    }
}
