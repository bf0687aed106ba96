/*
 * A WebChromeClient that holds the Activity it serves but overrides no callbacks, so events get
 * the default handling.
 */
package com.lanlarel.huangHeSurvey.common;

import android.app.Activity;
import android.webkit.WebChromeClient;

/**
 * WebShowActivity的WebChromeClient
 */
public class WebShowChromeClient extends WebChromeClient {
    private Activity activity;

    public WebShowChromeClient(Activity activity) {
        this.activity = activity;
    }
}
