/*
 * Device stand-in for the camera OCR library's vehicle-licence screen
 * (com.lanlarel.ocr.vl.NewVLOcrActivity): the user enters the fields
 * the scan would read; see OcrInputActivity.
 */
package com.lanlarel.ocr.vl;

import com.lanlarel.ocr.common.OcrInputActivity;

public class NewVLOcrActivity extends OcrInputActivity {

    public NewVLOcrActivity() {
        super("nsPlateNo", "号牌号码", "nsVIN", "车辆识别代号", "nsEngineNo", "发动机号码",
                "nsModel", "品牌型号", "nsRegisterDate", "注册日期");
    }
}
