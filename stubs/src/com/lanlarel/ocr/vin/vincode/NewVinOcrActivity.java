/*
 * Device stand-in for the camera OCR library's VIN screen
 * (com.lanlarel.ocr.vin.vincode.NewVinOcrActivity): the user enters the fields
 * the scan would read; see OcrInputActivity.
 */
package com.lanlarel.ocr.vin.vincode;

import com.lanlarel.ocr.common.OcrInputActivity;

public class NewVinOcrActivity extends OcrInputActivity {

    public NewVinOcrActivity() {
        super("nsVIN", "车辆识别代号");
    }
}
