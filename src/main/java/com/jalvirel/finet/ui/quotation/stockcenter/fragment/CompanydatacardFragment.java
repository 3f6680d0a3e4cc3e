/*
 * Fetches a stock's profile and fills twelve labels with its name, introduction, sector, chairman,
 * major shareholder, directors, offices and contact fields. The request is sent lazily from
 * setUserVisibleHint while success is false. The response's NAME and PROFILE values are JSON
 * strings, and most fields inside PROFILE are JSON again, holding a TXT list that getText maps
 * through StockName and reduces to one language's text. TEL, FAX, EMAIL and URL are shown as plain
 * strings. All labels are written from the response callback, so initView must have bound them
 * first.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.quotation.entity.StockName;
import com.jalvirel.finet.ui.quotation.entity.StockNameTXT;
import com.jalvirel.finet.utils.FinetSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司資料卡
 */
public class CompanydatacardFragment extends StockDetailBaseFragment {

    /**
     * info1 to info12 are filled in order from NAME, INTRO, SECTOR, CHAIRMAN, MAJOR_SH, DIRECTOR,
     * REG_OFFICE, HEAD_OFFICE, TEL, FAX, EMAIL and URL.
     */
    private TextView info1;
    private TextView info2;
    private TextView info3;
    private TextView info4;
    private TextView info5;
    private TextView info6;
    private TextView info7;
    private TextView info8;
    private TextView info9;
    private TextView info10;
    private TextView info11;
    private TextView info12;


    public CompanydatacardFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the two params, the stock code and the exchange under "param1" to "param4", the same
     * keys the other stock-detail factories use.
     */
    public static CompanydatacardFragment newInstance(String param1, String param2, String code, String exchange) {
        CompanydatacardFragment fragment = new CompanydatacardFragment();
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
        return inflater.inflate(R.layout.fragment_companydatacard_cn, container, false);
    }

    @Override
    protected void initView(View view) {
        info1 = (TextView) view.findViewById(R.id.info1);
        info2 = (TextView) view.findViewById(R.id.info2);
        info3 = (TextView) view.findViewById(R.id.info3);
        info4 = (TextView) view.findViewById(R.id.info4);
        info5 = (TextView) view.findViewById(R.id.info5);
        info6 = (TextView) view.findViewById(R.id.info6);
        info7 = (TextView) view.findViewById(R.id.info7);
        info8 = (TextView) view.findViewById(R.id.info8);
        info9 = (TextView) view.findViewById(R.id.info9);
        info10 = (TextView) view.findViewById(R.id.info10);
        info11 = (TextView) view.findViewById(R.id.info11);
        info12 = (TextView) view.findViewById(R.id.info12);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A true hint fetches only while success is false; success is set once PROFILE comes back
        // non-empty.
        if(isVisibleToUser&&!success){
            getDetail();
        }
    }

    private void getDetail() {

        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("stockCode", stockCode));
        params.add(new RequestParam("type", "profile"));

        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.stockDetail, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // PROFILE is a JSON string. If it is missing or empty, every label stays
                        // untouched and success stays false, so the next visible hint fetches
                        // again.
                        String profile = JSON.parseObject(data).getString("PROFILE");
                        if (!TextUtils.isEmpty(profile)) {
                            success = true;
                            // Labels are filled one by one. If any getText call throws, the catch
                            // skips the rest, leaving earlier labels set and later ones unchanged,
                            // with success already true.
                            info1.setText(getText(JSON.parseObject(data).getString("NAME")));
                            String tempInfo2=getText(JSON.parseObject(profile).getString("INTRO"));
                            // The <p> and </p> tags are stripped and outer whitespace trimmed,
                            // because a TextView shows the raw string.
                            tempInfo2=tempInfo2.replace("<p>","").replace("</p>","");
                            info2.setText(tempInfo2.trim());
                            info3.setText(getText(JSON.parseObject(profile).getString("SECTOR")));
                            info4.setText(getText(JSON.parseObject(profile).getString("CHAIRMAN")));
                            info5.setText(getText(JSON.parseObject(profile).getString("MAJOR_SH")));
                            String tempInfo6=getText(JSON.parseObject(profile).getString("DIRECTOR"));
                            // Directors arrive as one string separated by "#|#", so "A#|#B"
                            // becomes "A" and "B" on two lines.
                            tempInfo6=tempInfo6.replace("#|#","\n");
                            info6.setText(tempInfo6);
                            info7.setText(getText(JSON.parseObject(profile).getString("REG_OFFICE")));
                            info8.setText(getText(JSON.parseObject(profile).getString("HEAD_OFFICE")));
                            // These four fields are read as plain strings, not through getText. A
                            // missing key gives null, which TextView shows as empty.
                            info9.setText(JSON.parseObject(profile).getString("TEL"));
                            info10.setText(JSON.parseObject(profile).getString("FAX"));
                            info11.setText(JSON.parseObject(profile).getString("EMAIL"));
                            info12.setText(JSON.parseObject(profile).getString("URL"));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private String getText(String nameJson){
        nameJson=nameJson.replace("#text","text").replace("@xml:lang","lang");
        StockName stockName = JSON.parseObject(nameJson, StockName.class);
        String text ;
        if (FinetSettings.isLanguageCN(context)) {
            text =  stockName.getTXT().get(0).getText();
        } else {
            text =stockName.getTXT().get(1).getText();
        }
        return text;
    }

}
