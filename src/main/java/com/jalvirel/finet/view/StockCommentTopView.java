/*
 * Sort filter offered in a dropdown PopupWindow under a header row. Clicking the row shows the
 * popup and turns the arrow icon up, and any dismiss turns it back down. Each popup option sends
 * its filter code and restyles the options and the header label when the choice changed, and every
 * option click closes the popup. The codes map as number to "1", praise to "3" and time to "2",
 * while setOptions takes indices 1, 2 and 3 in view order.
 */
package com.jalvirel.finet.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvirel.finet.R;

public class StockCommentTopView {
    /**
     * Last filter code sent, starting at 1; it is compared against each option's code to suppress
     * repeat notifications.
     */
    private int option;
    private Activity activity;

    public StockCommentTopView(View headView,Activity activity) {
        this.activity=activity;
        option = 1;
        initStockComment(headView);
    }

    private onFilterClickListener listener;

    public void setOnFilterClickListener(onFilterClickListener listener) {
        this.listener = listener;
    }

    private void initStockComment(View headView) {
        final LinearLayout ll_stock=(LinearLayout) headView.findViewById(R.id.top_ll_stock_comment);
        final ImageView iv_filter=(ImageView) headView.findViewById(R.id.filter_iv_filter) ;
        final TextView tv_option = (TextView) headView.findViewById(R.id.top_tv_option);
        // One popup and its content are built here and reused for every show, so the option
        // styling persists between openings.
        final PopupWindow pWindow = new PopupWindow(activity);
        pWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the popup alone determines the content's size: full width
        // and wrapped height.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.ppwindow_stock, null);
        final TextView tv_number = (TextView) contentView.findViewById(R.id.filter_tv_number);
        final TextView tv_zan = (TextView) contentView.findViewById(R.id.filter_tv_zan);
        final TextView tv_time = (TextView) contentView.findViewById(R.id.filter_tv_time);
        pWindow.setContentView(contentView);
        pWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pWindow.setOutsideTouchable(false);
        // Focusable lets the popup take input focus while shown.
        pWindow.setFocusable(true);
        ll_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchored below the row; the dismiss listener restores the down icon however the
                // popup closes.
                pWindow.showAsDropDown(ll_stock);
                iv_filter.setImageResource(R.drawable.ic_down_grey_up);
            }
        });
        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_filter.setImageResource(R.drawable.ic_down_grey);
            }
        });
        tv_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (option != 1) {
                    option = 1;
                    listener.onFilterClick("1");
                    setOptions(1, tv_number, tv_zan, tv_time, tv_option);
                }
                // The popup closes even when the choice did not change, so tapping the current
                // option just closes the popup.
                pWindow.dismiss();
            }
        });
        tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Praise uses filter code 3 and style index 2.
                if (option != 3) {
                    option = 3;
                    listener.onFilterClick("3");
                    setOptions(2, tv_number, tv_zan, tv_time, tv_option);
                }
                pWindow.dismiss();
            }
        });
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (option != 2) {
                    option = 2;
                    listener.onFilterClick("2");
                    setOptions(3, tv_number, tv_zan, tv_time, tv_option);
                }
                pWindow.dismiss();
            }
        });
    }

    public interface onFilterClickListener {
        void onFilterClick(String filter);
    }

    private void setOptions(int selectedIndex, TextView tv_number, TextView tv_zan, TextView
            tv_time, TextView tv_option) {
        // All three options are reset to unselected first. The top and bottom options get their
        // own unselected drawables, the middle one plain white, and all three get the unselected
        // font colour.
        tv_number.setBackgroundResource(R.drawable.stock_comment_top_unselected);
        tv_zan.setBackgroundColor(activity.getResources().getColor(R.color.white));
        tv_time.setBackgroundResource(R.drawable.stock_comment_bottom_unselected);
        tv_number.setTextColor(activity.getResources().getColor(R.color
                .daily_stock_font_unselected));
        tv_zan.setTextColor(activity.getResources().getColor(R.color
                .daily_stock_font_unselected));
        tv_time.setTextColor(activity.getResources().getColor(R.color
                .daily_stock_font_unselected));
                // The chosen index also changes the header label. For example, index 2 shows
                // sort_by_praise and gives tv_zan the daily_stock_comment_selected background. An
                // index outside 1..3 leaves the label unchanged and nothing highlighted.
                switch (selectedIndex) {
                    case 1:
                        tv_option.setText(R.string.sc_sort_number);
                        tv_number.setBackgroundResource(R.drawable.stock_comment_top_selected);
                        tv_number.setTextColor(activity.getResources().getColor(R.color
                                .daily_stock_font_selected));
                        break;
                    case 2:
                        tv_option.setText(R.string.sort_by_praise);
                        tv_zan.setBackgroundColor(activity.getResources().getColor(R.color
                                .daily_stock_comment_selected));
                        tv_zan.setTextColor(activity.getResources().getColor(R.color
                                .daily_stock_font_selected));
                        break;
                    case 3:
                        tv_option.setText(R.string.sort_by_time);
                        tv_time.setBackgroundResource(R.drawable.stock_comment_bottom_selected);
                        tv_time.setTextColor(activity.getResources().getColor(R.color
                                .daily_stock_font_selected));
                        break;
                }
    }
}
