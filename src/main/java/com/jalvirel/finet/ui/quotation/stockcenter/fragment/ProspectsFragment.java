/*
 * Fetches a stock's prospects text and shows it in a WebView when the page becomes visible,
 * reusing the business-review layout. setUserVisibleHint starts getProspects while the inherited
 * success flag is false. The response's PROSPECTS value is itself JSON, and its keys are renamed
 * before its TXT list is mapped onto StockNameTXT. One entry is picked by the app language and
 * rendered as HTML through HtmlUtil.getHtml2.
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
 * 前景
 */
public class ProspectsFragment extends StockDetailBaseFragment {

    private WebView mWebView;

    public ProspectsFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the two params, the stock code and the exchange under "param1" to "param4", matching
     * the other stock-detail factories.
     */
    public static ProspectsFragment newInstance(String param1, String param2, String code, String exchange) {
        ProspectsFragment fragment = new ProspectsFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        args.putString("param3", code);
        args.putString("param4", exchange);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates fragment_business_review_cn, the same layout BusinessReviewFragment uses, so it
     * must contain the R.id.webView that initView looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_business_review_cn, container, false);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The request fires on each visible hint until success is set, so an empty response is
        // retried the next time the page is shown.
        if (isVisibleToUser && !success) {
            getProspects();
        }
    }

    @Override
    protected void initView(View view) {
        // mWebView is written from the response callback, so initView must have run before a
        // response is handled.
        mWebView = (WebView) view.findViewById(R.id.webView);
        MyUtils.initWebView(mWebView);
    }

    private void getProspects() {

        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("stockCode", stockCode));
        params.add(new RequestParam("type", "prospects"));

        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.stockDetail, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // This callback has no try/catch. A parse error or an empty TXT list
                // propagates out of onMetaSuccess.
                if (!TextUtils.isEmpty(data)) {

                    // PROSPECTS is a JSON string inside the response and is parsed again below. If
                    // it is missing or empty, success stays false.
                    String PROSPECTS = JSON.parseObject(data).getString("PROSPECTS");
                    if (!TextUtils.isEmpty(PROSPECTS)) {
                        // Renames the "#text" and "@xml:lang" keys to "text" and "lang" so
                        // fastjson can bind them to StockNameTXT.
                        String temp = PROSPECTS.replace("#text", "text").replace("@xml:lang", "lang");
                        // success becomes true as soon as PROSPECTS is non-empty, before TXT is
                        // read.
                        success = true;
                        String TXT = JSON.parseObject(temp).getString("TXT");

                        List<StockNameTXT> texts = JSON.parseArray(TXT, StockNameTXT.class);
                        String text;
                        // Entry 0 holds the text used for the Chinese setting and entry 1, when
                        // present, is used otherwise.
                        if (FinetSettings.isLanguageCN(context)) {
                            text = texts.get(0).getText();
                        } else {
                            text = texts.get(texts.size() > 1 ? 1 : 0).getText();
                        }

                        // A null or empty text leaves the WebView's content and visibility
                        // unchanged.
                        if (!TextUtils.isEmpty(text)) {
                            mWebView.setVisibility(View.VISIBLE);
                            // The HTML is built from the text, two colour strings and "1.5", and
                            // loaded with a null base URL, "text/html" and "utf-8".
                            mWebView.loadDataWithBaseURL(null, HtmlUtil.getHtml2(text, "#333333", "#ffffff", "1.5"), "text/html", "utf-8", null);
                        }
                    }
                }
            }
        });
    }
}
