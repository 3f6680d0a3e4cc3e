/*
 * Header item for an easyrecyclerview RecyclerArrayAdapter that always returns the single
 * PromptInfoView built in the constructor. Because of that, the time text and color can be set
 * before or after the header is bound. Setters store the value and push it to the view at once,
 * and onBindView re-applies the stored values.
 */
package com.jalvirel.finet.ui.quotation.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.view.PromptInfoView;

public class PromptHeadView implements RecyclerArrayAdapter.ItemView {

    private PromptInfoView infoView;
    private String mTime;
    private Context mContext;
    private int mColor;

    public PromptHeadView(Context context) {
        mContext = context;
        infoView = new PromptInfoView(mContext);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        return infoView;
    }

    @Override
    public void onBindView(View headerView) {
        if (infoView != null) {
            // On bind, a null or empty time is normalised to "" before it reaches upDateTime.
            if (TextUtils.isEmpty(mTime))
                mTime = "";
            infoView.upDateTime(mTime);
            // Zero is treated as "no color set", so a color value of 0 is never applied on bind.
            if (mColor != 0)
                infoView.setTextColor(mColor);
        }
    }

    public void setTime(String time) {
        mTime = time;
        if (infoView != null)
            infoView.upDateTime(mTime);
    }

    public void setGone() {
        infoView.setGone();
    }

    public void setTextColor(int color) {
        mColor = color;
        if (infoView != null)
            infoView.setTextColor(mColor);
    }

    public LinearLayout getRootView() {
        return infoView.getRootView();
    }
}
