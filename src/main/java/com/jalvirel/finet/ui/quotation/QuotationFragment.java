/*
 * Hosts the quotation screen: a sliding tab strip over a frame that swaps child fragments. The tab
 * list comes from the "quotationTabs" preference as JSON, or defaults to seven categories with ids
 * 0 to 6. Ids 0 to 2 map by index onto the three child fragments in fragments. Id 3 opens the
 * stock center, and ids 4 to 6 open HKIndexActivity, after which the strip snaps back to the last
 * fragment tab. Tabs are built once, the first time the fragment is shown, through
 * onHiddenChanged. The edit button sends the tabs to EditQuotationActivity, and onActivityResult
 * rebuilds the titles from the saved order.
 */
package com.jalvirel.finet.ui.quotation;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jalvirel.finet.R;
import com.jalvirel.finet.base.BaseActivity;
import com.jalvirel.finet.base.BaseFragment;
import com.jalvirel.finet.entity.Category;
import com.jalvirel.finet.manager.MainFragmentChangeManager;
import com.jalvirel.finet.ui.home.SearchActivity;
import com.jalvirel.finet.ui.quotation.hk.HKFragment;
import com.jalvirel.finet.ui.quotation.hk.HKIndexActivity;
import com.jalvirel.finet.ui.quotation.shh.SHHFragment;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jalvirel.finet.view.CircleImageView;
import com.jalvirel.finet.view.SimpleSlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日股票
 */
