/*
 * Shows a paged list of reports fetched by POST, filtered by a type chosen in a top filter view,
 * and opens a report's detail screen on tap. The page and option fields are shared state: the
 * filter, pull-to-refresh and load-more handlers set them and then call loadReportData, which
 * builds the request from them. The response callback either replaces the list (page 1) or appends
 * to it. The first load runs when the fragment becomes visible and repeats on each later visit
 * until a response has been parsed.
 */
package com.jalvirel.finet.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.ReportAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.ReportEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.ReportActivity;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.view.ReportTopCNView;
import com.jalvirel.finet.view.ReportTopView;
import com.jalvirel.finet.view.ReportTopViewNight;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ReportFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ReportFragment extends ViewPagerFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private ReportAdapter reportAdapter;
    /**
     * Set true by the first parsed response; after that, becoming visible no longer triggers a
     * load.
     */
    private boolean isSuccess;
    private EasyRecyclerView recyclerView;
    /**
     * Page sent with the next request: onRefresh and a filter pick reset it to 1, and onMoreShow
     * increments it before loading.
     */
    private int page = 1;
    /**
     * Type sent to the server and passed to ReportActivity; a filter pick replaces it. It must
     * parse as an integer for the item click to work.
     */
    private String option = "1";

    public ReportFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ReportFragment.
     */
    public static ReportFragment newInstance(String param1, String param2) {
        ReportFragment fragment = new ReportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments are attached before the fragment is added, so that onCreate can read them.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Repeats the load on each visit while isSuccess is false, so a first load that never
        // reached onMetaSuccess is retried the next time the page is shown.
        if (isVisible && !isSuccess) {
            loadReportData(option);
        }
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView_center);
        reportAdapter = new ReportAdapter(context, getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(reportAdapter);
        // Registers this fragment as the load-more listener, so showing the footer at the end of
        // the list runs onMoreShow.
        reportAdapter.setMore(R.layout.load_more_layout, this);
        reportAdapter.setNoMore(R.layout.no_more_layout);

        View inflate = LayoutInflater.from(context).inflate(R.layout.empty_view, null);
        TextView tv = (TextView) inflate.findViewById(R.id.empty_tv_info);
        tv.setText(R.string.empty_news);
        // The failure branch of loadReportData shows this view through showEmpty when the adapter
        // holds no rows.
        recyclerView.setEmptyView(inflate);

        recyclerView.setRefreshListener(this);


        reportAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ReportEntity entity = reportAdapter.getItem(position);
                // Integer.valueOf throws NumberFormatException unless option is a decimal integer
                // string; the default "1" becomes 1.
                startActivity(new Intent(context, ReportActivity.class).putExtra("id", entity.getId()).putExtra("option", Integer.valueOf(option)));
            }
        });
        ReportTopCNView topCNView = new ReportTopCNView(view, getActivity());
        // Picking a filter resets to page 1 and stores the location as option, so later refresh
        // and load-more calls keep the same filter.
        topCNView.setonLocationFilterClickListener(new ReportTopCNView.onLocationFilterClickListener() {
            @Override
            public void onLocationFilterClick(String location) {
                page = 1;
                option = location;
                loadReportData(location);
            }
        });


        // Show the back-to-top button only while the list is scrolled away from the top
        ImageView iv_top=(ImageView)getActivity().findViewById(R.id.home_iv_top);
        RecyclerView rev=recyclerView.getRecyclerView();
        rev.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollVertically(-1)) {
                    iv_top.setVisibility(View.GONE);
                }else{
                    // Only a GONE button is switched to VISIBLE, which skips the setVisibility
                    // call on every scroll event while it is already shown.
                    if(View.GONE==iv_top.getVisibility()){
                        iv_top.setVisibility(View.VISIBLE);
                    }
                }

            }

        });


    }

    /**
     * Builds the night variant of the top filter view on the given root and wires it to the same
     * reset-and-reload handler that initView uses.
     */
    private void initListenerNight(View view) {
        ReportTopViewNight topViewNight = new ReportTopViewNight(view, getActivity());
        topViewNight.setonLocationFilterClickListener(new ReportTopViewNight.onLocationFilterClickListener() {
            @Override
            public void onLocationFilterClick(String location) {
                page = 1;
                option = location;
                loadReportData(location);
            }
        });

    }

    /**
     * Same as initListenerNight but for the plain ReportTopView variant.
     */
    private void initListener(View view) {
        ReportTopView topView = new ReportTopView(view, getActivity());
        topView.setonLocationFilterClickListener(new ReportTopView.onLocationFilterClickListener() {
            @Override
            public void onLocationFilterClick(String location) {
                page = 1;
                option = location;
                loadReportData(location);
            }
        });

    }

    /**
     * Sends the given type with the current page field and a fixed size of 10; the callbacks
     * update the adapter according to the page the request was made for.
     */
    private void loadReportData(String option) {
        List<RequestParam> paramList = new ArrayList<>();
        paramList.add(new RequestParam("type", option));
        paramList.add(new RequestParam("page", String.valueOf(page)));
        paramList.add(new RequestParam("size", "10"));
        // Captured at request time because page may change before the response arrives.
        final int requestPage = page;
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.REPORT_LIST, paramList, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                LogUtils.e("data", data + "");
                isSuccess = true;
                List<ReportEntity> list = JSON.parseArray(data, ReportEntity.class);
                // Drops stale responses: after load-more raises page to 3 and a filter pick resets
                // it to 1, the late page-3 reply has requestPage 3 > page 1 and is ignored.
                if (requestPage > page) {
                    return;
                }

                // Page 1 replaces the current rows, so a refresh or filter change does not keep
                // old results; later pages append.
                if (requestPage == 1) {
                    reportAdapter.clear();
                    reportAdapter.addAll(list);
                } else {
                    reportAdapter.addAll(list);
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String body) {
                super.onSuccess(call, meta, body);
                // Runs when the server's success flag is anything other than "1".
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    reportAdapter.addAll(new ArrayList<ReportEntity>());
                    if (requestPage == 1) {
                        reportAdapter.clear();
                    }
                    // The empty view appears only when nothing is held, so a failed later page
                    // keeps the rows already loaded.
                    if (reportAdapter.getCount() == 0) {
                        recyclerView.showEmpty();
                    }
                }
            }
        });
    }

    @Override
    public void onMoreShow() {
        page++;
        loadReportData(option);
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 of the current option; the callback then clears and
        // refills the list.
        page = 1;
        loadReportData(option);
    }
}
