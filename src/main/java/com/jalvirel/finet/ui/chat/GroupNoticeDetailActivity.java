/*
 * Shows one group notice, passed in the intent as the "groupNotice" extra, as styled HTML in a
 * WebView. The saved language setting picks between the notice's simplified (_sc) and traditional
 * (_tc) title and content. initViews prepares the WebView before initData loads content into it.
 * setTopBar does nothing here because the title is set in initData, once the notice is read.
 */
package com.jalvirel.finet.ui.chat;

import android.text.TextUtils;
import android.webkit.WebView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.GroupNotice;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.HtmlUtil;
import com.jalvirel.finet.utils.MyUtils;

public class GroupNoticeDetailActivity extends BaseBackActivity {
    private WebView mWebView;

    @Override
    public int setContentView() {
        return R.layout.activity_group_notice_detail;
    }

    @Override
    public void initViews() {
        mWebView = (WebView) findViewById(R.id.webView);
        MyUtils.initWebView(mWebView);
    }

    @Override
    public void setTopBar() {
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        TopBar topBar = new TopBar(context);
        // The extra must be present: a null notice makes the getter calls below throw a
        // NullPointerException.
        GroupNotice groupNotice = (GroupNotice) getIntent().getSerializableExtra("groupNotice");
        // Only an exact match with LANGUAGE_CN selects the _sc fields; any other language value
        // falls through to the _tc fields.
        if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(context))) {
            topBar.setTitle(groupNotice.getTitle_sc());
            // The raw content is wrapped by HtmlUtil with the app's style, then loaded with no
            // base URL and no history URL.
            mWebView.loadDataWithBaseURL(null, HtmlUtil.getHtmlDataByStyle(context, groupNotice.getContent_sc()), "text/html", "utf-8", null);
        } else {
            topBar.setTitle(groupNotice.getTitle_tc());
            mWebView.loadDataWithBaseURL(null, HtmlUtil.getHtmlDataByStyle(context, groupNotice.getContent_tc()), "text/html", "utf-8", null);
        }
    }

}
