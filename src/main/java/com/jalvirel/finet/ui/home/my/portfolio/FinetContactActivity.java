/*
 * Shows a fixed contact text from the app's assets in a WebView. initViews reads "contact.txt" as
 * UTF-8 and turns each newline into a line-break tag, and initData wraps that text with
 * HtmlUtil.getHtmlData and loads it into the WebView. txt must therefore be set by initViews
 * before initData runs. The status bar is styled through the immersion bar and the Eyes helper,
 * and tapping the back layout closes the screen.
 */
package com.jalvirel.finet.ui.home.my.portfolio;

import android.content.Context;
import android.graphics.Color;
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

public class FinetContactActivity extends BaseBackActivity {
    @BindView(R.id.my_rl_back)
    RelativeLayout myRlBack;
    /**
     * Created in initViews and used by fillData to render the HTML.
     */
    private WebView mWebView;
    /**
     * Asset text with newlines already replaced by line-break tags.
     */
    private String txt;

    @Override
    public int setContentView() {
        return R.layout.activity_contact;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        mWebView = (WebView) findViewById(R.id.wv_detail);
        // A plain WebViewClient makes links open inside this WebView rather than handing them to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
        mWebView.getSettings().setJavaScriptEnabled(true);
        txt = readAssetsTxt(this, "contact");
        // Turns line breaks into HTML, e.g. "Tel\nMail" becomes "Tel<br/>Mail", so they still show
        // once the text is rendered.
        txt=txt.replace("\n","<br/>");

    }

    @Override
    public void setTopBar() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true).init();
        } else {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.ccc)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    @Override
    public void initData() {
            // Both language settings load the same asset text.
            if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage( context))) {
                fillData(HtmlUtil.getHtmlData(txt));
            } else {
                fillData(HtmlUtil.getHtmlData(txt));
            }

    }
    /**
     * Opens fileName plus ".txt" from assets, sizes a buffer from available(), reads it in a
     * single call and decodes it as UTF-8. On an IOException it prints the stack trace and returns
     * a fixed message instead, so the caller always gets a non-null string to run replace on.
     */
    public static String readAssetsTxt(Context context, String fileName) {
        try {
            //Return an AssetManager instance for your application's package
            InputStream is = context.getAssets().open(fileName+".txt");
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            return new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        //Return an error message if we can't read the file
        return "读取错误，请检查文件名";
    }
    private void fillData(String htmlData) {
        // The HTML is passed inline with its MIME type and encoding, with no base URL and no
        // history URL.
        mWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
    }


    @Override
    protected void setStatusBarColor() {
        // Sets a white status bar in light mode through the Eyes helper.
        Eyes.setStatusBarLightMode(this, Color.WHITE);
    }

    /**
     * On Lollipop and above, clears the translucent flag and asks the window to draw the system
     * bar background so a solid color can be set. It then resets the system UI flags to 0 and lets
     * the first content child draw under the status bar before re-applying insets.
     */
    private void setStatusBarColorNight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
        // Binds the annotated views after the base onCreate.
        ButterKnife.bind(this);
    }


    @OnClick(R.id.my_rl_back)
    public void onViewClicked() {
        // Closes this screen and returns to the previous one.
        finish();
    }
}
