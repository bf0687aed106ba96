/*
 * Static accessors for two private SharedPreferences files: "user" holds per-user values and
 * "config" holds global settings, each opened through the given Context.
 */
package com.lanlarel.huangHeSurvey.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
    
    /**
     * 获取用户的偏好配置文件
     */
    public static final SharedPreferences getUserPreference(Context context){
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }
    
    /**
     * 获取全局配置偏好文件
     */
    public static final SharedPreferences getConfigPreference(Context context){
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }
}
