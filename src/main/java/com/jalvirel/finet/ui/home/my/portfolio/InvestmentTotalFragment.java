/*
 * Shows a portfolio's five totals in a list: today's profit, book profit, realized profit, profit
 * or loss ratio, and market value. initView creates the adapter. setProtfolioDetail then turns a
 * ProtfolioDetail into label and value rows and replaces what the adapter holds.
 * setProtfolioDetail uses that adapter, so it must only be called after initView has run. Row
 * order matters, because the adapter colors the first row red, the last row neutral, and the rows
 * between green.
 */
package com.jalvirel.finet.ui.home.my.portfolio;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jalvirel.finet.R;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioDetail;
import com.jalvirel.finet.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class InvestmentTotalFragment extends ProtfolioBaseFragment {
	/**
	 * Bundle keys that newInstance writes and onCreate reads back.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;

	private EasyRecyclerView mRecyclerView;
	private InvestmentTotalAdapter adapter;

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment InvestmentTotalFragment.
	 */
	public static InvestmentTotalFragment newInstance(String param1, String param2) {
		InvestmentTotalFragment fragment = new InvestmentTotalFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public InvestmentTotalFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null when the fragment was made with the bare constructor instead of
		// newInstance, and then both params stay null.
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment system adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_invesment_total, container, false);
	}

	@Override
	protected void initView(View view) {
		mRecyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		adapter = new InvestmentTotalAdapter(context);
		mRecyclerView.setAdapter(adapter);
	}

	@Override
	public void setProtfolioDetail(ProtfolioDetail protfolioDetail) {
		super.setProtfolioDetail(protfolioDetail);

		List<RequestParam> mDatas = new ArrayList<>();
		mDatas.add(new RequestParam(getString(R.string.profit_today), protfolioDetail.getNetGainToday()));
		mDatas.add(new RequestParam(getString(R.string.book_profit), protfolioDetail.getNetFaceProfit()));
		mDatas.add(new RequestParam(getString(R.string.substantial_profit), protfolioDetail.getNetProfit()));
		// The "%" added here sends this row down the adapter's percent branch, for example a ratio
		// of 3.5 becomes "3.5%" and is shown as "3.50%".
		mDatas.add(new RequestParam(getString(R.string.profit_loss), protfolioDetail.getNetProfitRatio() + "%"));
		mDatas.add(new RequestParam(getString(R.string.market_value), protfolioDetail.getNetMarketValue()));

		LogUtils.e("protfolioDetail",protfolioDetail.toString());
		// Clearing first makes each call replace the five rows instead of adding five more.
		adapter.clear();
		adapter.addAll(mDatas);
	}


}
