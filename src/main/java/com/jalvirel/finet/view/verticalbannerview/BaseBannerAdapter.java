package com.jalvirel.finet.view.verticalbannerview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a VerticalBannerView: subclasses make an item view and fill it with one item.
 */
public abstract class BaseBannerAdapter<T> {
    private List<T> mDatas;
    private VerticalBannerView mBannerView;

    public BaseBannerAdapter(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    /**
     * Replaces the items; an attached banner starts again from the first one.
     */
    public void setData(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        if (mBannerView != null) {
            mBannerView.notifyDataChanged();
        }
    }

    int getCount() {
        return mDatas.size();
    }

    T getItem(int position) {
        return mDatas.get(position);
    }

    void setBannerView(VerticalBannerView bannerView) {
        mBannerView = bannerView;
    }

    public abstract View getView(VerticalBannerView parent);

    public abstract void setItem(View view, T data);
}
