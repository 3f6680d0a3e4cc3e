/*
 * Shows privacy policy text fetched from the server in one TextView, choosing between two text
 * fields by the app's language setting. initViews finds the TextView and setTopBar titles the
 * screen. initData issues a GET whose callback writes the chosen text. The callback uses tv_infos,
 * so initViews must have run before the reply arrives.
 */
package com.jalvirel.finet.ui.home.my;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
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
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.ToastUtil;

import okhttp3.Call;

/**
 * 隐私政策页面
 *
 */
public class SecretActivity extends BaseBackActivity {


    private RelativeLayout rl_back, rl_top;
    /**
     * Receives whichever of the two fetched texts matches the language; until the reply is handled
     * it keeps the layout's text.
     */
    private TextView tv_infos;

    @Override
    public int setContentView() {
        return R.layout.activity_secret_cn;
    }

    @Override
    public void initViews() {
        tv_infos = (TextView) findViewById( R.id.secret_tv_infos );
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(this);
        topBar.setTitle(R.string.secret);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark icons on a white status bar need API 23, so older versions use the ccc colour with
        // light icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar
                    .fitsSystemWindows( true )
                    .statusBarColor( R.color.white )
                    .navigationBarColor( R.color.colorPrimary )
                    .keyboardEnable( true )
                    .statusBarDarkFont( true )
                    .init();
        }else {
            mImmersionBar
                    .fitsSystemWindows( true )
                    .statusBarColor( R.color.ccc )
                    .navigationBarColor( R.color.colorPrimary )
                    .keyboardEnable( true )
                    .statusBarDarkFont(false )
                    .init();
        }
    }

    private void initTop() {
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility( option );
            getWindow().setNavigationBarColor( Color.TRANSPARENT );
            getWindow().setStatusBarColor( Color.TRANSPARENT );
        }
    }

    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier( "status_bar_height", "dimen", "android" );
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize( resourceId );
        }
        return result;
    }

    @Override
    public void initData() {

        HttpUtil.LoadDataGet( context, FinetApp.getBASEURL() + StaticApi.USER_SECRET, null, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                LogUtils.e( "data","" + data );
                // The reply's data must be a JSON object. Both "content" and "scContent" are read
                // before the language is checked, and a missing key gives null.
                String content = JSON.parseObject(data).getString( "content" );
                String scContent = JSON.parseObject(data).getString( "scContent" );
                // With the language set to Constants.LANGUAGE_CN the "content" text is shown. Any
                // other setting, including none, shows "scContent". A null value leaves the
                // TextView empty.
                if (TextUtils.equals(Constants.LANGUAGE_CN,FinetSettings.getLanguage( context ))){
                    tv_infos.setText( content );
                }else {
                    tv_infos.setText( scContent );
                }


            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess( call, meta, data );
                // A success flag other than "1" shows the server's message, after the base
                // handling has run.
                if (!TextUtils.equals( "1", meta.getSuccess() )) {
                    ToastUtil.showShort( context, meta.getMessage() );
                }
            }
        } );
    }


}
