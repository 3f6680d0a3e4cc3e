/*
 * Shows simple category tabs in rows whose title width is one third of the screen width minus
 * 45dp, so three tabs fit across the screen. The selected tab, given by Category.isSelect, gets
 * white text on tab_select_cn and the others get C33 on tab_unselect_cn; callers change the flags
 * and refresh the adapter to move the selection.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.Category;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.ScreenUtil;

public class SimpleTabAdapter extends RecyclerArrayAdapter<Category> {
    private Context mContext;

    public SimpleTabAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id is passed in, but this adapter always uses item_simple_tab.
        return new ViewHolder(parent, R.layout.item_simple_tab);
    }

    class ViewHolder extends BaseViewHolder<Category> {
        TextView tv_title;
        TextView diver_line;


        public ViewHolder(ViewGroup parent, int res) {
            super(parent, res);
            tv_title = $(R.id.tv_title);
            diver_line = $(R.id.diver_line);
            // Example: a 1080px-wide screen at density 3 makes 45dp equal 135px, leaving 945px, so
            // each title is 315px wide.
            int screenWidth = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 45);
            // Changes the layout params object in place; the width is applied when the view is
            // next laid out.
            tv_title.getLayoutParams().width = screenWidth / 3;
            // The divider colour is fixed, so it is set once per holder, not on every bind.
            diver_line.setBackgroundColor(mContext.getResources().getColor(R.color.all_bac_gray_88));
        }

        @Override
        public void setData(Category data) {
            super.setData(data);
            // Both branches set text and background colours because holders are reused between
            // selected and unselected tabs.
            if (data.isSelect()) {
                tv_title.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_title.setBackgroundColor(mContext.getResources().getColor(R.color.tab_select_cn));
            } else {
                tv_title.setTextColor(mContext.getResources().getColor(R.color.C33));
                tv_title.setBackgroundColor(mContext.getResources().getColor(R.color.tab_unselect_cn));
            }
            tv_title.setText(data.getTitle());
        }

    }
}
