package com.lanlarel.huangHeSurvey.view.component;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.R;

/**
 * 该工具类主要是为头部拓展，可以扩展头部的左右按钮以及标题
 */
public class HeadViewHelp {

    private Activity activity;
    private TextView headRight;
    private TextView headLeft;
    private TextView headTitle;


    public HeadViewHelp(Activity activity) {
        this.activity =activity;
        headLeft = (TextView) activity.findViewById(R.id.head_left);
        headRight = (TextView) activity.findViewById(R.id.head_right);
        headTitle = (TextView) activity.findViewById(R.id.head_Title);
        if (headLeft==null && headRight==null && headTitle==null) throw  new IllegalArgumentException();
        headTitle.setText(activity.getTitle());
    }

    /**
     * 设置头部TextView 文本
     * @param text 头部文本
     * @return HeadViewHelp
     */
    public HeadViewHelp setTitleText(String text) {
        headTitle.setText(text);
        return this;
    }



    /**
     * 设置TextView 左边文本
     * @param onClickListener 点击时间监听
     * @return HeadViewHelp
     */
    public HeadViewHelp setLeft(View.OnClickListener onClickListener) {
        setLeft("返回", -1, onClickListener);
        return this;
    }

    /**
     * 设置TextView 左边文本
     * @param text 头部文本
     * @return HeadViewHelp
     */
    public HeadViewHelp setLeft(String text) {
        headLeft.setText(text);
        return this;
    }

    /**
     * 设置TextView 左边文本
     * @param text 头部文本
     * @param onClickListener 点击时间监听
     * @return HeadViewHelp
     */
    public HeadViewHelp setLeft(String text, View.OnClickListener onClickListener) {
        setLeft(text, -1, onClickListener);
        return this;
    }

    /**
     * 设置头部TextView 左边文本
     * @param text 头部文本
     * @param id 左边资源图片 用于左边文本头部的资源
     * @param onClickListener 点击时间监听
     * @return HeadViewHelp
     */
      public HeadViewHelp setLeft(String text, int id, View.OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(text)) headLeft.setText(text);
        if (id!=-1) {
            Drawable drawable= activity.getResources().getDrawable(id);
            drawable.setBounds(0, 0, (int) activity.getResources().getDimension(R.dimen.textHeight), (int) activity.getResources().getDimension(R.dimen.textHeight));
            headLeft.setCompoundDrawables(drawable, null, null, null);
        }

        if (onClickListener!=null) headLeft.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * 设置头部TextView 右边文本
     * @param text 头部文本
     * @param onClickListener 点击事件监听
     * @return HeadViewHelp
     */
    public HeadViewHelp setRight(String text, View.OnClickListener onClickListener) {
        setRight(text, -1, onClickListener);
        return this;
    }

    /**
     * 设置头部TextView 右边文本
     * @param text 头部文本
     * @param res 图片资源id，用于头部的右边
     * @param onClickListener 点击事件监听
     * @return HeadViewHelp
     */
    public HeadViewHelp setRight(String text, int res, View.OnClickListener onClickListener) {

        if (!TextUtils.isEmpty(text)) headRight.setText(text);
        if (res!=-1) {
            Drawable drawable = activity.getResources().getDrawable(res);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); //设置边界
            headRight.setCompoundDrawables(null, null, drawable, null);//画在右边
        }
        if (onClickListener!=null) headRight.setOnClickListener(onClickListener);

        return this;
    }

    /**
     * 设置头部TextView 左边文本框是否可见
     * @param visible 是否可见
     * @return HeadViewHelp
     */
    public HeadViewHelp setLeftVisible(int visible) {
        headLeft.setVisibility(visible);
        return this;
    }

    /**
     * 设置头部TextView 右边文本是否可见
     * @param visible 是否可见
     * @return HeadViewHelp
     */
    public HeadViewHelp setRightVisible(int visible) {
        headRight.setVisibility(visible);
        return this;
    }

    public HeadViewHelp setRightTextColor(int color) {
        headRight.setTextColor(color);
        return this;
    }
}
