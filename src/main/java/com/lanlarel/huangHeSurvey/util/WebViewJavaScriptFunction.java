/*
 * Callback interface with a single method that receives a string tag.
 */
package com.lanlarel.huangHeSurvey.util;

public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
