package com.jalvirel.finet.utils;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalvirel.finet.R;

/**
 * Toasts of the app. One toast at a time: a new one replaces the one showing, and CancelToast
 * hides it.
 */
public class ToastUtil {
    private static Toast sToast;

    public static void show(Context context, CharSequence text, int duration) {
        if (context == null) {
            return;
        }
        CancelToast();
        sToast = Toast.makeText(context.getApplicationContext(), text, duration);
        sToast.show();
    }

    public static void show(Context context, int resId, int duration) {
        if (context != null) {
            show(context, context.getString(resId), duration);
        }
    }

    public static void showShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    /** Watch list: added (true) or removed (false); a non-empty message (server's) wins. */
    public static void showAdd(Context context, boolean added, String message) {
        showState(context, message, added ? R.string.stock_add_success : R.string.delet_success);
    }

    /** News collection: collected (true) or removed (false). */
    public static void showCollect(AppCompatActivity activity, boolean collected, String message) {
        showState(activity, message, collected ? R.string.video_collect_success : R.string.collect_delete_success);
    }

    /** Result of a share (ShareUtils reports success only); the text is the same in both scripts. */
    public static void showNewsShare(Context context, boolean success, String message) {
        if (!TextUtils.isEmpty(message)) {
            showShort(context, message);
        } else if (success) {
            showShort(context, "分享成功");
        }
    }

    private static void showState(Context context, String message, int defaultRes) {
        if (TextUtils.isEmpty(message)) {
            showShort(context, defaultRes);
        } else {
            showShort(context, message);
        }
    }

    public static void CancelToast() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
