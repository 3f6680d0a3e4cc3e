/*
 * Hosts the information screen: a header with search, message, profile and about shortcuts above a
 * tabbed ViewPager whose pages are built from a server channel list. getChannel runs when the
 * fragment is unhidden and no earlier load has succeeded. It turns each channel and subject entry
 * into a title and a fragment in matching order, then wires the pager, the tabs and a page
 * listener. The page listener keeps mPosition current, so the scroll-to-top button can reach the
 * selected page's list. onResume reloads the avatar according to login state on every resume.
 */
package com.jalvirel.finet.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.NewsFragmentPagerAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseActivity;
import com.jalvirel.finet.base.BaseFragment;
import com.jalvirel.finet.entity.SubjectEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.MessageActivity;
import com.jalvirel.finet.ui.home.SearchActivity;
import com.jalvirel.finet.ui.home.channel.ChannelEntity;
import com.jalvirel.finet.ui.home.my.AboutActivity;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private CircleImageView info_iv_pic;
    private RelativeLayout rl_msg, rl_my;
    /**
     * Tab titles aligned by index with fragments, so entry i labels page i.
     */
    private List<String> titles = new ArrayList<>();
    private RelativeLayout rl_search;
    private SlidingTabLayout tabLayout;
    private ViewPager vp_info;
    /**
     * Created empty in initView and filled by getChannel; its size bounds the mPosition check.
     */
    private List<Fragment> fragments;
    /**
     * Index of the selected page, updated by the pager listener; it stays 0 until another page is
     * selected.
     */
    private int mPosition;
    private ImageView info_iv_title;
    private ImageView iv_top;

    public InfoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment InfoFragment.
     */
    public static InfoFragment newInstance(String param1, String param2) {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_info_cn, container, false);
    }

    @Override
    protected void initView(View view) {
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.info_tab_view);
        vp_info = (ViewPager) view.findViewById(R.id.vp_info);
        rl_msg = (RelativeLayout) view.findViewById(R.id.info_rl_msg);
        rl_my = (RelativeLayout) view.findViewById(R.id.info_rl_my);
        rl_search = (RelativeLayout) view.findViewById(R.id.info_rl_search);
        info_iv_pic = (CircleImageView) view.findViewById(R.id.info_iv_pic);
        info_iv_title = (ImageView) view.findViewById(R.id.info_iv_title);
        rl_search.setOnClickListener(this);
        rl_my.setOnClickListener(this);
        rl_msg.setOnClickListener(this);
        info_iv_title.setOnClickListener(this);
        iv_top = (ImageView) view.findViewById(R.id.info_iv_top);
        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers the period before the channels load, when fragments is empty and index 0
                // does not exist.
                if (mPosition >= fragments.size()) {
                    return;
                }
                // A page's view is null until that fragment has created it. The lookup uses the
                // recyclerView_center id that FinTVFragment's list uses, and pages without that id
                // are skipped by the null check.
                View view1 = fragments.get(mPosition).getView();
                if (view1 != null) {
                    EasyRecyclerView recyclerView = (EasyRecyclerView) view1.findViewById(R.id.recyclerView_center);
                    if (recyclerView != null) {
                        recyclerView.getRecyclerView().smoothScrollToPosition(0);
                    }
                }
            }
        });
        ImageView iv_title = (ImageView) view.findViewById(R.id.info_iv_title);
        // Replaces the listener set to this above, because a view keeps only one click listener;
        // both routes open AboutActivity.
        iv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AboutActivity.class));
            }
        });
        fragments = new ArrayList<>();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login or logout made elsewhere is reflected. The null checks
        // skip loading while the image view is unbound.
        if (UserUtil.isLogin(context)) {
            if (info_iv_pic != null) {
                Glide.with(context).load(UserUtil.getHeadImge(context)).error(R.drawable.ic_default).into(info_iv_pic);
            }
        } else {
            if (info_iv_pic != null) {
                Glide.with(context).load(R.drawable.ic_default).into(info_iv_pic);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Channels are fetched only when the fragment becomes visible, and only until one fetch
        // has succeeded, so the tabs are built once.
        if (!hidden) {
            if (!success) {
                getChannel();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.info_iv_title:
                startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.info_rl_msg:
                startActivity(new Intent(context, MessageActivity.class));
                break;
            // Requires the host activity to be a BaseActivity, otherwise the cast throws.
            case R.id.info_rl_my:
                ((BaseActivity) getActivity()).showMenuView();
                break;
            case R.id.info_rl_search:
                startActivity(new Intent(context, SearchActivity.class).putExtra("kind", 2));
                break;
            default:
                break;

        }
    }


    private void getChannel() {
        // Posts with no parameters; the response data holds list1 (channels) and list2 (subjects)
        // as JSON arrays.
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.infoChannel, null, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // Set before parsing, so onHiddenChanged will not fetch again even if both lists
                // turn out empty.
                success = true;
                String channel = JSON.parseObject(data).getString("list1");
                String subject = JSON.parseObject(data).getString("list2");
                List<SubjectEntity> subjectEntities = JSON.parseArray(subject, SubjectEntity.class);
                List<ChannelEntity> channelEntities = JSON.parseArray(channel, ChannelEntity.class);
                LogUtils.e("home", data + "");
                // For each channel, the title follows FinetSettings.isLanguageCN (the column name
                // when true, the alternate name otherwise), and the type string picks the page
                // class. Every page gets the channel's dfId and type, and unmatched types fall
                // back to NewsListFragment. For example, type "-104" yields a FinTVFragment whose
                // columnId is that dfId.
                if (channelEntities != null && channelEntities.size() > 0) {
                    for (int i = 0; i < channelEntities.size(); i++) {
                        ChannelEntity channelEntity = channelEntities.get(i);
                        String type = channelEntity.getType();
                        if (FinetSettings.isLanguageCN(context)) {
                            titles.add(channelEntity.getColumnName());
                        } else {
                            titles.add(channelEntity.getColumnFname());
                        }
                        String dfId = channelEntity.getDfId();
                        if ("-101".equals(type)) {
                            fragments.add(ReportFragment.newInstance(dfId, type));

                        } else if ("-102".equals(type) || "-106".equals(type) || "-107".equals(type) || "-108".equals(type) || "-105".equals(type)) {
                            fragments.add(PressCenterFragment.newInstance(dfId, type));
                        } else if ("-103".equals(type)) {
                            fragments.add(StockCommentFragment.newInstance(dfId, type));
                        } else if ("-104".equals(type)) {
                            fragments.add(FinTVFragment.newInstance(dfId, type));
                        } else {
                            fragments.add(NewsListFragment.newInstance(dfId, type));
                        }
                    }

                }
                // Subjects are appended after all channels, each as a SubjectFragment given its
                // link URL. Each entry adds both a fragment and a title, so the two lists stay
                // aligned.
                if (subjectEntities != null && subjectEntities.size() > 0) {
                    for (int i = 0; i < subjectEntities.size(); i++) {
                        SubjectEntity subjectEntity = subjectEntities.get(i);
                        fragments.add(SubjectFragment.newInstance("", subjectEntity.getLinkurl()));
                        if (FinetSettings.isLanguageCN(context)) {
                            titles.add(subjectEntity.getSimname());
                        } else {
                            titles.add(subjectEntity.getTraname());
                        }
                    }
                }


                // Built only after both loops finish, because the adapter and the tabs read the
                // completed lists.
                NewsFragmentPagerAdapter pagerAdapter = new NewsFragmentPagerAdapter(getActivity().getSupportFragmentManager(), titles, fragments);
                vp_info.setAdapter(pagerAdapter);
                // Setting the limit to the page count keeps every page alive off screen, so
                // swiped-away pages keep their views for the scroll-to-top lookup.
                vp_info.setOffscreenPageLimit(titles.size());
                // SlidingTabLayout takes the titles as an array, so the list is copied in order.
                String[] titlesA = new String[titles.size()];
                for (int i = 0; i < titlesA.length; i++) {
                    titlesA[i] = titles.get(i);
                }
                tabLayout.setViewPager(vp_info, titlesA);
                vp_info.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Only the selected index is tracked, for the scroll-to-top button.
                        mPosition = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        });

    }
}
