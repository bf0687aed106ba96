/*
 * Static PackageManager helpers: reading the icon from an APK archive file, reading this app's own
 * version name and version code, and copying an installed package's APK to the root of external
 * storage. The methods share no state and can be called in any order. When the package lookup
 * fails, the version getters return an empty string or zero, and the backup copies nothing.
 */
package com.dodola.patcher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ApkInfoTool {
    private static final String tag = null;

    public static Drawable getApkIcon(Context context,
                                      String apkPath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(
                apkPath, PackageManager.GET_ACTIVITIES);

        Drawable icon = null;
        // getPackageArchiveInfo gives null when the file cannot be parsed as an APK, and then the
        // method returns a null icon.
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // loadIcon reads resources from sourceDir, so it is pointed at the archive path before
            // the icon is loaded.
            appInfo.sourceDir = apkPath;
            icon = appInfo.loadIcon(packageManager);
        }

        return icon;

    }

    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();

        // Stays the empty string when this package cannot be found, since the exception is only
        // printed.
        String versionName = "";
        try {
            PackageInfo packinfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();

        // Stays 0 when the lookup fails, so callers comparing versions see the lowest possible
        // code.
        int versionCode = 0;
        try {
            PackageInfo packinfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return versionCode;

    }

    public static void backupApp(String pkgName, Activity mAct)
            throws IOException {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        // The destination is the external storage root with a trailing separator, so for package
        // a.b the copy is written to that root as a.b.apk.
        String filePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator;
        try {
            String srcPath = mAct.getPackageManager().getApplicationInfo(
                    pkgName, 0).sourceDir;

            File srcFile = new File(srcPath);
            File outpath = new File(filePath + pkgName + ".apk");
            // Creating the file first is not needed to overwrite it, because FileOutputStream
            // truncates any existing file before the copy.
            if (!outpath.exists()) {
                outpath.createNewFile();
            }

            fi = new FileInputStream(srcFile);
            fo = new FileOutputStream(outpath);

            int read;
            // Copies in 256 KB chunks until read returns -1 at end of file.
            byte[] buffer = new byte[256 * 1024];
            while ((read = fi.read(buffer)) > 0) {
                fo.write(buffer, 0, read);

            }
            fi.close();
            fo.flush();
            fo.close();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        } finally {
            if (fi != null)
                fi.close();
            if (fo != null) {
                fo.flush();
                fo.close();
            }

        }
    }
}
