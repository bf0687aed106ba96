/*
 * Tracks live activities through lifecycle callbacks: an Activity is added when created and
 * removed when destroyed, and the other callbacks do nothing. The single shared instance must be
 * registered with the Application, as MyApplication does, before activities start, or earlier ones
 * are missed. The finish methods loop over a copy of the list, so removals during the loop cannot
 * disturb it.
 */
package com.lanlarel.huangHeSurvey.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的Activity（由Application注册的生命周期回调维护），用于关闭指定页面和退出程序
 */
public class ActivityManagerUtils implements Application.ActivityLifecycleCallbacks {
    /**
     * Created when the class loads; getInstance always returns this one object.
     */
    private static final ActivityManagerUtils instance = new ActivityManagerUtils();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityManagerUtils getInstance() {
        return instance;
    }

    /** 关闭某一类的所有Activity */
    public void finishActivityclass(Class<?> cls) {
        // Compares exact runtime classes, so subclasses of cls are not finished.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /** 关闭所有Activity，退出程序 */
    public void exit() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
