/*
 * Shows one stock's multi-year financial figures as a drag-reorderable list of chart rows, under a
 * segmented tab bar whose tabs open a filter pop-up. Whenever the fragment becomes visible it
 * fetches a table of category keys with translated labels, sorts it into allKeys and the tab
 * titles, and only then fetches the stock's data series. dealData turns the series strings into
 * one entity per category holding cells, each with per-series year values kept in year order and
 * rescaled to the cell's unit. The result fills both the adapter and allDatas, so tab i, allKeys i
 * and allDatas i all follow the same sorted key order.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.ItemDragHelperCallback;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.quotation.stockcenter.ChartValue;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDataChartCellEntity;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDataChartEntity;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDataChartSortAdapter;
import com.jalvirel.finet.ui.quotation.stockcenter.view.DataChartEntity;
import com.jalvirel.finet.ui.quotation.stockcenter.view.DataChartFilterPop;
import com.jalvirel.finet.ui.quotation.stockcenter.view.DataChartView;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Use the {@link StockDataChartFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StockDataChartFragment extends StockDetailBaseFragment {

    private SegmentTabLayout mTabLayout;
    private RecyclerView mRecyclerView;
    /**
     * Created once in initView and refilled wholesale by dealData through clear and addAll.
     */
    private StockDataChartSortAdapter mAdapter;
    /**
     * A single pop-up shared by every tab; showPopWindow swaps its data before each toggle.
     */
    private DataChartFilterPop popupWindow;
    public StockDataChartFragment() {
        // Required empty public constructor
    }

    /**
     * The code is stored under "param3" and the exchange under "param4", so anything reading these
     * arguments must use those keys.
     */
    public static StockDataChartFragment newInstance(String param1, String param2, String code, String exchange) {
        StockDataChartFragment fragment = new StockDataChartFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        args.putString("param3", code);
        args.putString("param4", exchange);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_data_chart_cn, container, false);
    }

    @Override
    protected void initView(View view) {
        initTabs(view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);

        List<StockDataChartEntity> list = new ArrayList<>();
        // The list starts empty because rows only arrive after both network requests finish.
        mAdapter = new StockDataChartSortAdapter(context, list,
                "StockDataChartSort");
        mRecyclerView.setAdapter(mAdapter);

        // The same callback is attached through ItemTouchHelper and handed to the adapter, which
        // is what makes rows draggable.
        ItemDragHelperCallback itemDragHelperCallback = new ItemDragHelperCallback(mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragHelperCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mAdapter.setItemDragHelperCallback(itemDragHelperCallback);
        popupWindow = new DataChartFilterPop(context);
        // Confirming the filter only redraws every row; nothing is fetched again.
        popupWindow.setOnSureClickListener(new DataChartFilterPop.OnSureClickListener() {
            @Override
            public void onSure() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }
    private void initTabs(View view) {
        mTabLayout = (SegmentTabLayout) view.findViewById(R.id.dataChartTabs);
        // Select and reselect both call showPopWindow, so tapping the current tab again closes its
        // pop-up.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showPopWindow(mTabLayout, position);
            }

            @Override
            public void onTabReselect(int position) {
                showPopWindow(mTabLayout, position);
            }
        });
    }
    private void showPopWindow(View v,int position){
        // Tabs get titles in loadLanguage before the series request returns, so a tap can arrive
        // while allDatas is still empty; such positions are ignored.
        if (allDatas.size() > position) {
            // Each cell's selectType is reset to its valueType, discarding whatever selectType
            // held before this open.
            for (int i = 0; i < allDatas.get(position).getChild().size(); i++) {
                allDatas.get(position).getChild().get(i).setSelectType(allDatas.get(position).getChild().get(i).getValueType());
            }
            // The data is set even when the pop-up is about to be dismissed; only the branch below
            // decides open or close.
            popupWindow.setDatas(allDatas.get(position).getChild());
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(v);
            }


        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both requests run again on every switch to visible; there is no cached result.
        if (isVisibleToUser) {
            loadLanguage();
        }
    }

    private void loadLanguage() {
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL()
                        + StaticApi.dataChartLanguage, null, true,
                new HttpRequestDelegate() {

                    @Override
                    protected void onMetaSuccess(String data) {
                        try {
                            // Cleared first so repeated visits do not pile up duplicate keys.
                            allKeys.clear();
                            JSONObject jsonObject = JSON.parseObject(data);
                            jsonObject.keySet();
                            Set<String> set = jsonObject.keySet();
                            Object[] objects = set.toArray();
                            String[] titles = new String[objects.length];

                            List<String> sKeys = new ArrayList<>();
                            for (int i = 0; i < objects.length; i++) {
                                sKeys.add(objects[i].toString());
                            }
                            // Sorting fixes the order of tabs and allKeys alike; for keys "B" and
                            // "A" the tabs read A then B, and dealData builds rows in that same
                            // order.
                            Collections.sort(sKeys);
                            for (int i = 0; i < sKeys.size(); i++) {
                                DataChartEntity keyEntity = new DataChartEntity();
                                String key = sKeys.get(i);
                                String value = JSON.parseObject(data).getString(key);
                                // Any setting other than CN falls back to the zhTW label; enUS is
                                // stored but never used for titles.
                                if (FinetSettings.isLanguageCN(context)) {
                                    titles[i] = JSON.parseObject(value).getString("zhCN");

                                } else {
                                    titles[i] = JSON.parseObject(value).getString("zhTW");
                                }
                                keyEntity.setKey(key);
                                keyEntity.setDetail(JSON.parseObject(value).getString("detail"));
                                keyEntity.setZhCN(JSON.parseObject(value).getString("zhCN"));
                                keyEntity.setZhTW(JSON.parseObject(value).getString("zhTW"));
                                keyEntity.setEnUS(JSON.parseObject(value).getString("enUS"));
                                allKeys.add(keyEntity);
                            }
                            // loadSingleStock is started only after allKeys is complete because
                            // dealData iterates it; an exception anywhere above skips both the tab
                            // update and the data request.
                            mTabLayout.setTabData(titles);
                            loadSingleStock();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void loadSingleStock() {
        List<RequestParam> params = new ArrayList<RequestParam>();
        // stockCode is not declared here, so it comes from the base class.
        params.add(new RequestParam("stockCode", stockCode));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL()
                        + StaticApi.dataChartSingleStock, params, true,
                new HttpRequestDelegate() {

                    @Override
                    protected void onMetaSuccess(String data) {
                        try {
                            // The body must be a JSON array of strings, each string itself a JSON
                            // object for one series. Exceptions thrown inside dealData also land
                            // in this catch, leaving the adapter with its previous rows.
                            List<String> datas = JSON.parseArray(data, String.class);
                            dealData(datas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Package-private; index i corresponds to tab i.
     */
    List<StockDataChartEntity> allDatas = new ArrayList<>();
    private List<DataChartEntity> allKeys = new ArrayList<>();

    private void dealData(List<String> datas) {
        List<StockDataChartEntity> temp = new ArrayList<>();

        // ii is the series index: series 0 creates the entities and cells, later series only add
        // values to those same cell objects.
        for (int ii = 0; ii < datas.size(); ii++) {
            String valuesAll = datas.get(ii);
            for (int i = 0; i < allKeys.size(); i++) {
                String key = allKeys.get(i).getKey();
                String detail = allKeys.get(i).getDetail();

                // A fresh entity is made for every series and key, but it is kept only when ii is
                // 0; for later series its child is the cell list already stored in temp.
                StockDataChartEntity current = new StockDataChartEntity();
                current.setKey(key);
                if (FinetSettings.isLanguageCN(context)) {
                    current.setName(allKeys.get(i).getZhCN());
                } else {
                    current.setName(allKeys.get(i).getZhTW());
                }
                JSONObject jsonObjectAll = JSONObject.parseObject(valuesAll);
                String yearData = jsonObjectAll.getString(key);
                if (!TextUtils.isEmpty(yearData)) {
                    JSONObject oneYear = JSON.parseObject(yearData);

                    Set<String> yearKeys = oneYear.keySet();
                    Object[] yearobjects = yearKeys.toArray();
                    // Cell keys are read from the first year object only, so a key that appears
                    // only in other years gets no cell.
                    String firstYearKey = yearobjects[0].toString();
                    String firstYearValue = JSON.parseObject(yearData).getString(firstYearKey);
                    JSONObject firstYearData = JSONObject.parseObject(firstYearValue);
                    Set<String> cellKeys = firstYearData.keySet();


                    Object[] objects = cellKeys.toArray();
                    List<String> sKeys = new ArrayList<>();
                    for (int j = 0; j < objects.length; j++) {
                        sKeys.add(objects[j].toString());
                    }
                    Collections.sort(sKeys);
                    List<StockDataChartCellEntity> cellEntity = null;
                    if (ii == 0) {
                        cellEntity = new ArrayList<>();
                        for (int j = 0; j < sKeys.size(); j++) {
                            String currentCellKey = sKeys.get(j);
                           LogUtils.e(j+" currentCellKey = "+currentCellKey);
                            // Skipping keys containing CURRENCY or UNIT keeps metadata out of the
                            // rows; for "REVENUE" and "REVENUE_UNIT" only a REVENUE cell is made,
                            // and the unit is read per year further down.
                            if (!currentCellKey.contains("CURRENCY") && !currentCellKey.contains("UNIT")) {
                                StockDataChartCellEntity cell = new StockDataChartCellEntity();

                                cell.setKey(currentCellKey);
                                cellEntity.add(cell);
                            }
                        }
                    } else {
                        // temp.get(i) lines up with key i because, when ii is 0, every key adds
                        // exactly one entry to temp through one branch or the other.
                        cellEntity = temp.get(i).getChild();
                    }

                    for (int k = 0; k < cellEntity.size(); k++) {

                        StockDataChartCellEntity curCell = cellEntity.get(k);
                        for (int j = 0; j < yearobjects.length; j++) {
                            String curYearKey = yearobjects[j].toString();
                            String curYearValue = JSON.parseObject(yearData).getString(curYearKey);
                            // The name is looked up again for every year; when detail has no entry
                            // the name keeps its previous value.
                            String NAME = JSON.parseObject(detail).getString(curCell.getKey());
                            if (!TextUtils.isEmpty(NAME)) {
                                if (FinetSettings.isLanguageCN(context)) {

                                    curCell.setName(JSON.parseObject(NAME).getString("zhCN"));
                                } else {
                                    curCell.setName(JSON.parseObject(NAME).getString("zhTW"));
                                }

                            }
                            curCell.setValueType(1);
                            curCell.setChartType(DataChartView.BAR_CHART);
                            String unitKey = curCell.getKey() + "_UNIT";
                            // the data uses a differently spelled unit key for this cell
                            if ("PROFIT_BEFORE_TAX".equals(curCell.getKey())) {
                                unitKey = "PROFILE_BEFORE_TAX_UNIT";
                            }
                            String sUnit = JSON.parseObject(curYearValue).getString(unitKey);
                            // -100 marks a year with no unit; the rescaling pass skips values or
                            // cells carrying it.
                            int unit = -100;
                            if (TextUtils.isEmpty(sUnit)) {

                            } else {
                                // A unit that is not an integer throws here, aborting the whole
                                // parse through the catch in loadSingleStock.
                                unit = Integer.parseInt(sUnit);
                            }
                            // The cell's unit can only rise, so it ends as the largest unit read
                            // so far.
                            if (unit > curCell.getUnit()) {
                                curCell.setUnit(unit);
                            }
                            ChartValue cellChartValue = new ChartValue();

                            String value = JSON.parseObject(curYearValue).getString(curCell.getKey());

                            cellChartValue.setUnit(unit);
                            cellChartValue.setValue(value);

                            cellChartValue.setDate(curYearKey);
                            //region insert
                            int position = curCell.getValues().get(ii).size();
                            // Finds the first stored value whose four-digit year is later than the
                            // new one; with 2019 and 2021 stored, 2020 lands at index 1, and an
                            // equal year goes after the existing one. Date keys must begin with
                            // four digits or parsing throws.
                            for (int i1 = 0; i1 < curCell.getValues().get(ii).size(); i1++) {
                                int year = Integer.valueOf(curCell.getValues().get(ii).get(i1).getDate().substring(0, 4));
                                int insertYear = Integer.valueOf(curYearKey.substring(0, 4));
                                if (insertYear < year) {
                                    position = i1;
                                    break;
                                }
                            }
                            curCell.getValues().get(ii).add(position, cellChartValue);
                            //endregion
                        }
                        // rescale values of every series so far to the cell's largest unit
                        for (int s = 0; s <= ii; s++)
                        for (int j = 0; j < curCell.getValues().get(s).size(); j++) {

                            ChartValue cellChartValue = curCell.getValues().get(s).get(j);
                            // Values with unit -1 are also left unscaled.
                            if (cellChartValue.getUnit() != curCell.getUnit() && cellChartValue.getUnit() != -100 && curCell.getUnit() != -100 && cellChartValue.getUnit() != -1) {
                                // Example: a value "1500" with unit 4 in a cell whose unit is 6
                                // gives scale -2, so it becomes 15.0 and takes unit 6.
                                int scale = cellChartValue.getUnit() - curCell.getUnit();
                                double value = Double.valueOf(cellChartValue.getValue());
                                cellChartValue.setValue(String.valueOf(value * Math.pow(10, scale)));
                                cellChartValue.setUnit(curCell.getUnit());
                            }
                        }
                    }
                    current.setChild(cellEntity);
                    current.setChartType(DataChartView.BAR_CHART);
                    LogUtils.e("current =" + JSON.toJSONString(current));
                    // Only the first series adds entities; later series have already written into
                    // the cells temp holds.
                    if (ii == 0) {
                        temp.add(current);
                    }
                } else if (ii == 0) {
                    // A key with no data in the first series still gets an empty row, keeping temp
                    // aligned with allKeys.
                    current.setChild(new ArrayList<StockDataChartCellEntity>());
                    current.setChartType(DataChartView.BAR_CHART);
                    temp.add(current);
                }
            }
        }

        LogUtils.e("解析完毕 allDatas = " + JSON.toJSONString(temp));
        // The adapter and allDatas receive the same entity objects, so cells the pop-up is given
        // are the ones the rows display.
        mAdapter.clear();
        mAdapter.addAll(temp);
        allDatas.clear();
        allDatas.addAll(temp);
    }
}
