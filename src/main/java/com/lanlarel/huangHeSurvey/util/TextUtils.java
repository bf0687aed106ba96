/*
 * Restricts EditText input by appending a per-character filter to the field's existing filters,
 * and checks phone numbers by regex. Each filter keeps the inserted characters that match a
 * one-character class and drops the rest.
 */
package com.lanlarel.huangHeSurvey.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 输入框的输入限制
 */
public class TextUtils {

    /** 只能输入数字 */
    public static void setEditTextOnlyForNumber(EditText editText) {
        addFilter(editText, "[0-9]");
    }

    /** 只能输入数字和字母 */
    public static void setEditTextOnlyForNumberAndChar(EditText editText) {
        addFilter(editText, "[a-zA-Z0-9]");
    }

    /** 只能输入汉字、字母和数字 */
    public static void setEditTextOnlyForWordAndChar(EditText editText) {
        addFilter(editText, "[a-zA-Z0-9\u4e00-\u9fa5]");
    }

    /** 不能输入英文字母 */
    public static void setEditTextNoEngChar(EditText editText) {
        addFilter(editText, "[^a-zA-Z]");
    }

    /** 中国大陆手机号：1开头，第二位3-9，共11位数字 */
    public static boolean isChinaPhoneLegal(String str) {
        return str.matches("^1[3-9][0-9]{9}$");
    }

    /** 只保留符合charRegex的字符，保留输入框已有的限制（如最大长度） */
    private static void addFilter(EditText editText, final String charRegex) {
        InputFilter[] old = editText.getFilters();
        // The new filter goes last, so earlier filters such as a max length run first, and calling
        // a setter twice stacks a second filter.
        InputFilter[] filters = java.util.Arrays.copyOf(old, old.length + 1);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    String c = String.valueOf(source.charAt(i));
                    if (c.matches(charRegex)) kept.append(c);
                }
                // Returning null accepts the text as typed; otherwise only the kept characters are
                // inserted, so pasting a1-b2 into a number-only field inserts 12.
                return kept.length() == end - start ? null : kept.toString();
            }
        };
        editText.setFilters(filters);
    }
}
