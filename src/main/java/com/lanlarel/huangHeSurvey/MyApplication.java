/*
 * Runs once per process: calls x.Ext.init and LitePal.initialize with the Application, then
 * registers the shared ActivityManagerUtils so activities created afterwards are tracked.
 */
package com.lanlarel.huangHeSurvey;

import android.app.Application;

import com.lanlarel.huangHeSurvey.util.ActivityManagerUtils;

import org.litepal.LitePal;
import org.xutils.x;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        LitePal.initialize(this);
        //记录存活的Activity，供退出登录、修改密码/手机号和退出程序关闭页面
        registerActivityLifecycleCallbacks(ActivityManagerUtils.getInstance());
    }
}
