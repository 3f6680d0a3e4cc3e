/*
 * Drop-down popup that runs a stock keyword search and lists the results for selection. search
 * posts the keyword, plus a token when logged in, then replaces the adapter's items and shows the
 * popup below the given view. For logged-in users it passes the joined stock ids to
 * checkStockIsAdded, which sets each result's added flag and refreshes the rows. Tapping a row
 * hands that result to the registered listener and closes the popup.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.SearchHistoryAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.CodeSearchEntity;
import com.jalvirel.finet.entity.OptionalGroupEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.ScreenUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class StockSearchResultPop extends PopupWindow {

    private SearchHistoryAdapter historyAdapter;
    private Context mContext;
    private OnStockSelectListener mListener;

    public StockSearchResultPop(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        this.mContext = context;
        View view = View.inflate(context, R.layout.layout_stock_search_result, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(context.getResources().getColor(R.color.white));
        setContentView(view);
        /*设置弹出窗体的宽*/
        setWidth(ScreenUtil.getScreenWidth(context));
        /*设置弹出窗体高*/
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        /*设置弹出窗体是否可点击*/
        setOutsideTouchable(true);
        setFocusable(true);
        // An empty drawable gives the window a background, which PopupWindow needs on some
        // platform versions before outside touches and the back key dismiss it.
        setBackgroundDrawable(new BitmapDrawable());

        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);

        historyAdapter = new SearchHistoryAdapter(context);
        recyclerView.setAdapter(historyAdapter);


        historyAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // With no listener set, a tap neither reports the item nor dismisses the popup.
                if (mListener != null) {
                    mListener.onStockSelect(historyAdapter.getItem(position));
                    dismiss();
                }
            }
        });
    }

    public void search(String code, final View view) {

        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("keyWord", code));
        if (UserUtil.isLogin(mContext)) {
            params.add(new RequestParam("token", UserUtil.getAccessToken()));
        }
        HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.STOCK_SEARCH, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String result) {
                try {
                    // The same JSON list that SearchStockFragment reads
                    List<CodeSearchEntity> resultList = JSON.parseArray(result, CodeSearchEntity.class);
                    // Clearing first makes each search replace the previous results rather than
                    // append to them, and the popup is shown even when the new list is empty.
                    historyAdapter.clear();
                    historyAdapter.addAll(resultList);
                    showAsDropDown(view);
                    if (resultList != null && resultList.size() >= 1) {
                        // Builds comma-separated code.suffix ids, e.g. codes A and B with suffix S
                        // give "A.S,B.S," and then "A.S,B.S" once the trailing comma is cut.
                        String stockIds = "";
                        for (int i = 0; i < resultList.size(); i++) {
                            stockIds = stockIds + resultList.get(i).getStockCode() + "." + resultList.get(i).getStockSuffix() + ",";
                        }
                        stockIds = stockIds.substring(0, stockIds.length() - 1);
                        // The same list object shown in the adapter is passed on, so flags set
                        // later appear in the displayed rows.
                        checkStockIsAdded(stockIds,resultList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e("e" + e.getMessage());
                }
            }
        });
    }

    public interface OnStockSelectListener {
        void onStockSelect(CodeSearchEntity entity);
    }

    public void setListener(OnStockSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * Runs only for logged-in users. Response entries are matched to results by position, so the
     * array must have at least as many entries as resultList. Status "1" marks a stock as already
     * added, and anything else clears the mark.
     */
    private void checkStockIsAdded(String stockIds, final List<CodeSearchEntity> resultList) {

        if (UserUtil.isLogin(mContext)) {
            List<RequestParam> params = new ArrayList<>();
            // This request sends the token as accessToken and the ids as stockid, unlike search,
            // which sends keyWord and token.
            params.add(new RequestParam("accessToken", UserUtil.getAccessToken(mContext)));
            params.add(new RequestParam("stockid", stockIds));

            HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.optional_stock_check, params, false, new HttpRequestDelegate() {
                @Override
                protected void onMetaSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        List<OptionalGroupEntity> list = JSON.parseArray(result, OptionalGroupEntity.class);
                        for (int i = 0; i < resultList.size(); i++) {
                            if (TextUtils.equals("1", list.get(i).getStatus())) {
                                resultList.get(i).setAdd(true);
                            } else {
                                resultList.get(i).setAdd(false);
                            }

                            // The adapter is refreshed after each flag change inside the loop, so
                            // the rows redraw with the updated marks.
                            historyAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }
}
