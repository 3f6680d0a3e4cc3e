/*
 * Hosts the app's five main tab pages: a tab bar along the bottom switches them, and a side drawer
 * can be opened only from the home tab. On creation it registers push tags for the current
 * language and builds one fragment per tab, reusing fragments the fragment manager restored. It
 * then wires the tab bar to MainFragmentChangeManager and subscribes to RxBus events that flag a
 * configuration change, jump to a tab, or switch tabs. mCurrentTabId is the state these steps
 * share: it comes from the intent extra, saved state, tab taps or events, and onResume uses it to
 * index mFragments. A first-launch guide overlay and a double-back exit complete the screen.
 */
package com.jalvirel.finet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseActivity;
import com.jalvirel.finet.base.BaseFragment;
import com.jalvirel.finet.brocast.MyBroadcastReceiver;
import com.jalvirel.finet.entity.Category;
import com.jalvirel.finet.event.ConfigChangedEvent;
import com.jalvirel.finet.event.DrawOpenEvent;
import com.jalvirel.finet.event.HomeDrawCloseBarEvent;
import com.jalvirel.finet.event.SwitchMainTabsEvent;
import com.jalvirel.finet.event.TextLiveEvent;
import com.jalvirel.finet.manager.MainFragmentChangeManager;
import com.jalvirel.finet.ui.alerts.AlertFragment;
import com.jalvirel.finet.ui.chat.ChatFragment;
import com.jalvirel.finet.ui.chat.ChatRoomActivity;
import com.jalvirel.finet.ui.home.HomeFragment;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.ui.home.my.MyFragment;
import com.jalvirel.finet.ui.optional.OptionalFragment;
import com.jalvirel.finet.ui.quotation.QuotationFragment;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jalvirel.finet.utils.TagUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.utils.toolutil.Eyes;
import com.jalvirel.finet.view.HomeTabLayout;
import com.jalvirel.finet.view.ScrimInsetsFrameLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Main screen activity; the BaseActivity hooks setContentView, initViews, setTopBar, initListeners
 * and initData are overridden below.
 */
