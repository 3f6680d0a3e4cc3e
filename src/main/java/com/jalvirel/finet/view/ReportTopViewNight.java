/*
 * Night-styled version of the two-choice header, in which each choice is a RelativeLayout holding
 * a TextView. A click on either layout runs showHKReport or showSHReport. That method swaps the
 * night backgrounds, sets both texts to white and reports "1" or "2" to the listener. option holds
 * the current choice, starts at 1 and blocks repeat clicks on the active choice.
 */
package com.jalvirel.finet.view;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvirel.finet.R;

public class ReportTopViewNight {
    private RelativeLayout rlHK, rlSH;
    private TextView tvHK, tvSH;
    /**
     * 1 for HK and 2 for SH; setOption changes it without restyling the views.
     */
    private int option;
    private Activity activity;

    public ReportTopViewNight(View headView, Activity activity) {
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
        // Clicking the choice that is already active changes nothing and sends no callback.
        if (option != 1) {
            option = 1;
            // The selected layout gets report_hk_bg_night, and the unselected text view gets
            // second_bg_night.
            rlHK.setBackgroundResource(R.drawable.report_hk_bg_night);
            rlSH.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            tvHK.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            tvSH.setBackgroundResource(R.drawable.second_bg_night);
            // Both texts are set to white whichever side is chosen, so the backgrounds alone show
            // which side is selected.
            tvSH.setTextColor(activity.getResources().getColor(R.color.white));
            tvHK.setTextColor(activity.getResources().getColor(R.color.white));
            listener.onLocationFilterClick("1");
        }
    }

    public void showSHReport() {
        if (option != 2) {
            option = 2;
            rlSH.setBackgroundResource(R.drawable.report_hk_bg_night);
            rlHK.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            tvSH.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            tvHK.setBackgroundResource(R.drawable.second_bg_night);
            // Here the listener runs before the text colours are set, while showHKReport calls it
            // afterwards. Any view read inside the callback still has its old colours on this
            // path. The listener is not null-checked.
            listener.onLocationFilterClick("2");
            tvHK.setTextColor(activity.getResources().getColor(R.color.white));
            tvSH.setTextColor(activity.getResources().getColor(R.color.white));
        }
    }
}
