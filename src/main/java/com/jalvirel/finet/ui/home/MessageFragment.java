/*
 * Lists the locally stored messages of types "3" and "4" read from MessageModel, with no paging.
 * The list is rebuilt from the database on creation, on pull-to-refresh, after a long-press delete
 * and whenever a MessageDeleteEvent arrives on RxBus. A tap marks the row read in memory and opens
 * MessageDetailActivity. A long press asks for confirmation, then deletes that single row. The
 * RxBus subscription is made in initView and released in onDestroyView.
 */
package com.jalvirel.finet.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.MessageMulitpleAdapter;
import com.jalvirel.finet.db.MessageModel;
import com.jalvirel.finet.entity.MessageEntity;
import com.jalvirel.finet.event.MessageDeleteEvent;
import com.jalvirel.finet.ui.information.ViewPagerFragment;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.view.WhiteLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MessageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MessageFragment extends ViewPagerFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    Unbinder unbinder;
    @BindView(R.id.lin_empty)
    RelativeLayout linEmpty;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MessageMulitpleAdapter messageAdapter;
    private MessageModel messageModel;
    private AlertDialog dialog;
    private int page = 1;
    /**
     * Owned by the fragment and shared by reference with the adapter; loadMessageData clears and
     * refills it in place so the adapter sees the change after notifyDataSetChanged.
     */
    private List<MessageEntity> list = new ArrayList<>();
    private String option;
    private Subscription MessgeDeleteEVENT;


    @Override
    protected void initView(View view) {
        ButterKnife.bind(getActivity());
        messageModel = new MessageModel(getContext());
        recyclerView = view.findViewById(R.id.recycler_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        messageAdapter = new MessageMulitpleAdapter(list);
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setLoadMoreView(new WhiteLoadMoreView());
        messageAdapter.setEnableLoadMore(true);
        messageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, recyclerView);

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(34, 34, 34));
        // Reloads whenever MessageActivity clears stored messages, so this page updates even while
        // the other page is showing.
        MessgeDeleteEVENT = RxBus.getInstance().toObservable(MessageDeleteEvent.class).subscribe(new Action1<MessageDeleteEvent>() {
            @Override
            public void call(MessageDeleteEvent Event) {
                loadMessageData();
            }
        });
        // Initial fill; linEmpty must already be bound by onCreateView, because loadMessageData
        // toggles it.
        loadMessageData();
    }

    @Override
    public void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                messageAdapter.setEnableLoadMore(true);
                loadMessageData();
            }
        });

        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageEntity data = messageAdapter.getItem(position);
                if (data != null) {
                    // Flags the row read in memory so it redraws at once; the database copy is
                    // marked read by MessageDetailActivity when it opens.
                    list.get(position).setIsbrower(1);
                    messageAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(context, MessageDetailActivity.class);

                    Bundle bundle = new Bundle();
                    // Nested bundle layout (extra "message" holding a Bundle with "message") is
                    // what MessageDetailActivity unpacks.
                    bundle.putSerializable("message", data);
                    intent.putExtra("message", bundle);
                    context.startActivity(intent);

                }
            }
        });

        messageAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {

                dialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.clear_collect_title)
                        .setMessage(R.string.collect_delete_msg)
                        .setPositiveButton(R.string.cancel, null)
                        .setNegativeButton(R.string.clear_collect_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Deletes by news_id and type of the row at the position captured
                                // when the long press began, then rebuilds the list from the
                                // database.
                                messageModel.deleteItem(list.get(position).getNews_id(), list.get(position).getType());
                                ToastUtil.showShort(getActivity(), R.string.delet_success);
                                loadMessageData();
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
                return true;
            }
        });
    }


    private void loadMessageData() {
        //获取数据库的数据填充数据
        ArrayList<MessageEntity> sqiltelist = messageModel.find();
        list.clear();
        if (sqiltelist.size() > 0) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            linEmpty.setVisibility(View.GONE);
            for (int i = 0; i < sqiltelist.size(); i++) {
                if ("3".equals(sqiltelist.get(i).getType())) {
                    sqiltelist.get(i).setItemType(1);
                    list.add(sqiltelist.get(i));
                } else if ("4".equals(sqiltelist.get(i).getType())) {
                    sqiltelist.get(i).setItemType(2);
                    list.add(sqiltelist.get(i));
                }
            }


            messageAdapter.loadMoreComplete();
            // The whole list is loaded at once, so load-more is marked finished here; false keeps
            // the end footer visible instead of removing it.
            messageAdapter.loadMoreEnd(false);
            messageAdapter.notifyDataSetChanged();
        } else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            linEmpty.setVisibility(View.VISIBLE);
        }
        // Runs in both branches so the refresh spinner stops whether or not rows were found.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public MessageFragment() {
    }

    /**
     * Stores both strings as arguments so they survive re-creation; onCreate reads them back.
     * MessageActivity passes the tab title and "2".
     */
    public static MessageFragment newInstance(String param1, String param2) {
        MessageFragment fragment = new MessageFragment();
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
        View view = inflater.inflate(R.layout.activity_recycler2, container, false);
        // Binds linEmpty to this fragment's view; the unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes before unbinding, so no delete event can call loadMessageData after the
        // views are released.
        MessgeDeleteEVENT.unsubscribe();
        unbinder.unbind();
    }
}
