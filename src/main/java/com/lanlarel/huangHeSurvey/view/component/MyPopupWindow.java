/*
 * Wraps a bottom-anchored PopupWindow holding two function buttons and a cancel button. The
 * constructor inflates the view and makes cancel dismiss the window. Callers attach listeners to
 * the two function buttons, then call openPopupWindow. That call dims the hosting activity window
 * to half opacity, and the dismiss listener restores full opacity. The context must be an
 * Activity, since the dimming casts it to one.
 */
package com.lanlarel.huangHeSurvey.view.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.R;

/**
 * poppwindow的弹出框
 */
public class MyPopupWindow {

    /**
     *
     * popupwindow中的视图
     */
    private View view;

    /**
     * popupwindow
     */
    private PopupWindow mPopupWindow = null;

    /**
     * popupwindow所在的视图
     */
    private Context mContext = null;

    private PopupWindow.OnDismissListener onDismissListener = null;

    private TextView function1;
    private TextView function2;


    public MyPopupWindow(Context context) {
        this.mContext = context;
        // 窗口内容
        view = LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow, null);
        // 窗口布局
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.dismiss();
        //设置按钮的点击事件
        setOnPopupViewClick(view);
    }


    // 显示pop窗口
    public void openPopupWindow() {
        // Returns early so a second call while the window is visible neither shows it again nor
        // dims the background again.
        if (mPopupWindow != null && mPopupWindow.isShowing())
            return;
        // A background drawable is set so that, with focusable and outside-touchable, a touch
        // outside the window or the back key dismisses it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.PopupWindow);
        // 设置layout在PopupWindow中显示的位置
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Installed on every open, this restores full opacity however the window closes: by
        // cancel, by dissmiss or by an outside touch.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        // 0.5 halves the activity window's opacity until the dismiss listener sets it back to 1.0.
        setBackgroundAlpha(0.5f);
    }

    /**
     * 给视图中的控件设置点击事件
     *
     * @param view
     */
    private void setOnPopupViewClick(View view) {
        function1 = (TextView) view.findViewById(R.id.popup_function1);
        function2 = (TextView) view.findViewById(R.id.popup_function2);
        TextView cancel = (TextView) view.findViewById(R.id.popup_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Works only after construction, because function1 is looked up in the constructor's call to
     * setOnPopupViewClick.
     */
    public void setFunction1ClickListener(View.OnClickListener clickListener) {
        function1.setOnClickListener(clickListener);
    }

    public void setFunction2ClickListener(View.OnClickListener clickListener) {
        function2.setOnClickListener(clickListener);
    }

    // 设置手机屏幕透明度, 0.0-1.0
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void dissmiss(){
        mPopupWindow.dismiss();
    }

    public boolean isShowing(){
        return mPopupWindow.isShowing();
    }

}
