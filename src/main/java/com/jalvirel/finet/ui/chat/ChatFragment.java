/*
 * Runs the Chinese-language chat screen, with a segmented tab that switches between the public
 * chat room list and a swipe-to-refresh panel of friends and blacklisted users. Each list is
 * filled by an HTTP GET carrying the user's access token, and the parsed JSON array replaces that
 * list's adapter contents. Loading the group or friend list also fetches the message box, whose
 * count drives the red unread dot in the top bar. Two RxBus subscriptions are made in onCreate and
 * released in onDestroy: a logout empties all three adapters, and a refresh event reloads
 * whichever tab was last selected. Views and adapters are created in initView, so the loaders and
 * the bus handlers rely on it having run.
 */
package com.jalvirel.finet.ui.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.FriendChatAdapter;
import com.jalvirel.finet.adapter.GroupChatAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseFragment;
import com.jalvirel.finet.entity.FriendChatEntity;
import com.jalvirel.finet.entity.GroupChatEntity;
import com.jalvirel.finet.event.LoginOutEvent;
import com.jalvirel.finet.event.RefreshChatListEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 聊天 chat frgment 中文版
 */
public class ChatFragment extends BaseFragment {
    /**
     * Bundle keys for the two factory arguments; mParam1 is later compared with "cn" to decide
     * whether the group list loads as soon as the view is built.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private String[] mTitles;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ImageView ivUnRead;
    private CircleImageView ivLeft;

    private EasyRecyclerView groupView;
    private GroupChatAdapter mGroupChatAdapter;

    private RecyclerView friendView;
    private RecyclerView blackListView;
    private RelativeLayout rl_friends;
    private RelativeLayout rl_black_list;
    private ImageView iv_friends;
    private ImageView iv_black_list;
    private FriendChatAdapter mFriendChatAdapter;
    private FriendChatAdapter mBlackAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout root_view;
    private Subscription subscriptionLoginOut;
    private Subscription subscriptionRefresh;
    /**
     * Index of the last selected tab (0 group rooms, 1 friends), kept so that a refresh event or a
     * returning activity reloads the same tab; it starts at 0 to match the tab shown first.
     */
    private int currentPosition = 0;

