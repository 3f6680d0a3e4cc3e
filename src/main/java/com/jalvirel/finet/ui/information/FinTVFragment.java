/*
 * Shows a paged list of video news for one column and auto-plays the first fully visible video
 * once scrolling stops. Pages are fetched through loadData: page 1 when the fragment becomes
 * visible or is pulled to refresh, and later pages from the load-more footer. Each response is
 * checked against the current page before it reaches the adapter. A scroll listener keeps
 * visibleCount current, so autoPlayVideo knows how many children to inspect. The app-wide
 * FinetApp.instance.VideoPlaying slot records the player started here, so it can be released when
 * the fragment is hidden.
 */
package com.jalvirel.finet.ui.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.jalvirel.finet.adapter.FinTVAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.NewsSearchEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.VideoNewDetailActivity;
import com.jalvirel.finet.utils.LogUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FinTVFragment extends ViewPagerFragment implements RecyclerArrayAdapter.OnMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private FinTVAdapter adapter;
    private EasyRecyclerView recyclerView;
    /**
     * Page number sent with each request, starting at 1; onRefresh resets it to 1 and onMoreShow
     * advances it before loading.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Set after the first successful response, so becoming visible again only redraws the list
     * instead of fetching again.
     */
    private boolean isSuccess;
    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Sent as the columnId request parameter; it comes from the first factory argument, which
     * InfoFragment fills with the channel's dfId.
     */
    private String columnId;
    protected AudioManager mAudioManager;
    private int volume;
    /**
     * Kept as a field so the scroll listener can read the child count, item count and first
     * visible position.
     */
    public LinearLayoutManager manager;

    public FinTVFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FinTVFragment.
     */
    public static FinTVFragment newInstance(String param1, String param2) {
        FinTVFragment fragment = new FinTVFragment();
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
            columnId = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Obtained here so getVolume can later read the music stream level; this needs an attached
        // context.
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_press_center, container, false);
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // On show, cached items are redrawn if a page has already loaded, otherwise the first
        // fetch starts. On hide, any video this screen started is stopped and the shared slot is
        // cleared, so it is no longer treated as playing.
        if (isVisible) {
            if (isSuccess)
                adapter.notifyDataSetChanged();
            else
                loadData();
        } else {
            if (FinetApp.instance.VideoPlaying != null) {
                JCVideoPlayer.releaseAllVideos();
                FinetApp.instance.VideoPlaying = null;
            }
        }
    }

    @Override
    protected void initView(View view) {
        adapter = new FinTVAdapter(context);
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView_center);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        this.manager = manager;
        recyclerView.setAdapter(adapter);
        // Registers this fragment as the load-more handler, so reaching the footer calls
        // onMoreShow.
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setNoMore(R.layout.no_more_layout);
        View inflate = LayoutInflater.from(context).inflate(R.layout.empty_view, null);
        TextView tv_info = (TextView) inflate.findViewById(R.id.empty_tv_info);
        tv_info.setText(R.string.empty_news);
        recyclerView.setEmptyView(inflate);
        recyclerView.setRefreshListener(this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the detail screen with the tapped item's thumbnail and news id.
                NewsSearchEntity entity = adapter.getItem(position);
                startActivity(new Intent(context, VideoNewDetailActivity.class).putExtra("thumbimg", entity.getImage()).putExtra("videoId", entity.getNews_id()));
            }
        });
        final ImageView iv_top = (ImageView) getActivity().findViewById(R.id.home_iv_top);

        RecyclerView recyclerView1 = recyclerView.getRecyclerView();
        recyclerView1.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The counters are refreshed on every scroll step; visibleCount caps how many
                // children autoPlayVideo inspects.
                int childCount = FinTVFragment.this.manager.getChildCount();
                int itemCount = FinTVFragment.this.manager.getItemCount();
                firstVisible = FinTVFragment.this.manager.findFirstVisibleItemPosition();
                visibleCount = childCount;
                totalCount = itemCount;

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Auto-play runs only when scrolling settles, not during a drag or fling.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        autoPlayVideo(recyclerView);
                        break;
                }
            }
        });

    }

    public int firstVisible = 0;
    public int visibleCount = 0;
    public int totalCount = 0;

    /**
     * Walks the attached children in child order and acts on the first one whose player is fully
     * visible. A player that is idle or in error is started through its start button and stored as
     * the playing video; a player in any other state is left as it is. Either way the method
     * returns at that child. If no child has a fully visible player, every video is released.
     */
    void autoPlayVideo(RecyclerView view) {
        for (int i = 0; i < visibleCount; i++) {
            if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.videoplayer) != null) {
                final JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard) view.getChildAt(i).findViewById(R.id.videoplayer);

                Rect rect = new Rect();
                // The local visible rect matches the full bounds only when nothing is clipped. For
                // example, a 200px player with a rect from 0 to 200 qualifies, but one from 30 to
                // 200 does not.
                videoPlayer.getLocalVisibleRect(rect);
                int videoheight = videoPlayer.getHeight();
                if (rect.top == 0 && rect.bottom == videoheight) {
                    // only start a player that is idle (0) or in error (7)
                    if (videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_NORMAL || videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_ERROR) {
                        videoPlayer.startButton.performClick();
                        FinetApp.instance.VideoPlaying = videoPlayer;
                        return;
                    } else {
                        return;
                    }

                }
            }
        }

        // Reached only when no child had a fully visible player.
        JCVideoPlayer.releaseAllVideos();
        FinetApp.instance.VideoPlaying = null;
    }

    private void loadData() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("page", String.valueOf(page)));
        params.add(new RequestParam("size", String.valueOf(size)));
        params.add(new RequestParam("columnId", columnId));
        // Captured so that a late response for an older page can be recognised and dropped.
        final int requestPage = page;
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.CHANNEL_NWS_LIST_NEW, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                isSuccess = true;
                List<NewsSearchEntity> list = JSON.parseArray(data, NewsSearchEntity.class);
                // Drops the response if page has moved since the request, for example a page-2
                // reply that arrives after a refresh has reset page to 1.
                if (requestPage != page)
                    return;

                // Page 1 replaces the whole list, as on a refresh; later pages append to it.
                if (requestPage == 1) {
                    adapter.clear();
                    adapter.addAll(list);
                } else
                    adapter.addAll(list);
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // When the meta status is not "1", the adapter still receives an empty batch. A
                // first-page failure also clears the old items, and the empty view appears when
                // nothing is left.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    adapter.addAll(new ArrayList());
                    if (requestPage == 1)
                        adapter.clear();
                    if (adapter.getCount() == 0)
                        recyclerView.showEmpty();
                }
            }
        });
    }

    @Override
    public void onMoreShow() {
        // Advanced before loading, so the request and the stale-response check both use the new
        // page.
        page++;
        loadData();
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onRefresh() {
        // Returning to page 1 makes the next response replace the list.
        page = 1;
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the fragment leaves the foreground; VideoPlaying is left unchanged
        // here.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.i("home", "homelistFragmnt  onStop");
    }
}
