/*
 * Device stand-in for the camera OCR library's number-plate screen
 * (com.lanlarel.ocr.plate.PLCardActivity): the user enters the fields
 * the scan would read; see OcrInputActivity.
 */
package com.lanlarel.ocr.plate;

import com.lanlarel.ocr.common.OcrInputActivity;

public class PLCardActivity extends OcrInputActivity {

    public PLCardActivity() {
        super("nsPlateNo", "车牌号");
    }
}
