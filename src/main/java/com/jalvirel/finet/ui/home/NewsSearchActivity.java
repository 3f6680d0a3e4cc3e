package com.jalvirel.finet.ui.home;

import com.jalvirel.finet.R;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.ui.information.SarchNewsListFragment;

/**
 * News search results for the "condition" extra, shown by SarchNewsListFragment (NEWS_SEARCH,
 * type "1" as SearchActivity's news tab).
 */
public class NewsSearchActivity extends BaseBackActivity {

    @Override
    public int setContentView() {
        return R.layout.activity_search_stock;
    }

    @Override
    public void initViews() {
        SarchNewsListFragment fragment = SarchNewsListFragment.newInstance("searchnews", "1");
        // commitNow attaches the fragment, so it has its context for the keyword's search. Once
        // its view is shown it runs the same search again and marks the keyword in the results.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment).commitNow();
        fragment.updataKeyWord(getIntent().getStringExtra("condition"), "1");
    }

    @Override
    public void setTopBar() {
        new TopBar(this).setTitle(R.string.search_result);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }
}
