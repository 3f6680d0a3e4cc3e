/*
 * Shows a paged list of news items for one stock, loaded 20 at a time with stockCode and
 * stockExchange joined as code.exchange. mPage is shared by two triggers: pull-to-refresh, or the
 * first load in initView, resets it to 1, and reaching the load-more footer increments it. The
 * response handler reads mPage when the reply arrives, replacing the list for page 1 and appending
 * for later pages. Tapping an item opens the news detail screen with that item's id.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.StockNewsAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.StockNewsEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class StockNewsFragment extends StockDetailBaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener{
    private static final int SIZE = 20;

    private EasyRecyclerView mRecyclerView;
    private StockNewsAdapter adapter;
    private LinearLayout linroot;

    /**
     * Page number of the latest request, starting at 1; the response handler reads it again to
     * decide between replacing and appending.
     */
    private int mPage;

    public static StockNewsFragment newInstance(String param1, String param2, String stockcode, String stockExchange) {
        StockNewsFragment fragment = new StockNewsFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        args.putString("param3", stockcode);
        args.putString( "param4", stockExchange);
        fragment.setArguments(args);
        return fragment;
    }

    public StockNewsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_news, container, false);
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new StockNewsAdapter(context);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setRefreshListener(this);

        linroot = (LinearLayout) view.findViewById(R.id.lin_root);
        // Starts the first load of page 1 as soon as the list and its adapter exist.
        onRefresh();
        linroot.setBackgroundColor(getResources().getColor(R.color.white));
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setNoMore(R.layout.no_more_layout);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked item's news id is passed under the key newsId.
                startActivity(new Intent(context,NewsDetailMuiltActivity.class)
                            .putExtra("newsId",adapter.getItem(position).getNewsid()));

            }
        });
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        getOptionalNews();
    }

    @Override
    public void onMoreShow() {
        mPage++;
        getOptionalNews();
    }


    /**
     * 新闻
     */
    private void getOptionalNews() {
        LogUtils.i("新闻请求" + mPage);
        // Without both a code and an exchange no request is sent, and mPage keeps the value that
        // was just set.
        if (TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(stockExchange)) {
            return;
        }
        String code = stockCode + "." + stockExchange;

        List<RequestParam> params = new ArrayList<RequestParam>();

        RequestParam requestParam;
        requestParam = new RequestParam("page", String.valueOf(mPage));
        params.add(requestParam);

        requestParam = new RequestParam("size", String.valueOf(SIZE));
        params.add(requestParam);

        requestParam = new RequestParam("stockid", code);
        params.add(requestParam);

        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.optional_news, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                List<StockNewsEntity> list = JSON.parseArray(data, StockNewsEntity.class);
                // The old list stays visible until page 1 arrives; then it is replaced rather than
                // appended to.
                if (mPage == 1) {
                    adapter.clear();
                }
                adapter.addAll(list);
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // When the meta success flag is anything other than "1", an empty page is added so
                // the adapter registers a finished load with no new items.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    adapter.addAll(new ArrayList<StockNewsEntity>());
                    if (adapter.getCount() == 0) {
                    }
                }
            }

        });
    }

    @Override
    public void onMoreClick() {
    }

}
