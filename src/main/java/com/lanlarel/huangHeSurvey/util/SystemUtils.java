/*
 * Reads versionName from the PackageManager entry for the app's own package, and
 * NameNotFoundException passes to the caller.
 */
package com.lanlarel.huangHeSurvey.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtils {

    /** 清单中的versionName */
    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
