/*
 * Measures and empties the app's internal cache folder, and also its external cache folder while
 * external storage is mounted. Both size and delete walk the folder tree recursively, and
 * getTotalCacheSize passes the summed byte count to getFormatSize.
 */
package com.lanlarel.huangHeSurvey.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存（内部与外部缓存目录）的大小统计与清除
 */
public class CacheCleanUtils {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        // Removes what the cache folders hold but keeps the folders themselves, and results of
        // delete are not checked.
        deleteContents(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        // A null folder (getExternalCacheDir may return null) or a missing path counts as 0 bytes.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += getFolderSize(f);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Children are emptied first because File.delete removes a folder only when it is
            // empty.
            deleteContents(f);
            f.delete();
        }
    }

    /** 如 "0.0KB"、"1.5MB"、"2.0GB" */
    private static String getFormatSize(double size) {
        // Divides by 1024 at each step and keeps one decimal in Locale.US. For example, 1572864
        // bytes gives 1536 KB and then 1.5MB, and 0 bytes gives 0.0KB.
        double kb = size / 1024;
        if (kb < 1024) return String.format(Locale.US, "%.1fKB", kb);
        double mb = kb / 1024;
        if (mb < 1024) return String.format(Locale.US, "%.1fMB", mb);
        return String.format(Locale.US, "%.1fGB", mb / 1024);
    }
}
