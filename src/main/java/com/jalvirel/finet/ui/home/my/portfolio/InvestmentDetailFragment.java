/*
 * Shows a portfolio's holdings in an EasyRecyclerView under a fixed header, using
 * InvestmentDetailAdapter. When a portfolio detail arrives, the fragment fetches the list of
 * stocks shown on the home page, marks each holding that matches one of them, and replaces the
 * adapter's rows with the result. If the response's success field is not "1", it shows the
 * holdings unmarked instead. Both branches copy the portfolio id and name from mProtfolioEntity
 * into the adapter, which the trade-record button needs.
 */
package com.jalvirel.finet.ui.home.my.portfolio;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.HomeShowEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioDetail;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioEntity;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioList;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 投资组合清单
 */
public class InvestmentDetailFragment extends ProtfolioBaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private EasyRecyclerView mRecyclerView;
    private InvestmentDetailAdapter mAdapter;

    public InvestmentDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment InvestmentDetailFragment.
     */
    public static InvestmentDetailFragment newInstance(String param1, String param2) {
        // The two strings are kept in the arguments Bundle so that onCreate can read them back
        // after the framework recreates the fragment.
        InvestmentDetailFragment fragment = new InvestmentDetailFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invesment_detail, container, false);
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());//设置动画
        mAdapter = new InvestmentDetailAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        // Existing headers are removed first, so running initView again does not stack a second
        // copy of the header.
        mAdapter.removeAllHeader();
        mAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                // The header is inflated from a fixed layout and onBindView leaves it as it is, so
                // it never changes with the data.
                return View.inflate(context, R.layout.head_protfolio_cn, null);
            }

            @Override
            public void onBindView(View headerView) {
            }
        });
    }

    @Override
    public void setProtfolioEntity(ProtfolioEntity protfolioEntity) {
        super.setProtfolioEntity(protfolioEntity);
        // mAdapter is null until initView has run, and in that case the id and name are skipped
        // here. The detail callbacks set them again from mProtfolioEntity.
        if (mAdapter != null) {
            mAdapter.setPortfolio_id(protfolioEntity.getPortfolio_id());
            mAdapter.setPortfolio_name(protfolioEntity.getName());
        }
    }

    @Override
    public void setProtfolioDetail(final ProtfolioDetail protfolioDetail) {
        super.setProtfolioDetail(protfolioDetail);
        // final so that both callbacks can use the same list after the request returns.
        final List<ProtfolioList> list = protfolioDetail.getPortfolio_list();

        //得到组合显示在home页的所有股票（判断是否选中）
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.HOME_SHOW_STOCK_LIST, params,
                true, new HttpRequestDelegate() {
                    @Override
                    protected void onMetaSuccess(String data) {
                        //解析成list
                        List<HomeShowEntity> entities = JSON.parseArray(data, HomeShowEntity.class);
                        List<ProtfolioList> temp = new ArrayList<>();
                        // Each holding is matched by building the code with ".HKEX" appended and
                        // comparing it with every home-show stockid. A match only ever sets the
                        // flag to true, so a holding with no match keeps the flag it already had.
                        for (int i = 0; i < list.size(); i++) {
                            ProtfolioList protfolioList = list.get(i);
                            String stockId = protfolioList.getCode() + ".HKEX";
                            for (int j = 0; j < entities.size(); j++) {
                                if (TextUtils.equals(entities.get(j).getStockid(), stockId)) {
                                    protfolioList.setShow(true);
                                }
                            }
                            temp.add(protfolioList);
                        }
                        // The rows are replaced rather than appended, so a second detail load does
                        // not add duplicate holdings.
                        mAdapter.clear();
                        mAdapter.addAll(temp);

                        // mProtfolioEntity is read when the response arrives, not when the request
                        // is sent.
                        mAdapter.setPortfolio_id(mProtfolioEntity.getPortfolio_id());
                        mAdapter.setPortfolio_name(mProtfolioEntity.getName());
                    }

                    @Override
                    protected void onSuccess(Call call, Meta meta, String data) {
                        super.onSuccess(call, meta, data);
                        // This fallback shows the holdings with their flags as received, without
                        // asking which stocks are shown on the home page.
                        if (!TextUtils.equals("1", meta.getSuccess())) {
                            mAdapter.clear();
                            mAdapter.addAll(list);

                            mAdapter.setPortfolio_id(mProtfolioEntity.getPortfolio_id());
                            mAdapter.setPortfolio_name(mProtfolioEntity.getName());
                        }
                    }
                });

    }


}
