package com.jalvirel.finet.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Puts all fragments of a tab bar into one container at once and shows one at a time
 * (show/hide, so each keeps its state and gets onHiddenChanged). All are added hidden and the first
 * is then shown, so that it too gets onHiddenChanged(false), where pages such as HKFragment load.
 */
public class MainFragmentChangeManager {
    private final FragmentManager mFragmentManager;
    private final ArrayList<Fragment> mFragments;

    public MainFragmentChangeManager(FragmentManager fm, int containerViewId, ArrayList<Fragment> fragments) {
        this(fm, containerViewId, fragments, null);
    }

    /**
     * tags[i] is the tag of fragments[i], by which the host finds restored fragments again; a
     * fragment that is already added (restored) is not added twice.
     */
    public MainFragmentChangeManager(FragmentManager fm, int containerViewId, ArrayList<Fragment> fragments, String[] tags) {
        mFragmentManager = fm;
        mFragments = fragments;
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (!fragment.isAdded()) {
                String tag = tags != null && i < tags.length ? tags[i] : null;
                ft.add(containerViewId, fragment, tag).hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
        setFragments(0);
    }

    /** Shows the fragment at index and hides the others. */
    public void setFragments(int index) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            if (i == index) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }
}
