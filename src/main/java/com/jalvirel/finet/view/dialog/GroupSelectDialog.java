/*
 * Bottom sheet that lets the user pick one stock group, then either adds a stock to the optional
 * list under that group or moves it there from another group, through an HTTP post. The caller
 * fills it with setDatas, which also stores the stock code, the source group id and the delegate
 * that receives the server reply. The sure button in the list header reads these fields when
 * clicked. The selected row is kept in mClickPosition and mirrored in each entity's select flag.
 */
package com.jalvirel.finet.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.OptionalGroupSelectAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.OptionalGroupEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectDialog extends BottomSheetDialog {
    private Context mContext;
    private OnClickListener mOnClickListener;
    private NestedScrollView nestedScrollView;
    private TextView tv_cancel;
    private TextView tv_sure;
    OptionalGroupSelectAdapter mAdapter;
    private EasyRecyclerView mRecyclerView;
    /**
     * Index of the selected row. -1 means none, and then the sure button sends an empty group id.
     */
    private int mClickPosition = -1;
    private String code;
    private String fromGroupId;
    private HttpRequestDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public GroupSelectDialog(@NonNull Context context) {
        super(context, 0);
        mContext=context;
        // The content is set and the views are built in the constructor rather than in onCreate,
        // so setDatas can fill the adapter before the dialog is shown.
        setContentView(R.layout.dialog_select_group);
        initView();
    }

    private void initView() {
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        mRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        FinetSettings.setBackGroundColor(mContext,mRecyclerView);

        mAdapter = new OptionalGroupSelectAdapter(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Single selection: the clicked entity is flagged, every other one is cleared, and
                // then the whole list redraws.
                mClickPosition = position;
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    if (i == position) {
                        mAdapter.getItem(i).setSelect(true);
                    } else {
                        mAdapter.getItem(i).setSelect(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        // The sure and cancel buttons live in this header, so tv_cancel and tv_sure stay null
        // until the adapter creates the header view.
        mAdapter.removeAllHeader();
        mAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View view = View.inflate(mContext, R.layout.head_select_group, null);
                tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
                tv_sure = (TextView) view.findViewById(R.id.tv_sure);

                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String groupId = "";
                        // With no selection, groupId stays empty. In add mode the groupid
                        // parameter is then left out of the request.
                        if (mClickPosition < 0) {

                        } else {
                            groupId = mAdapter.getItem(mClickPosition).getId();
                        }

                        // An empty fromGroupId means add mode. Otherwise it is a move, and picking
                        // the group the stock is already in shows a toast and returns without
                        // dismissing, so the user can choose again.
                        if (TextUtils.isEmpty(fromGroupId)) {
                            addStockToOptional(groupId);
                        } else {
                           if(TextUtils.equals(fromGroupId,groupId)){
                               ToastUtil.showLong(mContext,"已在当前分组");
                               return;
                           }else{
                               moveStockToOtherGroup(fromGroupId,groupId,code);
                           }
                        }

                        dismiss();
                    }
                });
                return view;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });

        nestedScrollView.scrollTo(0, 0);

    }

    public void setDatas(List<OptionalGroupEntity> datas, String code, String fromGroupId, HttpRequestDelegate delegate) {
        this.code = code;
        this.fromGroupId = fromGroupId;
        this.delegate = delegate;
        // The first entity is preselected, which sets the flag on the caller's own object. On null
        // or empty data, mClickPosition keeps its earlier value.
        if (datas != null && datas.size() > 0) {

            datas.get(0).setSelect(true);
            mClickPosition = 0;
        }

        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.addAll(datas);
        }
    }


    public interface OnClickListener {
        void onPositiveClick(OptionalGroupEntity group);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    private void addStockToOptional(String groupId) {

        // 加入自选
        // Url=addStockToOptional
        // Param=accessToken=xxx&stockid=xxx&groupid=xxx
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(mContext)));
        params.add(new RequestParam("stockid", code));
        if (!TextUtils.isEmpty(groupId)) {
            params.add(new RequestParam("groupid", groupId));
        }

        // The request is sent only when a delegate was supplied. Without one, this method does
        // nothing.
        if (delegate != null) {
            HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.add_stock_to_optional, params, true, delegate);
        }

    }

    /**
     * ids carries the stock code passed from the sure handler and is sent under the same stockid
     * name that addStockToOptional uses.
     */
    private void moveStockToOtherGroup(String fromGroupId,String toGroupId, String ids) {

        //接口名称：自选股分组移动（可批量移动）

        // Url=optional_stock_move

        List<RequestParam> params = new ArrayList<>();
        // A source id of -1 is not sent. Example: fromGroupId "-1" and toGroupId "7" post only
        // toGroupId=7 and stockid=code. Unlike addStockToOptional, this posts even when delegate
        // is null.
        if(!TextUtils.equals("-1",fromGroupId)){
            params.add(new RequestParam("fromGroupId", fromGroupId));
        }
        params.add(new RequestParam("toGroupId", toGroupId));
        params.add(new RequestParam("stockid", ids));
        HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() +  StaticApi.optional_stock_move, params, true, delegate);
    }
}
