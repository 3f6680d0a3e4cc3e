/*
 * Connects SearchActivity's @BindView fields to their views. The constructor looks up each id
 * under a root view, checks its type and assigns the field; unbind sets all the fields back to
 * null. ButterKnife.bind(this) in SearchActivity reaches this class, with the window's decor view
 * as the root.
 */
package com.jalvirel.finet.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jalvirel.finet.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // The window's decor view is used as the root, so ids are looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if an id is missing or has another view type; the quoted
        // field name is the description it uses.
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
        target.homeRlSearch = Utils.findRequiredViewAsType(source, R.id.home_rl_search, "field 'homeRlSearch'", RelativeLayout.class);
        target.topIvRight = Utils.findRequiredViewAsType(source, R.id.top_iv_right, "field 'topIvRight'", TextView.class);
        target.homeRlCancel = Utils.findRequiredViewAsType(source, R.id.home_rl_cancel, "field 'homeRlCancel'", RelativeLayout.class);
        target.rlTopAll = Utils.findRequiredViewAsType(source, R.id.rl_top_all, "field 'rlTopAll'", RelativeLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.search_tab_view, "field 'tabLayout'", SlidingTabLayout.class);
        target.vp_search = Utils.findRequiredViewAsType(source, R.id.vp_search, "field 'vp_search'", ViewPager.class);
        target.linSearchTab = Utils.findRequiredViewAsType(source, R.id.lin_search_tab, "field 'linSearchTab'", LinearLayout.class);
        target.recyclerViewHotlist = Utils.findRequiredViewAsType(source, R.id.recyclerView_hotlist, "field 'recyclerViewHotlist'", EasyRecyclerView.class);
        target.searchTvInfo = Utils.findRequiredViewAsType(source, R.id.search_tv_info, "field 'searchTvInfo'", TextView.class);
        target.searchLlHistory = Utils.findRequiredViewAsType(source, R.id.search_ll_history, "field 'searchLlHistory'", LinearLayout.class);
        target.recyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.recyclerView_history, "field 'recyclerViewHistory'", EasyRecyclerView.class);
        target.scrollSearchHistory = Utils.findRequiredViewAsType(source, R.id.scroll_search_history, "field 'scrollSearchHistory'", ScrollView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.rlDelete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rlDelete'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // The target is checked and then cleared before the fields are reset, so a second call to
        // unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Sets each bound field to null so the activity no longer keeps references to its views.
        target.search = null;
        target.homeRlSearch = null;
        target.topIvRight = null;
        target.homeRlCancel = null;
        target.rlTopAll = null;
        target.tabLayout = null;
        target.vp_search = null;
        target.linSearchTab = null;
        target.recyclerViewHotlist = null;
        target.searchTvInfo = null;
        target.searchLlHistory = null;
        target.recyclerViewHistory = null;
        target.scrollSearchHistory = null;
        target.etSearch = null;
        target.rlDelete = null;
    }
}
