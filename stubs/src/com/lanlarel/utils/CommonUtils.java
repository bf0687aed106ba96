/*
 * Stand-in for the maker's UI helper (com.lanlarel.utils.CommonUtils), written from the app's
 * callers: only showKeyboardDialog is used.
 */
package com.lanlarel.utils;

import android.content.Context;
import android.widget.TextView;

public class CommonUtils {

    /**
     * 弹出输入框，按type限制输入，确定后写入textView
     */
    public static void showKeyboardDialog(Context context, TextView textView, String title,
                                          KeyboardDialog.INPUT_TYPE type) {
        KeyboardDialog.show(context, textView, title, type);
    }
}
