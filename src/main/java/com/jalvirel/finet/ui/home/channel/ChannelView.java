/*
 * Builds the header at the top of the home page: an image carousel, a vertically scrolling
 * text-live ticker, and two hideable header slots for stock comments and reports. The constructors
 * inflate the layout and look up the child views. A host then fills the carousel through
 * setBanners and the ticker through rfreshChannel, which fetches text-live items over HTTP and
 * hands them to the adapter. Carousel clicks open a detail activity chosen by each banner's type
 * string, while a ticker tap only posts an event on the RxBus. The show methods make the report
 * slot visible and pass this view to new header helper objects.
 */
package com.jalvirel.finet.ui.home.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.BannerEntity;
import com.jalvirel.finet.entity.TextLiveEntity;
import com.jalvirel.finet.event.TextLiveEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.ui.home.ReportActivity;
import com.jalvirel.finet.ui.home.StockCommentListActivity;
import com.jalvirel.finet.ui.home.VideoNewDetailActivity;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.view.GlideImageLoader;
import com.jalvirel.finet.view.ReportTopCNView;
import com.jalvirel.finet.view.ReportTopView;
import com.jalvirel.finet.view.ReportTopViewNight;
import com.jalvirel.finet.view.StockCommentTopCNView;
import com.jalvirel.finet.view.verticalbannerview.VerticalBannerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面顶部view
 */

public class ChannelView extends LinearLayout {

    private Context mContext;
    private Banner banner;
    private LinearLayout llTop;
    private RelativeLayout rlReportTop;
    //文字直播
    private VerticalBannerView text_viewPager;

    private HomeTextVerticalBannerAdapter textVerticalBannerAdapter;
    /**
     * Kept alongside mContext because reading screen metrics through the window manager and the
     * HTTP call both need an Activity.
     */
    private Activity activity;

    public ChannelView(Context context) {
        super(context);
        // The context must be an Activity, as in the other two constructors; any other Context
        // makes this cast throw ClassCastException before the layout is built.
        activity = (Activity) context;
        initView(context);
    }

