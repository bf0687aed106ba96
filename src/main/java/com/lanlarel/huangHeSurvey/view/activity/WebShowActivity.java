/*
 * Hosts a WebView that loads a bundled asset page and exposes this activity to the page's
 * JavaScript as a bridge to six OCR scanner activities. Each bridge method starts one scanner,
 * then blocks the calling bridge thread, checking a shared volatile flag every 500 ms.
 * onActivityResult runs on the main thread, turns the scanner's key-value list into a JSON string,
 * stores it in result and raises the flag. The blocked call then returns that JSON to the page.
 * All six methods share the same two fields, so only one scan can be pending at a time.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.common.WebShowChromeClient;
import com.lanlarel.huangHeSurvey.interfaces.WebjsInterface;
import com.lanlarel.ocr.backcard.bankcode.NewBackOcrActivity;
import com.lanlarel.ocr.common.ValueForKey;
import com.lanlarel.ocr.common.camera.OcrVO;
import com.lanlarel.ocr.dl.NewDLOcrActivity;
import com.lanlarel.ocr.plate.PLCardActivity;
import com.lanlarel.ocr.sid.NewSIDOcrActivity;
import com.lanlarel.ocr.vin.vincode.NewVinOcrActivity;
import com.lanlarel.ocr.vl.NewVLOcrActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebShowActivity extends Activity{
    private WebView webShow;
    private WebShowChromeClient webShowChromeClient;
    private WebjsInterface webjsInterface;
    private String url;
    /**
     * Written by onActivityResult on the main thread and read by the bridge methods on WebView's
     * bridge thread; volatile makes each write visible to the polling loop.
     */
    private volatile boolean isReturn = false;
    private volatile String result;
    /**
     * Used when the starting intent carries no url extra.
     */
    public static final String DEFAULT_URL = "http://www.baidu.com";
    private static final String LOCAL_PAGE_PREFIX = "file:///android_asset/";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_show_activity);
        webShow = (WebView)findViewById(R.id.web_show_content);
        url = getIntent().getStringExtra("url");
        if(url==null)
            url = DEFAULT_URL;
        else{
            if(!url.startsWith("http://"))
                url="http://" + url;
        }
        initWeb();
    }

    private void initWeb() {
        webShowChromeClient = new WebShowChromeClient(this);
        webShow.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Asset pages stay in this WebView, and every other link is handed to the system
                // as ACTION_VIEW. True is returned in both cases, so the WebView never loads the
                // link by itself.
                if (url != null && url.startsWith(LOCAL_PAGE_PREFIX)) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    WebShowActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webjsInterface = new WebjsInterface(this);
        WebSettings setting = webShow.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("GBK");
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        /*为了防止内容过大的时候被放大,使文件以整个手机屏幕的宽度作为显示宽度*/
        setting.setLoadWithOverviewMode(true);
        webShow.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The page reaches only the @JavascriptInterface methods of this activity, under the name
        // JavaScriptInterface.
        webShow.addJavascriptInterface(this,"JavaScriptInterface");
        webShow.addJavascriptInterface(webjsInterface,"WebjsInterface");
        webShow.setWebChromeClient(webShowChromeClient);
        webShow.loadUrl("file:///android_asset/pages/page.html");
    }

    //识别并返回数据
    @JavascriptInterface
    public String toNewDLOcrActivity(){
        // Starts the scanner with request code 11; onActivityResult ignores the code, so any
        // finished activity releases the wait.
        startActivityForResult(new Intent(this, NewDLOcrActivity.class),11);
        result = "";
        // result is reset to "" before waiting, so a scan that returns no data gives the page an
        // empty string.
        isReturn = false;
        // Holds the bridge thread, checking every 500 ms, until onActivityResult sets isReturn;
        // the page's script call waits the whole time.
        while (!isReturn) {
            try {
                Thread.sleep(500);  //延时后返回
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Same blocking pattern with NewSIDOcrActivity and request code 12.
     */
    @JavascriptInterface
    public String toNewSIDOcrActivity(){
        startActivityForResult(new Intent(this, NewSIDOcrActivity.class),12);
        result = "";
        isReturn = false;
        while (!isReturn) {
            try {
                Thread.sleep(500);  //延时后返回
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Same blocking pattern with NewVLOcrActivity and request code 13.
     */
    @JavascriptInterface
    public String toNewVLOcrActivity(){
        startActivityForResult(new Intent(this, NewVLOcrActivity.class),13);
        result = "";
        isReturn = false;
        while (!isReturn) {
            try {
                Thread.sleep(500);  //延时后返回
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Same blocking pattern with PLCardActivity and request code 14.
     */
    @JavascriptInterface
    public String toPLCardActivity(){
        startActivityForResult(new Intent(this, PLCardActivity.class),14);
        result = "";
        isReturn = false;
        while (!isReturn) {
            try {
                Thread.sleep(500);  //延时后返回
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Same blocking pattern with NewBackOcrActivity and request code 15.
     */
    @JavascriptInterface
    public String toNewBackOcrActivity(){
        startActivityForResult(new Intent(this, NewBackOcrActivity.class),15);
        result = "";
        isReturn = false;
        while (!isReturn) {
            try {
                Thread.sleep(500);  //延时后返回
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Same blocking pattern with NewVinOcrActivity and request code 16.
     */
    @JavascriptInterface
    public String toNewVinOcrActivity(){
        startActivityForResult(new Intent(this, NewVinOcrActivity.class),16);
        result = "";
        isReturn = false;
        while (!isReturn) {
            try {
                Thread.sleep(500);  //延时后返回
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and leaves the activity only when there is no page
        // to go back to.
        if(keyCode== KeyEvent.KEYCODE_BACK && webShow.canGoBack()){
            webShow.goBack();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including a cancelled scan with null data, ends with isReturn set, so a
        // waiting bridge call is always released.
        if (data != null) {
            OcrVO mResponse = (OcrVO) data.getExtras().get("orcData");
            if (mResponse != null) {//mResponse 会收到一系列的key-value值
                List<ValueForKey> valueForKeyList = mResponse.getList();
                if (valueForKeyList != null && valueForKeyList.size() > 0) {
                    Map<String,String> resultMap = new HashMap<String, String>();
                    for (int i = 0; i < valueForKeyList.size(); i++) {
                        // A repeated key overwrites the value stored for it earlier.
                        resultMap.put(valueForKeyList.get(i).getKey(),valueForKeyList.get(i).getValue());
                    }
                    // Example: entries (name, A) and (no, 7) become {"name":"A","no":"7"}, with
                    // the keys possibly in either order since HashMap keeps none; an empty list
                    // leaves result at "".
                    result = new Gson().toJson(resultMap);
                }
            }
        }
        // Set after result is written, so the volatile write publishes the JSON before the polling
        // loop sees the flag.
        isReturn = true;
    }

}
