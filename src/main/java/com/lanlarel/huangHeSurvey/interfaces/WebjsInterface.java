/*
 * Lets WebView JavaScript read the login result saved in the user preferences.
 */
package com.lanlarel.huangHeSurvey.interfaces;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import com.lanlarel.huangHeSurvey.util.SharePreferenceUtil;

public class WebjsInterface {
    private Context context;

    public WebjsInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String getUser() {
        SharedPreferences sp = SharePreferenceUtil.getUserPreference(context);
        // Returns an empty string when no loginResult value is stored.
        return sp.getString("loginResult", "");
    }


}
