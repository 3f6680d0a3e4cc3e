/*
 * Shows a stock list of placeholder rows under one or two headers, chosen by the id argument. The
 * list holds two view-type-1 rows, each followed by six default StockListEntity rows. For id "1"
 * or "2" the type-1 rows are removed and a notice header plus an indicator header are added. Any
 * other id keeps all rows and adds only the notice header. Tapping a row opens
 * StockDetailActivity. initHKindex fills a table of Hong Kong index groups, and getCNIndex sends a
 * realtime request for a fixed list of mainland index codes.
 */
package com.jalvirel.finet.ui.quotation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.StockListAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseFragment;
import com.jalvirel.finet.entity.StockListEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.quotation.entity.HKIndexCategory;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDetailActivity;
import com.jalvirel.finet.view.RecyclerViewExtend;

import java.util.ArrayList;
import java.util.List;

public class HKIndexFragment extends BaseFragment {
    /**
     * Bundle keys that carry the title and id from newInstance to onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String title;
    /**
     * Decides the header layout in initView; null when the fragment was built without arguments.
     */
    private String id;
    private RecyclerViewExtend mRecyclerView;

    /**
     * Index groups from initHKindex: each holds a simplified name, a traditional name and a
     * comma-separated list of codes.
     */
    private List<HKIndexCategory> mHKIndexs = new ArrayList<>();


    public HKIndexFragment() {
    }

    /**
     * param1 becomes title and param2 becomes id; both are read back in onCreate.
     */
    public static HKIndexFragment newInstance(String param1, String param2) {
        HKIndexFragment fragment = new HKIndexFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, title and id stay null, and initView then takes the single-header
        // branch.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_PARAM1);
            id = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) { 
        return inflater.inflate(R.layout.fragment_shh, container, false);
    }


    @Override
    protected void initView(View view) {
        mRecyclerView = (RecyclerViewExtend) view.findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        final StockListAdapter adapter = new StockListAdapter(context);
        mRecyclerView.setAdapter(adapter);

        // Gives 14 rows in all: a type-1 row at index 0, six default rows, a type-1 row at index
        // 7, then six more default rows.
        List<StockListEntity> datas = new ArrayList<>();
        StockListEntity stockListEntity0 = new StockListEntity();
        StockListEntity stockListEntity1 = new StockListEntity();
        stockListEntity0.setViewType(1);
        stockListEntity1.setViewType(1);

        datas.add(stockListEntity0);
        for (int i = 0; i < 6; i++) {
            datas.add(new StockListEntity());
        }
        datas.add(stockListEntity1);
        for (int i = 0; i < 6; i++) {
            datas.add(new StockListEntity());
        }

        // Plain text header showing a fixed delay notice and timestamp; onBindView leaves it
        // unchanged.
        final RecyclerArrayAdapter.ItemView header1 = new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                TextView textView = new TextView(context);
                textView.setText("资料最少延迟15分钟   最新时间为：2017-7-19 16:09:00");
                return textView;
            }
            @Override
            public void onBindView(View headerView) {
            }
        };

        // Header inflated from the content_stock_indicator layout; only added for ids "1" and "2".
        final RecyclerArrayAdapter.ItemView header2 = new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return View.inflate(context, R.layout.content_stock_indicator, null);
            }

            @Override
            public void onBindView(View headerView) {
            }
        };

        // Clearing rows and headers first keeps a repeated initView from stacking duplicate rows
        // or headers.
        adapter.clear();
        adapter.removeAllHeader();

        // TextUtils.equals treats null as unequal to "1" and "2", so a missing id falls to the
        // else branch.
        if (TextUtils.equals("1", id) || TextUtils.equals("2", id)){
            // Walking backwards keeps indices that are not yet visited from shifting on removal.
            // Index 7 goes first, then index 0, leaving 12 default rows.
            for (int i = datas.size()-1; i >= 0; i--) {
                if (datas.get(i).getViewType() == 1) {
                    datas.remove(i);
                }
            }
            adapter.addHeader(header1);
            adapter.addHeader(header2);
        } else {
            adapter.addHeader(header1);
        }
        adapter.addAll(datas);
        // The position is ignored, so every row opens the same detail screen with no extra data.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(context, StockDetailActivity.class));
            }
        });
    }
    
    /**
     * Adds five groups, each given simplified and traditional names and a comma-separated code
     * string.
     */
    private void initHKindex() {
        mHKIndexs.add(new HKIndexCategory("恒生指数" , "恆生指數" , "HSI.HSI,HSF.HSI,HSU.HSI,HSP.HSI,HSC.HSI,HSCEI.HSI"));
        mHKIndexs.add(new HKIndexCategory("恒生综合指数" , "恆生綜合指數" , "HSCI.HSI," +
                "HSLI.HSI," +
                "HSMI.HSI," +
                "HSSI.HSI," +
                "HSCCI.HSI"));
        mHKIndexs.add(new HKIndexCategory("标普香港大型股指数" , "標普香港大型股指數" , "HKLC.HSI,GEM.HSI"));
        mHKIndexs.add(new HKIndexCategory("恒生综合行业指数" , "恆生綜合行業指數" , "HSCIEN.HSI," +
                "HSCIMT.HSI," +
                "HSCIIN.HSI," +
                "HSCICG.HSI," +
                "HSCISV.HSI," +
                "HSCITC.HSI," +
                "HSCIUT.HSI," +
                "HSCIFN.HSI," +
                "HSCIPC.HSI," +
                "HSCIIT.HSI," +
                "HSCICO.HSI"));
        mHKIndexs.add(new HKIndexCategory("恒生中国内地流通指数" , "恆生中國內地流通指數" , "HSHK35.HSI,HSFML25.HSI"));
    }
    
    private void getCNIndex() {
        List<RequestParam> params = new ArrayList<>();
        // All eight codes go in one comma-separated "code" parameter, so a single request covers
        // them all.
        params.add(new RequestParam("code", "000001.SSE,000002.SSE,000003.SSE,000300.SSE,399001.SZSE,399106.SZSE,399107.SZSE,399108.SZSE"));
        // The request goes to the base URL plus the indicesRealtime path; the response body
        // reaches onMetaSuccess as a string.
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.indicesRealtime, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                
            }
        });
    }
}
