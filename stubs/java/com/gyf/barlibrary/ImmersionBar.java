package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

// Stand-in for ImmersionBar (com.gyf.barlibrary), written from the app's calls: settings for the
// status and navigation bars that init() applies to the activity's window. The content is laid
// out under the status bar (transparent unless a colour is set); fitsSystemWindows(true) pads it.
public class ImmersionBar {

    private final Activity mActivity;
    private BarParams mBarParams = new BarParams();

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        mBarParams.statusBarColor = ContextCompat.getColor(mActivity, statusBarColor);
        return this;
    }

    public ImmersionBar navigationBarColor(@ColorRes int navigationBarColor) {
        mBarParams.navigationBarColor = ContextCompat.getColor(mActivity, navigationBarColor);
        return this;
    }

    /** Dark status bar icons; only from API 23. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        mBarParams.statusBarDarkFont = isDarkFont;
        return this;
    }

    /** true pads the content below the status bar. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        mBarParams.fitsSystemWindows = fits;
        return this;
    }

    /** true resizes the content when the soft keyboard opens. */
    public ImmersionBar keyboardEnable(boolean enable) {
        mBarParams.keyboardEnable = enable;
        return this;
    }

    public BarParams getBarParams() {
        return mBarParams;
    }

    public void init() {
        if (mBarParams == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (mBarParams.statusBarDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(mBarParams.statusBarColor);
        if (mBarParams.navigationBarColor != null) {
            window.setNavigationBarColor(mBarParams.navigationBarColor);
        }
        if (mBarParams.keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        View child = content == null ? null : content.getChildAt(0);
        if (mBarParams.fitsSystemWindows != null && child != null) {
            child.setFitsSystemWindows(mBarParams.fitsSystemWindows);
            ViewCompat.requestApplyInsets(child);
        }
    }

    /** Drops the settings; getBarParams() is null afterwards and init() does nothing. */
    public void destroy() {
        mBarParams = null;
    }
}
