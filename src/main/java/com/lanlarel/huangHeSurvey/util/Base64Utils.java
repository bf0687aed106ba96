/*
 * Reads the whole file into memory and returns its bytes as Base64 on one line, since NO_WRAP adds
 * no line breaks; read errors surface as IOException.
 */
package com.lanlarel.huangHeSurvey.util;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class Base64Utils {

    /**
     * 读取文件内容并转成Base64字符串
     * @param path 文件路径
     */
    public static String ConvertBase64(String path) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
