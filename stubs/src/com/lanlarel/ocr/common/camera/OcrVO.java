/*
 * Stand-in for the OCR library's result (com.lanlarel.ocr.common.camera.OcrVO), written from the
 * app's callers: the OCR screens return it under the Intent extra "orcData"; getList() gives the
 * recognised key/value pairs.
 */
package com.lanlarel.ocr.common.camera;

import com.lanlarel.ocr.common.ValueForKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OcrVO implements Serializable {

    private final ArrayList<ValueForKey> list;

    public OcrVO(ArrayList<ValueForKey> list) {
        this.list = list;
    }

    public List<ValueForKey> getList() {
        return list;
    }
}
