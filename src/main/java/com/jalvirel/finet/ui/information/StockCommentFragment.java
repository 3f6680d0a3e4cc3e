/*
 * Shows a paged list of stock commentary for a column, fetched by GET, and opens a per-user list
 * when an entry is tapped. columnId is the shared filter state: it comes from the arguments, and a
 * pick in the top filter view replaces it. The filter, refresh and load-more handlers set page and
 * columnId and then call loadPeopleData, whose callback replaces the list for page 1 and appends
 * otherwise. The first load runs when the fragment becomes visible and repeats on each visit until
 * a response has been parsed.
 */
package com.jalvirel.finet.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.StockCommentAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.NewsSearchEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.StockCommentListActivity;
import com.jalvirel.finet.view.StockCommentTopCNView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link StockCommentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StockCommentFragment extends ViewPagerFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {
    private LinearLayout llTop;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String columnId;
    private EasyRecyclerView recyclerView;
    private int page = 1;
    private int size = 10;
    /**
     * Set true by the first parsed response; after that, becoming visible no longer reloads.
     */
    private boolean isSuccess;

    private StockCommentAdapter adapter;
    private String type;

    private String mParam1;
    private String mParam2;

    public StockCommentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StockCommentFragment.
     */
    public static StockCommentFragment newInstance(String param1, String param2) {
        StockCommentFragment fragment = new StockCommentFragment();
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
            // The first argument is the column used by the initial load, refresh and load-more,
            // until a picked filter replaces it. The second is read into type.
            columnId = getArguments().getString(ARG_PARAM1);
            type = getArguments().getString(ARG_PARAM2);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // An already inflated rootView is returned again instead of inflating the layout a second
        // time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_press_center_cn, container, false);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Loads the current column on each visit while isSuccess is false.
        if (isVisible && !isSuccess) {
            loadPeopleData(columnId);
        }
    }

    @Override
    protected void initView(View view) {
        llTop=(LinearLayout)view.findViewById(R.id.stock_ll_top);
        recyclerView = view.findViewById(R.id.recyclerView_center);
        adapter = new StockCommentAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        View inflate = LayoutInflater.from(context).inflate(R.layout.empty_view, null);
        TextView tv = (TextView) inflate.findViewById(R.id.empty_tv_info);
        tv.setText(R.string.empty_news);
        recyclerView.setEmptyView(inflate);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NewsSearchEntity entity = adapter.getItem(position);
                // The entry's news id is passed as uid to StockCommentListActivity.
                startActivity(new Intent(context, StockCommentListActivity.class).putExtra("uid", entity.getNews_id()));
            }
        });
        // Registers this fragment for load-more, so showing the footer runs onMoreShow.
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setNoMore(R.layout.no_more_layout);
        recyclerView.setRefreshListener(this);
        StockCommentTopCNView topCNView=new StockCommentTopCNView(view,context);
        topCNView.setOnFilterClickListener(new StockCommentTopCNView.onFilterClickListener() {
            @Override
            public void onFilterClick(String name) {
                page = 1;
                columnId = name;
                loadPeopleData(name);
            }
        });
    }

    private void loadPeopleData(String name) {

        List<RequestParam> paramList = new ArrayList<>();
        paramList.add(new RequestParam("page", String.valueOf(page)));
        paramList.add(new RequestParam("size", String.valueOf(size)));
        paramList.add(new RequestParam("columnId", name));

        // Sends page, size and columnId as GET parameters; the callback reads the page field when
        // the reply arrives, not when the request was made.
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.CHANNEL_NWS_LIST_NEW, paramList, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                List<NewsSearchEntity> list = JSON.parseArray(data, NewsSearchEntity.class);
                // Set before the page check, so any parsed reply, even an empty one, stops the
                // visibility-triggered reload.
                isSuccess = true;
                if (page == 1) {
                    adapter.clear();
                    adapter.addAll(list);
                } else {
                    // Load-more pauses only when a later page comes back empty; a short but
                    // non-empty page still lets the next page be requested, for example 4 rows on
                    // page 2 leads to a request for page 3.
                    if (list.size() == 0) {
                        adapter.pauseMore();
                    }
                    adapter.addAll(list);
                }

            }

            @Override
            protected void onSuccess(Call call, Meta meta, String body) {
                super.onSuccess(call, meta, body);
                // A non-"1" success flag clears the list on page 1 and shows the empty view when
                // no rows remain; rows from earlier pages are kept.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    adapter.addAll(new ArrayList<NewsSearchEntity>());
                    if (page == 1) {
                        adapter.clear();
                    }
                    if (adapter.getCount() == 0) {
                        recyclerView
                                .showEmpty();
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh always reloads the first page of the current column.
        page = 1;
        loadPeopleData(columnId);

    }

    @Override
    public void onMoreShow() {
        // The page is incremented before the request, so the callback sees page greater than 1 and
        // appends.
        page++;
        loadPeopleData(columnId);

    }

    @Override
    public void onMoreClick() {
        // Clicking the footer retries the current page without changing page.
        loadPeopleData(columnId);
    }
}
