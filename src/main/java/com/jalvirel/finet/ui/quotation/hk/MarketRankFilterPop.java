/*
 * A popup that picks a market ranking by combining a group tab with a ranking criterion. The tabs
 * are the children of ll_center and the criteria are six list rows. Taps on either only record an
 * index, in currentTopPosition or currentBottomPosition. The confirm button turns both indexes
 * into a URL in getUrl, dismisses the popup and hands the URL to the registered
 * OnSureClickListener. No URL is delivered if no listener has been set.
 */
package com.jalvirel.finet.ui.quotation.hk;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.HotRankFilterAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.HotRankEntity;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketRankFilterPop extends PopupWindow {

    private Context mContext;
    private LinearLayout llCenter;
    private HotRankFilterAdapter adapter;

    private OnSureClickListener mListener;

    /**
     * Both indexes start at 0, which matches the first tab that is clicked during setup and the
     * first list row that is created selected.
     */
    private int currentTopPosition = 0;
    private int currentBottomPosition = 0;

    public MarketRankFilterPop(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.layout_market_filter_hk, null);
        setContentView(view);
        // The width is 40 less than the screen width reported by ScreenUtil; the height follows
        // the content.
        setWidth(ScreenUtil.getScreenWidth(context) - 40);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // platform versions.
        setBackgroundDrawable(new BitmapDrawable());

        llCenter = view.findViewById(R.id.ll_center);
        int childCount = llCenter.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final int position = i;
            // Every child of ll_center must be a TextView, and its child index becomes the tab
            // index that getUrl maps to a group.
            TextView button = (TextView) llCenter.getChildAt(i);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCenterTabs(position);
                }
            });
            // setCenterTabs restyles all children, so the remaining tabs get the grey style even
            // before their own listeners are attached.
            if (position == 0) button.callOnClick();    //默认设置第一个
        }

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HotRankFilterAdapter(context);
        recyclerView.setAdapter(adapter);

        // Row order must match the bottomType cases in getUrl (index 0 turnover through index 5
        // change loss), and only the first row starts selected.
        List<HotRankEntity> datas = new ArrayList<>();
        datas.add(new HotRankEntity(mContext.getResources().getString(R.string.code_turnover), true));
        datas.add(new HotRankEntity(mContext.getResources().getString(R.string.code_vol), false));
        datas.add(new HotRankEntity(mContext.getString(R.string.code_pchg_gain), false));
        datas.add(new HotRankEntity(mContext.getString(R.string.code_pchg_loss), false));
        datas.add(new HotRankEntity(mContext.getString(R.string.code_chg_gain), false));
        datas.add(new HotRankEntity(mContext.getString(R.string.code_chg_loss), false));
        adapter.clear();
        adapter.addAll(datas);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Single selection: only the tapped row is flagged, and the full redraw clears the
                // old highlight.
                currentBottomPosition = position;
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (i == position) {
                        adapter.getItem(i).setSelect(true);
                    } else {
                        adapter.getItem(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        TextView tvSure = view.findViewById(R.id.btn_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then reports the URL, so the listener's refetch starts with the
                // popup already closed.
                dismiss();
                if (mListener != null) {
                    String url = getUrl();
                    mListener.onSureClick(url);
                }
            }
        });
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Appends the criterion before the group to the base rank path. For example, tab 2 with row 3
     * gives BaseMarketRank + "LossP" + "GEM". An index with no case contributes an empty string.
     */
    private String getUrl() {
        String topType = "";
        String bottomType = "";
        switch (currentTopPosition) {
            case 0:
                topType = "Main";
                break;
            case 1:
                topType = "HSI";
                break;
            case 2:
                topType = "GEM";
                break;
            case 3:
                topType = "CCI";
                break;
            case 4:
                topType = "CEI";
                break;

        }
        switch (currentBottomPosition) {
            case 0:
                bottomType = "Turnover";
                break;
            case 1:
                bottomType = "Volume";
                break;
            case 2:
                bottomType = "GainP";
                break;
            case 3:
                bottomType = "LossP";
                break;
            case 4:
                bottomType = "Gain";
                break;
            case 5:
                bottomType = "Loss";
                break;
        }

        return FinetApp.getBASEURL() + StaticApi.BaseMarketRank + bottomType + topType;
    }

    /**
     * Records the tab index for getUrl and restyles every tab: white text on blue for the chosen
     * one, grey for all others.
     */
    private void setCenterTabs(int position) {
        currentTopPosition = position;
        for (int i = 0; i < llCenter.getChildCount(); i++) {
            TextView button = (TextView) llCenter.getChildAt(i);
            if (i == position) {
                button.setTextColor(mContext.getResources().getColor(R.color.white));
                button.setBackgroundResource(R.drawable.btn_shape_blue);
            } else {
                button.setTextColor(mContext.getResources().getColor(R.color.C33));
                button.setBackgroundResource(R.drawable.btn_shape_grey);
            }
        }
    }

    public void setListener(OnSureClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives the full ranking URL built by getUrl when the user confirms.
     */
    public interface OnSureClickListener {
        void onSureClick(String url);
    }

}
