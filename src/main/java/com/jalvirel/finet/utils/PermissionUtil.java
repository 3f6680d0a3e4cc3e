/*
 * Checks a runtime permission and, when it is missing, starts the system request for it from
 * either an Activity or a BaseFragment. The request is asynchronous: both methods return true only
 * when the permission is already granted. Otherwise they return false right after asking, and the
 * answer arrives later in the permission-result callback under the given request code. The
 * constants are the request codes the app passes in, one distinct number per permission.
 */
package com.jalvirel.finet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.jalvirel.finet.base.BaseFragment;

public class PermissionUtil {

    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 2;
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 3;
    public static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 4;
    public static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 5;


    public static boolean requestPermission(Activity activity, int requestCode, String permissionName) {
        boolean granted = false;
        //判断用户是否拥有这个权限
        if (ContextCompat.checkSelfPermission(activity, permissionName) == PackageManager.PERMISSION_GRANTED) {
            Log.i("TAG", "user has the permission already!");
            granted = true;
        } else {
            Log.i("TAG", "user do not have this permission!");
            // Both branches issue the same request; the rationale check only changes what is
            // logged, so no explanation is shown to the user here.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName)) {
                //需要向用户解释为什么需要这个权限
                Log.i("TAG", "we should explain why we need this permission!");
                ActivityCompat.requestPermissions(activity, new String[]{permissionName}, requestCode);
            } else {
                Log.i("TAG", "==request the permission==");
                //请求用户给与该权限
                ActivityCompat.requestPermissions(activity, new String[]{permissionName}, requestCode);
            }
        }
        return granted;
    }

    /**
     * The context is used only for the permission check; the request itself is issued through the
     * fragment rather than its activity.
     */
    public static boolean requestPermission(BaseFragment fragment, Context context, int requestCode, String permissionName) {
        boolean granted = false;
        //判断用户是否拥有这个权限
        if (ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED) {
            Log.i("TAG", "user has the permission already!");
            granted = true;
        } else {
            Log.i("TAG", "user do not have this permission!");
            if (fragment.shouldShowRequestPermissionRationale(permissionName)) {
                //需要向用户解释为什么需要这个权限
                Log.i("TAG", "we should explain why we need this permission!");
                fragment.requestPermissions(new String[]{permissionName}, requestCode);
            } else {
                Log.i("TAG", "==request the permission==");
                //请求用户给与该权限
                fragment.requestPermissions(new String[]{permissionName}, requestCode);
            }
        }
        return granted;
    }
}
