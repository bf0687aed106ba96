/*
 * Device stand-in for the camera OCR library's driving-licence screen
 * (com.lanlarel.ocr.dl.NewDLOcrActivity): the user enters the fields
 * the scan would read; see OcrInputActivity.
 */
package com.lanlarel.ocr.dl;

import com.lanlarel.ocr.common.OcrInputActivity;

public class NewDLOcrActivity extends OcrInputActivity {

    public NewDLOcrActivity() {
        super("nsName", "姓名", "nsIDNum", "证号", "nsDriveClass", "准驾车型");
    }
}
