/*
 * Shows the logged-in user's watchlist, split into group tabs, and keeps the rows filled with live
 * quotes. A load starts with the group list, which rebuilds the tabs with a synthetic "all" group
 * first. It then fetches the comma-separated stock ids of the chosen group and splits them into
 * plain stock codes and index codes. Each kind gets its own quote request, and both update the
 * shared allData rows, so the two callbacks can arrive in either order. RxBus events for login,
 * logout and watchlist changes restart this chain or hide the list, and the success flag decides
 * whether showing the fragment again triggers a reload.
 */
package com.jalvirel.finet.ui.optional;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.OptionalAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseActivity;
import com.jalvirel.finet.base.BaseFragment;
import com.jalvirel.finet.entity.Category;
import com.jalvirel.finet.entity.HomeShowEntity;
import com.jalvirel.finet.entity.OptionalGroupEntity;
import com.jalvirel.finet.entity.QuotationIndexEntity;
import com.jalvirel.finet.entity.StockListEntity;
import com.jalvirel.finet.event.LoginInEvent;
import com.jalvirel.finet.event.LoginOutEvent;
import com.jalvirel.finet.event.MyStockRefreshEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.SearchActivity;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.ui.quotation.entity.StockListInfo2;
import com.jalvirel.finet.ui.quotation.hk.IndexDetailActivity;
import com.jalvirel.finet.ui.quotation.view.PromptHeadView;
import com.jalvirel.finet.ui.quotation.view.StockIndicatorHeadView;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.StockUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.SimpleSlidingTabLayout;
import com.jalvirel.finet.view.SimpleTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;

