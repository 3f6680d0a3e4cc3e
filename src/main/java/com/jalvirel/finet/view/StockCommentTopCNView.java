/*
 * Three-way sort filter made of text views in a head view: article count, praise and time. Each
 * click checks option and, if the choice changed, sends a filter code to the listener and restyles
 * all three views through setOptions. The filter codes and the style indices differ: article is
 * code "1" and index 1, praise is code "3" and index 2, and time is code "2" and index 3. The
 * unselected look follows FinetSettings.getDayOrNight.
 */
package com.jalvirel.finet.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.utils.FinetSettings;

public class StockCommentTopCNView {
    /**
     * Holds the last filter code sent (1, 2 or 3), not the setOptions index; it starts at 1, the
     * article-count filter.
     */
    private int option;
    private Activity activity;

    public StockCommentTopCNView(View headView, Activity activity) {
        this.activity = activity;
        option = 1;
        initStockComment(headView);
    }

    private onFilterClickListener listener;

    public void setOnFilterClickListener(onFilterClickListener listener) {
        this.listener = listener;
    }

    private void initStockComment(View headView) {
        // The views are final locals captured by the click listeners and are not kept in fields.
        final TextView tv_number = (TextView) headView.findViewById(R.id.stock_tv_article);
        final TextView tv_zan = (TextView) headView.findViewById(R.id.stock_tv_praise);
        final TextView tv_time = (TextView) headView.findViewById(R.id.stock_tv_time);
        tv_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-clicking the active filter skips both the callback and the restyle.
                if (option != 1) {
                    option = 1;
                    // The listener is called before restyling and without a null check, so it must
                    // be set before the first change.
                    listener.onFilterClick("1");
                    setOptions(1, tv_number, tv_zan, tv_time);
                }
            }
        });
        tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (option != 3) {
                    option = 3;
                    // Praise sends code 3 but is highlighted through index 2, which follows the
                    // view order rather than the code.
                    listener.onFilterClick("3");
                    setOptions(2, tv_number, tv_zan, tv_time);
                }
            }
        });
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (option != 2) {
                    option = 2;
                    listener.onFilterClick("2");
                    setOptions(3, tv_number, tv_zan, tv_time);
                }
            }
        });
    }

    public interface onFilterClickListener {
        void onFilterClick(String filter);
    }

    private void setOptions(int selectedIndex, TextView tv_number, TextView tv_zan, TextView
            tv_time) {

        // All three views are reset to the unselected look first, then the switch highlights one.
        // For example, selectedIndex 3 resets everything and then gives tv_time the tab_select_cn
        // background and white text.
        if (!FinetSettings.getDayOrNight(activity)) {
            tv_number.setBackgroundResource(R.drawable.topbar_head_bg);
            tv_zan.setBackgroundResource(R.drawable.topbar_head_bg);
            tv_time.setBackgroundResource(R.drawable.topbar_head_bg);
            tv_number.setTextColor(activity.getResources().getColor(R.color.Cdd));
            tv_zan.setTextColor(activity.getResources().getColor(R.color.Cdd));
            tv_time.setTextColor(activity.getResources().getColor(R.color.Cdd));
        } else {
            tv_number.setBackgroundResource(R.drawable.white_head_bg);
            tv_zan.setBackgroundResource(R.drawable.white_head_bg);
            tv_time.setBackgroundResource(R.drawable.white_head_bg);
            tv_number.setTextColor(activity.getResources().getColor(R.color.C66));
            tv_zan.setTextColor(activity.getResources().getColor(R.color.C66));
            tv_time.setTextColor(activity.getResources().getColor(R.color.C66));
        }
        // An index outside 1..3 leaves all three views in the unselected look.
        switch (selectedIndex) {
            case 1:
                tv_number.setBackgroundColor(activity.getResources().getColor(R.color
                        .tab_select_cn));
                tv_number.setTextColor(activity.getResources().getColor(R.color.white));
                break;
            case 2:
                tv_zan.setBackgroundColor(activity.getResources().getColor(R.color
                        .tab_select_cn));
                tv_zan.setTextColor(activity.getResources().getColor(R.color.white));
                break;
            case 3:
                tv_time.setBackgroundColor(activity.getResources().getColor(R.color
                        .tab_select_cn));
                tv_time.setTextColor(activity.getResources().getColor(R.color.white));
                break;
        }
    }
}
