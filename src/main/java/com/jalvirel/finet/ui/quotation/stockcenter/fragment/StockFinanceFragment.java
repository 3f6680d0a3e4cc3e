/*
 * Shows a stock's quote and financial figures in three lists: a two-column summary, a
 * single-period detail list, and a multi-period ratio table. initView builds all three with fixed
 * row labels. Quote values arrive later through setStockDetail, which fills the summary's left
 * column. getFinancialRatio fetches the ratio history when the page becomes visible, and a parsed
 * response feeds setFinanceData, which fills the summary's right column and the detail list from
 * the newest period; each period then becomes one column of the ratio table, newest first. The
 * fill methods use fixed item indices, so they depend on the row order set up in initChart1 and
 * initChart2.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.StockInfoAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.StockInfoEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDetailConstants;
import com.jalvirel.finet.ui.quotation.stockcenter.StockFinanceAdapter;
import com.jalvirel.finet.ui.quotation.stockcenter.model.StockCenterModel;
import com.jalvirel.finet.ui.quotation.stockcenter.view.XRecyclerView;
import com.jalvirel.finet.utils.ArithUtils;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class StockFinanceFragment extends StockDetailBaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Summary list of eight label pairs: setStockDetail writes each row's left value from the
     * quote, and setFinanceData writes its right value from the latest financial period.
     */
    private StockInfoAdapter adapter1;
    /**
     * Ratio table whose row labels are set once in initChart3 and whose columns, one per reporting
     * period, are set after the fetch.
     */
    private XRecyclerView mRecyclerView;
    /**
     * Detail list of ten rows for the latest period; only setFinanceData writes to it.
     */
    private StockFinanceAdapter adapter2;

    private String mParam1;
    private String mParam2;

    public static StockFinanceFragment newInstance(String param1, String param2,String stockcode, String stockExchange) {
        StockFinanceFragment fragment = new StockFinanceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString("param3", stockcode);
        args.putString( "param4", stockExchange);
        fragment.setArguments(args);
        return fragment;
    }

    public StockFinanceFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_finance, container, false);
    }


    /**
     * All three lists must exist before setStockDetail or setFinanceData runs, because those
     * methods index straight into the rows created here.
     */
    @Override
    protected void initView(View view) {
        initChart1(view);
        initChart2(view);
        initChart3(view);
    }

    private void initChart1(View view) {
        RecyclerView recyclerView1 = (RecyclerView) view.findViewById(R.id.recyclerView1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView1.setLayoutManager(layoutManager);
        adapter1 = new StockInfoAdapter(context, false);
        recyclerView1.setAdapter(adapter1);

        // The header is a separate view: getItem(0) later refers to the first entry of datas, not
        // to this header.
        adapter1.addHeader(new RecyclerArrayAdapter.ItemView() {

            @Override
            public View onCreateView(ViewGroup parent) {
                return View.inflate(context, R.layout.header_stock_finance_cn, null);
            }

            @Override
            public void onBindView(View headerView) {
            }
        });

        // Each entry pairs a left label with a right label. Row i is the row that setStockDetail
        // and setFinanceData write at index i, so inserting or reordering rows here shifts where
        // every later value lands.
        List<StockInfoEntity> datas = new ArrayList<>();
        datas.add(new StockInfoEntity(getString(R.string.finance_LAST), getString(R.string.finance_PE)));
        datas.add(new StockInfoEntity(getString(R.string.finance_CHG), getString(R.string.finance_EPS_BASIC)));
        datas.add(new StockInfoEntity(getString(R.string.LOT_SIZE), getString(R.string.TTL_DIV_PER_SHARE)));
        datas.add(new StockInfoEntity(getString(R.string.HIGH), getString(R.string.finance_YIELD)));
        datas.add(new StockInfoEntity(getString(R.string.LOW), getString(R.string.PF_MG)));
        datas.add(new StockInfoEntity(getString(R.string.VOLUME), getString(R.string.RETURN_ON_AST)));
        datas.add(new StockInfoEntity(getString(R.string.YEAR_HIGH), getString(R.string.VALUATION)));
        datas.add(new StockInfoEntity(getString(R.string.YEAR_LOW), getString(R.string.SHARES_OUTSTANDING)));

        // Clearing first keeps the list at exactly eight rows if the view is built again.
        adapter1.clear();
        adapter1.addAll(datas);
    }

    private void initChart2(View view) {
        RecyclerView recyclerView2 = (RecyclerView) view.findViewById(R.id.recyclerView2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView2.setLayoutManager(layoutManager);
        adapter2 = new StockFinanceAdapter(context);
        recyclerView2.setAdapter(adapter2);

        adapter2.addHeader(new RecyclerArrayAdapter.ItemView() {

            @Override
            public View onCreateView(ViewGroup parent) {
                return View.inflate(context, R.layout.content_line_cn, null);
            }

            @Override
            public void onBindView(View headerView) {
            }
        });

        // Ten rows with blank values; setFinanceData writes indices 0 to 9 in this same order,
        // starting with the period date.
        List<StockInfoEntity> datas = new ArrayList<>();

        datas.add(new StockInfoEntity(getString(R.string.finance_DATE), ""));
        datas.add(new StockInfoEntity(getString(R.string.NET_PF), ""));
        datas.add(new StockInfoEntity(getString(R.string.NET_PF_RO), ""));
        datas.add(new StockInfoEntity(getString(R.string.EPS_BASIC), ""));
        datas.add(new StockInfoEntity(getString(R.string.EPS_BASIC_RO), ""));
        datas.add(new StockInfoEntity(getString(R.string.finance_TTL_DIV_PER_SHARE), ""));
        datas.add(new StockInfoEntity(getString(R.string.finance_PE), ""));
        datas.add(new StockInfoEntity(getString(R.string.finance_YIELD), ""));
        datas.add(new StockInfoEntity(getString(R.string.NET_WORK_CAP_RO), ""));
        datas.add(new StockInfoEntity(getString(R.string.BOOK_NAV_PER_SHARE), ""));


        adapter2.clear();
        adapter2.addAll(datas);
    }


    private void initChart3(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.xRecyclerView);

        List<StockInfoEntity> LeftDatas = new ArrayList<>();
        // Pairs each label in financialRatioCN with the entry at the same index in
        // financialRatioHK, so the HK array must be at least as long as the CN one. After each
        // column's date cell, the values built in getFinancialRatio follow financialRatioKEY.
        for (int i=0;i<StockDetailConstants.financialRatioCN.length;i++){
            LeftDatas.add(new StockInfoEntity(StockDetailConstants.financialRatioCN[i],StockDetailConstants.financialRatioHK[i]));
        }

        mRecyclerView.setLeftDatas(LeftDatas);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches each time the page turns visible until one response has been parsed; once
        // success is set, switching back to the page does not fetch again.
        if (isVisibleToUser && !success) {
            getFinancialRatio();
        }
    }

    /**
     * Requests the financial ratio history for stockCode and unwraps it in three levels: the
     * response object, its FINANCIAL_RATIOs object, and the FINANCIAL_RATIO array, whose elements
     * are kept as JSON strings, one per reporting period. An empty level at any depth stops
     * processing with no message and leaves success false, so the next visibility change tries
     * again.
     */
    private void getFinancialRatio(){
        List<RequestParam> params = new ArrayList<>();
        RequestParam requestParam = new RequestParam("stockCode", stockCode);
        params.add(requestParam);

        RequestParam typeParam = new RequestParam("type", "financial_ratio");
        params.add(typeParam);

        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL()+ StaticApi.stockDetail, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                if (!TextUtils.isEmpty(data)){
                    String FINANCIAL_RATIOs=JSON.parseObject(data).getString("FINANCIAL_RATIOs");
                    if (!TextUtils.isEmpty(FINANCIAL_RATIOs)){
                        String FINANCIAL_RATIO=JSON.parseObject(FINANCIAL_RATIOs).getString("FINANCIAL_RATIO");
                        if (!TextUtils.isEmpty(FINANCIAL_RATIO)){
                            List<String> profits = JSON.parseArray(FINANCIAL_RATIO, String.class);
                            if (profits!=null && profits.size()>=1){
                                // Set before the table is filled, so an exception caught further
                                // down still counts as success and the fetch is not repeated.
                                success = true;
                                // setFinanceData treats the last element as the current period and
                                // the one before it as the previous period.
                                setFinanceData(profits);
                                try{
                                List<List<StockInfoEntity>> allData=new ArrayList<>();
                                for (int i=0;i<profits.size();i++){
                                    // One table column: a date cell written as month/year, then
                                    // one cell per financialRatioKEY entry, in that key order.
                                    List<StockInfoEntity> current=new ArrayList<>();
                                    StockInfoEntity date=new StockInfoEntity();
                                    String FIN_YR=JSON.parseObject(profits.get(i)).getString("FIN_YR");
                                    String FIN_CUTOFF_MONTH=JSON.parseObject(profits.get(i)).getString("FIN_CUTOFF_MONTH");
                                    // A missing month or year field is concatenated as the text
                                    // null.
                                    date.setLeftKey(FIN_CUTOFF_MONTH+"/"+FIN_YR);
                                    current.add(date);
                                    for (int j=0;j<StockDetailConstants.financialRatioKEY.length;j++){
                                        current.add(new StockInfoEntity(JSON.parseObject(profits.get(i)).getString(StockDetailConstants.financialRatioKEY[j])));
                                    }
                                    // The list ends with the current period, so inserting each
                                    // column at the front reverses the order: periods p0, p1, p2
                                    // become columns p2, p1, p0.
                                    allData.add(0,current);
                                }
                                mRecyclerView.setRightDatas(allData);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Fills the summary's left column from a quote model and does nothing until initChart1 has
     * added its rows. Values are shown as given, except volume, which ArithUtils.showData formats
     * for the app's current language setting.
     */
    public void setStockDetail(StockCenterModel stockCenterModel) {

        if (adapter1 != null && adapter1.getCount() > 0) {
            String LAST = stockCenterModel.getLEVEL1().getLAST();
            String CHG = stockCenterModel.getLEVEL1().getCHG();
            String LOT_SIZE=stockCenterModel.getLOT_SIZE();
            String HIGH = stockCenterModel.getLEVEL1().getHIGH();
            String LOW = stockCenterModel.getLEVEL1().getLOW();
            String VOLUME = stockCenterModel.getLEVEL1().getVOLUME();
            String YEAR_HIGH = stockCenterModel.getLEVEL1().getYEAR_HIGH();
            String YEAR_LOW = stockCenterModel.getLEVEL1().getYEAR_LOW();

            adapter1.getItem(0).setLeftValue(LAST);
            adapter1.getItem(1).setLeftValue(CHG);
            adapter1.getItem(2).setLeftValue(LOT_SIZE);
            adapter1.getItem(3).setLeftValue(HIGH);
            adapter1.getItem(4).setLeftValue(LOW);
            adapter1.getItem(5).setLeftValue(ArithUtils.showData(VOLUME, FinetSettings.getLanguage(context)));
            adapter1.getItem(6).setLeftValue(YEAR_HIGH);
            adapter1.getItem(7).setLeftValue(YEAR_LOW);

            adapter1.notifyDataSetChanged();
        }
    }

    /**
     * Fills the summary's right column and all ten detail rows from the last element of profits.
     * When an element before it exists, that element is the base for the growth figures. PE, YIELD
     * and VALUATION stay "-" in both lists. Other fields are shown as the response gives them,
     * except share count and net profit, which are scaled to millions.
     */
    private void setFinanceData(List<String> profits){
        if (profits.size()>0){
            String EPS_BASIC;
            String TTL_DIV_PER_SHARE;
            String PF_MG;
            String RETURN_ON_AST;
            String currentFinance = profits.get(profits.size() - 1);
            String PRE_NET_PF = "";
            String PRE_EPS_BASIC = "";
            // With a single period both previous values stay empty, so calculate returns an empty
            // growth figure for each.
            if (profits.size() > 1) {
                String preFinance = profits.get(profits.size() - 2);
                PRE_NET_PF = JSON.parseObject(preFinance).getString("NET_PF");
                LogUtils.e("PRE_NET_PF = " + PRE_NET_PF);
                PRE_EPS_BASIC = JSON.parseObject(preFinance).getString("EPS_BASIC");
            }
            String PE = "-";
            String YIELD = "-";
            String VALUATION = "-";

            EPS_BASIC = JSON.parseObject(currentFinance).getString("EPS_BASIC");
            TTL_DIV_PER_SHARE = JSON.parseObject(currentFinance).getString("TTL_DIV_PER_SHARE");
            PF_MG = JSON.parseObject(currentFinance).getString("PF_MG");
            RETURN_ON_AST = JSON.parseObject(currentFinance).getString("RETURN_ON_AST");


            String SHARES_OUTSTANDING = JSON.parseObject(currentFinance).getString("SHARES_OUTSTANDING");
            try {
                // Divides by 1,000,000 and rounds to zero decimals before formatValue, so
                // 2,345,678,901 becomes 2346. A missing or non-numeric value skips both steps and
                // is shown as received.
                SHARES_OUTSTANDING = String.valueOf(ArithUtils.round(Double.valueOf(SHARES_OUTSTANDING) / 1000000, 0));
                SHARES_OUTSTANDING = MyUtils.formatValue(SHARES_OUTSTANDING, 1L);
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }
            // Indices match the row order built in initChart1.
            adapter1.getItem(0).setRightValue(PE);
            adapter1.getItem(1).setRightValue(EPS_BASIC);
            adapter1.getItem(2).setRightValue(TTL_DIV_PER_SHARE);
            adapter1.getItem(3).setRightValue(YIELD);
            adapter1.getItem(4).setRightValue(PF_MG);
            adapter1.getItem(5).setRightValue(RETURN_ON_AST);
            adapter1.getItem(6).setRightValue(VALUATION);
            adapter1.getItem(7).setRightValue(SHARES_OUTSTANDING);

            adapter1.notifyDataSetChanged();

            String FIN_YR = JSON.parseObject(currentFinance).getString("FIN_YR");
            String FIN_CUTOFF_MONTH = JSON.parseObject(currentFinance).getString("FIN_CUTOFF_MONTH");
            String DATE = FIN_CUTOFF_MONTH + "/" + FIN_YR;

            String NET_PF = JSON.parseObject(currentFinance).getString("NET_PF");
            // The value truncates toward zero in millions, so 1,234,567,890 gives 1234. A
            // decimal part is dropped the same way. A missing value shows "-" and a non-numeric
            // one is shown raw.
            String SNET_PF = NET_PF;
            try {
                SNET_PF = String.valueOf((long) (Double.valueOf(NET_PF) / 1000000));
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }
            // Growth of net profit and of basic EPS against the previous period, in percent.
            String NET_PF_RO=calculate(NET_PF,PRE_NET_PF);
            String EPS_BASIC_RO=calculate(EPS_BASIC,PRE_EPS_BASIC);
            String NET_WORK_CAP_RO = JSON.parseObject(currentFinance).getString("NET_WORK_CAP_RO");
            String BOOK_NAV_PER_SHARE = JSON.parseObject(currentFinance).getString("BOOK_NAV_PER_SHARE");

            // Indices match the ten rows built in initChart2.
            adapter2.getItem(0).setLeftValue(DATE);
            adapter2.getItem(1).setLeftValue(MyUtils.formatValue(SNET_PF, 1L));
            adapter2.getItem(2).setLeftValue(NET_PF_RO);
            adapter2.getItem(3).setLeftValue(EPS_BASIC);
            adapter2.getItem(4).setLeftValue(EPS_BASIC_RO);
            adapter2.getItem(5).setLeftValue(TTL_DIV_PER_SHARE);
            adapter2.getItem(6).setLeftValue(PE);
            adapter2.getItem(7).setLeftValue(YIELD);
            adapter2.getItem(8).setLeftValue(NET_WORK_CAP_RO);
            adapter2.getItem(9).setLeftValue(BOOK_NAV_PER_SHARE);

            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Returns the percentage change from preValue to value, rounded to two decimals: 120 against
     * 100 gives 100 * 20 / 100 = 20. An empty or null input on either side gives an empty string.
     * Other inputs go through Double.valueOf, which throws on text that is not a number.
     */
    private String calculate(String value,String preValue) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(preValue)){
            return "";
        }
        return String.valueOf(ArithUtils.round(100 * (Double.valueOf(value) - Double.valueOf(preValue)) / Double.valueOf(preValue),2));
    }
}
