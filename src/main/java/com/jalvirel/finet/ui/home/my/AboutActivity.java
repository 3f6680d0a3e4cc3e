/*
 * Shows an about screen with five tabs, all rendered in one WebView. The field choose records the
 * current tab; onClick changes it, calls initSetting to restyle the tab row, then loads that tab's
 * content. The contact tab comes from a bundled asset, three tabs are fetched as JSON from the
 * server, and the learning tab is loaded straight from a URL. initViews must run before initData,
 * since initData renders the contact text that initViews reads. The WebView callbacks also read
 * choose and show a progress dialog only for the URL tab.
 */
package com.jalvirel.finet.ui.home.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.HtmlUtil;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.ToastUtil;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;

public class AboutActivity extends BaseBackActivity implements View.OnClickListener {
    private RelativeLayout rl_back, rl_top;
    private TextView tv_contact, tv_about, tv_strong, tv_learn, tv_disclaimer;
    private WebView wv_content;
    private ProgressDialog progressDialog;
    /**
     * Also read by the WebView callbacks, so it must be set before a tab's content starts loading.
     */
    private int choose;// 0为联系方式；1为关于言天下；2为如何强大我自己；3为学习天下；4为用户协议
    /**
     * Contact text read once from assets and already converted to HTML line breaks; it is reused
     * whenever the contact tab is chosen again.
     */
    private String tv_contact_txt;

    public int setContentView() {
        return R.layout.activity_about_cn;
    }

