/*
 * Shows itself from the constructor, so creating one displays it, and stopDialog dismisses only
 * while showing, so repeat calls do nothing.
 */
package com.lanlarel.huangHeSurvey.view.component;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载提示框：创建即显示，请求结束时调用stopDialog关闭
 */
public class MyProgressDialog extends ProgressDialog {

    public MyProgressDialog(Context context, String message) {
        super(context);
        setMessage(message);
        show();
    }

    public void stopDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
