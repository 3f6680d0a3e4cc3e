/*
 * Shows a paged, pull-to-refresh list of text-live entries from the TEXT_LIVE endpoint, grouped
 * under sticky headers by send date. initView wires the XRecyclerView with a StickyDecoration,
 * attaches the adapter, then requests page 1. Refresh resets page to 1 and load-more increments
 * it; both go through getTextLive, whose callback replaces or appends data depending on page.
 * Header grouping reads textLives, the list handed to StickTextLiveAdapter, while fetched entries
 * are also gathered in loadedEntries.
 */
package com.jalvirel.finet.ui.alerts;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.gavin.com.library.StickyDecoration;
import com.gavin.com.library.listener.GroupListener;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.StickTextLiveAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.TextLiveEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.information.ViewPagerFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.xutils.common.util.DensityUtil;

public class TextLiveFrament extends ViewPagerFragment implements RecyclerArrayAdapter.OnMoreListener, SwipeRefreshLayout.OnRefreshListener {

    Unbinder unbinder;
    StickyListHeadersListView stickyLv;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private StickTextLiveAdapter liveAdapter;
    private List<TextLiveEntity> textLives = new ArrayList<>();
    private List<TextLiveEntity> loadedEntries = new ArrayList<>();
    private int page;
    private XRecyclerView refreshView;
    private RecyclerView.LayoutManager mLayoutManager;


    private int mTotalItemCount;
    private final int mPinnedTime = 500;
    int section = 0;



    public TextLiveFrament() {
    }

    public static TextLiveFrament newInstance(String param1, String param2) {
        TextLiveFrament fragment = new TextLiveFrament();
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
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_live, container, false);
    }

    @Override
    protected void initView(View view) {
        // Items whose positions give the same group name share a header, so the name is the
        // formatted send date; positions outside textLives, including -1, return null instead of
        // indexing past the list. Headers are 55dp tall, white with black text and 10dp side
        // margins, with dp turned into pixels by DensityUtil.dip2px; header clicks do nothing.
        StickyDecoration decoration = StickyDecoration.Builder.init(new GroupListener() {
            @Override
            public String getGroupName(int position) {
                //获取组名，用于判断是否是同一组
                if (textLives.size() > position && position != -1) {

                    return getItemSortLetter(position);

                }
                return null;
            }
        }, getActivity()).setGroupBackground(Color.parseColor("#FFFFFF")).setGroupHeight(DensityUtil.dip2px(55)).setGroupTextColor(Color.BLACK)
                .setTextSideMargin(DensityUtil.dip2px(10)).setOnClickListener(new OnGroupClickListener() {
            @Override
            public void onClick(int position, int id) {
            }
        }).build();

        refreshView = (XRecyclerView) view.findViewById(R.id.rv);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        refreshView.setLayoutManager(manager);
        refreshView.addItemDecoration(decoration);
        // Pull-to-refresh and load-more both come back through the listener below, which only sets
        // page before calling getTextLive.
        refreshView.setPullRefreshEnabled(true);
        refreshView.setLoadingMoreProgressStyle(7);
        refreshView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getTextLive();
            }

            @Override
            public void onLoadMore() {
                page++;
                getTextLive();
            }
        });

        // The adapter is set before the first request so the success callback already has a
        // liveAdapter to hand data to.
        setAdapter();
        page = 1;
        getTextLive();
    }

    /**
     * Turns a send_date in yyyy-MM-dd form into the header label: two-digit day, English short
     * month name, a dot and the four-digit year. SimpleDateFormat.parse reads from the start of
     * the string, so text after the date is ignored; a string that does not begin with a valid
     * date logs the error and yields an empty label.
     */
    public String getItemSortLetter(int position) {
        String date = textLives.get(position).getSend_date();
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM.yyyy", Locale.ENGLISH);//小写的mm表示的是分钟
        String displayDate = "";
        try {
            displayDate = outputFormat.format(inputFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return displayDate;
    }

    public void setAdapter() {
        liveAdapter = new StickTextLiveAdapter(textLives, getActivity());
        refreshView.setAdapter(liveAdapter);
    }
    /**
     * Send date of the last entry examined; it carries over between pages, so the first entry of a
     * later page is compared with the last entry of the one before.
     */
    String time;
    private void getTextLive() {
        List<RequestParam> params = new ArrayList<>();
        // size fixes the page length at 10 entries; page counts from 1, as set by refresh and the
        // first load.
        params.add(new RequestParam("page", page));
        params.add(new RequestParam("size", 10));
        params.add(new RequestParam("type",3));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.TEXT_LIVE, params, false, new HttpRequestDelegate() {
            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
            }
            @Override
            protected void onMetaSuccess(String data) {
                List<TextLiveEntity> list = JSON.parseArray(data, TextLiveEntity.class);

                // Only page 1 seeds time from its first entry; an empty first page leaves the
                // earlier value in place.
                if (page == 1 && !list.isEmpty()) {
                    time = list.get(0).getSend_date();
                }
                // Both branches give the entry the current section value; they differ only in that
                // time moves forward whenever the date changes.
                for (int i = 0; i < list.size(); i++) {
                    if (!time.equals(list.get(i).getSend_date())) {
                        time = list.get(i).getSend_date();
                        list.get(i).setSection(section);
                    } else {
                        list.get(i).setSection(section);
                    }
                }

                // Page 1 discards earlier data: loadedEntries is rebuilt from this batch,
                // textLives is emptied, the adapter gets the new list and refreshComplete stops
                // the pull indicator. Later pages append to loadedEntries, give the adapter the
                // batch and stop the load-more indicator with loadMoreComplete.
                if (page == 1) {
                    loadedEntries.clear();
                    loadedEntries.addAll(list);
                    textLives.clear();

                    liveAdapter.setData(list);
                    refreshView.refreshComplete();
                } else {
                    loadedEntries.addAll(list);
                    liveAdapter.setData(list);
                    refreshView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Same reset-and-fetch as the XRecyclerView refresh callback, for the SwipeRefreshLayout
     * listener.
     */
    @Override
    public void onRefresh() {
        page = 1;
        getTextLive();
    }

    /**
     * Same as onLoadMore: advances page, then fetches it.
     */
    @Override
    public void onMoreShow() {
        page++;
        getTextLive();
    }

    @Override
    public void onMoreClick() {
    }

}