public class MainActivity extends BaseActivity {
    /**
     * Public static flag: it becomes true once onCreate has built the tabs and subscriptions, and
     * false again in onDestroy, so other classes can tell whether this screen exists.
     */
    public static boolean isInstanced = false;
    public ScrimInsetsFrameLayout sf;
    public DrawerLayout dl;
    private DrawerLayout.LayoutParams layoutParams;
    /**
     * Titles are indexed by tab id 0..4; titles_hk holds the traditional-script titles and
     * titles_cn the simplified ones, in the same order.
     */
    private final String[] titles_hk = {"首頁", "電播", "行情", "自選", "我的"};
    private final String[] titles_cn = {"首页", "电播", "行情", "自选", "我的"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Filled by initFragments in parallel with mFragments, so index i holds the tag of the
     * fragment at position i.
     */
    private String[] mFragmentTags = new String[5];
    /**
     * Id of the selected tab. It must stay within 0..4 because onResume uses it directly as an
     * index into mFragments.
     */
    private int mCurrentTabId = 0;
    /**
     * Overwritten on each pass of the initFragments loop, so once that loop finishes it holds the
     * last category id, 4.
     */
    int tabId = 0;
    private HomeTabLayout mHomeTabLayout;
    private MainFragmentChangeManager mFragmentChangeManager;
    /**
     * Set by a ConfigChangedEvent and read in onResume, which then restarts the activity.
     */
    private boolean configChanged;
    private Subscription subscription;
    private Subscription textLive;
    private HomeFragment selectedFragment;
    private ImageView iv_smile;
    private ImageView iv_guster;
    /**
     * Kept as a field so the second guide's click handler can cancel the looping animation started
     * by the first guide.
     */
    Animation animation = null;
    private LinearLayout first_guide;
    private LinearLayout two_guide;
    /**
     * True between onSaveInstanceState and the next reSetPosition call; while it is true,
     * tab-switch events are posted 100 ms later instead of being applied at once.
     */
    private boolean isSavedInstanceState;
    private Subscription subscription2;
    private MyBroadcastReceiver broadcastReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Push tags are chosen by the current language each time the screen is created.
        setTag();

        //scrimInsets是根据实际情况来决定，如果是前面有包含标题则使用true,去除标题使用false
        Eyes.translucentStatusBar(this, false);

        // The drawer holds sf; OpenDraw and the tab listener below open, close and lock it.
        dl = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        sf = (ScrimInsetsFrameLayout) this.findViewById(R.id.sf);
        dl.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerView.setClickable(true);//防止点击事件穿透
                // Opening the drawer calls sf.getChannelByLogin and closing it calls
                // sf.saveChannel, so each open and close pair brackets one drawer session. Each
                // also posts an RxBus event for listeners elsewhere.
                sf.getChannelByLogin();
                RxBus.getInstance().post(new DrawOpenEvent());
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                RxBus.getInstance().post(new HomeDrawCloseBarEvent());
                sf.saveChannel();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Starting tab from the launching intent, 0 when the extra is absent; initFragments
        // replaces it with the saved value when the activity is restored.
        mCurrentTabId = getIntent().getIntExtra("mCurrentTabId", 0);
        //初始化数据
        List<Category> tabs = initFragments(savedInstanceState);
        //初始化TabLayout
        initTabLayout(tabs);
        isInstanced = true;
        // All three subscriptions are kept in fields so onDestroy can unsubscribe them.
        subscription = RxBus.getInstance()
                .toObservable(ConfigChangedEvent.class)
                .subscribe(new Action1<ConfigChangedEvent>() {
                    @Override
                    public void call(ConfigChangedEvent configChangedEvent) {
                        // Only sets a flag; the restart itself waits until onResume.
                        configChanged = true;
                    }
                });

        // 首页页面的跳转
        textLive = RxBus.getInstance()
                .toObservable(TextLiveEvent.class)
                .subscribe(new Action1<TextLiveEvent>() {
                    @Override
                    public void call(TextLiveEvent event) {
                        // Selects tab id 1, the AlertFragment tab.
                        mHomeTabLayout.setPositionById(1);
                    }
                });


        subscription2 = RxBus.getInstance().toObservable(SwitchMainTabsEvent.class).subscribe(new Action1<SwitchMainTabsEvent>() {
            @Override
            public void call(SwitchMainTabsEvent event) {
                // The id is stored first because reSetPosition reads mCurrentTabId rather than
                // taking the event as a parameter.
                mCurrentTabId = event.getId();
                if(mHomeTabLayout!=null){
                    if(!isSavedInstanceState){
                        reSetPosition();
                    }else{
                        mHomeTabLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reSetPosition();
                            }
                        },100);
                    }

                }

            }
        });

        // Releases any playing video when the screen turns off or Home is pressed; the other two
        // callbacks do nothing.
        broadcastReceiver = new MyBroadcastReceiver(this);
        broadcastReceiver.startObserver(new MyBroadcastReceiver.ScreenStateListener() {
            @Override
            public void onUserPresent() {

            }

            @Override
            public void onScreenOn() {

            }

            @Override
            public void onScreenOff() {
                LogUtils.i("=====锁屏");
                if(FinetApp.instance.VideoPlaying!=null){
                    JCVideoPlayer.releaseAllVideos();
                }
            }

            @Override
            public void onHomePressed() {
                LogUtils.i("=====home建");
                if(FinetApp.instance.VideoPlaying!=null){
                    JCVideoPlayer.releaseAllVideos();
                }
            }
        });

    }

    private void setTag() {

        // Logs whether the stored language equals Constants.LANGUAGE_CN.
        LogUtils.i("getJpush", "===regId===" + TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(context)));
        // CN language sets the CN tag set; any other language sets the HK tag set. Both callbacks
        // ignore the result.
        if (FinetSettings.isLanguageCN(context)) {
            JPushInterface.setTags(MainActivity.this, TagUtil.getTagsCN(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });

        } else {
            JPushInterface.setTags(MainActivity.this, TagUtil.getTagsHK(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
        }
        LogUtils.i("getJpush", "===regId===" + JPushInterface.getRegistrationID(MainActivity.this));
    }


    @Override
    protected void onResume() {
        // Reapplies the current fragment's immersion bar each time the screen resumes.
        super.onResume();
        ((BaseFragment) mFragments.get(mCurrentTabId)).setmImmersionBar();
        // 配置变化后重新启动本页面
        if (configChanged) {
            // Restarts the screen by starting a fresh instance with no transition animation and
            // then finishing this one, so the new configuration is built from scratch.
            Intent restartIntent = new Intent(context, MainActivity.class);
            startActivity(restartIntent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    public int setContentView() {
        // Layout resource id for this screen.
        return R.layout.activity_main_cn;
    }

    @Override
    public void initViews() {
        first_guide = (LinearLayout) this.findViewById(R.id.first_guide);
        two_guide = (LinearLayout) this.findViewById(R.id.two_guide);
        iv_smile = (ImageView) this.findViewById(R.id.iv_home_smile);
        iv_guster = (ImageView) this.findViewById(R.id.iv_guest);

        // The guide stays hidden once HOME_GUEST is true, and that flag is written only when the
        // second guide is tapped. Until then the first guide shows on every launch.
        if (SharePrefUtil.getBoolean(this, Constants.HOME_GUEST, false)) {
            first_guide.setVisibility(View.GONE);
            two_guide.setVisibility(View.GONE);
        } else {
            first_guide.setVisibility(View.VISIBLE);
            two_guide.setVisibility(View.GONE);
        }

        // Guide images and the smile image switch by language.
        if (FinetSettings.isLanguageCN(this)) {
            first_guide.setBackgroundResource(R.mipmap.first_guide);
            two_guide.setBackgroundResource(R.mipmap.two_guide);
            iv_smile.setBackgroundResource(R.mipmap.home_guide_smile_fan);
        } else {
            first_guide.setBackgroundResource(R.mipmap.first_guide_fn);
            two_guide.setBackgroundResource(R.mipmap.two_guide_fan);
            iv_smile.setBackgroundResource(R.mipmap.home_guide_smile);
        }


        first_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                first_guide.setVisibility(View.GONE);
                two_guide.setVisibility(View.VISIBLE);
                // The view stays 50 px right while moving from 0 to 300 px up over 2000 ms. With
                // repeat count 100 it runs up to 101 times, about 202 s, and setFillAfter keeps
                // the last frame.
                animation = new TranslateAnimation(50, 50, 0, -300);
                animation.setDuration(2000);
                animation.setRepeatCount(100);
                animation.setFillAfter(true);
                iv_guster.startAnimation(animation);

            }
        });

        two_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides both overlays, stops the animation and persists HOME_GUEST so the guide
                // never shows again.
                first_guide.setVisibility(View.GONE);
                if (animation != null) {
                    animation.cancel();
                    animation = null;
                }
                two_guide.setVisibility(View.GONE);
                SharePrefUtil.saveBoolean(MainActivity.this, Constants.HOME_GUEST, true);
            }
        });

    }

    @Override
    public void setTopBar() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
    }


    private List<Category> initFragments(Bundle savedInstanceState) {
        // Sized 5 to match the five categories; a category id outside 0..4 would match no case and
        // leave its slot null.
        Fragment[] fragments = new Fragment[5];
        List<Category> tabs = new ArrayList<>();
        SharePrefUtil.getString(this, "homeTabs", "");
        tabs.clear();
        tabs.add(new Category(titles_hk[0], titles_cn[0], R.mipmap.home_select, R.mipmap.home_unselect, 0));
        tabs.add(new Category(titles_hk[1], titles_cn[1], R.mipmap.dian_select, R.mipmap.dian_unselect, 1));

        tabs.add(new Category(titles_hk[2], titles_cn[2], R.mipmap.news_selected, R.mipmap.news_unselect, 2));
        tabs.add(new Category(titles_hk[3], titles_cn[3], R.mipmap.optional_selected, R.mipmap.optional_unselect, 3));
        tabs.add(new Category(titles_hk[4], titles_hk[4], R.mipmap.wo_selected, R.mipmap.wo_unselected, 4));


        // A saved tab id takes priority over the intent extra.
        if (savedInstanceState != null) {
            mCurrentTabId = savedInstanceState.getInt("mCurrentTabId");
        }

        // After recreation the fragment manager already holds the restored fragments under these
        // class-name tags. Reusing them avoids adding a second copy of each page into the same
        // container.
        Fragment home = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        Fragment quotation = getSupportFragmentManager().findFragmentByTag(QuotationFragment.class.getName());
        Fragment alet = getSupportFragmentManager().findFragmentByTag(AlertFragment.class.getName());
        Fragment optional = getSupportFragmentManager().findFragmentByTag(OptionalFragment.class.getName());
        getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getName());
        Fragment wo = getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName());
        // Each category id selects its fragment class; slot i of fragments and of mFragmentTags
        // always describe the same tab.
        for (int i = 0; i < tabs.size(); i++) {
            Category current = tabs.get(i);
            tabId = current.getId();

            switch (current.getId()) {
                case 0:
                    if (home != null) {
                        fragments[i] = home;
                    } else {
                        // New fragments receive their id as a string plus their title.
                        fragments[i] = HomeFragment.newInstance(current.getId() + "", current.getTitle());
                    }
                    mFragmentTags[i] = HomeFragment.class.getName();
                    break;
                case 1:
                    if (alet != null) {
                        fragments[i] = alet;
                    } else {
                        fragments[i] = AlertFragment.newInstance(current.getId() + "", current.getTitle());
                    }
                    mFragmentTags[i] = AlertFragment.class.getName();
                    break;
                case 2:
                    if (quotation != null) {
                        fragments[i] = quotation;
                    } else {
                        fragments[i] = QuotationFragment.newInstance(current.getId() + "", current.getTitle());
                    }
                    mFragmentTags[i] = QuotationFragment.class.getName();
                    break;
                case 3:
                    if (optional != null) {
                        fragments[i] = optional;
                    } else {
                        fragments[i] = OptionalFragment.newInstance(current.getId() + "", current.getTitle());
                    }
                    mFragmentTags[i] = OptionalFragment.class.getName();
                    break;
                case 4:
                    if (wo != null) {
                        fragments[i] = wo;
                    } else {
                        fragments[i] = MyFragment.newInstance(current.getId() + "", current.getTitle());
                    }
                    mFragmentTags[i] = MyFragment.class.getName();
                    break;
            }
        }

        // Cleared so the list never holds fragments from an earlier build.
        mFragments.clear();

        for (int i = 0; i < fragments.length; i++) {
            mFragments.add(fragments[i]);
        }

        // The manager gets the container id, the fragment list and the matching tags, and
        // setFragments(position) later switches between them.
        mFragmentChangeManager = new MainFragmentChangeManager(
                getSupportFragmentManager(),
                R.id.frame_layout,
                mFragments,
                mFragmentTags);
        return tabs;
    }

    private void initTabLayout(List<Category> tabs) {

        mHomeTabLayout = (HomeTabLayout) findViewById(R.id.homeTab);
        mHomeTabLayout.setTabs(tabs);
        mHomeTabLayout.setFragments(mFragments);
        mHomeTabLayout.setOnTabSelectListener(new HomeTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position, int id) {
                // Position and id coincide here because the categories are added in id order 0..4.
                mCurrentTabId = id;
                // Only the home tab leaves the drawer usable. Every other tab locks it closed and
                // releases any playing video first.
                if (position == 0) {
                    ((BaseFragment) (mFragments.get(0))).setmImmersionBar();
                    dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                } else {
                    if(FinetApp.instance.VideoPlaying!=null){
                        JCVideoPlayer.releaseAllVideos();
                    }
                    ((BaseFragment) (mFragments.get(position))).setmImmersionBar();
                    dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                // Shows the fragment at the selected position.
                mFragmentChangeManager.setFragments(position);

            }

            @Override

            public void onTabReselect(int position, int id) {
                // Tapping the home tab again calls backToFirst on the home fragment; reselecting
                // any other tab does nothing.
                switch (id) {
                    case 0:
                        if (position == 0) {
                            ((BaseFragment) (mFragments.get(0))).backToFirst();
                        }
                        break;


                }
            }

        });
        // Selects the starting tab from mCurrentTabId.
        mHomeTabLayout.setPositionById(mCurrentTabId);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        isSavedInstanceState = true;
        // Saves the tab bar's current id, which initFragments reads back on restore.
        outState.putInt("mCurrentTabId", mHomeTabLayout.getCurrentId());
        super.onSaveInstanceState(outState);
    }

    private void reSetPosition() {
        // With CN style, tab id 4 does not switch tabs: it opens the chat room if the user is
        // logged in and the login screen otherwise.
        if (mCurrentTabId == 4 && FinetSettings.isStyleCN(context)) {
            if (UserUtil.isLogin(context)) {
                startActivity(new Intent(context, ChatRoomActivity.class));
            } else {
                startActivity(new Intent(context, LoginNewActivity.class));

            }
        } else {
            // Other ids select the tab, and any exception is only printed.
            try {
                mHomeTabLayout.setPositionById(mCurrentTabId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Cleared here so later switch events are applied immediately.
        isSavedInstanceState = false;
    }

    @Override
    protected void onDestroy() {
        // Releases all three RxBus subscriptions and stops the screen-state receiver started in
        // onCreate.
        subscription.unsubscribe();
        subscription2.unsubscribe();
        textLive.unsubscribe();
        isInstanced = false;
        broadcastReceiver.endObserver();
        super.onDestroy();

    }

    private long firstTime = 0;

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the press. Otherwise a second press
        // within 2000 ms exits the process. For example, a press at t=10000 shows the hint and
        // stores 10000; a press at 11500 gives 1500 ≤ 2000 and exits; a press at 12500 would show
        // the hint again. Because firstTime starts at 0, the first press always shows the hint.
        if (!JCVideoPlayer.backPress()) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                ToastUtil.show(getApplicationContext(), getString(R.string.quit_hint), 3);
                firstTime = secondTime;
            } else {
                System.exit(0);
            }
        }
    }

    /**
     * Opens or closes the drawer that holds sf.
     */
    public void OpenDraw(boolean isDrawOpen) {
        if (isDrawOpen) {
            dl.openDrawer(sf);
        } else {
            dl.closeDrawer(sf);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // A video still playing when the screen pauses is paused by clicking its start button.
        if (FinetApp.instance.VideoPlaying != null) {
            if (FinetApp.instance.VideoPlaying.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                FinetApp.instance.VideoPlaying.startButton.performClick();
            } else if (FinetApp.instance.VideoPlaying.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                JCVideoPlayer.releaseAllVideos();
            }

        }
    }
}
