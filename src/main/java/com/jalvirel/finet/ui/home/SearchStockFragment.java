/*
 * Shows stock search results for the keyword passed in through updataKeyWord, in a one-column list
 * with an empty view. A search runs the first time the fragment becomes visible, and again on each
 * later keyword update once the adapter exists. Each search posts the keyword and access token to
 * the stock search endpoint and replaces the list with the results. Tapping a result returns that
 * stock to the calling activity when the first argument is "chatActivity", and otherwise opens the
 * stock's detail screen.
 */
package com.jalvirel.finet.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.SearchHistoryAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.CodeSearchEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.information.ViewPagerFragment;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchStockFragment extends ViewPagerFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * First argument: which screen opened the search. "chatActivity" switches item clicks to
     * returning a result.
     */
    private String from;
    private String mParam2;

    private EasyRecyclerView recyclerView_hotlist;

    private SearchHistoryAdapter historyAdapter;

    private List<CodeSearchEntity> mResultList;

    private int page = 1;
    private String keyword;
    /**
     * Cleared on the first visible callback, so that path searches only once; later searches come
     * through updataKeyWord.
     */
    boolean isFirst = true;


    public SearchStockFragment() {
    }

    public static SearchStockFragment newInstance(String param1, String param2) {
        SearchStockFragment fragment = new SearchStockFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            from = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_search_stock_cn, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void updataKeyWord(String key, String type) {
        super.updataKeyWord(key, type);
        // Kept so the first visible callback can search for it if the view was not ready when the
        // update arrived.
        this.keyword = key;
        // The adapter exists only after initView; updates that come earlier skip the search and
        // rely on onFragmentVisibleChange.
        if (historyAdapter != null) {
            loadStock(keyword);
            historyAdapter.setKeyWords(keyword);
        }
        LogUtils.i("==updataKeyWord==" + keyword);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Runs the search for the latest keyword on the first visible callback only.
        if (isVisible && isFirst) {
            isFirst = false;
            LogUtils.i("==onFragmentVisibleChange==" + keyword);
            loadStock(keyword);
            if (historyAdapter != null) {
                historyAdapter.setKeyWords(keyword);
            }
        }
    }

    @Override
    protected void initView(View view) {
        initHotListList(view);

        historyAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                CodeSearchEntity item = historyAdapter.getItem(position);
                // Opened for the chat's "select stock": the pick goes back as ChatActivity reads it.
                if (TextUtils.equals("chatActivity", from)) {
                    // The stock code, exchange suffix and name go back in the extras stockCode,
                    // stockExchange and stockName, and the activity finishes so the caller
                    // receives them.
                    context.setResult(Activity.RESULT_OK, new Intent().putExtra("stockCode", item.getStockCode())
                            .putExtra("stockExchange", item.getStockSuffix()).putExtra("stockName", item.getStockName()));
                    context.finish();
                    return;
                }
                // Any other caller gets the stock's code and suffix passed to
                // MyUtils.goToStockCenter.
                MyUtils.goToStockCenter(context, item.getStockCode(), item.getStockSuffix());
            }
        });

        // Empty view that showEmpty switches to when a search reports a success value of "0".
        View inflate = LayoutInflater.from(context).inflate(R.layout.empty_view_search, null);
        TextView emptyView = (TextView) inflate.findViewById(R.id.empty_tv_info);
        emptyView.setText(R.string.empty_news);
        recyclerView_hotlist.setEmptyView(inflate);
    }


    /**
     * 搜索个股
     */
    private void loadStock(String keyword) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("keyWord", keyword));
        params.add(new RequestParam("token", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.STOCK_SEARCH, params, false, new HttpRequestDelegate() {

            @Override
            protected void onMetaSuccess(String data) {
                // Replaces the list contents with the parsed CodeSearchEntity array.
                List<CodeSearchEntity> mResultList = JSON.parseArray(data, CodeSearchEntity.class);
                historyAdapter.clear();
                historyAdapter.addAll(mResultList);
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // A meta success value of "0" empties the list and switches the view to its empty
                // state.
                if (TextUtils.equals("0", meta.getSuccess())) {
                    historyAdapter.addAll(new ArrayList<CodeSearchEntity>());
                    historyAdapter.clear();
                    recyclerView_hotlist.showEmpty();
                }
            }
        });
    }

    private void initHotListList(View view) {
        recyclerView_hotlist = (EasyRecyclerView) view.findViewById(R.id.recyclerView_hotlist);
        historyAdapter = new SearchHistoryAdapter(context);
        // One span, so results appear as a single column.
        GridLayoutManager manager1 = new GridLayoutManager(context, 1);
        recyclerView_hotlist.setLayoutManager(manager1);
        recyclerView_hotlist.setAdapter(historyAdapter);
    }


}
