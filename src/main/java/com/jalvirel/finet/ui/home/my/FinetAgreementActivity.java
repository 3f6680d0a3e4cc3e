/*
 * Shows the user agreement in a WebView. initViews loads the bundled asset finet.txt and turns
 * each newline into an HTML line break. initData wraps that text with HtmlUtil and loads it into
 * the WebView, so initData needs initViews to have run first. The back control closes the screen.
 */
package com.jalvirel.finet.ui.home.my;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvirel.finet.R;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.HtmlUtil;
import com.jalvirel.finet.utils.toolutil.Eyes;

import java.io.IOException;
import java.io.InputStream;

/**
 * @category 用户协议
 */
public class FinetAgreementActivity extends BaseBackActivity {
    @BindView(R.id.my_rl_back)
    RelativeLayout myRlBack;
    private WebView mWebView;
    private String txt;
    @Override
    public int setContentView() {
        return R.layout.activity_finet_agreement;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        setStatusBarColor();

        mWebView =  findViewById(R.id.wv_detail);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // If the asset cannot be read, txt holds readAssetsTxt's fallback message, and that
        // message is what gets displayed.
        txt = readAssetsTxt(this, "finet");
        // HTML collapses plain newlines, so each one becomes <br/> to keep the text's line breaks,
        // e.g. "a\nb" becomes "a<br/>b".
        txt=txt.replace("\n","<br/>");
    }

    @Override
    public void setTopBar() {

    }

    @Override
    public void initListeners() {

    }

    /**
     * White status bar with dark text from API 23, ccc with light text on older versions, where
     * dark bar text is unavailable.
     */
    protected void initImmersionBar() {
        super.initImmersionBar();
        // 通过沉浸式来改变状态栏的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.white)    //设置状态栏颜色
                    .navigationBarColor(R.color.colorPrimary)    //设置底部导航栏颜色
                    .keyboardEnable(true)    //解决软键盘与底部输入框冲突问题
                    .statusBarDarkFont(true)    //状态栏字体是暗色
                    .init();
        } else {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.ccc)    //设置状态栏颜色
                    .navigationBarColor(R.color.colorPrimary)    //设置底部导航栏颜色
                    .keyboardEnable(true)    //解决软键盘与底部输入框冲突问题
                    .statusBarDarkFont(false)    //状态栏字体不是暗色
                    .init();
        }
    }

    @Override
    public void initData() {
        // The language setting is checked, but both branches wrap and load the same asset text.
        if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(context))) {
            fillData(HtmlUtil.getHtmlData(txt));
        } else {
            fillData(HtmlUtil.getHtmlData(txt));
        }
    }

    /**
     * Appends ".txt" to fileName, so "finet" opens finet.txt. It reads as many bytes as
     * available() reports and decodes them as UTF-8. On IOException the stack trace is printed and
     * the fixed fallback message is returned, so the result is never null.
     */
    public static String readAssetsTxt(Context context, String fileName) {
        String s="读取错误，请检查文件名";
        try {
            //Return an AssetManager instance for your application's package
            InputStream is = context.getAssets().open(fileName+".txt");
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            s = new String(buffer, "utf-8");

        } catch (IOException e) {
            e.printStackTrace();
        }

        return s;
    }

    private void fillData(String htmlData) {
        // No base URL or history URL is used; the string is loaded as text/html in UTF-8.
        mWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
    }


    @Override
    protected void setStatusBarColor() {
        // Light status-bar mode on opaque white, to match the white bar set in initImmersionBar.
        Eyes.setStatusBarLightMode(this, 0xFFFFFFFF);

    }


    /**
     * 夜间模式状态栏
     */
    private void setStatusBarColorNight() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = context.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(context.getResources().getColor(R.color.login_back));
            window.getDecorView().setSystemUiVisibility(0);
            ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.my_rl_back)
    public void onViewClicked() {
        // The back control just closes the agreement screen.
        this.finish();
    }
}
