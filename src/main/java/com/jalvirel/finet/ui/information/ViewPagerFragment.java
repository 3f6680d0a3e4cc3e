package com.jalvirel.finet.ui.information;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalvirel.finet.base.BaseFragment;

/**
 * A page of a ViewPager: BaseFragment's visibility reports, plus initListener() run after
 * initView(), and updataKeyWord() for the pages of the search screen.
 */
public abstract class ViewPagerFragment extends BaseFragment {
    // Pages that keep their view across onCreateView calls store it here.
    protected View rootView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener();
    }

    public void initListener() {
    }

    /**
     * A new search keyword; type is the kind of result the page lists.
     */
    public void updataKeyWord(String keyword, String type) {
    }
}
