/*
 * Null-or-blank tests and a full identity card number check. The check runs its tests in order and
 * returns the reason text of the first one that fails: emptiness, length, digits, a real birth
 * date, then, for 18 characters, the check character.
 */
package com.velralio.payment.utils;

/**
 * Text checks of the payment forms.
 */
public class StringUtils {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * Checks a mainland identity card number: 15 digits, or 17 digits and a check character that
     * matches the weighted sum of the first 17 (GB 11643), with a real birth date. Returns "" for a
     * valid number and the reason otherwise.
     */
    public static String iDCardValidate(String idCard) {
        if (isEmpty(idCard)) {
            return "身份证号码不能为空";
        }
        // Upper-casing lets a trailing lowercase x match 'X' in ID_CHECK_CODES.
        String id = idCard.trim().toUpperCase();
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        if (!body.matches("\\d+")) {
            return "身份证号码除最后一位外都应为数字";
        }
        // 18-character numbers hold yyyyMMdd at positions 6 to 13. 15-digit numbers hold yyMMdd at
        // positions 6 to 11, read as 19yy.
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        if (!isDate(birth)) {
            return "身份证号码中的出生日期无效";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // The digits test above guarantees that each character minus '0' is 0 to 9.
                sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            // The remainder of the weighted sum picks the check character: 0 gives '1', 2 gives
            // 'X' and 10 gives '2'.
            if (ID_CHECK_CODES[sum % 11] != id.charAt(17)) {
                return "身份证号码校验位不正确";
            }
        }
        return "";
    }

    private static boolean isDate(String yyyyMMdd) {
        // Every character is a digit by now, so parseInt cannot throw.
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // Compares day 1 of the birth month with now, so a birth month after the current one
        // fails, but a later day of the current month passes. getActualMaximum makes February 29
        // valid only in leap years.
        return day <= c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) && !c.after(java.util.Calendar.getInstance());
    }
}
