/*
 * Device stand-in shared by the OCR screens of the camera OCR library (com.lanlarel.ocr.*): there
 * is no camera recogniser, so the screen shows one labelled EditText per key a scan would give and
 * an OK button. OK returns RESULT_OK with the extra "orcData" (an OcrVO of the entered key/values,
 * every key present); back returns RESULT_CANCELED without data. The UI is built in code.
 */
package com.lanlarel.ocr.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanlarel.ocr.common.camera.OcrVO;

import java.util.ArrayList;

public abstract class OcrInputActivity extends Activity {

    /** 成对的 key、标签，如 {"nsName", "姓名", ...} */
    private final String[] keysAndLabels;
    private final EditText[] inputs;

    protected OcrInputActivity(String... keysAndLabels) {
        this.keysAndLabels = keysAndLabels;
        this.inputs = new EditText[keysAndLabels.length / 2];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < inputs.length; i++) {
            TextView label = new TextView(this);
            label.setText(keysAndLabels[2 * i + 1]);
            layout.addView(label);
            inputs[i] = new EditText(this);
            inputs[i].setSingleLine(true);
            layout.addView(inputs[i]);
        }
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ValueForKey> list = new ArrayList<>();
                for (int i = 0; i < inputs.length; i++) {
                    list.add(new ValueForKey(keysAndLabels[2 * i], inputs[i].getText().toString()));
                }
                Intent data = new Intent();
                data.putExtra("orcData", new OcrVO(list));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        layout.addView(ok);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
    }
}