public class QuotationFragment extends BaseFragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private SimpleSlidingTabLayout mTabLayout;
    private MainFragmentChangeManager fragmentChangeManager;
    private CircleImageView ivLeft;
    private ImageView quotation_iv_title;

    /**
     * Traditional and simplified labels in parallel; entry i of both becomes the default Category
     * with id i.
     */
    private final String[] titles_hk = {
            "港股", "滬港通", "深港通", "個股中心", "香港指數", "中國指數", "環球指數"};
    private final String[] titles_cn = {
            "港股", "沪港通", "深港通", "个股中心", "香港指数", "中国指数", "环球指数"};
    /**
     * Labels shown in the strip; index i always matches tabs index i.
     */
    private ArrayList<String> titles = new ArrayList<>();

    /**
     * Index equals tab id: 0 is HKFragment, 1 and 2 are SHHFragment, so setFragments(tabId) picks
     * the page.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    List<Category> tabs = new ArrayList<>();

    /**
     * currentPosition is a slot in the strip and currentTabId is a category id; they differ once
     * tabs are reordered. For example, order [3,0,...] puts id 0 at position 1.
     */
    private int currentPosition;
    private int currentTabId;

    public QuotationFragment() {
    }
    
    public static QuotationFragment newInstance(String param1, String param2) {
        QuotationFragment fragment = new QuotationFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quotation2_cn, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end for the same label bracket the time this page is visible, for Umeng
        // analytics.
        MobclickAgent.onPageStart("行情");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("行情");
    }

    private ImageView iv_search;
    private ImageView iv_refresh;
    @Override
    public void setmImmersionBar() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Returns early when the immersion bar is not yet set up, so no colours are applied
            // before then.
            if(mImmersionBar == null || null == mImmersionBar.getBarParams()){
                return;
            }
            mImmersionBar.statusBarColor(R.color.white);
            mImmersionBar.statusBarDarkFont(true).init();
        } else {
            if(mImmersionBar == null || null == mImmersionBar.getBarParams()){
                return;
            }
            mImmersionBar.statusBarColor(R.color.ccc);
            mImmersionBar.statusBarDarkFont(false).init();
        }
    }


    @Override
    protected void initView(View view) {
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                // Opens search with kind 2.
                intent.putExtra("kind", 2);
                startActivity(intent);
            }
        });

        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.animationRefresh(v);
                // Only ids 0 to 2 have fragments. The cast needs each of them to extend
                // BaseHKFragment, or it throws ClassCastException.
                if (currentTabId < 3) {
                    BaseHKFragment fragment = (BaseHKFragment) fragments.get(currentTabId);
                    fragment.onRefresh();
                }
            }
        });

        mTabLayout = (SimpleSlidingTabLayout) view.findViewById(R.id.quotation_tab_view);

        LinearLayout ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Serializes the current tabs; request code 100 is what onActivityResult checks to
                // reload them.
                String quotationCategory = JSON.toJSONString(tabs);
                Intent intent = new Intent(context, EditQuotationActivity.class)
                        .putExtra("quotationCategory", quotationCategory);
                startActivityForResult(intent, 100);
            }
        });
        
        ImageView finet = (ImageView) view.findViewById(R.id.finet);
        finet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)(getActivity())).showMenuView();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // initTabs sets success to true, so tabs are built only on the first show.
        if (hidden == false && success == false) {
            initTabs();
        }
    }

    /**
     * Builds the tabs, titles, child fragments and tab listener, then selects the first tab that
     * has a fragment.
     */
    private void initTabs() {
        success = true;
        // An empty default means nothing saved yet, and the seven built-in categories are used.
        String quotationTabs = SharePrefUtil.getString(context, "quotationTabs", "");
        if (TextUtils.isEmpty(quotationTabs)) {
            tabs.clear();
            for (int i = 0; i < titles_hk.length; i++) {
                tabs.add(new Category(titles_hk[i], titles_cn[i], i));
            }
        } else {
            tabs = JSON.parseArray(quotationTabs, Category.class);
        }

        titles.clear();
        for (int i = 0; i < tabs.size(); i++) {
            // Tabs titled 财经日志 or 財經日誌 are left out of titles and removed from tabs, so positions match.
            if (FinetSettings.isLanguageCN(context)) {
                // 过滤财经日志的Tab
                if (!"财经日志".equals(tabs.get(i).getTitle_cn())) {
                    titles.add(tabs.get(i).getTitle_cn());
                } else {
                    // The i-- makes the loop recheck index i, which now holds the element that
                    // followed the removed one.
                    tabs.remove(i--);
                }
            } else {
                if (!"財經日誌".equals(tabs.get(i).getTitle())) {
                    titles.add(tabs.get(i).getTitle());
                } else {
                    tabs.remove(i--);
                }
            }
        }
        mTabLayout.addTabs(titles);

        fragments.clear();
        // Order must match tab ids 0, 1 and 2, because setFragments is called with the tab id as
        // index.
        fragments.add(HKFragment.newInstance(context.getResources().getString(R.string.code_hk), "0"));     
        fragments.add(SHHFragment.newInstance(context.getResources().getString(R.string.north), "1"));       
        fragments.add(SHHFragment.newInstance(getString(R.string.szsc), "2"));
        
        fragmentChangeManager = new MainFragmentChangeManager(getChildFragmentManager(), R.id.frame_layout, fragments);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                int tabId = tabs.get(position).getId();
                LogUtils.e("id = " + tabId);
                // A tab without a fragment never stays selected. The strip goes back to
                // currentPosition, and any page change happens through an activity.
                if (tabId < fragments.size()) {
                    fragmentChangeManager.setFragments(tabId);
                    currentPosition = position;
                    currentTabId = tabId;
                } else {
                    mTabLayout.setCurrentTab(currentPosition);
                    // Ids 4, 5 and 6 open HKIndexActivity with the title in the current language
                    // and the id. Ids 7 and above only reset the strip.
                    if (tabId > 3 && tabId < 7){
                        String title = tabs.get(position).getTitle();
                        if (FinetSettings.isLanguageCN(context)) title = tabs.get(position).getTitle_cn();
                        startActivity(new Intent(context , HKIndexActivity.class)
                                .putExtra("title", title)
                                .putExtra("id", tabId));
                    } else if (tabId == 3) {
                        // Falls back to "8317", "HKEX" and type 0 when no stock has been saved.
                        String stockCode = SharePrefUtil.getString(context, "stockCode", "8317");
                        String stockExchange = SharePrefUtil.getString(context, "stockExchange", "HKEX");
                        int stockType = SharePrefUtil.getInt(context, "stockType", 0);

                        MyUtils.goToStockCenter(context, stockCode, stockExchange, stockType);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Picks the first tab whose id has a fragment. Order [4,3,1,...] gives position 2 and id
        // 1. If none match, the previous values stay.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId() < fragments.size()) {
                currentPosition = i;
                currentTabId = tabs.get(i).getId();
                break;
            }
        }
        mTabLayout.setCurrentTab(currentPosition);
        fragmentChangeManager.setFragments(currentTabId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Rereads the order that EditQuotationActivity stores under the same key.
            String quotationTabs = SharePrefUtil.getString(context, "quotationTabs", "");
            tabs = JSON.parseArray(quotationTabs, Category.class);
            titles.clear();
            for (int i = 0; i < tabs.size(); i++) {
                titles.add(FinetSettings.isLanguageCN(context) ? tabs.get(i).getTitle_cn() : tabs.get(i).getTitle());
                // Finds the new slot of the page on show: if id 1 moved to index 0,
                // currentPosition becomes 0. If the id is absent, the old position stays.
                if (tabs.get(i).getId() == currentTabId) {
                    currentPosition = i;
                }
            }

            // The strip is cleared before the new titles are added, so tabs are not appended to
            // the old ones.
            mTabLayout.clear();
            mTabLayout.addTabs(titles);
            mTabLayout.setCurrentTab(currentPosition);
        }
    }

}
