/*
 * Drives a two-choice header made of tvHK and tvSH, which are found in a head view passed in by
 * the caller. A click on either text view runs showHKReport or showSHReport. That method restyles
 * both views and reports "1" or "2" to the registered listener. The option field holds the current
 * choice and starts at 1, so a repeat click on the active choice does nothing. The styling of the
 * unselected view depends on FinetSettings.getDayOrNight.
 */
package com.jalvirel.finet.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.utils.FinetSettings;

public class ReportTopCNView {
    private TextView tvHK, tvSH;
    /**
     * 1 after showHKReport and 2 after showSHReport; setOption changes it without restyling, and
     * the next show call compares against the new value.
     */
    private int option;
    private Activity activity;

    public ReportTopCNView(View headView, Activity activity) {
        this.activity = activity;
        // Starting at 1 means a first click on tvHK does nothing until tvSH has been chosen once.
        option = 1;
        initTopView(headView);
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    private onLocationFilterClickListener listener;

    public void setonLocationFilterClickListener(onLocationFilterClickListener listener) {
        this.listener = listener;
    }

    private void initTopView(View headView) {
        tvHK = (TextView) headView.findViewById(R.id.report_tv_hk);
        tvSH = (TextView) headView.findViewById(R.id.report_tv_sh);
        tvSH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSHReport();
            }
        });
        tvHK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHKReport();
            }
        });
    }

    public interface onLocationFilterClickListener {
        void onLocationFilterClick(String location);
    }

    public void showHKReport() {
        // The guard stops the listener from being told twice about the same choice when the active
        // view is clicked again.
        if (option != 1) {
            option = 1;
            // A true result gives the unselected view the white head background with C66 text;
            // false gives the topbar background with Cdd text.
            if (FinetSettings.getDayOrNight(activity)) {
                tvSH.setBackgroundResource(R.drawable.white_head_bg);
                tvSH.setTextColor(activity.getResources().getColor(R.color.C66));
            } else {
                tvSH.setBackgroundResource(R.drawable.topbar_head_bg);
                tvSH.setTextColor(activity.getResources().getColor(R.color.Cdd));

            }
            tvHK.setBackgroundColor(activity.getResources().getColor(R.color.tab_select_cn));
            tvHK.setTextColor(activity.getResources().getColor(R.color.white));
            // The listener is called with no null check, so setonLocationFilterClickListener must
            // run before the first click that changes the choice.
            listener.onLocationFilterClick("1");
        }
    }

    public void showSHReport() {
        if (option != 2) {
            option = 2;
            if (FinetSettings.getDayOrNight(activity)) {
                tvHK.setBackgroundResource(R.drawable.white_head_bg);
                tvHK.setTextColor(activity.getResources().getColor(R.color.C66));
            } else {
                tvHK.setBackgroundResource(R.drawable.topbar_head_bg);
                tvHK.setTextColor(activity.getResources().getColor(R.color.Cdd));

            }            tvSH.setBackgroundColor(activity.getResources().getColor(R.color.tab_select_cn));
            tvSH.setTextColor(activity.getResources().getColor(R.color.white));
            listener.onLocationFilterClick("2");
        }
    }
}
