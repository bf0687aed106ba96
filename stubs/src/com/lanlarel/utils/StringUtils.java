/*
 * Stand-in for the maker's string helper (com.lanlarel.utils.StringUtils), written from the app's
 * callers: only isEmpty is used.
 */
package com.lanlarel.utils;

public class StringUtils {

    /**
     * null或""都算空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
