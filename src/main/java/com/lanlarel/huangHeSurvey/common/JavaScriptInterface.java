/*
 * Lets JavaScript in a WebView page open native OCR capture screens, one method per document type.
 * Each method builds an explicit Intent for its activity from the stored Context and starts it,
 * passing no extras and returning nothing to the page.
 */
package com.lanlarel.huangHeSurvey.common;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.lanlarel.ocr.backcard.bankcode.NewBackOcrActivity;
import com.lanlarel.ocr.dl.NewDLOcrActivity;
import com.lanlarel.ocr.plate.PLCardActivity;
import com.lanlarel.ocr.sid.NewSIDOcrActivity;
import com.lanlarel.ocr.vin.vincode.NewVinOcrActivity;
import com.lanlarel.ocr.vl.NewVLOcrActivity;

public class JavaScriptInterface {

    /**
     * Used both to build each Intent and to start it. These intents set no FLAG_ACTIVITY_NEW_TASK,
     * so Android expects this to be an Activity context.
     */
    private Context context;

    public JavaScriptInterface(Context context) {
        this.context = context;
    }

    /**
     * 驾驶证
     */
    @JavascriptInterface
    public void toNewDLOcrActivity() {
        // Methods marked @JavascriptInterface run on the WebView's JavaScript thread, not the UI
        // thread.
        Intent intent = new Intent(context, NewDLOcrActivity.class);
        context.startActivity(intent);
    }

    /**
     * 身份证
     */
    @JavascriptInterface
    public void toNewSIDOcrActivity() {
        Intent intent = new Intent(context, NewSIDOcrActivity.class);
        context.startActivity(intent);
    }

    /**
     * 行驶证
     */
    @JavascriptInterface
    public void toNewVLOcrActivity() {
        Intent intent = new Intent(context, NewVLOcrActivity.class);
        context.startActivity(intent);
    }

    /**
     * 车牌号
     */
    @JavascriptInterface
    public void toPLCardActivity() {
        Intent intent = new Intent(context, PLCardActivity.class);
        context.startActivity(intent);
    }

    /**
     * 银行卡
     */
    @JavascriptInterface
    public void toNewBackOcrActivity() {
        Intent intent = new Intent(context, NewBackOcrActivity.class);
        context.startActivity(intent);
    }

    /**
     * 车辆识别代码
     */
    @JavascriptInterface
    public void toNewVinOcrActivity() {
        Intent intent = new Intent(context, NewVinOcrActivity.class);
        context.startActivity(intent);
    }

}
