/*
 * onCreate sets up the header, enables JavaScript and installs the WebViewClient before loading
 * the url extra, so links are handled from the first page. onKeyDown uses the same webView field
 * to walk back through history.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.view.component.HeadViewHelp;

/**
 * 网页浏览：显示"url"指定的页面，页面内的链接仍在本页打开，返回键先回退网页
 */
public class X5BrowserActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x5_browser_activity);
        new HeadViewHelp(this).setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.x5_browser_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // Loading the link itself and returning true keeps navigation inside this WebView instead
        // of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps to the previous page while one exists; on the first page the key falls
        // through to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
