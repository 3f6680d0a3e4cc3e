/*
 * Serves a ViewPager its pages from a fragment list and its tab titles from a parallel list. Both
 * lists are held by reference.
 */
package com.jalvirel.finet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager pages from a fixed list of fragments; titles[i] is the tab title of page i.
 */
public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private final List<String> mTitles;
    private final List<Fragment> mFragments;

    public NewsFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list alone, so the title list need not be the same
        // length.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A title list shorter than the fragment list gives null titles for the extra pages
        // instead of an index error.
        return position < mTitles.size() ? mTitles.get(position) : null;
    }
}
