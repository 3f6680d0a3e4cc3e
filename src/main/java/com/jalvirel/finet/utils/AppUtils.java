package com.jalvirel.finet.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * App-level actions.
 */
public class AppUtils {
    /** Authority of ui.home.my.MyFileProvider in the manifest. */
    private static final String FILE_PROVIDER_AUTHORITY = "com.jalvirel.finet.fileprovider";

    /**
     * Opens the system installer for a downloaded APK. From Android 7 the file is passed as a
     * content URI of the app's FileProvider with read permission granted.
     */
    public static void instalApp(Context context, String apkPath) {
        File apk = new File(apkPath);
        if (!apk.exists()) {
            LogUtils.e("apk", "not found: " + apkPath);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
