/*
 * Shows a portfolio screen with two tab strips: one tab per portfolio of the user, and a fixed
 * strip of four page fragments. initData posts a request for the user's portfolios. Its response
 * fills the portfolio tabs and mProtfolio, hands the first portfolio to every page fragment, and
 * fetches that portfolio's detail, which getPortfolioListDetail then hands to every fragment.
 * Picking a portfolio tab, or an update reported by the transaction popup, fetches detail again. A
 * RefreshPortfolioEvent on RxBus only sets needRefresh, and the next onResume restarts the
 * activity instead of reloading in place.
 */
package com.jalvirel.finet.ui.home.my.portfolio;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.TabEntity;
import com.jalvirel.finet.event.RefreshPortfolioEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioDetail;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioEntity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.SimpleSlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;

public class GroupActivity extends BaseBackActivity {

    /**
     * Labels for the four page tabs; initViews fills them before initTypeTabs reads them, so that
     * order must hold.
     */
    private String mTitles[];
    private SimpleSlidingTabLayout mGroupTabLayout;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Page fragments in tab order. Each is cast to ProtfolioBaseFragment when data is pushed, so
     * any page added here must extend it.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Portfolios from the last list response, kept in the same order as the tabs in
     * mGroupTabLayout, so a tab position indexes straight into this list. The same list object is
     * handed to the transaction popup.
     */
    private List<ProtfolioEntity> mProtfolio = new ArrayList<>();

    private AddTransactionPop mTransactionPop;
    private Subscription subscriptionRefresh;
    /**
     * Set by the bus subscriber, read in onResume, and cleared when the portfolio list request
     * reports success.
     */
    private boolean needRefresh;

