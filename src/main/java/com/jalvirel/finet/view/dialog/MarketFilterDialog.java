/*
 * Bottom dialog for choosing a market ranking: a row of tabs picks the board, and a list picks the
 * sort order. Both choices are held as positions in currentTopPosition and currentBottomPosition.
 * On confirm, getUrl maps them to fixed name fragments and hands the resulting ranking URL to the
 * listener set with setListener. All views are built in the constructor through initView, so the
 * dialog is ready before show.
 */
package com.jalvirel.finet.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.HotRankFilterAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.HotRankEntity;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.quotation.hk.MarketRankFilterPop;

import java.util.ArrayList;
import java.util.List;

public class MarketFilterDialog extends Dialog {
    private HotRankFilterAdapter adapter;
    /**
     * Index of the highlighted tab in ll_center. It is 0 until a tab is clicked, and getUrl maps
     * it to Main.
     */
    private int currentTopPosition=0;
    /**
     * Index of the selected sort row. Its order must match the cases in getUrl.
     */
    private int currentBottomPosition=0;
    private LinearLayout llCenter;
    private MarketRankFilterPop.OnSureClickListener mListener;

    public MarketFilterDialog(@NonNull Context context) {
        super(context, R.style.Theme_Dialog_From_Bottom);
        initView(context);
    }

    private Context mContext;

    public MarketFilterDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        mContext=context;
        setContentView(R.layout.layout_market_filter);

        llCenter = (LinearLayout) findViewById(R.id.ll_center);
        int centerCount=llCenter.getChildCount();
        for (int i = 0; i < centerCount; i++) {
            // A copy is needed on each pass because the anonymous listener can only capture an
            // effectively final variable, and the loop counter is reassigned.
            int position=i;
            TextView button = ((TextView) llCenter.getChildAt(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCenterTabs(position);
                }
            });
            // callOnClick runs the listener at once, so the first tab is styled as selected when
            // the dialog opens.
            if(position==0){
                button.callOnClick();
            }
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
         adapter = new HotRankFilterAdapter(context);
        recyclerView.setAdapter(adapter);

        // Row order is the bottom position used by getUrl, so adding or reordering rows means
        // updating its switch. The first row starts selected to match currentBottomPosition 0.
        List<HotRankEntity> datas=new ArrayList<>();
        datas.add(new HotRankEntity(mContext.getResources().getString(R.string.code_turnover),true));
        datas.add(new HotRankEntity(mContext.getResources().getString(R.string.code_vol),false));
        datas.add(new HotRankEntity(mContext.getString(R.string.code_pchg_gain),false));
        datas.add(new HotRankEntity(mContext.getString(R.string.code_pchg_loss),false));
        datas.add(new HotRankEntity(mContext.getString(R.string.code_chg_gain),false));
        datas.add(new HotRankEntity(mContext.getString(R.string.code_chg_loss),false));


        adapter.clear();
        adapter.addAll(datas);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                currentBottomPosition=position;
                for (int i = 0; i < adapter.getCount(); i++) {
                    if(i==position){
                        adapter.getItem(i).setSelect(true);
                    }else{
                        adapter.getItem(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        TextView tvSure = (TextView) findViewById(R.id.btn_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, and then the listener receives the URL. With no
                // listener, the choice is dropped.
                MarketFilterDialog.this.dismiss();
                //将筛选结果传回去
                if(mListener!=null){
                    mListener.onSureClick(getUrl());
                }
            }
        });

        TextView btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketFilterDialog.this.dismiss();

            }
        });
    }

    /**
     * Builds base URL + BaseMarketRank + sort fragment + board fragment. Example: tab 1 and row 2
     * give base + BaseMarketRank + "GainP" + "HSI". A position outside the cases leaves its
     * fragment empty; for instance, a sixth tab adds nothing for the board.
     */
    private String getUrl() {
        String topType="";
        String bottomType="";
        switch (currentTopPosition) {
            case 0:
                topType="Main";
                break;
            case 1:
                topType="HSI";
                break;
            case 2:
                topType="GEM";
                break;
            case 3:
                topType="CCI";
                break;
            case 4:
                topType="CEI";
                break;
            default:
                break;
        }

        switch (currentBottomPosition) {
            case 0:
                bottomType="Turnover";
                break;
            case 1:
                bottomType="Volume";
                break;
            case 2:
                bottomType="GainP";
                break;
            case 3:
                bottomType="LossP";
                break;
            case 4:
                bottomType="Gain";
                break;
            case 5:
                bottomType="Loss";
                break;
            default:
                break;
        }
        return FinetApp.getBASEURL()+StaticApi.BaseMarketRank+bottomType+topType;
    }

    /**
     * Records the tab and restyles every child: the chosen one white on the blue shape, the rest
     * in C33 on the grey shape. Each child of ll_center must be a TextView, or the casts fail.
     */
    private void setCenterTabs(int position) {
        currentTopPosition=position;
        for (int i = 0; i < llCenter.getChildCount(); i++) {
            TextView button = ((TextView) llCenter.getChildAt(i));
            if(i==position){
                button.setTextColor(mContext.getResources().getColor(R.color.white));
                button.setBackgroundResource(R.drawable.btn_shape_blue);
            }else{
                button.setTextColor(mContext.getResources().getColor(R.color.C33));
                button.setBackgroundResource(R.drawable.btn_shape_grey);
            }

        }
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    public void setListener(MarketRankFilterPop.OnSureClickListener listener) {
        mListener = listener;
    }

   public interface OnSureClickListener{
        void onSureClick(String url);
    }
}
