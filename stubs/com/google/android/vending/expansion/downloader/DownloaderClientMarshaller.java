/*
 * Stand-in for the Play expansion downloader's client entry, which is not served. Work is pending
 * while the main expansion file of this version (Android/obb/<package>/main.<versionCode>.<package>.obb
 * on shared storage) is missing; then the download service is started.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 2;

    public static int startDownloadServiceIfRequired(Context context, Intent intent, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        String name = context.getPackageName();
        if (new File(Environment.getExternalStorageDirectory(),
                "Android/obb/" + name + "/main." + versionCode + "." + name + ".obb").exists()) {
            return NO_DOWNLOAD_REQUIRED;
        }
        context.startService(new Intent(context, serviceClass));
        return DOWNLOAD_REQUIRED;
    }
}