public class OptionalFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Argument keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Created in onCreate and released in onDestroy, so each listener lives exactly as long as the
     * fragment.
     */
    private Subscription subscriptionStock, subscriptionLoginOut, subscribeLogin;

    private EasyRecyclerView mRecyclerView;
    private OptionalAdapter adapter;
    private SimpleTabLayout mTabLayout2;
    private SimpleSlidingTabLayout mTabLayout;
    private LinearLayout ll_groups;
    private RelativeLayout rl_unlogin;
    /**
     * Tab positions index straight into this list, and index 0 is always the synthetic "all" group
     * with id "-1", because every rebuild clears the list and adds that entry first.
     */
    private List<OptionalGroupEntity> mAllGroupList = new ArrayList<>();
    private PromptHeadView mPromptHeadView;
    private TextView tv_login;

    /**
     * One row per id from the latest stock-id response, in server order; separateCodeAndIndex
     * recreates the rows and the quote callbacks fill them in place by code.
     */
    private List<StockListEntity> allData = new ArrayList<>();

    /**
     * Latest home-show list from getHomeShowStockList, null until that request first succeeds;
     * fillData reuses it to restore show flags on freshly built rows.
     */
    private List<HomeShowEntity> entities;

    public static OptionalFragment newInstance(String param1, String param2) {
        OptionalFragment fragment = new OptionalFragment();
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

        // A watchlist change reloads the whole chain without a progress bar, which also resets the
        // tabs to the "all" group.
        subscriptionStock = RxBus.getInstance().toObservable(MyStockRefreshEvent.class).subscribe(new Action1<MyStockRefreshEvent>() {
            @Override
            public void call(MyStockRefreshEvent refresh) {
                getOptionalGroupList(false);
            }
        });

        // On logout, clearing success lets the next onHiddenChanged reload, and the group bar and
        // list are hidden behind the login prompt.
        subscriptionLoginOut = RxBus.getInstance().toObservable(LoginOutEvent.class).subscribe(new Action1<LoginOutEvent>() {
            @Override
            public void call(LoginOutEvent loginOutEvent) {
                success = false;
                ll_groups.setVisibility(View.GONE);
                rl_unlogin.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        });

        // A login reloads everything with a progress bar, just like the first load.
        subscribeLogin = RxBus.getInstance().toObservable(LoginInEvent.class).subscribe(new Action1<LoginInEvent>() {
            @Override
            public void call(LoginInEvent loginInEvent) {
                getOptionalGroupList(true);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager attaches it.
        return inflater.inflate(R.layout.fragment_optional_cn, container, false);
    }

    @Override
    protected void initView(View view) {
        ImageView ivSearch = (ImageView) view.findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("kind", 2);
                // Opens search with kind 2 under request code 2.
                startActivityForResult(intent, 2);
            }
        });

        ImageView ivNews = (ImageView) view.findViewById(R.id.iv_news);
        ivNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // News needs a session, so a logged-out user is sent to the login screen first.
                if (!UserUtil.isLogin(context)) {
                    startActivity(new Intent(context, LoginNewActivity.class));
                } else {
                    startActivityForResult(new Intent(context, OptionalNewsActivity.class), 1);
                }
            }
        });

        rl_unlogin = (RelativeLayout) view.findViewById(R.id.rl_no_login);
        tv_login = (TextView) view.findViewById(R.id.btn_qua_login);
        tv_login.setSelected(true);
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts login through the hosting context; the result comes back as a
                // LoginInEvent, not through onActivityResult.
                context.startActivity(new Intent(getActivity(), LoginNewActivity.class));
            }
        });

        ImageView finet = (ImageView) view.findViewById(R.id.finet);
        finet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).showMenuView();
            }
        });

        // Seeds the "all" group so tab 0 and onRefresh have an entry before the group list has
        // loaded.
        mAllGroupList.clear();
        mAllGroupList.add(new OptionalGroupEntity("-1", "全部"));

        mTabLayout2 = (SimpleTabLayout) view.findViewById(R.id.simpleTabLayout);
        mTabLayout2.setOnTabSelectListener(new SimpleTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position, int id) {
                // Position is used as an index into mAllGroupList, so the tabs must always be
                // built from that list in the same order, as getOptionalGroupList does.
                adapter.clear();
                getOptionalStockList(mAllGroupList.get(position).getId(), true);
            }

            @Override
            public void onTabReselect(int position, int id) {

            }
        });

        ll_groups = (LinearLayout) view.findViewById(R.id.ll_groups);
        mRecyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setRefreshListener(this);
        adapter = new OptionalAdapter(context);
        mRecyclerView.setAdapter(adapter);
        // Clearing headers first keeps exactly one indicator header even if initView runs again on
        // the same adapter.
        adapter.removeAllHeader();
        adapter.addHeader(new StockIndicatorHeadView(context));
        mPromptHeadView = new PromptHeadView(context);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Index rows carry INDEX_TYPE set to Constants.INDEX and open the index detail
                // screen with code and exchange; all other rows go to the stock screen.
                if (TextUtils.equals(adapter.getItem(position).getINDEX_TYPE(), Constants.INDEX)) {
                    startActivity(new Intent(context, IndexDetailActivity.class)
                            .putExtra("stockCode", adapter.getItem(position).getCODE())
                            .putExtra("stockExchange", adapter.getItem(position).getExchange()));
                } else {
                    MyUtils.goToStockCenter(context, adapter.getItem(position).getCODE(), adapter.getItem(position).getExchange());
                }
            }
        });

        ImageView ivGroup = (ImageView) view.findViewById(R.id.iv_group);
        ivGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is passed as a JSON string, and it includes the synthetic "all" entry.
                String groups = JSON.toJSONString(mAllGroupList);
                startActivityForResult(new Intent(context, OptionalGroupActivity.class).putExtra("groups", groups), 1);
            }
        });

        // The group bar and list stay hidden until a group-list response arrives and shows them.
        ll_groups.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible and no group list has loaded since
        // creation or the last logout; initData itself does nothing while logged out.
        if (!hidden) {
            if (!success) {
                initData();
            }
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // From API 23 the status bar is white with dark text; below that the text stays light and
        // the bar takes the ccc color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.statusBarColor(R.color.white);
            mImmersionBar.statusBarDarkFont(true).init();    //保证状态高的文字颜色是深色
        } else {
            mImmersionBar.statusBarDarkFont(false).init();
            mImmersionBar.statusBarColor(R.color.ccc);
        }
    }

    @Override
    public void setmImmersionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returns early while the bar or its params don't exist yet, so this path only touches
            // a bar that initImmersionBar has already set up.
            if (mImmersionBar == null)
                return;
            if (mImmersionBar.getBarParams() == null) {
                return;
            }
            mImmersionBar.statusBarColor(R.color.white);
            mImmersionBar.statusBarDarkFont(true).init();    //保证状态高的文字颜色是深色
        } else {
            mImmersionBar.statusBarDarkFont(false).init();
            mImmersionBar.statusBarColor(R.color.ccc);
        }
    }


    @Override
    public void onDestroy() {
        // Unsubscribing before super.onDestroy stops bus events from reaching views and requests
        // of a fragment that is going away.
        subscriptionStock.unsubscribe();
        subscriptionLoginOut.unsubscribe();
        subscribeLogin.unsubscribe();
        super.onDestroy();
    }

    private void initData() {
        if (UserUtil.isLogin(context)) {
            // Loads with a progress bar, since this is the load a user waits on when opening the
            // tab.
            getOptionalGroupList(true);
        }
    }

    /**
     * Fetches the stocks marked for the home screen and flags each row of allData whose
     * "CODE.exchange" id matches one of them; for example CODE "700" with exchange "HK" gives
     * "700.HK", which must equal a returned stockid exactly.
     */
    private void getHomeShowStockList() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.HOME_SHOW_STOCK_LIST
                , params, true, new HttpRequestDelegate() {
                    @Override
                    protected void onMetaSuccess(String data) {
                        entities = JSON.parseArray(data, HomeShowEntity.class);
                        if (entities != null && entities.size() > 0) {
                            // The inner loop writes false on every miss and true with a break on a
                            // hit, so a row ends up true if any entry matches and false otherwise;
                            // when the list is null or empty the flags stay as they were.
                            for (int i = 0; i < allData.size(); i++) {
                                String stockId = allData.get(i).getCODE() + "." + allData.get(i).getExchange();
                                for (int j = 0; j < entities.size(); j++) {
                                    if (TextUtils.equals(stockId, entities.get(j).getStockid())) {
                                        allData.get(i).setShow(true);
                                        break;
                                    } else {
                                        allData.get(i).setShow(false);
                                    }
                                }
                            }
                        }
                        // Notifies even when nothing changed, so the adapter redraws with whatever
                        // flags the rows now hold.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onSuccess(Call call, Meta meta, String data) {
                        // Only delegates, so all the work here happens in onMetaSuccess.
                        super.onSuccess(call, meta, data);
                    }
                });
    }

    /**
     * The result is handled in onSuccess, which checks the meta success value itself; when it
     * isn't "1" the tabs hold only the "all" group, and the stock list is still requested.
     */
    private void getOptionalGroupList(boolean showProgressBar) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.optional_group_list
                , params, showProgressBar, new HttpRequestDelegate() {
                    @Override
                    protected void onMetaSuccess(String data) {
                    }

                    @Override
                    protected void onSuccess(Call call, Meta meta, String data) {
                        super.onSuccess(call, meta, data);
                        // Marks a load as done and shows the group bar and list whatever meta
                        // success says, so onHiddenChanged won't retry after a failed group
                        // response.
                        success = true;
                        ll_groups.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);


                        // Rebuilds the list from scratch with "all" first, keeping tab positions
                        // in line with list indexes.
                        mAllGroupList.clear();
                        mAllGroupList.add(new OptionalGroupEntity("-1", "全部"));
                        if (TextUtils.equals("1", meta.getSuccess())) {
                            List<OptionalGroupEntity> list = JSON.parseArray(data, OptionalGroupEntity.class);
                            mAllGroupList.addAll(list);
                        }

                        // Only the first tab is marked selected, matching the "all" group loaded
                        // below.
                        List<Category> tabs = new ArrayList<>();
                        final ArrayList<String> titles = new ArrayList<>();
                        for (int i = 0; i < mAllGroupList.size(); i++) {
                            titles.add(mAllGroupList.get(i).getName());
                            if (i == 0) {
                                tabs.add(new Category(mAllGroupList.get(i).getName(), true));
                            } else {
                                tabs.add(new Category(mAllGroupList.get(i).getName(), false));
                            }
                        }
                        if (mTabLayout2 != null)
                            mTabLayout2.setTabs(tabs);

                        // Every group reload lands on group 0, the "all" group, whichever tab was
                        // selected before.
                        getOptionalStockList(mAllGroupList.get(0).getId(), showProgressBar);
                    }
                });
    }

    /**
     * Asks for the ids in one group; the "all" group's "-1" id sends no groupid parameter at all.
     * The response's "stockid" field is a comma-separated id list passed on to
     * separateCodeAndIndex.
     */
    private void getOptionalStockList(String groupId, boolean showProgressBar) {
        // Clears the list right away so rows of the previous group don't stay on screen while the
        // request runs.
        adapter.clear();
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        if (!TextUtils.equals("-1", groupId))
            params.add(new RequestParam("groupid", groupId));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.optional_stock_list
                , params, showProgressBar, new HttpRequestDelegate() {
                    @Override
                    protected void onMetaSuccess(String data) {
                        // A null data body leaves the list empty, since the adapter was already
                        // cleared.
                        if (data != null) {
                            String stockCodes = JSON.parseObject(data).getString("stockid");
                            separateCodeAndIndex(stockCodes, showProgressBar);
                        }
                    }
                });
    }

    /**
     * Turns the id list into rows and routes each id to the matching quote request. For example
     * "A.X" plus "B.Y" followed by Constants.INDEX gives a stock row with CODE A and exchange X,
     * then an index row with CODE B, exchange Y and INDEX_TYPE set, with codes "A.X," and indexs
     * "B.Y,".
     */
    private void separateCodeAndIndex(String codeList, boolean showProgressBar) {
        // Rows are rebuilt on every load; with an empty list nothing is added and the adapter
        // keeps the cleared state from getOptionalStockList.
        allData.clear();
        if (!TextUtils.isEmpty(codeList)) {
            String[] ids = codeList.split(",");
            String codes = "";
            String indexs = "";
            for (int i = 0; i < ids.length; i++) {
                StockListEntity entity = new StockListEntity();
                if (ids[i].endsWith(Constants.INDEX)) {
                    // Strips the Constants.INDEX text before splitting, so the index id sent on is
                    // the plain "code.exchange" form.
                    String indexId = ids[i].replace(Constants.INDEX, "");
                    String[] code = indexId.split("\\.");
                    // An id without a dot still adds a row and is still sent for quotes, but the
                    // row has no code or exchange, so no quote can match it.
                    if (code != null && code.length > 1) {
                        entity.setCODE(code[0]);
                        entity.setExchange(code[1]);
                        entity.setINDEX_TYPE(Constants.INDEX);
                    }
                    indexs += indexId + ",";
                } else {
                    String[] code = ids[i].split("\\.");
                    if (code != null && code.length > 1) {
                        entity.setCODE(code[0]);
                        entity.setExchange(code[1]);
                    }
                    codes += ids[i] + ",";
                }
                // Every id adds exactly one row, which keeps allData in the same order as the
                // server list.
                allData.add(entity);
            }

            if (!TextUtils.isEmpty(codes)) {
                // Drops the trailing comma. With stock codes present the rows are shown only once
                // fillData runs; with none, they are shown at once, unfilled until index quotes
                // arrive.
                codes = codes.substring(0, codes.length() - 1);
                getStockWatch(codes, showProgressBar);
            } else {
                adapter.clear();
                adapter.addAll(allData);
            }

            if (!TextUtils.isEmpty(indexs)) {
                indexs = indexs.substring(0, indexs.length() - 1);
                // Index quotes are requested on their own. fillAllIndex only notifies, so if its
                // reply comes first the filled rows show when fillData adds allData; if it comes
                // later, the notify redraws rows that are already in the adapter.
                getAllIndex(indexs, showProgressBar);
            }
        }
    }

    /**
     * 获取股票数据
     */
    private void getStockWatch(String codeList, boolean showProgressBar) {
        // The codes go through StockUtil.dealGetWatchStock before being sent, while the original
        // codeList is kept for fillData.
        String codes = StockUtil.dealGetWatchStock(codeList);
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("code", codes));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.stockWatch
                , params, showProgressBar, new HttpRequestDelegate() {
                    @Override
                    protected void onMetaSuccess(String data) {
                        if (!TextUtils.isEmpty(data)) {
                            // Removes "@" and "#" from the response and renames "xml:lang" to
                            // "lang", so the keys read as plain JSON fields.
                            String newData = data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang");
                            if (!TextUtils.isEmpty(newData)) {
                                String REC_TIME = JSON.parseObject(newData).getString("GMT");
                                // Shows only the first 19 characters of the GMT value with "T"
                                // turned into a space, and skips values shorter than that.
                                if (!TextUtils.isEmpty(REC_TIME) && REC_TIME.length() >= 19) {
                                    mPromptHeadView.setTime(REC_TIME.substring(0, 19).replace("T", " "));
                                }

                                String ASSETs = JSON.parseObject(newData).getString("ASSETs");
                                if (!TextUtils.isEmpty(ASSETs)) {
                                    String ASSET = JSON.parseObject(ASSETs).getString("ASSET");
                                    if (!TextUtils.isEmpty(ASSET)) {
                                        // ASSET is an array when several stocks come back and a
                                        // single object when there is one; parseArray throws
                                        // JSONException on an object, and the catch parses it as
                                        // one item instead.
                                        try {
                                            List<StockListInfo2> list = JSON.parseArray(ASSET, StockListInfo2.class);
                                            fillData(list, codeList);
                                        } catch (JSONException e) {
                                            //只有一支股票时的处理
                                            List<StockListInfo2> list = new ArrayList<>();
                                            StockListInfo2 info2 = JSON.parseObject(ASSET, StockListInfo2.class);
                                            list.add(info2);
                                            fillData(list, codeList);
                                        }


                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Fetches realtime quotes for the index codes and hands them to fillAllIndex. Any exception
     * while parsing is caught and printed, which leaves the index rows unfilled.
     */
    private void getAllIndex(final String codeList, boolean showProgressBar) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("code", codeList));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.indicesRealtime
                , params, showProgressBar, new HttpRequestDelegate() {
                    @Override
                    protected void onMetaSuccess(String data) {
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                String newData = data.replace("@", "").replace("#", "")
                                        .replace("@xml:lang", "lang").replace("xml:lang", "lang");
                                String INDEXs = JSON.parseObject(newData).getString("INDEXs");
                                String INDEX = JSON.parseObject(INDEXs).getString("INDEX");

                                List<QuotationIndexEntity> list = new ArrayList<>();
                                // Decides between one and many indexes from the leading "[" rather
                                // than by catching a parse error as getStockWatch does.
                                if (INDEX.startsWith("[")) { //如果是多个指数号
                                    list = JSON.parseArray(INDEX, QuotationIndexEntity.class);
                                } else { //如果是一个指数号
                                    QuotationIndexEntity entity = JSON.parseObject(INDEX, QuotationIndexEntity.class);
                                    list.add(entity);
                                }
                                fillAllIndex(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * 填充数据
     */
    private void fillData(List<StockListInfo2> list, String codeList) {
        // Stock rows are matched on CODE only, not on exchange, index rows are skipped, and each
        // quote fills only the first stock row whose code matches. The name list expects at least
        // two TXT entries, taken in the order 0, 1.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < allData.size(); j++) {
                if (!TextUtils.equals(allData.get(j).getINDEX_TYPE(), Constants.INDEX)
                        && TextUtils.equals(list.get(i).getCODE(), allData.get(j).getCODE())) {
                    StockListEntity entity = allData.get(j);
                    StockListInfo2 temp = list.get(i);
                    List<String> name = new ArrayList<>();
                    name.add(temp.getNAME().getTXT().get(0).getText());
                    name.add(temp.getNAME().getTXT().get(1).getText());
                    allData.get(j).setNAME(name);
                    allData.get(j).setCHG(temp.getCHG());
                    allData.get(j).setPCHG(temp.getPCHG());
                    allData.get(j).setLOW(temp.getLOW());
                    allData.get(j).setHIGH(temp.getHIGH());
                    allData.get(j).setOPEN(temp.getOPEN());
                    allData.get(j).setPRE_CLOSE(temp.getPRE_CLOSE());
                    allData.get(j).setVOLUME(temp.getVOLUME());
                    allData.get(j).setTURNOVER(temp.getTURNOVER());
                    allData.get(j).setLAST(temp.getLAST());
                    break;
                }
            }
        }
        // Rows were recreated in separateCodeAndIndex and have lost their show flags, so the last
        // home-show list is applied again with the same any-match rule as getHomeShowStockList.
        if (entities != null && entities.size() > 0) {
            for (int i = 0; i < allData.size(); i++) {
                String stockId = allData.get(i).getCODE() + "." + allData.get(i).getExchange();
                for (int j = 0; j < entities.size(); j++) {
                    LogUtils.e("stockId1" + stockId);
                    if (TextUtils.equals(stockId, entities.get(j).getStockid())) {
                        LogUtils.e("stockId2" + stockId);
                        allData.get(i).setShow(true);
                        break;
                    } else {
                        allData.get(i).setShow(false);
                    }
                }
            }
        }

        // Replaces the adapter contents with every row, index rows included, whether or not their
        // quotes have arrived yet.
        adapter.clear();
        adapter.addAll(allData);
    }


    /**
     * Unlike fillData, this updates every index row with a matching code and only notifies the
     * adapter. The rows appear only once allData has been added to the adapter.
     */
    private void fillAllIndex(List<QuotationIndexEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < allData.size(); j++) {
                if (TextUtils.equals(allData.get(j).getINDEX_TYPE(), Constants.INDEX)
                        && TextUtils.equals(list.get(i).getCode(), allData.get(j).getCODE())) {
                    StockListEntity entity = allData.get(j);
                    QuotationIndexEntity temp = list.get(i);
                    List<String> name = new ArrayList<>();
                    // Like fillData, each matched index needs at least two TXT name entries, read
                    // in the order 0, 1.
                    name.add(temp.getNAME().getTXT().get(0).getText());
                    name.add(temp.getNAME().getTXT().get(1).getText());
                    entity.setNAME(name);
                    entity.setCHG(temp.getCHG());
                    entity.setPCHG(temp.getPCHG());
                    entity.setLOW(temp.getLOW());
                    entity.setHIGH(temp.getHIGH());
                    entity.setOPEN(temp.getOPEN());
                    entity.setPRE_CLOSE(temp.getPRE_CLOSE());
                    entity.setVOLUME(temp.getVOLUME());
                    entity.setTURNOVER(temp.getTURNOVER());
                    entity.setLAST(temp.getLAST());
                }
            }
        }

        // Notifies rather than re-adding, so rows that aren't in the adapter yet stay hidden until
        // fillData or the no-stock branch adds them.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Reloads the selected tab's group without a progress bar, and also refreshes the
        // home-show flags. The two requests run side by side, and fillData reuses the flags from
        // whichever home-show reply came last.
        int position = mTabLayout2.getCurrentPosition();
        // Guards against a tab position past the end of the group list, in which case nothing is
        // reloaded.
        if (position < mAllGroupList.size()) {
            getHomeShowStockList();
            getOptionalStockList(mAllGroupList.get(position).getId(), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("自选====onResume");
        // Starts page tracking for "Optional", paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("Optional");
        // Toggles only the login prompt and the list by login state; the group bar keeps whatever
        // visibility the last load or logout gave it.
        if (UserUtil.isLogin(context)) {
            rl_unlogin.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            rl_unlogin.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Optional");
    }
}
