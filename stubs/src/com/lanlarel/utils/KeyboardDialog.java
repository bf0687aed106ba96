/*
 * Stand-in for the maker's input dialog (com.lanlarel.utils.KeyboardDialog), written from the
 * app's callers: a platform AlertDialog with one EditText whose input is limited by INPUT_TYPE;
 * OK writes the text into the caller's TextView, cancel leaves it as it was.
 */
package com.lanlarel.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

public class KeyboardDialog {

    /**
     * NUMBER_ONLY 手机号（11位数字），IDNUMBER 身份证号（18位，末位可为X），
     * CARNO 车牌号（省份汉字+字母数字，共7-8位），RACKNO 车架号（17位字母数字）
     */
    public enum INPUT_TYPE {
        NUMBER_ONLY("\\d{0,11}"),
        IDNUMBER("\\d{0,17}|\\d{17}X"),
        CARNO("([\\u4e00-\\u9fa5][A-Z0-9]{0,7})?"),
        RACKNO("[A-Z0-9]{0,17}");

        /** 输入过程中（未输完时）文字必须符合的样式 */
        private final Pattern allowed;

        INPUT_TYPE(String allowed) {
            this.allowed = Pattern.compile(allowed);
        }
    }

    static void show(Context context, final TextView textView, String title, final INPUT_TYPE type) {
        final EditText editText = new EditText(context);
        editText.setInputType(type == INPUT_TYPE.NUMBER_ONLY ? InputType.TYPE_CLASS_NUMBER
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        editText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                return type.allowed.matcher(result).matches() ? null : "";
            }
        }});
        editText.setText(textView.getText());
        editText.setSelection(editText.getText().length());
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        textView.setText(editText.getText().toString());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