    public void initViews() {
        // Edge-to-edge bars are set up only for the non-CN style.
        if (!FinetSettings.isStyleCN(context)) {
            initTop();
        }

        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_about = (TextView) findViewById(R.id.about_tv_about);
        tv_strong = (TextView) findViewById(R.id.about_tv_strong);
        tv_learn = (TextView) findViewById(R.id.about_tv_learn);
        tv_disclaimer = (TextView) findViewById(R.id.about_tv_disclaimer);
        wv_content = (WebView) findViewById(R.id.about_wv_content);
        // Starts on the contact tab, which initData renders first.
        choose = 0;

        progressDialog = new ProgressDialog(context);
        tv_contact_txt = readAssetsTxt(this, "contact");
        // HTML rendering collapses plain newlines, so "line1\nline2" becomes "line1<br/>line2"
        // before fillData shows it.
        tv_contact_txt = tv_contact_txt.replace("\n", "<br/>");

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status bar icons are only available from API 23. Newer devices get a white bar with
        // dark font, and older ones get a ccc-colored bar with light font so the icons stay
        // readable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.white).navigationBarColor(R.color.colorPrimary).keyboardEnable(true).statusBarDarkFont(true).init();
        } else {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.ccc).navigationBarColor(R.color.colorPrimary).keyboardEnable(true).statusBarDarkFont(false).init();
        }
    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(this);
        topBar.setTitle(R.string.about);
        // The top bar's back control just closes this screen.
        topBar.getTopBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //读取assets下的txt文件，返回utf-8 String
    public static String readAssetsTxt(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName + ".txt");
            // The buffer is sized from available() and filled by one read() call, and the bytes
            // are decoded as UTF-8.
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
        // On failure a fixed error message is returned instead of throwing, so the caller still
        // gets text to display in the WebView.
        return "读取错误，请检查文件名";
    }


    private void initTop() {
        // Lays content under transparent status and navigation bars; below API 21 the window is
        // left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View decorView = getWindow().getDecorView();
            // 内容延伸到透明的状态栏和导航栏下方
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            decorView.setSystemUiVisibility(uiOptions);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private int getStatusBarHeight(Context context) {

        int statusBarHeight = 0;

        // Looks up the platform's status_bar_height dimension by name; if it is not found the id
        // is 0 and the method returns 0.
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {

            statusBarHeight = context.getResources()
                    .getDimensionPixelSize(resourceId);

        }
        return statusBarHeight;
    }

    @Override
    public void initListeners() {
        // All five tabs share this activity's onClick handler.
        tv_contact.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        tv_disclaimer.setOnClickListener(this);
        tv_learn.setOnClickListener(this);
        tv_strong.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // JavaScript is enabled for every tab, since all of them share this one WebView.
        wv_content.getSettings().setJavaScriptEnabled(true);
        //设置在当前页面被打开
        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are loaded in this same WebView; returning true keeps the system from
                // handing them to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Pages rendered by fillData fire these callbacks too, so the check confines the
                // dialog to the learning tab, which loads a URL.
                if (choose == 3) {
                    progressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (choose == 3) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Dismissing on error too keeps the dialog from staying up after a failed load.
                if (choose == 3) {
                    progressDialog.dismiss();
                }
            }
        });

        wv_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress is only logged here; the dialog is driven by the page callbacks above.
                LogUtils.e("xx", "newO  " + newProgress);
            }
        });

        // Renders the contact text first, matching choose being 0 from initViews.
        fillData(tv_contact_txt);
    }

    /**
     * 获取如何强大我自己内容
     */
    private void loadStrongInfo() {
        // GET request. The response JSON holds two bodies, content for the CN language setting and
        // contentfan for any other, and the matching one is rendered.
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.STRONG_INTRODUCE, null, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String json) {
                LogUtils.e("json", json);
                String content;
                content = JSON.parseObject(json).getString("content");
                String contentfan = JSON.parseObject(json).getString("contentfan");
                if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(context))) {
                    fillData(content);
                } else {
                    fillData(contentfan);
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String json) {
                super.onSuccess(call, meta, json);
                // After the base handling, a response whose success flag is not "1" shows its
                // message as a toast.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }

    private void fillData(String content) {
        // Every tab except learning renders through here: the body is wrapped by
        // HtmlUtil.getHtmlData and loaded as a UTF-8 HTML string with no base URL.
        wv_content.loadDataWithBaseURL(null, HtmlUtil.getHtmlData(content), "text/html", "utf-8", null);
    }

    /**
     * 获取用户协议内容
     */
    private void loadRulesInfo() {
        // Same flow as loadStrongInfo, fetched from the user-rules endpoint.
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.USER_RULES, null, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String json) {
                LogUtils.e("json", json);
                String content;
                content = JSON.parseObject(json).getString("content");
                String contentfan = JSON.parseObject(json).getString("contentfan");
                if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(context))) {
                    fillData(content);
                } else {
                    fillData(contentfan);
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String json) {
                super.onSuccess(call, meta, json);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }


    /**
     * 获取关于言天下内容
     */
    private void loadAboutInfo() {
        // Same parsing as the other server tabs, but this endpoint is requested with POST rather
        // than GET.
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.ABOUT_US, null, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String json) {
                LogUtils.e("json", json);
                String content;
                content = JSON.parseObject(json).getString("content");
                String contentfan = JSON.parseObject(json).getString("contentfan");
                if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(context))) {
                    fillData(content);
                } else {
                    fillData(contentfan);
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String json) {
                super.onSuccess(call, meta, json);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_tv_about:
                // Each case acts only when the tab changes, so tapping the current tab does not
                // reload it. choose is updated before loading so the WebView callbacks see the new
                // tab.
                if (choose != 1) {
                    choose = 1;
                    initSetting(choose);
                    loadAboutInfo();
                }
                break;
            case R.id.about_tv_strong:
                if (choose != 2) {
                    choose = 2;
                    initSetting(choose);
                    loadStrongInfo();
                }
                break;
            case R.id.about_tv_learn:
                if (choose != 3) {
                    choose = 3;
                    initSetting(choose);
                    // This tab loads its URL directly, which triggers the progress dialog in the
                    // WebViewClient.
                    wv_content.loadUrl(StaticApi.ABOUT_LEARN);
                }
                break;
            case R.id.about_tv_disclaimer:
                if (choose != 4) {
                    choose = 4;
                    initSetting(choose);
                    loadRulesInfo();

                }
                break;
            case R.id.tv_contact:
                if (choose != 0) {
                    choose = 0;
                    initSetting(choose);
                    // The contact text is reused from initViews rather than reread from assets.
                    fillData(tv_contact_txt);
                }
                break;
            default:
                break;
        }
    }

    private void initSetting(int choose) {
        // All five tabs are first reset to their unpressed drawable and C66 text, so only the
        // chosen one ends up highlighted. A value outside 0 to 4 leaves none highlighted.
        tv_contact.setBackgroundResource(R.drawable.about_unpressed);
        tv_about.setBackgroundResource(R.drawable.about_unpressed);
        tv_strong.setBackgroundResource(R.drawable.intro_unpressed);
        tv_learn.setBackgroundResource(R.drawable.intro_unpressed);
        tv_disclaimer.setBackgroundResource(R.drawable.disclaimer_unpressed);

        tv_contact.setTextColor(getResources().getColor(R.color.C66));
        tv_about.setTextColor(getResources().getColor(R.color.C66));
        tv_strong.setTextColor(getResources().getColor(R.color.C66));
        tv_learn.setTextColor(getResources().getColor(R.color.C66));
        tv_disclaimer.setTextColor(getResources().getColor(R.color.C66));

        // The parameter shadows the field of the same name and holds the value onClick just
        // stored.
        switch (choose) {
            case 0:
                tv_contact.setBackgroundResource(R.drawable.about_pressed_cn);
                tv_contact.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                tv_about.setBackgroundResource(R.drawable.intro_pressed_cn);
                tv_about.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                tv_strong.setBackgroundResource(R.drawable.intro_pressed_cn);
                tv_strong.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                tv_learn.setBackgroundResource(R.drawable.intro_pressed_cn);
                tv_learn.setTextColor(getResources().getColor(R.color.white));
                break;
            case 4:
                tv_disclaimer.setBackgroundResource(R.drawable.disclaimer_pressed_cn);
                tv_disclaimer.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }

    }
}
