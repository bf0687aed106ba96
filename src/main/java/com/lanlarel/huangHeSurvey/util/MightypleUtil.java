/*
 * Returns a random UUID kept under deviceId in the config preferences, creating it and committing
 * it on the first call.
 */
package com.lanlarel.huangHeSurvey.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备标识：本次安装生成一次，保存在全局配置里，之后一直沿用
 */
public class MightypleUtil {

    public static String getDeviceId(Context context) {
        SharedPreferences config = SharePreferenceUtil.getConfigPreference(context);
        String deviceId = config.getString("deviceId", "");
        // A missing key yields the "" default, which triggers a new id, and commit writes it
        // synchronously.
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            config.edit().putString("deviceId", deviceId).commit();
        }
        return deviceId;
    }
}
