/*
 * Binds home-feed sections into a RecyclerArrayAdapter; each section is a NewsEntity that carries
 * a list of NewsDetailEntity items. getViewType turns a section's view code string into an int,
 * and OnCreateViewHolder turns that int into a holder class. Each holder's setData shows or hides
 * the header from "0" flags and builds a nested list with a new HomeNewsDetailAdapter. It also
 * wires taps that start article, video, stock or "more" activities. Paged sections split their
 * items with getDatas or getStockDatas and cycle through the pages with a per-holder counter.
 */
package com.jalvirel.finet.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.NewsDetailEntity;
import com.jalvirel.finet.entity.NewsEntity;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.ui.home.StockCommentListActivity;
import com.jalvirel.finet.ui.home.VideoNewDetailActivity;
import com.jalvirel.finet.ui.information.MoreInfoActivity;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.view.CustomHRecyclerView;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsAdapter extends RecyclerArrayAdapter<NewsEntity> {

    /**
     * Used to build layout managers and nested adapters, to load images with Glide and to start
     * activities. setLayoutParams casts it to Activity, so the lead-item path of TwoViewHolder
     * needs an Activity context.
     */
    private Context mContext;
    private String viewkind;
    private String kind;
    private View rootview;
    /**
     * Page size for ChangeViewHolder. The same value sets the index math in its tap handler, and
     * half of it is the grid column count (4 / 2 = 2). Changing it moves all three together.
     */
    public static int CHANNEL_COUNT_EACH_PAGER = 4; // 每页的个数
    /**
     * Page size for StockHodler's pages: two stocks per page, which fill one row of its two-column
     * grid.
     */
    public static int STOCK_CHANNEL_COUNT_EACH_PAGER = 2; // 每页的个数

    private DownloadManager mDownloadManager;

    public HomeNewsAdapter(Context context) {
        super(context);
        mContext = context;
        mDownloadManager = DownloadService.getDownloadManager();

    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Codes 1 and 2 share the same holder and layout; TwoViewHolder tells them apart later by
        // reading the section's view code.
        switch (viewType) {
            case 1:
                return new TwoViewHolder(parent, R.layout.item_news_two);
            case 2:
                return new TwoViewHolder(parent, R.layout.item_news_two);
            case 3:
                return new ChangeViewHolder(parent, R.layout.item_list_change);
            case 4:
                return new VerticalViewHolder(parent, R.layout.item_list_vertical);
            case 5:
                return new StockHodler(parent, R.layout.item_stock_vertical);
        }
        // Any other view type falls back to the plain two-style row, so an unexpected int still
        // produces a holder.
        return new TwoViewHolder(parent, R.layout.item_news_two);
    }


    @Override
    public int getViewType(int position) {
        // Starts at 1 so an unknown or null view code renders as a TwoViewHolder row. Calling
        // equals on the literal means a null code does not throw. For example, "view3" gives 3,
        // which builds a ChangeViewHolder, and "view9" stays 1.
        int viewtype = 1;
        NewsEntity newsEntity = getItem(position);
        if ("view1".equals(newsEntity.getViewCode())) {
            viewtype = 1;
        } else if ("view2".equals(newsEntity.getViewCode())) {
            viewtype = 2;
        } else if ("view3".equals(newsEntity.getViewCode())) {
            viewtype = 3;
        } else if ("view4".equals(newsEntity.getViewCode())) {
            viewtype = 4;
        } else if ("view5".equals(newsEntity.getViewCode())) {
            viewtype = 5;
        }

        return viewtype;
    }

    /**
     * Binds one section into an EasyRecyclerView: a two-column grid for "view3", otherwise a
     * vertical list. Taps are resolved against the section's own item list.
     */
    class HomeViewHolder extends BaseViewHolder<NewsEntity> {
        private TextView tv_column;
        private EasyRecyclerView easyRecyclerView;
        private RelativeLayout lin_title, lin_more;
        private LinearLayout lin_top;

        public HomeViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            tv_column = (TextView) $(R.id.tv_column);
            easyRecyclerView = (EasyRecyclerView) $(R.id.recyclerView_home_adapter);
            lin_title = (RelativeLayout) $(R.id.lin_title);
            lin_more = (RelativeLayout) $(R.id.lin_more);
            lin_top = (LinearLayout) $(R.id.lin_top);
        }


        @Override
        public void setData(final NewsEntity data) {
            super.setData(data);
            // Only the exact string "0" hides the title; null or any other value shows it and
            // fills in the section name.
            if("0".equals(data.getShowTitle())){
                lin_title.setVisibility(View.GONE);
            }else{
                lin_title.setVisibility(View.VISIBLE);
                tv_column.setText(data.getName());
            }

            if("0".equals(data.getShowMore())){
                lin_more.setVisibility(View.GONE);
            }else{
                lin_more.setVisibility(View.VISIBLE);
            }

            // The whole header row collapses only when both the title and the "more" link are
            // switched off.
            if("0".equals(data.getShowTitle())&&"0".equals(data.getShowMore())){  //都没有标题和更多，就不显示头部
                lin_top.setVisibility(View.GONE);
            }else{
                lin_top.setVisibility(View.VISIBLE);
            }
            if ("view3".equals(data.getViewCode())) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                easyRecyclerView.setLayoutManager(gridLayoutManager);
            } else {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                easyRecyclerView.setLayoutManager(linearLayoutManager);
            }
            // A fresh nested adapter on every bind, so items from the section this holder showed
            // before do not carry over.
            final HomeNewsDetailAdapter adapter = new HomeNewsDetailAdapter(mContext);
            easyRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent;
                    // Type "1" opens the article screen; any other type is treated as video. The
                    // nested adapter holds the full list in order, so position indexes
                    // data.getData() directly.
                    if(adapter.getItem(position).getType().equals("1")) { //新闻
                        intent = new Intent(mContext, NewsDetailMuiltActivity.class);
                        intent.putExtra("newsId", data.getData().get(position).getNews_id());
                    }else{  //视频
                        intent = new Intent(mContext, VideoNewDetailActivity.class);
                        intent.putExtra("videoId", data.getData().get(position).getNews_id()).putExtra("thumbimg",data.getData().get(position).getImage());
                    }
                    mContext.startActivity(intent);
                }
            });
            adapter.setViewCode(data.getViewCode());
            adapter.addAll(data.getData());

            // Opens the "more" list for this section, passing its type, layoutId and name as the
            // "type", "layoutId" and "title" extras.
            lin_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MoreInfoActivity.class);
                    intent.putExtra("type", data.getType());
                    intent.putExtra("layoutId", data.getLayoutId());
                    intent.putExtra("title", data.getName());
                    mContext.startActivity(intent);
                }

            });

        }

    }

    /**
     * Renders "view1"/"view2" sections and the fallback. For "view2" or "view4", the first item
     * becomes a large lead, either an image or an inline video, with a caption bar. The remaining
     * items go to the nested list.
     */
    class TwoViewHolder extends BaseViewHolder<NewsEntity> {
        private TextView tv_column,tv_time,tv_title,tv_come,tv_read_num;
        private RecyclerView easyRecyclerView;
        private LinearLayout lin_top,lin_bootom;
        private RelativeLayout lin_title, lin_more;
        private ImageView img;
        private JCVideoPlayerStandard jcVideoPlayer;
        View rootView;

        public TwoViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            tv_column = (TextView) $(R.id.tv_column);
            easyRecyclerView = (RecyclerView) $(R.id.recyclerView_home_adapter);
            lin_title = (RelativeLayout) $(R.id.lin_title);
            lin_more = (RelativeLayout) $(R.id.lin_more);
            img = (ImageView) $(R.id.img);
            lin_top = (LinearLayout) $(R.id.lin_top);
            rootView = $(R.id.root_view);
            jcVideoPlayer = $(R.id.videoplayer);
            lin_bootom = $(R.id.lin_bootom);
            tv_title = $(R.id.tv_video_title);
            tv_come = $(R.id.tv_come);
            tv_time = $(R.id.tv_time);
            tv_read_num = $(R.id.tv_read_num);
        }


        @Override
        public void setData(final NewsEntity data) {
            super.setData(data);
            // A null section skips all binding, so the views keep whatever the previous bind left
            // in them.
            if (data != null) {
                if("0".equals(data.getShowTitle())){
                    lin_title.setVisibility(View.GONE);
                }else{
                    lin_title.setVisibility(View.VISIBLE);
                    tv_column.setText(data.getName());
                }

                if("0".equals(data.getShowMore())){
                    lin_more.setVisibility(View.GONE);
                }else{
                    lin_more.setVisibility(View.VISIBLE);
                }

                if("0".equals(data.getShowTitle())&&"0".equals(data.getShowMore())){  //都没有标题和更多，就不显示头部
                    lin_top.setVisibility(View.GONE);
                }else{
                    lin_top.setVisibility(View.VISIBLE);
                }


                // Two columns, but every item asks for a span of 2, so each item takes a full row
                // and the grid lays out as a single column.
                if ("view3".equals(data.getViewCode())) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return 2;
                        }
                    });
                    easyRecyclerView.setHasFixedSize(true);
                    easyRecyclerView.setLayoutManager(gridLayoutManager);
                } else {
                    // A vertical list that reports it cannot scroll horizontally.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
                        @Override
                        public boolean canScrollHorizontally() {
                            return false;
                        }
                    };
                    easyRecyclerView.setHasFixedSize(true);
                    easyRecyclerView.setLayoutManager(linearLayoutManager);
                }
                final HomeNewsDetailAdapter adapter = new HomeNewsDetailAdapter(mContext);
                easyRecyclerView.setAdapter(adapter);
                // Lead-item layout. Header, lead media, caption and nested list are filled from
                // one item list, with item 0 kept out of the nested list.
                if  ("view2".equals(data.getViewCode())||"view4".equals(data.getViewCode())) {
                    lin_bootom.setVisibility(View.VISIBLE);
                    if(data.getData().size()>0) {
                        // The first item's type decides the lead: "1" shows a Glide-loaded image,
                        // anything else shows the video player with the item's mp4 URL and image
                        // as thumbnail.
                        if("1".equals(data.getData().get(0).getType())) { //图片
                            jcVideoPlayer.setVisibility(View.GONE);
                            img.setVisibility(View.VISIBLE);
                            // Sizes the lead to full screen width and half that height; for
                            // example, 1080 px wide gives 1080 x 540.
                            setLayoutParams(img);
                            Glide.with(mContext).load(data.getData().get(0).getImage()).into(img);
                        }else{ //视频
                            jcVideoPlayer.setVisibility(View.VISIBLE);
                            img.setVisibility(View.GONE);
                            setLayoutParams(jcVideoPlayer);
                            setVideoPlay(data.getData().get(0).getMp4url(),data.getData().get(0).getImage(),jcVideoPlayer);
                        }
                    }
                    adapter.setViewCode("view1");  //特殊布局，从第二个数开始不是自定义的布局
                    // The caption bar shows the lead item's title, source, reading count and date.
                    if(data.getData().size()>0) {
                        tv_title.setText(data.getData().get(0).getTitle());
                        tv_come.setText(data.getData().get(0).getSource());
                        tv_read_num.setText(data.getData().get(0).getReading());
                        tv_time.setText(data.getData().get(0).getDate());
                    }

                    List<NewsDetailEntity> list = new ArrayList<>();
                    // Everything after the first item goes to the nested list. An empty list
                    // leaves the nested list empty.
                    if(data.getData().size()>0) {
                        list.addAll(data.getData().subList(1,data.getData().size()));
                    }
                    adapter.addAll(list);


                }else{
                    // Without a lead, the caption bar is hidden and every item goes to the nested
                    // list under the section's own view code.
                    lin_bootom.setVisibility(View.GONE);
                    adapter.setViewCode(data.getViewCode());
                    List<NewsDetailEntity> list = new ArrayList<>();
                    list.addAll(data.getData());
                    adapter.addAll(list);
                }

                // Reacts only when the first item is of type "1", and then opens its article; for
                // other types the tap does nothing.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if("1".equals(data.getData().get(0).getType())) {

                            mContext.startActivity(new Intent(mContext, NewsDetailMuiltActivity.class).putExtra("newsId", data.getData().get(0).getNews_id()));

                        }
                    }
                });

                // The caption bar opens the lead item: its article for type "1", otherwise its
                // video screen with the image as thumbnail.
                lin_bootom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if("1".equals(data.getData().get(0).getType())) {

                            mContext.startActivity(new Intent(mContext, NewsDetailMuiltActivity.class).putExtra("newsId", data.getData().get(0).getNews_id()));

                        }else{

                            mContext.startActivity(new Intent(mContext, VideoNewDetailActivity.class).putExtra("thumbimg",  data.getData().get(0).getImage()).putExtra("videoId", data.getData().get(0).getNews_id()));

                        }
                    }
                });




                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        LogUtils.i("position"+position);
                        Intent intent;
                        // For "view2"/"view4" the nested list starts at item 1, so subList(1,
                        // size).get(position) is data item position + 1. For example, nested
                        // position 0 opens item 1. Other codes map one to one.
                        if(adapter.getItem(position).getType().equals("1")) { //新闻
                            intent = new Intent(mContext, NewsDetailMuiltActivity.class);
                            if("view2".equals(data.getViewCode())||"view4".equals(data.getViewCode())){
                                intent.putExtra("newsId", data.getData().subList(1,data.getData().size()).get(position).getNews_id());
                            }else{
                                intent.putExtra("newsId", data.getData().get(position).getNews_id());
                            }
                        }else{  //视频

                            intent = new Intent(mContext, VideoNewDetailActivity.class);
                            if("view2".equals(data.getViewCode())||"view4".equals(data.getViewCode())){
                                intent.putExtra("videoId", data.getData().subList(1,data.getData().size()).get(position).getNews_id());
                            }else{
                                intent.putExtra("videoId", data.getData().get(position).getNews_id());
                            }
                            // The thumbnail comes from the nested adapter's item, which is the
                            // same entity as the mapped data item.
                            intent.putExtra("thumbimg",adapter.getItem(position).getImage());
                        }
                        mContext.startActivity(intent);
                    }
                });

                lin_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MoreInfoActivity.class);
                        intent.putExtra("type", data.getType());
                        intent.putExtra("layoutId", data.getLayoutId());
                        intent.putExtra("title", data.getName());
                        mContext.startActivity(intent);
                    }
                });

            }

        }

    }

    /**
     * Paged section: items are split into pages of CHANNEL_COUNT_EACH_PAGER, and the "change"
     * button shows the next page, wrapping to the first.
     */
    class ChangeViewHolder extends BaseViewHolder<NewsEntity> {
        private TextView tv_column;
        private RecyclerView easyRecyclerView;
        private LinearLayout lin_top;
        private RelativeLayout lin_title, lin_more, rl_change;
        private ImageView iv_refresh;
        private Animation mRefreshAnim;
        /**
         * Index of the page on show. It lives on the holder, so it survives when the holder is
         * rebound to another section; the clamp before the first fill keeps it in range.
         */
        int count = 0;
        public ChangeViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            tv_column = (TextView) $(R.id.tv_column);
            easyRecyclerView = (RecyclerView) $(R.id.recyclerView_home_adapter);
            lin_title = (RelativeLayout) $(R.id.lin_title);
            lin_more = (RelativeLayout) $(R.id.lin_more);
            lin_top = (LinearLayout) $(R.id.lin_top);
            rl_change = (RelativeLayout) $(R.id.rl_change);
            iv_refresh = (ImageView) $(R.id.refresh);
        }


        @Override
        public void setData(final NewsEntity data) {
            super.setData(data);
            if("0".equals(data.getShowTitle())){
                lin_title.setVisibility(View.GONE);
            }else{
                lin_title.setVisibility(View.VISIBLE);
                tv_column.setText(data.getName());
            }

            if("0".equals(data.getShowMore())){
                lin_more.setVisibility(View.GONE);
            }else{
                lin_more.setVisibility(View.VISIBLE);
            }

            if("0".equals(data.getShowTitle())&&"0".equals(data.getShowMore())){  //都没有标题和更多，就不显示头部
                lin_top.setVisibility(View.GONE);
            }else{
                lin_top.setVisibility(View.VISIBLE);
            }

            // The change button is hidden only when showAnother is exactly "0".
            if("0".equals(data.getShowAnother())){
                rl_change.setVisibility(View.GONE);
            }else{
                rl_change.setVisibility(View.VISIBLE);
            }

            if ("view3".equals(data.getViewCode())) {
                // Column count is 4 / 2 = 2, so a full page of four shows as a 2 x 2 block.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, CHANNEL_COUNT_EACH_PAGER / 2) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };
                easyRecyclerView.setHasFixedSize(true);
                easyRecyclerView.setLayoutManager(gridLayoutManager);
            }
            final HomeNewsDetailAdapter adapter = new HomeNewsDetailAdapter(mContext);
            easyRecyclerView.setAdapter(adapter);
            adapter.setViewCode(data.getViewCode());
            // Pages are built once per bind; both the tap handler and the first fill read this
            // list.
            final List<List<NewsDetailEntity>> groupdata = getDatas(data.getData());
            rl_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap spins the icon and advances count. Once count reaches the page
                    // count it wraps to 0. With 10 items, pages are 4, 4 and 2, and taps go 1, 2,
                    // 0, 1.
                    rotateAnim(iv_refresh);
                    //进行切换
                    count++;
                    if ((count) < groupdata.size()) {
                        // Clears before adding so the list shows exactly one page, then notifies
                        // so the whole list redraws.
                        adapter.clear();
                        adapter.addAll(groupdata.get(count));
                        adapter.notifyDataSetChanged();
                    } else {
                        count = 0;
                        adapter.clear();
                        adapter.addAll(groupdata.get(count));
                        adapter.notifyDataSetChanged();
                    }

                }

            });

            // A recycled holder may carry a count from a section with more pages; resetting to 0
            // keeps get(count) inside this section's pages.
            if (count >= groupdata.size()) {
                count = 0;
            }
            adapter.addAll(groupdata.get(count));
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent;
                    if(adapter.getItem(position).getType().equals("1")) { //新闻
                        intent = new Intent(mContext, NewsDetailMuiltActivity.class);
                        // Absolute index is count * page size + position; page 2, position 1 gives
                        // 2 * 4 + 1 = 9. It holds because getDatas makes every page except the
                        // last exactly CHANNEL_COUNT_EACH_PAGER long.
                        intent.putExtra("newsId", data.getData().get(count * CHANNEL_COUNT_EACH_PAGER+position).getNews_id());
                        LogUtils.i("news","newsId"+data.getData().get(count * CHANNEL_COUNT_EACH_PAGER+position).getNews_id());
                    }else{  //视频
                        intent = new Intent(mContext, VideoNewDetailActivity.class);
                        intent.putExtra("videoId", data.getData().get(count * CHANNEL_COUNT_EACH_PAGER+position).getNews_id()).putExtra("thumbimg",data.getData().get(count * CHANNEL_COUNT_EACH_PAGER+position).getImage());
                    }
                    mContext.startActivity(intent);
                }
            });
            lin_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MoreInfoActivity.class);
                    intent.putExtra("type", data.getType());
                    intent.putExtra("layoutId", data.getLayoutId());
                    intent.putExtra("title", data.getName());
                    mContext.startActivity(intent);
                }
            });

        }

    }


    /**
     * With more than six items, the first six go into a horizontal strip and the rest into a
     * vertical list; otherwise everything goes into the vertical list.
     */
    class VerticalViewHolder extends BaseViewHolder<NewsEntity> {
        private TextView tv_column;
        private RecyclerView easyRecyclerView_hor;
        private RecyclerView easyRecyclerView_ver;
        private LinearLayout lin_top;
        private RelativeLayout lin_title, lin_more;
        /**
         * Copy of the section's items kept for refreshData, which rebuilds the strip from it.
         */
        private List<NewsDetailEntity> list;
        /**
         * One-shot flag: on the strip's first scroll callback the strip is scrolled by
         * HORIZONTAL_VIEW_X, and after that the flag stays set for this holder.
         */
        private boolean isLoadLastState = false;
        private int HORIZONTAL_VIEW_X = 0;
        /**
         * Running sum of the strip's horizontal scroll deltas.
         */
        private int scrollX;

        public VerticalViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            tv_column = (TextView) $(R.id.tv_column);
            easyRecyclerView_ver = (RecyclerView) $(R.id.recyclerView_vertical);
            easyRecyclerView_hor = (CustomHRecyclerView) $(R.id.recyclerView__hor);
            lin_title = (RelativeLayout) $(R.id.lin_title);
            lin_more = (RelativeLayout) $(R.id.lin_more);
            lin_top = (LinearLayout) $(R.id.lin_top);
        }


        @Override
        public void setData(final NewsEntity data) {
            super.setData(data);
            list = new ArrayList<>();
            list.addAll(data.getData());
            if("0".equals(data.getShowTitle())){
                lin_title.setVisibility(View.GONE);
            }else{
                lin_title.setVisibility(View.VISIBLE);
                tv_column.setText(data.getName());
            }

            if("0".equals(data.getShowMore())){
                lin_more.setVisibility(View.GONE);
            }else{
                lin_more.setVisibility(View.VISIBLE);
            }

            if("0".equals(data.getShowTitle())&&"0".equals(data.getShowMore())){  //都没有标题和更多，就不显示头部
                lin_top.setVisibility(View.GONE);
            }else{
                lin_top.setVisibility(View.VISIBLE);
            }

            // Threshold of six. For example, 9 items put indices 0–5 in the strip and 6–8 in the
            // vertical list.
            if (data.getData().size() > 6) {
                easyRecyclerView_ver.setVisibility(View.VISIBLE);
                easyRecyclerView_hor.setVisibility(View.VISIBLE);

                easyRecyclerView_hor.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // The flag is set before scrollBy, so the callback that scrollBy itself
                        // may trigger does not scroll again.
                        if (!isLoadLastState) {
                            isLoadLastState = true;
                            easyRecyclerView_hor.scrollBy(HORIZONTAL_VIEW_X, 0);
                        }
                        scrollX += dx;
                    }
                });
                easyRecyclerView_hor.setHasFixedSize(true);
                easyRecyclerView_hor.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

                final HomeNewsDetailAdapter adapter = new HomeNewsDetailAdapter(mContext);
                easyRecyclerView_hor.setAdapter(adapter);
                // Strip items use the "view4" item layout and vertical items use "view1", whatever
                // the section's own code is.
                adapter.setViewCode("view4");
                adapter.addAll(data.getData().subList(0, 6));

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };
                easyRecyclerView_ver.setHasFixedSize(true);
                easyRecyclerView_ver.setLayoutManager(linearLayoutManager);
                final HomeNewsDetailAdapter adapterVer = new HomeNewsDetailAdapter(mContext);
                easyRecyclerView_ver.setAdapter(adapterVer);
                adapterVer.setViewCode("view1");
                adapterVer.addAll(data.getData().subList(6, data.getData().size()));

                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent;
                        if(adapter.getItem(position).getType().equals("1")) { //新闻
                            intent = new Intent(mContext, NewsDetailMuiltActivity.class);
                            // Strip positions 0–5 are the same as the data indices, so no offset
                            // is needed.
                            intent.putExtra("newsId", data.getData().get(position).getNews_id());
                        }else{  //视频
                            intent = new Intent(mContext, VideoNewDetailActivity.class);
                            intent.putExtra("videoId", data.getData().get(position).getNews_id()).putExtra("thumbimg",data.getData().get(position).getImage());

                        }
                        mContext.startActivity(intent);
                    }
                });
                adapterVer.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // the vertical list starts at the seventh item
                        Intent intent;
                        if(adapterVer.getItem(position).getType().equals("1")) { //新闻
                            intent = new Intent(mContext, NewsDetailMuiltActivity.class);
                            intent.putExtra("newsId", data.getData().get(position + 6).getNews_id());
                        }else{  //视频
                            intent = new Intent(mContext, VideoNewDetailActivity.class);
                            intent.putExtra("videoId", data.getData().get(position + 6).getNews_id()).putExtra("thumbimg",data.getData().get(position + 6).getImage());

                        }
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // Six items or fewer: the strip is hidden and the whole list shows vertically with
                // one-to-one positions.
                easyRecyclerView_hor.setVisibility(View.GONE);
                easyRecyclerView_ver.setVisibility(View.VISIBLE);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };
                easyRecyclerView_ver.setHasFixedSize(true);
                easyRecyclerView_ver.setLayoutManager(linearLayoutManager);
                final HomeNewsDetailAdapter adapterVer = new HomeNewsDetailAdapter(mContext);
                easyRecyclerView_ver.setAdapter(adapterVer);
                adapterVer.setViewCode("view1");
                adapterVer.addAll(data.getData());
                adapterVer.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent;
                        if(adapterVer.getItem(position).getType().equals("1")) { //新闻
                            intent = new Intent(mContext, NewsDetailMuiltActivity.class);
                            intent.putExtra("newsId", data.getData().get(position).getNews_id());
                        }else{  //视频
                            intent = new Intent(mContext, VideoNewDetailActivity.class);
                            intent.putExtra("videoId", data.getData().get(position).getNews_id()).putExtra("thumbimg",data.getData().get(position).getImage());

                        }
                        mContext.startActivity(intent);
                    }
                });
            }

            lin_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MoreInfoActivity.class);
                    intent.putExtra("type", data.getType());
                    intent.putExtra("layoutId", data.getLayoutId());
                    intent.putExtra("title", data.getName());
                    mContext.startActivity(intent);
                }
            });
        }

        /**
         * Rebuilds the strip from the first six saved items under the "view3" item layout. It
         * needs setData to have run first and list to hold at least six items, or subList throws.
         */
        public void refreshData(int position) {
            easyRecyclerView_hor.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            HomeNewsDetailAdapter adapter = new HomeNewsDetailAdapter(mContext);
            easyRecyclerView_hor.setAdapter(adapter);
            adapter.setViewCode("view3");
            adapter.addAll(list.subList(0, 6));
        }
    }


    /**
     * Reads the display width through the context, which must be an Activity. It sets the view's
     * existing layout params to full width and half that height, so the view must already have
     * layout params.
     */
    public void setLayoutParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        layoutParams.width = width;
        layoutParams.height = width * 2 / 4;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Loads the clip URL into the player with an empty title and has Glide draw the thumbnail into
     * the player's own thumbnail view.
     */
    public void setVideoPlay(final String mp4Url,String thumbimg, final JCVideoPlayerStandard jcVideoPlayer) {
        jcVideoPlayer.setUp(mp4Url, 0, "");
        Glide.with(mContext).load(thumbimg).into(jcVideoPlayer.thumbImageView);
    }

    /**
     * Cuts the list into consecutive pages of CHANNEL_COUNT_EACH_PAGER items, with any remainder
     * as a shorter last page. Empty input gives an empty list. Each page is a subList view of the
     * input, not a copy.
     */
    private List<List<NewsDetailEntity>> getDatas(List<NewsDetailEntity> datas) {
        int fromPosition = 0;// 每一页开始的位置
        int toPosition;// 每一页截止的位置
        List<List<NewsDetailEntity>> groupDatas = new ArrayList<List<NewsDetailEntity>>();
         /*
         * 遍历原始数据 例如：
         *      数据个数为 21, 分页单位为8
         *      21/8=2页。。。5条
         *   有三页，
         *    第一页：form：0---to:8
         *    第二页：form：8---to:16
         *    第三页：form：16---to:21
         */
        for (int i = 0; i < datas.size(); i++) {
            // A page closes at every multiple of the page size or at the last item. With 10 items
            // and size 4: i = 3 gives [0, 4), i = 7 gives [4, 8), i = 9 gives [8, 10).
            if ((i + 1) % CHANNEL_COUNT_EACH_PAGER == 0 || i == datas.size() - 1) {
                toPosition = (i + 1);
                groupDatas.add(datas.subList(fromPosition, toPosition));
                fromPosition = toPosition;
            }
        }
        return groupDatas;
    }

    /**
     * Spins the view one full turn over 500 ms with an accelerating curve and keeps the end state.
     * Animation.RESTART has the value 1, the same as RELATIVE_TO_SELF, so the 0.5 pivots sit at
     * the view's center.
     */
    public void rotateAnim(final ImageView imageview) {
            RotateAnimation anim = new RotateAnimation(0, 360f, Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
            anim.setFillAfter(true); // 设置保持动画最后的状态
            anim.setDuration(500); // 设置动画时间
            anim.setInterpolator(new AccelerateInterpolator()); // 设置插入器
            imageview.startAnimation(anim);
    }


    /**
     * Paged stock section: a two-column grid showing pages of two stocks, a change button that
     * cycles through the pages, and taps that open the stock's comment list. Unlike
     * ChangeViewHolder it has no showAnother check, so the change button is always left as the
     * layout sets it.
     */
    class StockHodler extends BaseViewHolder<NewsEntity> {
        private TextView tv_column;
        private RecyclerView easyRecyclerView;
        private LinearLayout lin_top;
        private RelativeLayout lin_title, lin_more, rl_change;
        private ImageView iv_refresh;
        private Animation mRefreshAnim;
        int count = 0;


        public StockHodler(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            tv_column = (TextView) $(R.id.tv_column);
            easyRecyclerView = (RecyclerView) $(R.id.recyclerView_home_adapter);
            lin_title = (RelativeLayout) $(R.id.lin_title);
            lin_more = (RelativeLayout) $(R.id.lin_more);
            lin_top = (LinearLayout) $(R.id.lin_top);
            rl_change = (RelativeLayout) $(R.id.rl_change);
            iv_refresh = (ImageView) $(R.id.refresh);
        }

        @Override
        public void setData(final NewsEntity data) {
            super.setData(data);
            if("0".equals(data.getShowTitle())){
                lin_title.setVisibility(View.GONE);
            }else{
                lin_title.setVisibility(View.VISIBLE);
                tv_column.setText(data.getName());
            }

            if("0".equals(data.getShowMore())){
                lin_more.setVisibility(View.GONE);
            }else{
                lin_more.setVisibility(View.VISIBLE);
            }

            if("0".equals(data.getShowTitle())&&"0".equals(data.getShowMore())){  //都没有标题和更多，就不显示头部
                lin_top.setVisibility(View.GONE);
            }else{
                lin_top.setVisibility(View.VISIBLE);
            }


            // Always a grid with 4 / 2 = 2 columns, whatever the view code, so each two-stock page
            // fills one row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, CHANNEL_COUNT_EACH_PAGER / 2) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            easyRecyclerView.setLayoutManager(gridLayoutManager);
            final HomeNewsDetailAdapter adapter = new HomeNewsDetailAdapter(mContext);
            easyRecyclerView.setAdapter(adapter);
            adapter.setViewCode(data.getViewCode());
            // Pages of STOCK_CHANNEL_COUNT_EACH_PAGER; for example, 5 stocks give [0, 2), [2, 4)
            // and [4, 5).
            final List<List<NewsDetailEntity>> stockdata = getStockDatas(data.getData());
            rl_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same wrap as ChangeViewHolder: advance count, go back to page 0 after the
                    // last page, then replace the list contents and redraw.
                    rotateAnim(iv_refresh);
                    //进行切换
                    count++;
                    if ((count) < stockdata.size()) {
                        adapter.clear();
                        adapter.addAll(stockdata.get(count));
                        adapter.notifyDataSetChanged();
                    } else {
                        count = 0;
                        adapter.clear();
                        adapter.addAll(stockdata.get(count));
                        adapter.notifyDataSetChanged();
                    }

                }

            });

            // Resets a count left over from a section with more pages before the first page is
            // shown.
            if (count >= stockdata.size()) {
                count = 0;
            }
            adapter.addAll(stockdata.get(count));
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                   // The stock id is read straight from the tapped nested item and sent as "uid",
                   // so no page-offset math is needed here.
                   mContext.startActivity(new Intent(mContext,StockCommentListActivity.class).putExtra("uid",adapter.getItem(position).getNews_id()));
                }
            });
            lin_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MoreInfoActivity.class);
                    intent.putExtra("type", data.getType());
                    intent.putExtra("layoutId", data.getLayoutId());
                    intent.putExtra("title", data.getName());
                    mContext.startActivity(intent);
                }
            });
        }
        /**
         * Same paging walk as getDatas, but closes a page every STOCK_CHANNEL_COUNT_EACH_PAGER
         * items or at the last item. It returns subList views of the input.
         */
        private List<List<NewsDetailEntity>> getStockDatas(List<NewsDetailEntity> datas) {
            int fromPosition = 0;// 每一页开始的位置
            int toPosition;// 每一页截止的位置
            List<List<NewsDetailEntity>> groupDatas = new ArrayList<List<NewsDetailEntity>>();
         /*
         * 遍历原始数据 例如：
         *      数据个数为 21, 分页单位为8
         *      21/8=2页。。。5条
         *   有三页，
         *    第一页：form：0---to:8
         *    第二页：form：8---to:16
         *    第三页：form：16---to:21
         */
            for (int i = 0; i < datas.size(); i++) {
                // With page size 2, pages close at i = 1, 3, 5 and so on, plus the final index for
                // an odd-length list.
                if ((i + 1) % STOCK_CHANNEL_COUNT_EACH_PAGER == 0 || i == datas.size() - 1) {
                    toPosition = (i + 1);
                    groupDatas.add(datas.subList(fromPosition, toPosition));
                    fromPosition = toPosition;
                }
            }
            return groupDatas;
        }
    }

}
