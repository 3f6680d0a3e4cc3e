/*
 * Shows one detail item whose id arrives as the "id" intent extra. initData posts that id to the
 * NEW_ANGEL_DETAIL endpoint. On success it parses the JSON with fastjson into a NewAngelEntity and
 * passes it to fillData. fillData picks the simplified-script title and HTML body when the
 * language setting is CN, and the other fields otherwise, rendering the body in a WebView.
 */
package com.jalvirel.finet.ui.home;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.NewAngelEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class NewAngelActivity extends BaseBackActivity {


    private WebView wvContent;
    private TextView tvTitle;
    private TextView tvTime;

    @Override
    public int setContentView() {
        return R.layout.activity_new_angel;
    }

    @Override
    public void initViews() {
        tvTime = (TextView) findViewById(R.id.angel_tv_time);
        tvTitle = (TextView) findViewById(R.id.angel_tv_title);
        wvContent = (WebView) findViewById(R.id.angel_wv_content);
        // Read in initViews so it is set before initData builds the request from it.
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void setTopBar() {
        TopBar titleBar = new TopBar(this);
        titleBar.setTitle(getString(R.string.new_angel_detail));
    }

    @Override
    public void initListeners() {

    }

    private String id;

    @Override
    public void initData() {
        List<RequestParam> request = new ArrayList<>();
        request.add(new RequestParam("id", id));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.NEW_ANGEL_DETAIL, request, true, new HttpRequestDelegate() {

            @Override
            protected void onMetaSuccess(String data) {
                // Only the success callback is handled; on failure the screen keeps its empty
                // views.
                NewAngelEntity newAngelEntity = JSON.parseObject(data, NewAngelEntity.class);
                fillData(newAngelEntity);
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .init();
        } else {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.ccc)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    private void fillData(NewAngelEntity newAngelEntity) {

        // Keeps the first 19 characters when the publish time has at least 19. For example, a
        // 23-character value is cut to 19, while an empty or shorter value leaves the label blank.
        if (!TextUtils.isEmpty(newAngelEntity.getPublishTime())&&newAngelEntity.getPublishTime().length()>18){
                tvTime.setText(newAngelEntity.getPublishTime().substring(0, 19));
            }else {
                tvTime.setText("");
            }
        // Both labels are hidden after being set, so only the WebView content is visible on this
        // screen.
        tvTitle.setVisibility(View.GONE);
        tvTime.setVisibility(View.GONE);

            LogUtils.e("xxx","" +newAngelEntity.getPublishTime());
        if(TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(context))){
            tvTitle.setText(newAngelEntity.getTitleSc());
            // The HTML string is rendered directly as UTF-8 text/html with no base URL, so it is
            // not tied to the server address.
            wvContent.loadDataWithBaseURL(null,newAngelEntity.getContentSc(), "text/html", "utf-8", null);
        }else {
            tvTitle.setText(newAngelEntity.getTitle());
            wvContent.loadDataWithBaseURL(null,newAngelEntity.getContent(), "text/html", "utf-8", null);
        }


    }
}
