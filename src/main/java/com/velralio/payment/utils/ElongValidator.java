/*
 * Static checks of form text: whether a text holds any forbidden character, whether it matches a
 * regular expression in full, and whether an identity card number has the right shape.
 */
package com.velralio.payment.utils;

import java.util.regex.Pattern;

/**
 * Input checks of the card forms.
 */
public class ElongValidator {

    /** Characters not allowed in a holder name (the '*' of masked names is allowed). */
    public static final String CHARACTER_LIMITSTRING_WITHOUT_XINGHAO = "~!@#$%^&()_+=|\\{}[]:;\"'<>,.?`";

    /** True when the text holds any of the characters of limitWords. */
    public static boolean checkStringWithLimitWords(String text, String limitWords) {
        // Null text or a null set counts as holding no forbidden character. So does empty text,
        // since the loop never runs.
        if (text == null || limitWords == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (limitWords.indexOf(text.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** True when the text holds any of the characters of limitCharacters. */
    public static boolean checkStringWithLimitCharacter(String text, String limitCharacters) {
        return checkStringWithLimitWords(text, limitCharacters);
    }

    /** True when the whole text matches the regular expression. */
    public static boolean checkStringWithRegex(String text, String regex) {
        // The pattern is compiled on every call. matches() needs the whole text to fit, so a
        // digits-only pattern rejects "12a".
        return text != null && Pattern.compile(regex).matcher(text).matches();
    }

    /** Form of an identity card number: 15 digits, or 17 digits and a digit or X. */
    public static boolean personIdValidation(String id) {
        // Only the shape is checked, after trimming, and a lowercase x is accepted. No check
        // character or birth date is verified here; StringUtils.iDCardValidate does that.
        return id != null && id.trim().matches("\\d{15}|\\d{17}[0-9Xx]");
    }
}
