/*
 * Shows a stock commentator's profile in a list header, with that person's articles below it, and
 * lets a logged-in user collect or uncollect the commentator. initViews builds the header and
 * adapter, reads the "uid" extra, and pushes the title bar below the translucent status bar.
 * initData uses that uid to fetch the profile and article list, fills the header and appends the
 * articles to the shared list. A scroll listener turns the scroll offset into an alpha from 0 to
 * 255 that fades the title bar from transparent to white and swaps the back icon and status bar
 * style. The collect button reads the loaded profile's iscollect flag, so it does nothing until
 * the profile request has succeeded.
 */
package com.jalvirel.finet.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.MultipleItemQuickAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.entity.NewsDetailEntity;
import com.jalvirel.finet.entity.StockPeople;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.utils.toolutil.Eyes;
import com.jalvirel.finet.view.CircleImageView;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 文件说明：
 * 老股评 列表
 */
public class StockCommentListActivity extends BaseBackActivity implements View.OnClickListener{
    /**
     * Backing list handed to the adapter; initData appends to it and then calls
     * notifyDataSetChanged so the new rows appear.
     */
    private List<NewsDetailEntity> list = new ArrayList<>();

    private MultipleItemQuickAdapter listAdapter;
    private LinearLayoutManager manager;
    private EasyRecyclerView recyclerView;
    private View headerViw;
    private CircleImageView ivPic;
    private TextView tvName;
    private TextView tvCompany;
    private ExpandableTextView tvInfo;
    private StockPeople stockPeople;

    private final SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();
    public int firstVisible = 0;
    public int visibleCount = 0;
    public int totalCount = 0;
    /**
     * Sizes reported by the expandable text callbacks; -1 means nothing has been reported yet, and
     * then the collapse handler leaves the view's own value alone.
     */
    public int mCollapsedHeightA = -1;
    public int mMarginBetweenTxtAndBottomA = -1;
    private ImageView iv_stock_sex;  //股评人性别
    private String uid;
    private TextView stock_visit;  //浏览量
    private TextView news_num;  //文章总数
    private ImageView iv_back;
    private RelativeLayout rl_top;
    private TextView tvCollct;  //收藏
    private ImageView ivSex;

    @Override
    public int setContentView() {
        return R.layout.activity_stock_comment_list_cn;
    }