    public ChannelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView(context);
    }

    public ChannelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
        initView(context);
    }


    private void initView(Context context) {
        mContext = context;
        // Inflation into this view has to come first, because every findViewById in the init
        // methods below searches the children it adds.
        LayoutInflater.from(context).inflate(R.layout.layout_channel_cn, this);
        initViewPager();

        initStockCommentHeader();
        initReportHeader();
    }

    private void initViewPager() {
        banner = (Banner) findViewById(R.id.home_banner);
        // Copying the banner's current params keeps its other settings while width and height are
        // replaced below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(banner.getLayoutParams());
        DisplayMetrics dm = new DisplayMetrics(); //获取屏幕信息
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        layoutParams.width = width;
        // Height is half the screen width in integer arithmetic: a 1080-pixel width gives 1080 * 2
        // / 4 = 540, and 1081 also gives 540 because the remainder is dropped.
        layoutParams.height = width * 2 / 4;
        banner.setLayoutParams(layoutParams);


        text_viewPager = (VerticalBannerView) findViewById(R.id.text_viewpager);
        // The listener covers the whole ticker view; the tap only notifies TextLiveEvent
        // subscribers and opens nothing itself.
        text_viewPager.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //通知打开文字直播更多界面
                RxBus.getInstance().post(new TextLiveEvent());
            }
        });
    }


    private void initStockCommentHeader() {
        llTop = findViewById(R.id.stock_ll_top);
    }

    private void initReportHeader() {
        rlReportTop = findViewById(R.id.report_rl_top);
    }

    /**
     * 设置轮播图 数据
     */
    public void setBanners(final List<BannerEntity> banners) {
        /**图片的路径的集合*/
        List<String> images = new ArrayList<>();
        // images and titles are filled index-for-index with banners, so carousel position n maps
        // back to banners.get(n) in the click handler below.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            if (FinetSettings.isLanguageCN(mContext)) {
                images.add(banners.get(i).getBannerUrl());
                titles.add(banners.get(i).getTitleSim());
            } else {
                images.add(banners.get(i).getBannerUrlfan());
                titles.add(banners.get(i).getTitleTra());
            }
        }

        //设置 图片 标题
        banner.setImages(images).setBannerTitles(titles)
                //设置自动轮播
                .isAutoPlay(true)
                //设置轮播时间
                .setDelayTime(3000);
        //设置banner样式
        banner.setBannerStyle(5);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        // Each setBanners call installs a new listener that captures this call's banners list, so
        // clicks resolve against the latest list passed in.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerEntity bannerEntity = banners.get(position);
                // classify may be null; putting the constant first in each equals call returns
                // false instead of throwing. "100" and any unlisted type end with no action.
                String classify = bannerEntity.getType();
                //根据不同的 分类 打开不同的界面  -102 图文资讯 -101 研报资讯 -103 个股点评 -104 视频资讯
                //2 :显示视频界面   1:显示图文界面
                if ("-101".equals(classify)) {
                    // -101 and -109 both open ReportActivity with the link value as id, differing
                    // only in the option extra, 1 versus 2.
                    mContext.startActivity(new Intent(mContext, ReportActivity.class)
                            .putExtra("id", bannerEntity.getLinkeVal())
                            .putExtra("option", 1));
                } else if ("-102".equals(classify)) {
                    mContext.startActivity(new Intent(mContext, NewsDetailMuiltActivity.class)
                            .putExtra("newsId", bannerEntity.getLinkeVal()));
                } else if ("-103".equals(classify)) {
                    mContext.startActivity(new Intent(mContext, StockCommentListActivity.class)
                            .putExtra("uid", bannerEntity.getLinkeVal()));
                } else if ("-104".equals(classify)) {
                    mContext.startActivity(new Intent(mContext, VideoNewDetailActivity.class)
                            .putExtra("videoId", bannerEntity.getLinkeVal()));
                }else if ("-109".equals(classify)){
                    mContext.startActivity(new Intent(mContext, ReportActivity.class)
                            .putExtra("id", bannerEntity.getLinkeVal())
                            .putExtra("option", 2));
                } else if ("2".equals(classify)) {
                    // Type "2" opens the same screen with the same extra as -104, and "1" below
                    // matches -102.
                    mContext.startActivity(new Intent(mContext, VideoNewDetailActivity.class)
                            .putExtra("videoId", bannerEntity.getLinkeVal()));
                } else if ("1".equals(classify)) {
                    mContext.startActivity(new Intent(mContext, NewsDetailMuiltActivity.class)
                            .putExtra("newsId", bannerEntity.getLinkeVal()));

                } else if ("100".equals(classify)) {
                }
            }
        });
        //轮播图开始轮播
        banner.start();
    }

    /**
     * 刷新频道
     */
    public void rfreshChannel() {
        //获取 文字直播轮播图 数据
        getTextLive();
    }

    /**
     * Asks for the first page of five items with type 3; the result arrives later in
     * onMetaSuccess, so the ticker changes only after the response.
     */
    private void getTextLive() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("page", 1));
        params.add(new RequestParam("size", 5));
        params.add(new RequestParam("type", 3));
        HttpUtil.LoadDataGet(activity, FinetApp.getBASEURL() + StaticApi.TEXT_LIVE, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                List<TextLiveEntity> list = JSON.parseArray(data, TextLiveEntity.class);
                fillTextBannrData(list);
            }
        });
    }


    private void fillTextBannrData(List<TextLiveEntity> list) {
        // The first call creates and attaches the adapter with whatever list arrives, even an
        // empty one. Later calls replace the data only when the list is non-empty, so an empty
        // response keeps the earlier items.
        if (null == textVerticalBannerAdapter) {
            textVerticalBannerAdapter = new HomeTextVerticalBannerAdapter(list);
            text_viewPager.setAdapter(textVerticalBannerAdapter);
            textVerticalBannerAdapter.setonShowHomeTextClickListener(new HomeTextVerticalBannerAdapter.onShowHomeTextClickListener() {

                @Override
                public void onShowHomeClick(TextLiveEntity data, ImageView iv_down) {


                }
            });

        } else if (list.size() > 0) {
            textVerticalBannerAdapter.setData(list);
        }
        // Runs on every path, including when the data was left unchanged.
        text_viewPager.start();
    }


    /*----------------------------个股点评--------------------------*/

    /**
     * 个股点评的 头部layout 隐藏
     */
    public void hideStockCommentHeader() {
        // The null and visibility checks mean calls before init or repeated calls have no further
        // effect.
        if (null != llTop && llTop.getVisibility() == VISIBLE) {
            llTop.setVisibility(GONE);
        }
    }


    /**
     * 显示体个股点评 头部view
     *
     * @param activity
     *
     * @return 个股点评 头部view
     */
    public StockCommentTopCNView showStockCommentCNHeader(Activity activity) {
        // Unlike the report methods, this leaves llTop's visibility untouched and returns a new
        // helper bound to this view on every call.
        return new StockCommentTopCNView(ChannelView.this, activity);

    }

    /*----------------------------研报--------------------------*/

    /**
     * 显示研报界面 头部view
     *
     * @return 研报头部view
     */
    public ReportTopView showReportTopView(Activity activity) {
        // Each report show method makes the slot visible and builds a fresh helper, so repeated
        // calls create repeated helpers. hideReportTopView only hides the slot.
        rlReportTop.setVisibility(VISIBLE);
        return new ReportTopView(ChannelView.this, activity);
    }


    /**
     * 显示研报界面 头部view
     *
     * @return 研报头部view
     */
    public ReportTopCNView showReportTopViewCN(Activity activity) {
        rlReportTop.setVisibility(VISIBLE);
        return new ReportTopCNView(ChannelView.this, activity);
    }

    /**
     * 显示研报界面 头部view
     *
     * @return 研报头部view
     */
    public ReportTopViewNight showReportTopViewNight(Activity activity) {
        rlReportTop.setVisibility(VISIBLE);
        return new ReportTopViewNight(ChannelView.this, activity);
    }

    public void hideReportTopView() {
        if (null != rlReportTop && rlReportTop.getVisibility() == VISIBLE) {
            rlReportTop.setVisibility(GONE);
        }
    }

}