    @Override
    public int setContentView() {
        return R.layout.activity_group_cn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler only sets a flag, so the reload waits until the screen is resumed again;
        // onDestroy releases this subscription.
        subscriptionRefresh = RxBus.getInstance().toObservable(RefreshPortfolioEvent.class)
                .subscribe(new Action1<RefreshPortfolioEvent>() {
                    @Override
                    public void call(RefreshPortfolioEvent Event) {
                        needRefresh = true;
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting rebuilds every tab and fragment from a fresh request, and the zero animations
        // hide the swap. The new Intent has no stockCode extra, so the transaction popup starts
        // hidden after the restart.
        if (needRefresh) {
            startActivity(new Intent(context, GroupActivity.class));
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status bar icons need Android M or later, so from M on the bar is white with dark
        // icons, while older versions get the ccc color with light icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.white).navigationBarColor(R.color
                    .colorPrimary).keyboardEnable(true).statusBarDarkFont(true).init();
        } else {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.ccc).navigationBarColor(R.color
                    .colorPrimary).keyboardEnable(true).statusBarDarkFont(false).init();
        }


    }

    @Override
    public void initViews() {
        mTitles = new String[]{
                getString(R.string.protfolio_title1),
                getString(R.string.protfolio_title2),
                getString(R.string.protfolio_title3),
                getString(R.string.protfolio_title4),
        };

        mTransactionPop = (AddTransactionPop) findViewById(R.id.transaction_pop);
        mGroupTabLayout = (SimpleSlidingTabLayout) findViewById(R.id.groupTabLayout);

        initTypeTabs();

        // When opened with a stockCode extra, the transaction popup is shown at once, prefilled
        // with that stock's code and name.
        String stockCode = getIntent().getStringExtra("stockCode");
        String stockName = getIntent().getStringExtra("stockName");
        if (!TextUtils.isEmpty(stockCode)) {
            mTransactionPop.setVisibility(View.VISIBLE);
            mTransactionPop.setStockInfo(stockCode, stockName);
        }
    }

    /**
     * 初始化StockTypeTabs
     */
    private void initTypeTabs() {
        // Titles and fragments are added in matching order, so tab i shows fragment i inside
        // frame_layout. Each fragment gets empty arguments, because its data arrives later through
        // the ProtfolioBaseFragment setters.
        CommonTabLayout mTabLayout = (CommonTabLayout) findViewById(R.id.typeTabLayout);
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        mFragments.add(InvestmentDetailFragment.newInstance("", ""));
        mFragments.add(InvestmentTotalFragment.newInstance("", ""));
        mFragments.add(GroupAnalysisFragment.newInstance("", ""));
        mFragments.add(GroupChartFragment.newInstance("", ""));
        mTabLayout.setTabData(mTabEntities, this, R.id.frame_layout, mFragments);
        // The page tab listener does nothing; switching pages is handled by setTabData itself.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }


    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(this);
        topBar.setTitle(getString(R.string.protfolio));
        topBar.showRight(getString(R.string.creart_transaction));
        topBar.showLeftIV(R.drawable.ic_back_white);

        // The right top bar button toggles the transaction popup between shown and gone.
        topBar.showRightRL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTransactionPop.getVisibility() == View.VISIBLE) {
                    mTransactionPop.setVisibility(View.GONE);
                } else {
                    mTransactionPop.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    @Override
    public void initListeners() {
        ImageView ivGroup = (ImageView) findViewById(R.id.iv_group);
        ivGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ProtfolioListActivity.class));
            }
        });

        mGroupTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The selected portfolio entity is pushed to every page at once, while its detail
                // follows asynchronously from getPortfolioListDetail.
                getPortfolioListDetail(mProtfolio.get(position).getPortfolio_id());
                for (int i = 0; i < mFragments.size(); i++) {
                    ((ProtfolioBaseFragment) mFragments.get(i)).setProtfolioEntity(mProtfolio.get(position));
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mTransactionPop.setOnUpdateListener(new AddTransactionPop.OnUpdateListener() {
            @Override
            public void onUpdate() {
                // Refetches detail for the portfolio under the currently selected tab, so every
                // page reflects the change.
                getPortfolioListDetail(mProtfolio.get(mGroupTabLayout.getCurrentTab()).getPortfolio_id());
            }
        });
    }

    @Override
    public void initData() {
        getPortfolio(true);
    }

    /**
     * 组合
     *
     * @param showProgressBar
     */
    private void getPortfolio(boolean showProgressBar) {
        // The list request identifies the user only by profile_id; the flag controls whether a
        // progress bar is shown.
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("profile_id", UserUtil.getUserId(context)));

        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.getPortfolio, params, showProgressBar, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                try {
                    // An empty response clears the tabs but leaves mProtfolio and the fragments'
                    // current data as they were.
                    if (TextUtils.isEmpty(data)) {
                        mGroupTabLayout.clear();
                    } else {
                        List<ProtfolioEntity> list = JSON.parseArray(data, ProtfolioEntity.class);
                        ArrayList<String> titles = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            titles.add(list.get(i).getName());
                        }
                        // Tabs are rebuilt and mProtfolio is replaced in place, which keeps tab
                        // positions and list indexes aligned.
                        mGroupTabLayout.clear();
                        mGroupTabLayout.addTabs(titles);
                        mProtfolio.clear();
                        mProtfolio.addAll(list);
                        if (mProtfolio.size() > 0) {
                            for (int i = 0; i < mFragments.size(); i++) {
                                ((ProtfolioBaseFragment) mFragments.get(i)).setProtfolioEntity(mProtfolio.get(0));
                            }
                        }

                        // The first portfolio acts as the default selection, matching the entity
                        // just pushed to the fragments.
                        getPortfolioListDetail(mProtfolio.get(0).getPortfolio_id());
                        mTransactionPop.setProtfolioList(mProtfolio);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // needRefresh is cleared on any completed response, even when meta success is not
                // "1"; in that case the server message is shown as a toast.
                needRefresh = false;
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }

    /**
     * Posts the portfolio id, the user id and a language code. The parsed detail is tagged with
     * the requested id, because the pages read it back; GroupAnalysisFragment uses it for its own
     * analysis request.
     */
    private void getPortfolioListDetail(final String portfolio_id) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("portfolio_id", portfolio_id));
        params.add(new RequestParam("profile_id", UserUtil.getUserId(context)));
        String language;
        // Any language setting other than LANGUAGE_CN is sent as zhTW.
        if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(context)))
            language = "zhCN";
        else
            language = "zhTW";
        params.add(new RequestParam("language", language));

        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.portfolioListDetail, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                try {
                    ProtfolioDetail protfolioDetail = JSON.parseObject(data, ProtfolioDetail.class);
                    protfolioDetail.setPortfolio_id(portfolio_id);
                    // Each page receives the same detail object.
                    for (int i = 0; i < mFragments.size(); i++) {
                        ((ProtfolioBaseFragment) mFragments.get(i)).setProtfolioDetail(protfolioDetail);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open transaction popup, and only leaves the screen when the popup
        // is already hidden.
        if (mTransactionPop.getVisibility() == View.VISIBLE) {
            mTransactionPop.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        // The subscription is released before super.onDestroy so the bus no longer calls into a
        // finished activity.
        if (subscriptionRefresh != null) {
            subscriptionRefresh.unsubscribe();
        }
        super.onDestroy();
    }
}
