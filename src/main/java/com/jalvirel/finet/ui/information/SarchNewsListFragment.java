/*
 * Shows paged search results for a keyword and opens either an article or a video detail screen,
 * depending on each result's type. An outside caller supplies the keyword through updataKeyWord,
 * which resets to page 1 and loads at once. The first time the fragment becomes visible it loads
 * once more, using the stored keyword and the type from the arguments. loadNewsData and its
 * callback share the page field: refresh resets it, load-more increments it, and the callback
 * reads it when the response arrives to decide between replacing and appending.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.NewsSearchAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.NewsSearchEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.ui.home.VideoNewDetailActivity;
import com.jalvirel.finet.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SarchNewsListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SarchNewsListFragment extends ViewPagerFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * page and size are sent with every search; size also sets the short-first-page threshold in
     * the callback.
     */
    private String loaddfid;
    private String loadtype;
    private String columnId;
    private EasyRecyclerView recyclerView;
    private int page = 1;
    private int size = 10;

    private NewsSearchAdapter adapter;
    private String type;

    private boolean isSelect;
    private boolean isRefresh;
    private String levelType;
    private String keyword;
    private boolean isSuccess;
    /**
     * True until the first visible load; while true, updataKeyWord does not push the keyword to
     * the adapter, because onFragmentVisibleChange does that on first show.
     */
    boolean isFirst = true;

    public SarchNewsListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SarchNewsListFragment.
     */
    public static SarchNewsListFragment newInstance(String param1, String param2) {
        SarchNewsListFragment fragment = new SarchNewsListFragment();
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
            // The first argument goes to columnId and the second becomes the type sent with every
            // search request.
            columnId = getArguments().getString(ARG_PARAM1);
            type = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // An already inflated rootView is returned again, so the same view tree is reused when the
        // view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_news, container, false);
        }
        return rootView;
    }

    @Override
    protected void initView(View view) {
        levelType = "2";
        recyclerView = view.findViewById(R.id.recyclerView_center);
        adapter = new NewsSearchAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setMore(R.layout.load_more_layout, this);
        // This fragment receives load-more events; its no-more footer uses a layout that differs
        // from the other list fragments.
        adapter.setNoMore(R.layout.no_more_layout_home);

        View inflate = LayoutInflater.from(context).inflate(R.layout.empty_view_search, null);
        TextView tv = (TextView) inflate.findViewById(R.id.empty_tv_info);
        tv.setText(R.string.empty_news);
        recyclerView.setEmptyView(inflate);

        recyclerView.setRefreshListener(this);


        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NewsSearchEntity entity = adapter.getItem(position);
                String newsType = entity.getType();
                // Results of type "1" open the article detail screen with newsId; every other type
                // opens the video screen with the image as thumbimg and the id as videoId.
                if ("1".equals(newsType)) {
                    context.startActivity(new Intent(context, NewsDetailMuiltActivity.class).putExtra("newsId", entity.getNews_id()));
                } else {
                    context.startActivity(new Intent(context, VideoNewDetailActivity.class).putExtra("thumbimg", entity.getImage()).putExtra("videoId", entity.getNews_id()));
                }

            }
        });
        ImageView iv_top = (ImageView) getActivity().findViewById(R.id.home_iv_top);
    }

    @Override
    public void updataKeyWord(String keyword, String type) {
        // Runs a search at once with the new keyword and the given type. That type is used for
        // this request only: refresh and load-more keep sending the type field read from the
        // arguments.
        super.updataKeyWord(this.keyword, type);
        page = 1;
        this.keyword = keyword;
        loadNewsData(keyword, type);
        // adapter is null until initView has run, so the check also covers a keyword that arrives
        // before the view exists.
        if (adapter != null && !isFirst) {
            adapter.setKeyWords(keyword);
        }
        LogUtils.i("==updataKeyWord==" + keyword);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Runs only on the first show, not on every visit, because updataKeyWord already loads for
        // each new keyword.
        if (isVisible && isFirst) {
            isFirst = false;
            LogUtils.i("==onFragmentVisibleChange==" + keyword);
            loadNewsData(keyword, type);
            if (adapter != null) {
                adapter.setKeyWords(keyword);
            }
        }
    }

    private void loadNewsData(String keyword, String type) {
        List<RequestParam> paramList = new ArrayList<>();
        paramList.add(new RequestParam("page", String.valueOf(page)));
        paramList.add(new RequestParam("size", String.valueOf(size)));
        paramList.add(new RequestParam("keyword", keyword));
        paramList.add(new RequestParam("type", type));
        // Each call adds page, size, keyword and type as request parameters.
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.NEWS_SEARCH, paramList, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                List<NewsSearchEntity> list = JSON.parseArray(data, NewsSearchEntity.class);
                // Reads page at response time, so a reply for an older page can be handled as if
                // it were for the page now set.
                if (page == 1) {
                    adapter.clear();
                    adapter.addAll(list);
                    // A first page shorter than size pauses load-more; for example, 7 results with
                    // size 10 leaves no further page to fetch.
                    if (list.size() < size) {
                        adapter.pauseMore();
                    }
                } else {
                    adapter.addAll(list);
                }

            }

            @Override
            protected void onSuccess(Call call, Meta meta, String body) {
                super.onSuccess(call, meta, body);
                // On a non-"1" success flag, page 1 clears the list, and the empty-search view
                // shows if no rows remain.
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
        page = 1;
        loadNewsData(keyword, type);

    }

    @Override
    public void onMoreShow() {
        page++;
        loadNewsData(keyword, type);

    }

    @Override
    public void onMoreClick() {
        // Clicking the footer retries the current page without changing page.
        loadNewsData(keyword, type);
    }
}
