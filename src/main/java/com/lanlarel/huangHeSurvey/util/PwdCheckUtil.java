/*
 * Accepts ASCII letters and digits only, with at least one of each: abc123 passes and abc fails.
 */
package com.lanlarel.huangHeSurvey.util;

public class PwdCheckUtil {

    /**
     * 密码只能由字母和数字组成，且必须同时包含字母和数字
     */
    public static boolean isLetterDigit(String str) {
        return str.matches("^[a-zA-Z0-9]+$") && str.matches(".*[0-9].*") && str.matches(".*[a-zA-Z].*");
    }
}
