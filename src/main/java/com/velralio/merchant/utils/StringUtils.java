/*
 * Null-or-empty check for any CharSequence; whitespace-only text counts as non-empty.
 */
package com.velralio.merchant.utils;

/**
 * String checks used by the base screens.
 */
public class StringUtils {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
