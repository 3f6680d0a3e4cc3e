package com.jalvirel.finet.ui.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.jalvirel.finet.MainActivity;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.ChannelPagerAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseFragment;
import com.jalvirel.finet.brocast.HomeFirstRefreshEvent;
import com.jalvirel.finet.db.MessageModel;
import com.jalvirel.finet.entity.ColumnEntity;
import com.jalvirel.finet.entity.DownloadOtherInfo;
import com.jalvirel.finet.entity.UpdateAppBean;
import com.jalvirel.finet.event.DrawCloseEvent;
import com.jalvirel.finet.event.DrawOpenEvent;
import com.jalvirel.finet.event.HomeDrawCloseBarEvent;
import com.jalvirel.finet.event.HomeFirstEvent;
import com.jalvirel.finet.event.LoginInEvent;
import com.jalvirel.finet.event.LoginOutEvent;
import com.jalvirel.finet.event.MyHomeShowRefreshEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.channel.ChannelEntity;
import com.jalvirel.finet.ui.home.channel.ChannelUtil;
import com.jalvirel.finet.ui.information.FinTVFragment;
import com.jalvirel.finet.ui.information.HomeFirstFragment;
import com.jalvirel.finet.ui.information.NewsListFragment;
import com.jalvirel.finet.ui.information.StockCommentFragment;
import com.jalvirel.finet.utils.AppUtils;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.DeviceUtil;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.PermissionUtil;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.utils.toolutil.Eyes;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;

