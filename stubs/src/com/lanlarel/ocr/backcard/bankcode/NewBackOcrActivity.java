/*
 * Device stand-in for the camera OCR library's bank-card screen
 * (com.lanlarel.ocr.backcard.bankcode.NewBackOcrActivity): the user enters the fields
 * the scan would read; see OcrInputActivity.
 */
package com.lanlarel.ocr.backcard.bankcode;

import com.lanlarel.ocr.common.OcrInputActivity;

public class NewBackOcrActivity extends OcrInputActivity {

    public NewBackOcrActivity() {
        super("nsCardNo", "银行卡号");
    }
}
