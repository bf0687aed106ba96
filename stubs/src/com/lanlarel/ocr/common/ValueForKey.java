/*
 * Stand-in for the OCR library's result entry (com.lanlarel.ocr.common.ValueForKey), written from
 * the app's callers: one recognised field, its key (e.g. "nsName") and its text.
 */
package com.lanlarel.ocr.common;

import java.io.Serializable;

public class ValueForKey implements Serializable {

    private final String key;
    private final String value;

    public ValueForKey(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
