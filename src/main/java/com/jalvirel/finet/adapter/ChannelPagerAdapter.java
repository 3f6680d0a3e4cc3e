package com.jalvirel.finet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages of the home channels. HomeFragment changes the lists it passed in (the channels after the
 * first are replaced) and calls notifyDataSetChanged: pages whose fragment left the list are
 * destroyed and built again from the list, the others stay.
 */
public class ChannelPagerAdapter extends NewsFragmentPagerAdapter {
    private final List<Fragment> mFragments;

    public ChannelPagerAdapter(List<Fragment> fragments, List<String> titles, FragmentManager fm) {
        super(fm, titles, fragments);
        mFragments = fragments;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mFragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
