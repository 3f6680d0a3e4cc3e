/*
 * Hosts the alert screen: a ViewPager with a sliding tab strip, filled with a single
 * TextLiveFrament page titled from R.string.alert_title1. Factory arguments live in the fragment's
 * Bundle so they survive re-creation, and onCreate reads them back. initView finds the pager and
 * tab views in the inflated layout, then calls initFragment, which needs both views already set.
 * Both immersion-bar hooks style the status bar by API level.
 */
package com.jalvirel.finet.ui.alerts;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.NewsFragmentPagerAdapter;
import com.jalvirel.finet.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AlertFragment extends BaseFragment implements View.OnClickListener {
    ViewPager vpAlert;
    SlidingTabLayout alertTabView;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments;
    TextView toolbar;

    Unbinder unbinder;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public AlertFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the two strings in the arguments Bundle rather than in fields, because the framework
     * re-creates fragments through the empty constructor and only the Bundle is restored.
     */
    public static AlertFragment newInstance(String param1, String param2) {
        AlertFragment fragment = new AlertFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the plain constructor, so both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alert, container, false);
    }

    /**
     * Pages and titles are paired by index: fragments.get(i) is shown under titles.get(i), so
     * every add to one list needs a matching add to the other.
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        Fragment textLiveFrament = TextLiveFrament.newInstance("alert", "alert");
        fragments.add(textLiveFrament);
        titles.add(getActivity().getResources().getString(R.string.alert_title1));

        NewsFragmentPagerAdapter adapter = new NewsFragmentPagerAdapter(getActivity().getSupportFragmentManager(), titles, fragments);
        vpAlert.setAdapter(adapter);

        // The offscreen limit equals the page count, so every page is kept alive once created
        // instead of being torn down when off screen.
        vpAlert.setOffscreenPageLimit(titles.size());

        // SlidingTabLayout takes titles as an array, so the list is copied in order; with the one
        // title here this gives a one-element array.
        String[] titleArray = new String[titles.size()];
        for (int i = 0; i < titleArray.length; i++) {
            titleArray[i] = titles.get(i);
        }

        alertTabView.setViewPager(vpAlert, titleArray);

    }
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons need API 23 (M), so older devices get a grey bar with light icons
        // to keep them readable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.statusBarColor(R.color.white);
            mImmersionBar.statusBarDarkFont(true).init();
        } else {
            mImmersionBar.statusBarColor(R.color.ccc);
            mImmersionBar.statusBarDarkFont(false).init();
        }
    }

    @Override
    public void setmImmersionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mImmersionBar != null && mImmersionBar.getBarParams() != null) {
                mImmersionBar.statusBarColor(R.color.white);
                mImmersionBar.statusBarDarkFont(true).init();
            }
        } else {
            mImmersionBar.statusBarColor(R.color.ccc);
            mImmersionBar.statusBarDarkFont(false).init();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initView(View view) {
        vpAlert = (ViewPager) view.findViewById(R.id.vp_alert);
        alertTabView = (SlidingTabLayout) view.findViewById(R.id.alert_tab_view);
        initFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