    private Toolbar toolbar;
    FrameLayout.LayoutParams toolbar_layoutParams;
    private TextView title;
    @Override
    public void initViews() {
        Eyes.translucentStatusBar(StockCommentListActivity.this,true);
        title = (TextView) findViewById(R.id.title);
        // Inflated with no parent because it is attached only through addHeaderView, so it scrolls
        // as the first row of the list.
        headerViw = LayoutInflater.from(this).inflate(R.layout.activity_stock_header, null);
        tvName = (TextView) headerViw.findViewById(R.id.list_tv_name);
        tvCompany = (TextView) headerViw.findViewById(R.id.list_tv_company);
        tvInfo = (ExpandableTextView) headerViw.findViewById(R.id.list_tv_info);
        ivPic = (CircleImageView) headerViw.findViewById(R.id.list_iv_img);
        stock_visit = (TextView) headerViw.findViewById(R.id.stock_visit);
        news_num = (TextView) headerViw.findViewById(R.id.news_num);
        iv_stock_sex = (ImageView) headerViw.findViewById(R.id.stock_sex);
        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView_stocklist);
        tvCollct = (TextView) headerViw.findViewById(R.id.tv_collct);
        tvCollct.setOnClickListener(this);
        ivSex = (ImageView) headerViw.findViewById(R.id.stock_sex);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        listAdapter = new MultipleItemQuickAdapter(StockCommentListActivity.this, list);
        manager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        listAdapter.addHeaderView(headerViw);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(listAdapter);
        // The same uid is sent by initData, Collect and deleteCollect; it is null if the starting
        // intent lacks the extra.
        uid = getIntent().getStringExtra("uid");
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem turns the clicked position into an article, whose news_id is passed on
                // as "nid".
                startActivity(new Intent(context,StockCommentDetailActivity.class).putExtra("nid",listAdapter.getItem(position).getNews_id()));

            }
        });
        lin_title = (RelativeLayout) findViewById(R.id.lin_root);
        // The params are copied and given a top margin equal to the status bar height so the title
        // bar sits below the status bar made translucent on the first line of this method.
        lin_title_params = new RelativeLayout.LayoutParams(lin_title.getLayoutParams());
        lin_title_params.setMargins(0, getStatusBarHeight(),0,0);
        lin_title.setLayoutParams(lin_title_params);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is given the status bar's height, so when it is shown it only fills that
        // strip behind the status bar.
        toolbar_layoutParams = new FrameLayout.LayoutParams(toolbar.getLayoutParams());
        toolbar_layoutParams.height = getStatusBarHeight();
        toolbar.setLayoutParams(toolbar_layoutParams);
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * Looks up the platform dimen "status_bar_height" on every call and returns it in pixels;
     * setAlapha calls it for its threshold.
     */
    private int getStatusBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        return resources.getDimensionPixelSize(resourceId);
    }
    private int statusBarHeight;

    /**
     * Caches the height in statusBarHeight after the first lookup that finds the resource; if it
     * is not found this returns 0 and looks it up again next time, because the cache is still 0.
     */
    public int getStatusBarHeight(Context context){
        if (statusBarHeight !=0){
            return statusBarHeight;
        }
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height","dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            result = statusBarHeight;
        }
        return result;
    }
    RelativeLayout rl_back;

    @Override
    public void setTopBar() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListeners() {
        // The first collapsed height and the first non-zero margin reported by the view are
        // remembered, and each time the text collapses again they are set back on the view so the
        // collapsed layout keeps those sizes.
        tvInfo.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (!isExpanded) {
                    if (mCollapsedHeightA != -1) {
                        tvInfo.setmCollapsedHeight(mCollapsedHeightA);
                    }
                    if (mMarginBetweenTxtAndBottomA != -1) {
                        tvInfo.setMarginBetweenTxtAndBottom(mMarginBetweenTxtAndBottomA);
                    }
                }
            }

            @Override
            public void onCollapsedHeight(int mCollapsedHeight) {
                mCollapsedHeightA = mCollapsedHeight;
            }

            @Override
            public void onMarginBetweenTxtAndBottomHeight(int mMarginBetweenTxtAndBottom) {
                // A zero report is ignored so it cannot overwrite a margin that was already
                // measured.
                if (mMarginBetweenTxtAndBottom != 0) {
                    mMarginBetweenTxtAndBottomA = mMarginBetweenTxtAndBottom;
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = manager.getChildCount();
                int totalItemCount = manager.getItemCount();
                int firstVisibleItem = manager.findFirstVisibleItemPosition();
                firstVisible = firstVisibleItem;
                visibleCount = visibleItemCount;
                totalCount = totalItemCount;
                // Both branches clamp y to at most 255 before using it as the alpha: y = 100 gives
                // alpha 100, and y = 400 gives 255.
                int y = getScollYDistance();
                if (recyclerView.canScrollVertically(-1)) {
                    if (y < 255) {
                        setAlapha(y);
                    } else {
                        setAlapha(255);
                    }
                }else {
                    if (y < 255) {
                        setAlapha(y);
                    } else {
                        setAlapha(255);
                    }
                }
            }
        });
    }
    //recyclerView第一个item遍历的长度来设置alpha的值
    public int getScollYDistance() {
        // Estimates the scroll offset by assuming every row above has the same height as the first
        // visible one; for example, position 2 with height 300 and top -50 gives 2 * 300 + 50 =
        // 650. While the header is still the first visible row, position is 0 and the result is
        // just -top, which is exact.
        int position = manager.findFirstVisibleItemPosition();
        View firstVisiableChildView = manager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }
    /**
     * The threshold is half the status bar height; with a 72 px bar it is 36. Alpha 20 hides the
     * title and toolbar and uses the home_back icon, while alpha 50 shows them and uses
     * back_login. Alpha exactly 36 takes neither branch, so only the two background colors below
     * change.
     */
    public void setAlapha(int alapha) {
        if (alapha < getStatusBarHeight() / 2) {
            title.setVisibility(View.GONE);
            iv_back.setBackgroundResource(R.mipmap.home_back);
            // In the transparent branch the status bar is restyled only when the immersion bar and
            // its params exist.
            if (mImmersionBar != null && mImmersionBar.getBarParams() != null) {
                mImmersionBar.statusBarColor(R.color.transparent);
                mImmersionBar.statusBarDarkFont(false).init();
            }
            toolbar.setVisibility(View.GONE);
            lin_title.setBackgroundColor(this.getResources().getColor(R.color.transparent));
            lin_title_params.setMargins(0, getStatusBarHeight(), 0, 0);
            lin_title.setLayoutParams(lin_title_params);
        } else if (alapha > getStatusBarHeight () / 2) {
            title.setVisibility(View.VISIBLE);
            iv_back.setBackgroundResource(R.mipmap.back_login);
            // The status bar is restyled only at full opacity: from API 23 (M) it turns white with
            // dark icons, because dark status bar icons start at that level; below that it uses
            // the ccc color with light icons.
            if (alapha ==255){
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    mImmersionBar.statusBarColor(R.color.white);
                    mImmersionBar.statusBarDarkFont(true).init();
                }else {
                    mImmersionBar.statusBarColor(R.color.ccc);
                    mImmersionBar.statusBarDarkFont(false).init();
                }
            }
            if (toolbar.getVisibility() == View.GONE) {
                toolbar.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.VISIBLE);
            }
            lin_title.setLayoutParams(lin_title_params);

        }
            // Runs for every alpha and overrides the transparent color set in the first branch, so
            // both bars become white at the given alpha, from fully transparent at 0 to opaque at
            // 255.
            toolbar.setBackgroundColor(Color.argb(alapha, 255, 255, 255));
            lin_title.setBackgroundColor(Color.argb(alapha, 255, 255, 255));
    }

    private RelativeLayout.LayoutParams lin_title_params;
    private RelativeLayout lin_title;

    @Override
    public void initData() {
        // Sends a GET with the uid; the response data holds a "finReview" object for the header
        // and an "info" array of articles.
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("uid", uid));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.STOCK_COMMENT_PROPLE_DETAIL, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                String finReview = JSON.parseObject(data).getString("finReview");
                String info = JSON.parseObject(data).getString("info");
                stockPeople = JSON.parseObject(finReview, StockPeople.class);
                fillPeopleInfo(stockPeople);
                List<NewsDetailEntity> temp= JSON.parseArray(info,NewsDetailEntity.class);
                // Each article is given item type 9 before it is appended; an empty array leaves
                // the list and adapter untouched.
                if(temp.size()>0){
                    for(int i=0;i<temp.size();i++){
                        temp.get(i).setItemType(9);
                        list.add(temp.get(i));
                    }
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Does nothing when the profile is null. A sex value of "1" shows stock_man, any other
     * non-empty value shows stock_male, and an empty value hides the icon.
     */
    private void fillPeopleInfo(StockPeople stockPeople) {
        if (null != stockPeople) {
            tvName.setText(stockPeople.getWriterName());
            tvCompany.setText(stockPeople.getPosts());
            title.setText(stockPeople.getWriterName());
            tvInfo.setText(stockPeople.getDescription());
            stock_visit.setText(stockPeople.getVisits());
            news_num.setText(stockPeople.getArticleNum());
            Glide.with(context).load(stockPeople.getPhotoUrl()).into(ivPic);
            if (TextUtils.isEmpty(stockPeople.getSex())) {
                iv_stock_sex.setVisibility(View.GONE);
            } else {
                iv_stock_sex.setVisibility(View.VISIBLE);
                if (stockPeople.getSex().equals("1")) {
                    iv_stock_sex.setBackgroundResource(R.mipmap.stock_man);
                } else {
                    iv_stock_sex.setBackgroundResource(R.mipmap.stock_male);
                }
            }
            // Putting the literal first means a null flag does not throw and falls through to the
            // plain collect label.
            if("1".equals(stockPeople.getIscollect())){
                tvCollct.setText(getResources().getText(R.string.collect_has));
            }else{
                tvCollct.setText(getResources().getText(R.string.collect));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_collct:// 收藏/取消收藏
                // A user who is not logged in is sent to the login screen; a logged-in user's tap
                // is ignored until initData has stored a profile.
                if(UserUtil.isLogin(this)){
                    if (stockPeople == null) {
                        break;
                    }
                    // Only "1" sends the removal request; every other value triggers a collect.
                    if(!"1".equals(stockPeople.getIscollect())){
                        tvCollct.setSelected(true);
                        Collect();//收藏
                    }else {
                        tvCollct.setSelected(true);
                        deleteCollect();//取消收藏
                    }
                }else{
                    startActivity(new Intent(this, LoginNewActivity.class));
                }
                break;
        }
    }

    /**
     * Posts the uid as "id" with the access token and type "-103". On success the flag and label
     * switch to collected, so the next tap goes to deleteCollect.
     */
    private void Collect() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("id",uid));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(this)));
        params.add(new RequestParam("type", "-103"));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.COLLECT, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                stockPeople.setIscollect("1");
                tvCollct.setText(getResources().getText(R.string.collect_has));
            }
        });
    }

    //取消收藏
    private void deleteCollect() {
        // Sends the same uid under the key "nid" in a GET; on success the flag becomes "0" and the
        // label returns to collect, so the next tap goes to Collect.
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("nid", uid));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.COLLECT_DELATE, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                stockPeople.setIscollect("0");
                tvCollct.setText(getResources().getText(R.string.collect));
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
            }
        });
    }
}
