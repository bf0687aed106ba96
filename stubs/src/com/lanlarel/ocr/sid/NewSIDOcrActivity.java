/*
 * Device stand-in for the camera OCR library's ID-card screen
 * (com.lanlarel.ocr.sid.NewSIDOcrActivity): the user enters the fields
 * the scan would read; see OcrInputActivity.
 */
package com.lanlarel.ocr.sid;

import com.lanlarel.ocr.common.OcrInputActivity;

public class NewSIDOcrActivity extends OcrInputActivity {

    public NewSIDOcrActivity() {
        super("nsName", "姓名", "nsAddress", "住址", "nsIDNum", "身份证号");
    }
}