    /**
     * Stores the arguments in a Bundle rather than in fields so they are still there when the
     * system recreates the fragment and onCreate reads them back.
     */
    public static ChatFragment newInstance(String param1, String param2) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On logout the success flag is cleared so the next onHiddenChanged(false) reloads the
        // groups, and all three lists are emptied so one account's chats are not shown to the
        // next.
        subscriptionLoginOut = RxBus.getInstance().toObservable(LoginOutEvent.class)
                .subscribe(new Action1<LoginOutEvent>() {
                    @Override
                    public void call(LoginOutEvent loginOutEvent) {
                        //清空数据
                        success = false;
                        mGroupChatAdapter.clear();
                        mFriendChatAdapter.clear();
                        mBlackAdapter.clear();
                    }
                });
        // Any RefreshChatListEvent reloads the tab in currentPosition, not a fixed tab.
        subscriptionRefresh = RxBus.getInstance().toObservable(RefreshChatListEvent.class)
                .subscribe(new Action1<RefreshChatListEvent>() {
                    @Override
                    public void call(RefreshChatListEvent event) {
                        setSelectPosition(currentPosition);
                    }
                });
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_cn, container, false);
    }

    @Override
    protected void initView(View view) {
        root_view = (LinearLayout) view.findViewById(R.id.root_view);
        initTopBar(view);
        initGroupView(view);
        initFriendsView(view);
        initTabs(view);

        // TextUtils.equals is null-safe, so a missing argument simply skips the first load; when
        // it is "cn" the spinner is turned on before the request, and the request's callbacks turn
        // it off.
        if (TextUtils.equals("cn", mParam1)) {
            groupView.setRefreshing(true);
            getGroup(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar is reloaded on every resume so it follows a login or logout done in another
        // screen; if the stored head image fails to load, the default drawable is shown instead.
        if (UserUtil.isLogin(context)) {
            if (ivLeft != null)
                Glide.with(context).load(UserUtil.getHeadImge(context)).error(R.drawable.ic_default).into(ivLeft);
        } else {
            if (ivLeft != null)
                Glide.with(context).load(R.drawable.ic_default).into(ivLeft);
        }
        // Paired with onPageEnd in onPause so the analytics page time covers only the time the
        // fragment is in the foreground.
        MobclickAgent.onPageStart("chatFragmet");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("chatFragmet");
    }

    private void initTopBar(View view) {
        ImageView back = (ImageView) view.findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        ivLeft = (CircleImageView) view.findViewById(R.id.iv_left);
        ImageView ivRight1 = (ImageView) view.findViewById(R.id.iv_right1);
        ImageView ivRight2 = (ImageView) view.findViewById(R.id.iv_right2);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //暂时没有功课
            }
        });
        // Both right-hand icons send logged-out users to the login screen rather than to the
        // notice or search screen.
        ivRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtil.isLogin(context))
                    startActivity(new Intent(context, ChatNoticeActivity.class));
                else
                    startActivity(new Intent(context, LoginNewActivity.class));
            }
        });
        ivRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtil.isLogin(context))
                    startActivity(new Intent(context, ChatSearchActivity.class));
                else
                    startActivity(new Intent(context, LoginNewActivity.class));

            }
        });

        // Hidden until getMessageBox reports a non-zero count.
        ivUnRead = (ImageView) view.findViewById(R.id.iv_red_dot);
        ivUnRead.setVisibility(View.GONE);
    }

    private void initGroupView(View view) {
        groupView = (EasyRecyclerView) view.findViewById(R.id.groupView);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        groupView.setLayoutManager(lm);
        // Pull-to-refresh on the group list reloads it without the blocking progress bar.
        groupView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getGroup(false);
            }
        });
        mGroupChatAdapter = new GroupChatAdapter(context);
        groupView.setAdapter(mGroupChatAdapter);

        mGroupChatAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The unread count is reset locally before ChatActivity opens, so the badge is
                // already cleared when the user comes back; the whole entity is passed as a
                // Serializable extra under "groupData".
                mGroupChatAdapter.getItem(position).setNum("0");
                mGroupChatAdapter.notifyDataSetChanged();
                startActivity(new Intent(context, ChatActivity.class)
                        .putExtra("isGroup", true)
                        .putExtra("groupData", (Serializable) mGroupChatAdapter.getItem(position)));
            }
        });

    }

    private void initFriendsView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        rl_friends = (RelativeLayout) view.findViewById(R.id.rl_friends);
        rl_black_list = (RelativeLayout) view.findViewById(R.id.rl_black_list);
        iv_friends = (ImageView) view.findViewById(R.id.iv_friends);
        iv_black_list = (ImageView) view.findViewById(R.id.iv_black_list);
        friendView = (RecyclerView) view.findViewById(R.id.friendView);
        blackListView = (RecyclerView) view.findViewById(R.id.blackListView);

        LinearLayoutManager lm1 = new LinearLayoutManager(context);
        LinearLayoutManager lm2 = new LinearLayoutManager(context);
        friendView.setLayoutManager(lm1);
        blackListView.setLayoutManager(lm2);

        // One swipe reloads both the friend list and the blacklist, because they share this
        // refresh layout.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFriend();
                getBlackList();

            }
        });
        mFriendChatAdapter = new FriendChatAdapter(context);
        friendView.setAdapter(mFriendChatAdapter);

        mFriendChatAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same local unread reset as for groups; the friend entity goes to ChatActivity
                // under "friendData" with isGroup false.
                mFriendChatAdapter.getItem(position).setNoRead("0");
                mFriendChatAdapter.notifyDataSetChanged();//TODO 更好的选择是notify一个Item
                startActivity(new Intent(context, ChatActivity.class)
                        .putExtra("isGroup", false)
                        .putExtra("friendData", (Serializable) mFriendChatAdapter.getItem(position)));
            }
        });
        // A long press asks whether to delete the friend; returning true consumes the event so a
        // plain click is not also fired.
        mFriendChatAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                showDeleteDialog(mFriendChatAdapter.getItem(position).getId());
                return true;
            }
        });
        mBlackAdapter = new FriendChatAdapter(context);
        blackListView.setAdapter(mBlackAdapter);

        // A blacklisted entry opens the person's profile by id instead of a chat; the null check
        // skips the click if the adapter has no item at that position.
        mBlackAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FriendChatEntity item = mBlackAdapter.getItem(position);
                if (item != null) {
                    item.setNoRead("0");
                    mBlackAdapter.notifyDataSetChanged();//TODO 更好的选择是notify一个Item
                    startActivity(new Intent(context, PersonalInfoActivity.class)
                            .putExtra("friendId", item.getId()));
                }
            }
        });
        // Blacklisted entries use the same delete dialog and the same delete request as friends.
        mBlackAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                showDeleteDialog(mBlackAdapter.getItem(position).getId());
                return true;
            }
        });

        // Each header collapses or expands its list; ic_stock_open is the icon shown while
        // collapsed and ic_stock_close while expanded, and getBlackList sets the expanded icon
        // when it fills the blacklist.
        rl_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (friendView.getVisibility() == View.VISIBLE) {
                    iv_friends.setImageResource(R.drawable.ic_stock_open);
                    friendView.setVisibility(View.GONE);
                } else {
                    iv_friends.setImageResource(R.drawable.ic_stock_close);
                    friendView.setVisibility(View.VISIBLE);
                }
            }
        });
        rl_black_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blackListView.getVisibility() == View.VISIBLE) {
                    iv_black_list.setImageResource(R.drawable.ic_stock_open);
                    blackListView.setVisibility(View.GONE);
                } else {
                    iv_black_list.setImageResource(R.drawable.ic_stock_close);
                    blackListView.setVisibility(View.VISIBLE);
                }
            }
        });
        TextView view1 = (TextView) view.findViewById(R.id.tv_friend);
        TextView view2 = (TextView) view.findViewById(R.id.tv_blackList);
    }

    /**
     * Tab order follows mTitles, so position 0 is the public chat room and position 1 the friend
     * list that setSelectPosition expects.
     */
    private void initTabs(View view) {
        mTitles = new String[]{getString(R.string.public_chat_room), getString(R.string.friend_list)};
        SegmentTabLayout mTabLayout = (SegmentTabLayout) view.findViewById(R.id.chat_tab_view);
        mTabLayout.setTabData(mTitles);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                setSelectPosition(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }


    /**
     * Shows exactly one of the two panels and reloads the data for the one shown. For position 0
     * the friend panel's spinner is stopped before the panel is hidden; any other position hides
     * the group list and requests friends and blacklist together.
     */
    private void setSelectPosition(int position) {
        currentPosition = position;
        if (position == 0) {
            groupView.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            getGroup(false);
        } else {
            groupView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            getFriend();
            getBlackList();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the groups with the blocking progress bar when the fragment becomes visible
        // again and the success flag is false, for example after the logout handler cleared it.
        if (!hidden && !success) {
            getGroup(true);
        }
    }

    /**
     * Public entry point that reloads the group list without a progress bar.
     */
    public void loadData() {
        getGroup(false);
    }

    /**
     * Logged-out users get a toast and no request is made. The unread badge is refreshed on every
     * group load. The swipe spinner is stopped on any reply or failure.
     */
    private void getGroup(boolean showProgressBar) {
        // Logged-out users get the spinner stopped as well as the toast, so a pull-to-refresh does
        // not keep spinning.
        if (!UserUtil.isLogin(context)) {
            groupView.setRefreshing(false);
            ToastUtil.showLong(context, R.string.login_first);
            return;
        }
        // The badge request is sent alongside the list request, so the red dot is updated each
        // time the list loads.
        getMessageBox();
        String url = FinetApp.getBASEURL() + StaticApi.GROUP_LIST;
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataGet(getActivity(), url, params, showProgressBar, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // The adapter is cleared before adding, so each reply replaces the list rather
                // than appending to it.
                List<GroupChatEntity> list = JSON.parseArray(data, GroupChatEntity.class);
                mGroupChatAdapter.clear();
                mGroupChatAdapter.addAll(list);
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                groupView.setRefreshing(false);
            }

            @Override
            protected void onFailure(Call call, IOException e) {
                groupView.setRefreshing(false);
            }
        });
    }

    /**
     * Also refreshes the unread badge. The swipe spinner is stopped on any reply or failure.
     */
    private void getFriend() {
        // getFriend itself does not check the login state; the token from UserUtil is sent as it
        // is.
        getMessageBox();
        String url = FinetApp.getBASEURL() + StaticApi.FRIEND_LIST;
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataGet(context, url, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // The whole friend list is replaced by the reply, as in getGroup.
                List<FriendChatEntity> list = JSON.parseArray(data, FriendChatEntity.class);
                mFriendChatAdapter.clear();
                mFriendChatAdapter.addAll(list);
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            protected void onFailure(Call call, IOException e) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getBlackList() {
        // Only onMetaSuccess is handled here, so this request stops no spinner; the spinner is
        // stopped by getFriend, which is always sent together with it.
        String url = FinetApp.getBASEURL() + StaticApi.blacklist;
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataGet(context, url, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                List<FriendChatEntity> list = JSON.parseArray(data, FriendChatEntity.class);
                // The adapter is always emptied, but the header and list are only shown and
                // expanded when at least one entry comes back; with zero entries the list is left
                // empty and the header's visibility is not changed.
                mBlackAdapter.clear();
                if (list != null && list.size() > 0) {
                    rl_black_list.setVisibility(View.VISIBLE);
                    blackListView.setVisibility(View.VISIBLE);
                    iv_black_list.setImageResource(R.drawable.ic_stock_close);
                    mBlackAdapter.addAll(list);
                }
            }
        });
    }

    /**
     * Sends no spinner or progress bar; it only sets the red dot.
     */
    private void getMessageBox() {
        String url = FinetApp.getBASEURL() + StaticApi.messageBox;
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataGet(getActivity(), url, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // Reads "count" from the returned object as a string: a missing or empty value or
                // "0" hides the dot, and any other value such as "3" shows it.
                JSONObject json = JSON.parseObject(data);
                String count = json.getString("count");
                if (TextUtils.isEmpty(count) || TextUtils.equals("0", count)) {
                    ivUnRead.setVisibility(View.GONE);
                } else {
                    ivUnRead.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    //删除好友提示
    public void showDeleteDialog(final String friendId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.delete_friend);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                removeFromFriends(friendId);
            }
        });
        builder.create().show();
    }

    /**
     * Posts the friend id with the access token to the delete endpoint.
     */
    private void removeFromFriends(String friendId) {
        String url = FinetApp.getBASEURL() + StaticApi.deleteFriend;
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("friend", friendId));
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataPost(context, url, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // On success both lists are fetched again so the removed entry disappears from
                // whichever list held it, and then a toast confirms the delete.
                getFriend();
                getBlackList();
                ToastUtil.showLong(context, getString(R.string.delet_success));
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops the bus from calling back into a destroyed fragment and its
        // adapters.
        subscriptionLoginOut.unsubscribe();
        subscriptionRefresh.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 returning RESULT_OK reloads the current tab; any other result leaves
        // the lists as they are.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setSelectPosition(currentPosition);
        }
    }
}