public class HomeFragment extends BaseFragment implements View.OnClickListener, RecyclerArrayAdapter.OnMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private int page = 1; // 页数
    private int size = 10; // 加载条数

    private String mParam1;
    private String mParam2;
    // 是否成功
    private boolean isSuccess;
    // 登录状态变化时置为true
    private boolean isUserAction;
    public boolean isNowUpdate = false;
    public String isForce = "";

    private RecyclerView recyclerView;

    private RelativeLayout rl_search, rl_my, rl_msg, rl_error, rl_top_all;

    private FrameLayout fl_normal;

    private String kind;
    private ImageView iv_drawer, iv_top;
    private LinearLayoutManager manager;
    private TextView tvMessNum;
    private KProgressHUD kProgressHUD;
    //更新使用的
    private DownloadManager mDownloadManager;

    //header右边消息 红点显数
    private MessageModel messageModel;

    private boolean isResume;

    private boolean isDrawOpen;
    private Subscription homechangeBar, drawopenEvent, drawcloseEvent, homeLoginOut,
            subscribeHomeShow, homeLoginIn, homeFirstvent, homeFirstRefresh;
    private HomeFragment homeFragment;

    //新的的View
    private List<Fragment> fragments;

    HomeFirstFragment homeFirstFragment;
    private Toolbar toolbar;
    private FrameLayout.LayoutParams toolbar_layoutParams;


    private FrameLayout.LayoutParams rl_layoutParams;

    private FrameLayout.LayoutParams vp_info_layoutParams;

    private ColorTrackTabLayout mTabChannel;
    private ViewPager vp_info;
    private int alapa;

    private ArrayList<ColumnEntity> home = new ArrayList<>();

    private UpdateAppBean updateAppBean;

    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        subscribeHomeShow = RxBus.getInstance().toObservable(MyHomeShowRefreshEvent.class)
                .subscribe(new Action1<MyHomeShowRefreshEvent>() {
                    @Override
                    public void call(MyHomeShowRefreshEvent myHomeShowRefreshEvent) {
                        success = false;
                    }
                });
        homeLoginOut = RxBus.getInstance().toObservable(LoginOutEvent.class)
                .subscribe(new Action1<LoginOutEvent>() {
                    @Override
                    public void call(LoginOutEvent loginOutEvent) {
                        success = false;
                        isUserAction = true;
                    }
                });
        homeLoginIn = RxBus.getInstance().toObservable(LoginInEvent.class)
                .subscribe(new Action1<LoginInEvent>() {
                    @Override
                    public void call(LoginInEvent loginInEvent) {
                        success = false;
                        isUserAction = true;
                    }
                });
        homeLoginIn = RxBus.getInstance().toObservable(LoginInEvent.class)
                .subscribe(new Action1<LoginInEvent>() {
                    @Override
                    public void call(LoginInEvent loginInEvent) {
                        success = false;
                        isUserAction = true;
                    }
                });
        drawcloseEvent = RxBus.getInstance().toObservable(DrawCloseEvent.class)
                .subscribe(new Action1<DrawCloseEvent>() {
                    @Override
                    public void call(DrawCloseEvent drawCloseEvent) {
                        isDrawOpen = false;
                        setmImmersionBar(isDrawOpen);
                        getChannel();
                    }
                });

        drawopenEvent = RxBus.getInstance().toObservable(DrawOpenEvent.class)
                .subscribe(new Action1<DrawOpenEvent>() {
                    @Override
                    public void call(DrawOpenEvent drawOpenEvent) {
                        isDrawOpen = true;
                        setmImmersionBar(isDrawOpen);
                    }
                });
        homechangeBar = RxBus.getInstance().toObservable(HomeDrawCloseBarEvent.class)
                .subscribe(new Action1<HomeDrawCloseBarEvent>() {
                    @Override
                    public void call(HomeDrawCloseBarEvent drawCloseEvent) {
                        isDrawOpen = false;
                        setmImmersionBar(isDrawOpen);
                    }
                });
        homeFirstvent = RxBus.getInstance().toObservable(HomeFirstEvent.class)
                .subscribe(new Action1<HomeFirstEvent>() {
                    @Override
                    public void call(HomeFirstEvent homeFirstEvent) {
                        ((MainActivity) getActivity()).OpenDraw(false);
                        vp_info.setCurrentItem(0);
                    }
                });
        homeFirstRefresh = RxBus.getInstance().toObservable(HomeFirstRefreshEvent.class).subscribe(new Action1<HomeFirstRefreshEvent>() {
            @Override
            public void call(HomeFirstRefreshEvent homeFirstRefreshEvent) {
                getMessageNum();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_cn, container, false);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        LogUtils.i("JIGUANG-Example=======homefragment" + isVisible);

    }

    @Override
    public void onDestroy() {
        subscribeHomeShow.unsubscribe();
        homeLoginOut.unsubscribe();
        homeLoginIn.unsubscribe();
        drawopenEvent.unsubscribe();
        drawcloseEvent.unsubscribe();
        homechangeBar.unsubscribe();
        homeFirstvent.unsubscribe();
        homeFirstRefresh.unsubscribe();
        super.onDestroy();
    }

    /**
     * 头部  +tab
     * @param view
     */
    @Override
    public void initView(View view) {
        isResume = false;

        homeFragment = this;
        isDrawOpen = false;
        Eyes.translucentStatusBar(getActivity(), true);
        rl_msg = (RelativeLayout) view.findViewById(R.id.home_rl_msg);
        tvMessNum = (TextView) view.findViewById(R.id.tv_collect_number);
        //右滑
        rl_my = (RelativeLayout) view.findViewById(R.id.home_rl_my);
        //search
        rl_search = (RelativeLayout) view.findViewById(R.id.home_rl_search);
        //中间菜单
        mTabChannel = (ColorTrackTabLayout) view.findViewById(R.id.tab_channel);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mTabChannel.getLayoutParams());
        LogUtils.i("chengcheng", " mTabChannel.height==" + layoutParams.height);
        mTabChannel.setVisibility(View.GONE);

        // vp_info
        vp_info = (ViewPager) view.findViewById(R.id.vp_info);
        // 右滑图
        iv_drawer = (ImageView) view.findViewById(R.id.draw_iv_pic);
        //搜索的rl_layout
        rl_top_all = (RelativeLayout) view.findViewById(R.id.rl_top_all);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        fl_normal = (FrameLayout) view.findViewById(R.id.fl_normal);

        rl_error = (RelativeLayout) view.findViewById(R.id.rl_error);

        rl_error.setVisibility(View.GONE);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("StatusBar white with toolbar");
        manager = new LinearLayoutManager(context);
        iv_top = (ImageView) view.findViewById(R.id.home_iv_top);

        kProgressHUD = KProgressHUD.create(context)
                .setMaxProgress(100)
                .setCancellable(false)
                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setLabel("正在下载")
                .setMaxProgress(100);

        fragments = new ArrayList<>();

        addHomeFirst();
        setLayoutParams();
        initListener();
        loadAllData();
        //更新使用
        mDownloadManager = DownloadService.getDownloadManager();
        getChannel();
    }

    /**
     * 重新设置各个布局的位置 防止状态栏遮挡
     */
    private void setLayoutParams() {

        rl_layoutParams = new FrameLayout.LayoutParams(rl_top_all.getLayoutParams());

        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);

        int height = getStatusBarHeight();
        rl_layoutParams.setMargins(0, height, 0, 0);
        rl_top_all.setLayoutParams(rl_layoutParams);

        toolbar_layoutParams = new FrameLayout.LayoutParams(toolbar.getLayoutParams());

        toolbar_layoutParams.height = getStatusBarHeight();
        toolbar.setLayoutParams(toolbar_layoutParams);

        vp_info_layoutParams = new FrameLayout.LayoutParams(vp_info.getLayoutParams());

        vp_info_layoutParams.setMargins(0, 0, 0, 0);
        vp_info.setLayoutParams(vp_info_layoutParams);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mTabChannel.getLayoutParams());
        params.setMargins(0, getStatusBarHeight(), 0, 0);
        mTabChannel.setLayoutParams(params);
    }

    public void initListener() {
        // 加载失败
        rl_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getChannel();
            }
        });

        //只有drawer关闭时 右滑才能打开
        rl_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDrawOpen)
                    ((MainActivity) getActivity()).OpenDraw(!isDrawOpen);
            }
        });
        //消息
        rl_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MessageActivity.class));
            }
        });
        //搜索
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchActivity.class).putExtra("kind", 1));
            }
        });
        // viewpage移动
        vp_info.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                if (position == 0) {
                    vp_info_layoutParams.setMargins(0, 0, 0, 0);
                    vp_info.setLayoutParams(vp_info_layoutParams);
                    if (getScollYDistance() < getChannelImgHeight()) {
                        rl_top_all.setVisibility(View.VISIBLE);
                        mTabChannel.setVisibility(View.GONE);
                    }
                    if (getScollYDistance() > 10) {
                        mImmersionBar.statusBarDarkFont(true).init();
                        toolbar.setVisibility(View.VISIBLE);
                    } else {
                        mImmersionBar.statusBarDarkFont(false).init();
                        toolbar.setVisibility(View.GONE);
                    }
                } else {
                    setVp_info_layoutParams(false);
                    mImmersionBar.statusBarDarkFont(true).init();

                    rl_top_all.setVisibility(View.GONE);
                    mTabChannel.setVisibility(View.VISIBLE);
                    LogUtils.i("home", "高度" + (getStatusBarHeight() + getTableLayoutHeight()));
                    vp_info_layoutParams.setMargins(0, getStatusBarHeight() + getTableLayoutHeight(), 0, 0);
                    vp_info.setLayoutParams(vp_info_layoutParams);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void addHomeFirst() {
        /**
         * 第一个APP首页
         */
        if (FinetSettings.isLanguageCN(context)) {
            //显示简体
            titles.add(channelEntity.getColumnName());
        } else {
            titles.add(channelEntity.getColumnName());
        }
        homeFirstFragment = new HomeFirstFragment();
        Bundle bundle = new Bundle();
        bundle.putString("column_id", channelEntity.getColumn_id());
        homeFirstFragment.setArguments(bundle);
        fragments.add(homeFirstFragment);
    }

    //获取中间所占的高度
    private int getTableLayoutHeight() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mTabChannel.getLayoutParams());
        return params.height;
    }

    //设置中间所站的高度
    private void setTableLayoutHeight() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mTabChannel.getLayoutParams());
        params.setMargins(0, getStatusBarHeight(), 0, 0);
        mTabChannel.setLayoutParams(params);
    }

    /**
     * 这个是后台一级接口 一级都是存根
     */
    private ChannelEntity channelEntity = new ChannelEntity("首页", "首頁", "1111", "1111");
    private List<String> titles = new ArrayList<>();
    private int mPosition = 0;

    private void getChannel() {

        List<RequestParam> params = new ArrayList<>();

        if (TextUtils.isEmpty(SharePrefUtil.getString(getActivity(), "uuid", ""))) {
            params.add(new RequestParam("userMark", DeviceUtil.getUUID(getActivity())));
        } else {
            params.add(new RequestParam("userMark", SharePrefUtil.getString(getActivity(), "uuid", "")));
        }
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.getOneLevel,
                params, true, new HttpRequestDelegate() {
                    @Override
                    protected void onMetaSuccess(String data) {
                        rl_error.setVisibility(View.GONE);
                        fl_normal.setVisibility(View.VISIBLE);
                        success = true;
                        if (pagerAdapter != null) {
                            removeFragment();
                        }
                        //解析
                        List<ChannelEntity> list = JSON.parseArray(data, ChannelEntity.class);
                        // The drawer's marks for this login state: only the marked channels, or all while none is.
                        List<String> marks = ChannelUtil.getSelectChannels(context);
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                ChannelEntity channelEntity = list.get(i);
                                if (marks != null && !marks.isEmpty() && !marks.contains(channelEntity.getColumn_id())) {
                                    continue;
                                }
                                String type = channelEntity.getType();
                                titles.add(channelEntity.getName());
                                String Column_id = channelEntity.getColumn_id();
                                if ("-103".equals(type)) {
                                    StockCommentFragment stockCommentFragment = StockCommentFragment.newInstance(Column_id, type);
                                    fragments.add(stockCommentFragment);

                                } else if ("-104".equals(type) || "2".equals(type)) {
                                    FinTVFragment fintvFrament = FinTVFragment.newInstance(Column_id, type);
                                    fragments.add(fintvFrament);
                                } else {
                                    NewsListFragment newsListFrament = NewsListFragment.newInstance(channelEntity.getColumn_id(), type);
                                    fragments.add(newsListFrament);
                                }
                            }
                        }
                        if (pagerAdapter == null) {
                            pagerAdapter = new ChannelPagerAdapter(fragments, titles, getChildFragmentManager());
                            vp_info.setAdapter(pagerAdapter);
                            vp_info.setOffscreenPageLimit(titles.size());
                            String[] titlesA = new String[titles.size()];
                            for (int i = 0; i < titlesA.length; i++) {
                                titlesA[i] = titles.get(i);
                            }
                            mTabChannel.setupWithViewPager(vp_info);
                        } else {
                            pagerAdapter.notifyDataSetChanged();
                            vp_info.setOffscreenPageLimit(titles.size());
                            mTabChannel.setCurrentItem(mTabChannel.getSelectedTabPosition());
                        }
                        initAdapterListener();
                    }

                    @Override
                    protected void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                        rl_error.setVisibility(View.VISIBLE);
                        fl_normal.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onNetError(Call call, IOException e) {
                        super.onNetError(call, e);
                        LogUtils.i("okhttp", "getOneLevel+onNetError");
                        rl_error.setVisibility(View.VISIBLE);
                        fl_normal.setVisibility(View.GONE);
                    }
                });
    }

    private void removeFragment() {

        if (fragments.size() > 0) {
            for (int i = fragments.size() - 1; i >= 1; i--) {
                fragments.remove(fragments.get(i));
            }
        }
        if (titles.size() > 0) {
            for (int i = titles.size() - 1; i >= 1; i--) {
                titles.remove(titles.get(i));
            }
        }
    }

    //获取状态栏高度
    private int getStatusBarHeight() {
        Resources resources = getActivity().getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    ChannelPagerAdapter pagerAdapter;

    /**
     * 监听当前fragment列表的滑动距离
     */
    public void initAdapterListener() {
        manager = homeFirstFragment.manager;
        if (fragments.size() > mPosition) {
            View view1 = fragments.get(mPosition).getView();
            Log.i("homefragment", "view1==" + view1);
            if (view1 != null) {
                //找到recyclerView
                recyclerView = (RecyclerView) view1.findViewById(R.id.recyclerView_center);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int y = getScollYDistance();
                        LogUtils.i("home", " y " + y);

                        if (recyclerView.canScrollVertically(-1)) {
                            if (View.GONE == iv_top.getVisibility()) {
                                if (y < 255) {
                                    setAlapha(y);
                                } else {
                                    setAlapha(y);
                                }
                            }
                        } else {
                            if (y < 255) {
                                setAlapha(y);
                            } else {
                                setAlapha(y);
                            }
                            iv_top.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * 根据第一个可见条目估算纵向滑动距离
     */
    public int getScollYDistance() {
        int position = 0;
        int itemHeight = 0;
        if (manager != null) {
            position = manager.findFirstVisibleItemPosition();
        } else {
            return 0;
        }
        View firstVisiableChildView = manager.findViewByPosition(position);
        if (firstVisiableChildView != null) {
            itemHeight = firstVisiableChildView.getHeight();
            return (position * itemHeight) - firstVisiableChildView.getTop();
        } else {
            return 0;
        }
    }

    public void setAlapha(int alapha) {
        Log.i("homefragment", "mImmersionBar==" + mImmersionBar);
        if (mImmersionBar != null) {
            if (mPosition == 0) {
                if (alapha < getChannelImgHeight()) {
                    if (mImmersionBar != null && mImmersionBar.getBarParams() != null) {
                        mImmersionBar.statusBarColor(R.color.transparent);
                        mImmersionBar.statusBarDarkFont(false).init();
                    }
                    rl_top_all.setVisibility(View.VISIBLE);
                    setVp_info_layoutParams(true);
                    mTabChannel.setVisibility(View.GONE);
                    if (toolbar.getVisibility() == View.GONE) {
                        toolbar.setVisibility(View.VISIBLE);
                    } else {
                        toolbar.setVisibility(View.VISIBLE);
                    }
                    if (alapha > 100) {
                        if (mImmersionBar != null && mImmersionBar.getBarParams() != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                mImmersionBar.statusBarDarkFont(true).init();
                                mImmersionBar.statusBarColor(R.color.white);
                            } else {
                                mImmersionBar.statusBarDarkFont(false).init();
                                mImmersionBar.statusBarColor(R.color.ccc);
                            }
                        }
                    } else {
                        if (mImmersionBar != null && mImmersionBar.getBarParams() != null) {
                            mImmersionBar.statusBarDarkFont(false).init();
                        }
                    }
                    if (alapha <= 255) {
                        toolbar.setBackgroundColor(Color.argb(alapha, 255, 255, 255));
                        rl_top_all.setBackgroundColor(Color.argb(alapha, 255, 255, 255));
                    }
                } else {
                    if (mImmersionBar != null && mImmersionBar.getBarParams() != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mImmersionBar.statusBarDarkFont(true).init();
                            mImmersionBar.statusBarColor(R.color.white);
                        } else {
                            mImmersionBar.statusBarDarkFont(false).init();
                            mImmersionBar.statusBarColor(R.color.ccc);

                        }
                    }
                    mTabChannel.setVisibility(View.VISIBLE);
                    rl_top_all.setVisibility(View.GONE);
                    setVp_info_layoutParams(true);
                    toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    setTableLayoutMaintop();
                }
            } else {
                mImmersionBar.statusBarDarkFont(true).init();
            }
        }
    }

    /**
     * @param isTop true 代表toobar出现时，主体上去 false反之
     */
    private void setVp_info_layoutParams(boolean isTop) {
        vp_info_layoutParams = new FrameLayout.LayoutParams(vp_info.getLayoutParams());
        if (isTop) {
            vp_info_layoutParams.setMargins(0, 0, 0, 0);

        } else {
            vp_info_layoutParams.setMargins(0, getStatusBarHeight() + rl_layoutParams.height, 0, 0);
        }
        vp_info.setLayoutParams(vp_info_layoutParams);
    }

    private int getChannelImgHeight() {

        int bannerHeight = DensityUtil.ScreenWh(getActivity())[0] * 2 / 4;
        return bannerHeight - getRlSearchHeight() - getStatusBarHeight();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(false).init();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setmImmersionBar() {
        setmImmersionBar(isDrawOpen);
        if (isResume)
            getMessageNum();
    }


    @Override
    public void backToFirst() {
        //回到第一个mpager
        if (vp_info != null) {
            LogUtils.i("homebar", "====");
            vp_info.setCurrentItem(0);
        }
    }

    /**
     * 用到的是默认条和透明条
     *
     * @param isDlOpen
     */
    public void setmImmersionBar(boolean isDlOpen) {
        if (mImmersionBar != null && mImmersionBar.getBarParams() != null) {
            if (isDlOpen) {
                mImmersionBar.statusBarColor(R.color.transparent);
                mImmersionBar.statusBarDarkFont(false).init();
            } else {
                if (mPosition == 0) {
                    if (mTabChannel.getVisibility() == View.VISIBLE) {
                        if (mImmersionBar.getBarParams() != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                mImmersionBar.statusBarDarkFont(true).init();
                                mImmersionBar.statusBarColor(R.color.white);
                            } else {
                                mImmersionBar.statusBarDarkFont(false).init();
                                mImmersionBar.statusBarColor(R.color.ccc);
                            }
                        }
                    } else {
                        if (mImmersionBar.getBarParams() != null) {
                            mImmersionBar.statusBarColor(R.color.transparent);
                            mImmersionBar.statusBarDarkFont(false).init();

                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mImmersionBar.statusBarDarkFont(true).init();
                        mImmersionBar.statusBarColor(R.color.white);
                    } else {
                        mImmersionBar.statusBarDarkFont(false).init();
                        mImmersionBar.statusBarColor(R.color.ccc);
                    }
                }
            }
        }
    }


    private int getRlSearchHeight() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rl_top_all.getLayoutParams());
        return params.height;
    }

    //设置中间所站的高度
    private void setTableLayoutMaintop() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rl_top_all.getLayoutParams());
        params.setMargins(0, getStatusBarHeight(), 0, 0);
        mTabChannel.setLayoutParams(params);
    }

    private void loadAllData() {
        page = 1;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        LogUtils.i("JIGUANG-Example", "onResume");
        if (!isNowUpdate && ("".equals(isForce) || "1".equals(isForce))) {
            getVersion();
        }
        if (messageModel == null) {
            messageModel = new MessageModel(getContext());
        }
        getMessageNum();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i("回收");
        MobclickAgent.onPageEnd("HomeFragment");
        JCVideoPlayer.releaseAllVideos();
    }

    private void initListeners() {

        rl_search.setOnClickListener(this);
        rl_my.setOnClickListener(this);
        rl_msg.setOnClickListener(this);
        iv_top.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_iv_top:
                View view1 = fragments.get(mPosition).getView();
                if (view1 != null) {
                    //找到recyclerView
                    recyclerView = (RecyclerView) view1.findViewById(R.id.recyclerView_center);
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
                break;
        }
    }

    @Override
    public void onMoreShow() {
        page++;
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onRefresh() {
        if (TextUtils.isEmpty(kind)) {
            loadAllData();
        } else {
            page = 1;
        }
    }


    /**
     * 得到所有消息的nub
     */
    private void getMessageNum() {
        LogUtils.i("JIGUANG-Example", "getMessageNum");
        if (UserUtil.isLogin(context)) {
            List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));

            HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.UNMSSAGE_NUM, params, true, new HttpRequestDelegate() {

                @Override
                protected void onMetaSuccess(String data) {
                    int num = (Integer) JSONObject.parse(data);
                    Constants.MESSAGE_NUM = num;
                    fillMessNum();
                }

                @Override
                protected void onSuccess(Call call, Meta meta, String data) {
                    super.onSuccess(call, meta, data);
                    if (!TextUtils.equals("1", meta.getSuccess())) {
                        ToastUtil.showShort(context, meta.getMessage());
                    }
                }
            });
        } else {
            Constants.MESSAGE_NUM = 0;
            fillMessNum();
        }
    }

    private void fillMessNum() {
        LogUtils.i("JIGUANG-Example", "JIGUANG-Example=======messageModel" + messageModel);

        if (messageModel == null) {
            messageModel = new MessageModel(getContext());
        }
        if (messageModel == null || tvMessNum == null)
            return;

        Constants.MESSAGE_DB_NUM = messageModel.getMessageNum("0");
        int total = Constants.MESSAGE_DB_NUM + Constants.MESSAGE_NUM;
        if (total == 0) {
            tvMessNum.setVisibility(View.GONE);
        } else {
            tvMessNum.setVisibility(View.VISIBLE);
            tvMessNum.setText("" + total);
        }

    }


    /**
     * 检查新版本
     */
    private void getVersion() {
        if (getActivity() != null) {
            String version = MyUtils.getVersionNamw();
            List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("type", "1"));
            params.add(new RequestParam("version", version));

            HttpUtil.LoadDataGet(getActivity(), FinetApp.getBASEURL() + StaticApi.GET_VERSION, params, true, new HttpRequestDelegate() {

                @Override
                protected void onMetaSuccess(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        UpdateAppBean bean = JSON.parseObject(data, UpdateAppBean.class);
                        if (bean != null) {
                            updateAppBean = bean;
                            if ("1".equals(bean.getIsupt())) {
                                isNowUpdate = true;
                                updateVersion(bean);
                            }
                        } else {
                            isNowUpdate = false;
                        }
                    }
                }
            });
        }
    }

    private TextView tv_deny, tv_update, tv_version, tv_content;

    /**
     * 更新
     * @param updateAppBean
     */
    private void updateVersion(final UpdateAppBean updateAppBean) {
        if (context != null) {
            updateDialog = new Dialog(context, R.style.AlertDialogStyle);
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setCancelable(false);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
            updateDialog.setContentView(view);
            updateDialog.getWindow().getAttributes().width = (int) (DensityUtil.ScreenWh(context)[0] * 0.7);
            updateDialog.getWindow().getAttributes().height = (int) (DensityUtil.ScreenWh(context)[1] * 0.6);

            tv_version = (TextView) view.findViewById(R.id.tv_version);
            tv_deny = (TextView) view.findViewById(R.id.tv_deny);
            tv_update = (TextView) view.findViewById(R.id.tv_update);
            tv_content = (TextView) view.findViewById(R.id.tv_content);

            tv_version.setText(updateAppBean.getVersion());

            if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(context))) {
                tv_content.setText(updateAppBean.getContent());

            } else {
                tv_content.setText(updateAppBean.getContent_sc());
            }
            //是否强制
            if ("1".equals(updateAppBean.getIsforce())) {
                tv_deny.setText(getResources().getText(R.string.exit));
            } else {
                tv_deny.setText(getResources().getText(R.string.deny));

            }
            tv_update.setOnClickListener(this);
            tv_deny.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //不更新，强制更新时退出
                    tv_deny.setTextColor(getActivity().getResources().getColor(R.color.blue_update));
                    tv_update.setTextColor(getActivity().getResources().getColor(R.color.gray));

                    isForce = updateAppBean.getIsforce();
                    if ("1".equals(updateAppBean.getIsforce())) {
                        System.exit(0);
                    } else {
                        updateDialog.dismiss();
                    }

                }
            });
            tv_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //更新
                    tv_deny.setTextColor(getActivity().getResources().getColor(R.color.gray));
                    tv_update.setTextColor(getActivity().getResources().getColor(R.color.blue_update));
                    downloadApk(updateAppBean.getUrl(), updateAppBean.getVersion());
                }
            });
            tv_deny.setTextColor(getActivity().getResources().getColor(R.color.gray));
            tv_update.setTextColor(getActivity().getResources().getColor(R.color.blue_update));
            updateDialog.show();
        }
    }

    private Dialog updateDialog;

    private void downloadApk(String url,
                             String versionname) {

        updateDialog.dismiss();
        if (PermissionUtil.requestPermission(homeFragment, context, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            kProgressHUD.show();
            String fileUri = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + context.getString(R.string.app_name) + "_" + versionname + ".apk";
            File file = new File(fileUri);
            if (file.exists()) {
                file.delete();
            }

            GetRequest request = OkGo.get(url)
                    .headers("Accept-Encoding", "");

            DownloadOtherInfo info = new DownloadOtherInfo();
            info.setTitle("apk");
            mDownloadManager.addTask(fileUri, info, request, new DownloadListener() {
                @Override
                public void onProgress(DownloadInfo downloadInfo) {
                    kProgressHUD.setProgress((int) (downloadInfo.getProgress() * 100));
                }

                @Override
                public void onFinish(DownloadInfo downloadInfo) {
                    isNowUpdate = false;
                    kProgressHUD.dismiss();
                    LogUtils.i("apk", "downloadInfo.getTargetPath()" + downloadInfo.getTargetPath());
                    AppUtils.instalApp(context, downloadInfo.getTargetPath());
                }

                @Override
                public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                    isNowUpdate = false;
                    kProgressHUD.dismiss();
                }
            });
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 允许
                if (updateAppBean != null) {
                    updateDialog.dismiss();
                    kProgressHUD.show();
                    downloadApk(updateAppBean.getUrl(), updateAppBean.getVersion());

                }
            } else {
                //强制退出
                if (updateAppBean != null && "1".equals(updateAppBean.getIsforce())) {
                    System.exit(0);
                }
            }
        }
    }

}
