package com.lanlarel.huangHeSurvey.view.activity;

/**
 * 网页浏览（首页轮播图使用），与X5BrowserActivity相同
 */
public class X5BrowserActivityTwo extends X5BrowserActivity {
}
