/*
 * Fetches a stock's business review text and shows it as HTML in a WebView once the page becomes
 * visible. onCreateView inflates the layout, initView binds and configures the WebView, and
 * setUserVisibleHint starts the request while the inherited success flag is false. The response's
 * BUSINESS_REVIEW value is itself JSON. Its keys are renamed so fastjson can map the TXT list onto
 * StockNameTXT, and one entry is chosen by the app's language setting.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.quotation.entity.StockNameTXT;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.HtmlUtil;
import com.jalvirel.finet.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MD&A
 */
public class BusinessReviewFragment extends StockDetailBaseFragment {

    private WebView mWebView;


    public BusinessReviewFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the two params, the stock code and the exchange under "param1" to "param4", the same
     * keys the other stock-detail factories use.
     */
    public static BusinessReviewFragment newInstance(String param1, String param2, String code, String exchange) {
        BusinessReviewFragment fragment = new BusinessReviewFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        args.putString("param3", code);
        args.putString("param4", exchange);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_business_review_cn, container, false);
    }

    @Override
    protected void initView(View view) {
        // onMetaSuccess writes to mWebView, so it must be bound here before a response is handled.
        mWebView = (WebView) view.findViewById(R.id.webView);
        MyUtils.initWebView(mWebView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading is lazy: a true hint fires the request only until success is set, so a page
        // shown again after a good load does not fetch again.
        if(isVisibleToUser&&!success){
            getDetail();
        }
    }

    private void getDetail() {

        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("stockCode", stockCode));
        params.add(new RequestParam("type", "business_review"));

        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.stockDetail, params, true, new HttpRequestDelegate() {

            @Override
            protected void onMetaSuccess(String data) {
                try {
                    // BUSINESS_REVIEW is a string holding further JSON rather than an object, so
                    // it is parsed a second time below.
                    String BUSINESS_REVIEW = JSON.parseObject(data).getString("BUSINESS_REVIEW");

                    success = true;
                    // Keys such as "#text" and "@xml:lang" are rewritten to "text" and "lang" so
                    // fastjson can bind them to StockNameTXT's properties; String.replace changes
                    // every occurrence.
                    String temp = BUSINESS_REVIEW.replace("#text", "text").replace("#text", "text").replace("@xml:lang", "lang");
                    String TXT = JSON.parseObject(temp).getString("TXT");
                    List<StockNameTXT> texts = JSON.parseArray(TXT, StockNameTXT.class);
                    String text;
                    // Entry 0 is used for the Chinese setting and entry 1, when present, otherwise.
                    // An empty TXT list throws, and the catch below swallows it.
                    if (FinetSettings.isLanguageCN(context)) {
                        text = texts.get(0).getText();
                    } else {
                        text = texts.get(texts.size() > 1 ? 1 : 0).getText();
                    }

                    // A null or empty text leaves the WebView's content and visibility as they
                    // were.
                    if (!TextUtils.isEmpty(text)) {
                        mWebView.setVisibility(View.VISIBLE);
                        // The page is built by HtmlUtil.getHtml2 from the text, two colour strings
                        // and "1.5", then loaded with a null base URL, "text/html" and "utf-8".
                        mWebView.loadDataWithBaseURL(null, HtmlUtil.getHtml2(text,"#333333","#ffffff","1.5"), "text/html", "utf-8", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
