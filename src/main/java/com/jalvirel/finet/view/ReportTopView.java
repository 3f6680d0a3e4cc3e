/*
 * Drives a two-choice header in which each choice is a RelativeLayout holding a TextView. A click
 * on either layout runs showHKReport or showSHReport. That method swaps the backgrounds of all
 * four views and reports "1" or "2" to the listener. option holds the current choice, starts at 1,
 * and turns a click on the active choice into a no-op.
 */
package com.jalvirel.finet.view;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvirel.finet.R;

public class ReportTopView {
    private RelativeLayout rlHK, rlSH;
    private TextView tvHK, tvSH;
    /**
     * 1 while the HK side is selected and 2 while the SH side is; setOption changes it without
     * touching any view.
     */
    private int option;
    private Activity activity;

    public ReportTopView(View headView, Activity activity) {
        this.activity = activity;
        option=1;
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
        rlHK = (RelativeLayout) headView.findViewById(R.id.report_rl_hk);
        rlSH = (RelativeLayout) headView.findViewById(R.id.report_rl_sh);
        tvHK = (TextView) headView.findViewById(R.id.report_tv_hk);
        tvSH = (TextView) headView.findViewById(R.id.report_tv_sh);
        // Clicks are taken on the layouts rather than the text views, so the whole row area
        // responds.
        rlSH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSHReport();
            }
        });
        rlHK.setOnClickListener(new View.OnClickListener() {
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
        // An unchanged choice returns at once, so nothing is restyled and the listener is not
        // called.
        if (option != 1) {
            option = 1;
            // The selected side gets report_hk_bg on its layout and a transparent text background;
            // the other side gets a transparent layout and second_bg on its text, and showSHReport
            // mirrors this.
            rlHK.setBackgroundResource(R.drawable.report_hk_bg);
            rlSH.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            tvHK.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            tvSH.setBackgroundResource(R.drawable.second_bg);
            // The listener is called with no null check and must be set before the first change of
            // choice.
            listener.onLocationFilterClick("1");
        }
    }

    public void showSHReport() {
        if (option != 2) {
            option = 2;
            rlSH.setBackgroundResource(R.drawable.report_hk_bg);
            rlHK.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            tvSH.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            tvHK.setBackgroundResource(R.drawable.second_bg);
            listener.onLocationFilterClick("2");
        }
    }
}
