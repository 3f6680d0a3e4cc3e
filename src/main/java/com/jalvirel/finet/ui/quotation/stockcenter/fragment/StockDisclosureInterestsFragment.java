/*
 * Shows one of four stock tables in an XRecyclerView, with fixed row labels as its left data and
 * fetched records as its right data. The id argument picks the table: "6" profit and loss, "8"
 * dividends, "9" disclosure of interests, "10" balance sheet. initView fills the labels from
 * StockDetailConstants. When the tab becomes visible, getData sends a GET to the stock detail API
 * with the matching type. Each response handler unwraps nested JSON, turns every record into a
 * list of StockInfoEntity cells and passes all of them to setRightDatas. The inherited success
 * flag, set once records arrive, stops later visibility changes from requesting again.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.StockInfoEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.quotation.entity.StockNameTXT;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDetailConstants;
import com.jalvirel.finet.ui.quotation.stockcenter.view.XRecyclerView;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link StockDisclosureInterestsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StockDisclosureInterestsFragment extends StockDetailBaseFragment {
    /**
     * Bundle keys for the first two factory arguments; the stock code and market go under the
     * literal keys "param3" and "param4".
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mTitle;
    /**
     * Table selector read from the second factory argument; initData and getData both branch on it
     * with the same four string values.
     */
    private String id;

    private XRecyclerView mRecyclerView;

    public StockDisclosureInterestsFragment() {
        // Required empty public constructor
    }

    /**
     * param2 becomes id and decides which table is shown and fetched. stockCode and market are
     * stored under "param3" and "param4"; this class's onCreate reads only param1 and param2 back.
     */
    public static StockDisclosureInterestsFragment newInstance(String param1, String param2,String stockCode,String market) {
        StockDisclosureInterestsFragment fragment = new StockDisclosureInterestsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString("param3", stockCode);
        args.putString("param4", market);
        args.putString("param3", stockCode);
        args.putString("param4", market);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the fragment is built without newInstance; id then stays
        // null, no branch in initData or getData matches, and the table stays empty.
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_PARAM1);
            id = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_stock_disclosure_intersets, container, false);
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.xRecyclerView);
        // Left labels are set once at view creation and do not depend on the network; the right
        // data arrives later from the request.
        mRecyclerView.setLeftDatas(initData());
    }


    /**
     * Builds one label entry per row by pairing the CN and HK arrays at the same index. The loop
     * is bounded by the CN array, so the HK array must be at least as long. Any id other than "6",
     * "8", "9" or "10" returns an empty list.
     */
    private List<StockInfoEntity> initData() {
        List<StockInfoEntity> LeftDatas = new ArrayList<>();
        if (TextUtils.equals("6", id)) {// 损益
            for (int i = 0; i < StockDetailConstants.profitLossCN.length; i++) {
                LeftDatas.add(new StockInfoEntity(StockDetailConstants.profitLossCN[i],StockDetailConstants.profitLossHK[i]));
            }
        } else if (TextUtils.equals("8", id)) {
            for (int i = 0; i < StockDetailConstants.dividendCN.length; i++) {
                LeftDatas.add(new StockInfoEntity(StockDetailConstants.dividendCN[i],StockDetailConstants.dividendHK[i]));
            }
        } else if (TextUtils.equals("9", id)) {
            for (int i = 0; i < StockDetailConstants.disclosureInterestCN.length; i++) {
                LeftDatas.add(new StockInfoEntity(StockDetailConstants.disclosureInterestCN[i],StockDetailConstants.disclosureInterestHK[i]));
            }
        } else if (TextUtils.equals("10", id)) {//资产负债
            for (int i = 0; i < StockDetailConstants.balanceSheetCN.length; i++) {
                LeftDatas.add(new StockInfoEntity(StockDetailConstants.balanceSheetCN[i],StockDetailConstants.balanceSheetHK[i]));
            }
        }
        return LeftDatas;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // success starts out unset and becomes true only inside a response handler that parsed at
        // least one record. A failed request or an empty response leaves it unset, so the next
        // time the tab becomes visible the request is sent again.
        if (isVisibleToUser && !success) {//界面显示状态是否为我们想要的
            getData();
        }
    }

    /**
     * Same id-to-table mapping as initData; the "type" value each method sends picks the dataset
     * on the server.
     */
    private void getData() {
        if (TextUtils.equals("6", id)) {// 损益

            getProfitLoss();
        } else if (TextUtils.equals("8", id)) {// 股息

            getDividend();
        } else if (TextUtils.equals("9", id)) {// 机构持股变动

            getDisclosureInterest();
        } else if (TextUtils.equals("10", id)) {//资产负债表

            getbalanceSheet();
        }
    }

    /**
     * 损益
     */
    private void getProfitLoss() {
        // Only stockCode and type are sent; stockCode is not declared here and comes from the base
        // fragment.
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("stockCode", stockCode));
        params.add(new RequestParam("type", "profit_loss"));// 损益
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.stockDetail, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {// 真正的数据
                    // The payload nests two wrappers, PROFIT_LOSSs then PROFIT_LOSS, and each
                    // level is checked for emptiness before going deeper, so a missing level ends
                    // the handler without touching the view.
                    String PROFIT_LOSSs = JSON.parseObject(data).getString("PROFIT_LOSSs");
                    if (!TextUtils.isEmpty(PROFIT_LOSSs)) {// 真正的数据
                        String PROFIT_LOSS = JSON.parseObject(PROFIT_LOSSs).getString("PROFIT_LOSS");
                        if (!TextUtils.isEmpty(PROFIT_LOSS)) {// 真正的数据

                            List<String> profits = JSON2Array(PROFIT_LOSS);
                            if (profits != null && profits.size() >= 1) {
                                // success is set before the try block, so a record that fails to
                                // parse still marks this tab as loaded and no refetch follows.
                                success = true;
                                try {
                                    List<List<StockInfoEntity>> allData = new ArrayList<>();
                                    for (int i = 0; i < profits.size(); i++) {
                                        List<StockInfoEntity> current = new ArrayList<>();
                                        StockInfoEntity date = new StockInfoEntity();
                                        String FIN_YR = JSON.parseObject(profits.get(i)).getString("FIN_YR");
                                        String FIN_CUTOFF_MONTH = JSON.parseObject(profits.get(i)).getString("FIN_CUTOFF_MONTH");
                                        // Column header cell: month and year joined by a slash,
                                        // month first, stored as the entity's left key.
                                        date.setLeftKey(FIN_CUTOFF_MONTH + "/" + FIN_YR);
                                        current.add(date);
                                        // One cell per profitLossKEY entry in array order. Entries
                                        // equal to "-" or "(百万)" are placeholder rows copied as
                                        // literal text instead of looked up as JSON fields.
                                        for (int j = 0; j < StockDetailConstants.profitLossKEY.length; j++) {
                                            if (TextUtils.equals("-", StockDetailConstants.profitLossKEY[j])) {
                                                current.add(new StockInfoEntity(StockDetailConstants.profitLossKEY[j]));
                                            } else if (TextUtils.equals("(百万)", StockDetailConstants.profitLossKEY[j])) {
                                                // The "(百万)" marker is shown as is for Chinese and
                                                // swapped for the form "百萬" otherwise.
                                                if (FinetSettings.isLanguageCN(context)) {
                                                    current.add(new StockInfoEntity(StockDetailConstants.profitLossKEY[j]));
                                                } else {//百萬
                                                    current.add(new StockInfoEntity("百萬"));
                                                }
                                            } else {
                                                // Every other key is read from the record and passed
                                                // to MyUtils.formatValue with 1000000L as its second
                                                // argument; the holdings columns in
                                                // getDisclosureInterest pass 1L instead.
                                                current.add(new StockInfoEntity(MyUtils.formatValue(JSON.parseObject(profits.get(i)).
                                                        getString(StockDetailConstants.profitLossKEY[j]), 1000000L)));
                                            }
                                        }
                                        // Inserting at index 0 reverses the server order: records
                                        // r0, r1, r2 end up as columns r2, r1, r0.
                                        allData.add(0, current);
                                    }
                                    mRecyclerView.setRightDatas(allData);
                                } catch (Exception e) {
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
     * 持股变动
     */

    private void getDisclosureInterest() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("stockCode", stockCode));
        params.add(new RequestParam("type", "disclosure_interest"));// 持股变动
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.stockDetail, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {// 真正的数据
                    // The disclosure payload has no wrapper object, so the raw data string goes
                    // straight to JSON2Array.
                    List<String> records = JSON2Array(data);
                    if (records != null && records.size() >= 1) {
                        success = true;
                        try {
                            List<List<StockInfoEntity>> allData = new ArrayList<>();

                            for (int i = 0; i < records.size(); i++) {
                                List<StockInfoEntity> current = new ArrayList<>();

                                for (int j = 0; j < StockDetailConstants.disclosureInterestKEY.length; j++) {
                                    String key = StockDetailConstants.disclosureInterestKEY[j];
                                    String value = JSON.parseObject(records.get(i)).getString(key);
                                    // A field that came back as an empty JSON array is shown as
                                    // "-"; for the three holding keys that "-" is still passed on
                                    // to formatValue.
                                    if (TextUtils.equals("[]", value)) {
                                        value = "-";
                                    }
                                    // Share balances and totals are formatted with a scale of 1L,
                                    // CHANGE_DATE goes through MyUtils.formatDate, and every other
                                    // key is shown as the raw string.
                                    if (TextUtils.equals("BALANCE_BEFORE", key) || TextUtils.equals("BALANCE_NOW", key)
                                            || TextUtils.equals("SHARE_SUM", key)) {
                                        value = MyUtils.formatValue(value, 1L);
                                    } else if (TextUtils.equals("CHANGE_DATE", key)) {
                                        value = MyUtils.formatDate(value);
                                    }
                                    current.add(new StockInfoEntity(value));
                                }

                                // Appended, not inserted at the front, so these columns keep the
                                // server's order, unlike the profit and balance tables.
                                allData.add(current);
                            }
                            mRecyclerView.setRightDatas(allData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 资产负债表
     */
    private void getbalanceSheet() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("stockCode", stockCode));
        params.add(new RequestParam("type", "balance_sheet"));// 资产负债表
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.stockDetail, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {// 真正的数据
                    // Same two-level unwrapping as the profit and loss table, with BALANCE_SHEETs
                    // then BALANCE_SHEET.
                    String BALANCE_SHEETs = JSON.parseObject(data).getString("BALANCE_SHEETs");
                    if (!TextUtils.isEmpty(BALANCE_SHEETs)) {// 真正的数据
                        String BALANCE_SHEET = JSON.parseObject(BALANCE_SHEETs).getString("BALANCE_SHEET");
                        if (!TextUtils.isEmpty(BALANCE_SHEET)) {// 真正的数据

                            List<String> records = JSON2Array(BALANCE_SHEET);
                            if (records != null && records.size() >= 1) {
                                success = true;
                                try {
                                    List<List<StockInfoEntity>> allData = new ArrayList<>();
                                    for (int i = 0; i < records.size(); i++) {
                                        List<StockInfoEntity> current = new ArrayList<>();
                                        StockInfoEntity date = new StockInfoEntity();
                                        String FIN_YR = JSON.parseObject(records.get(i)).getString("FIN_YR");
                                        String FIN_CUTOFF_MONTH = JSON.parseObject(records.get(i)).getString("FIN_CUTOFF_MONTH");
                                        // Header cell for the column, month first, as in the
                                        // profit and loss table.
                                        date.setLeftKey(FIN_CUTOFF_MONTH + "/" + FIN_YR);
                                        current.add(date);
                                        // Same placeholder handling as profitLossKEY: "-" and
                                        // "(百万)" rows become literal cells, and every other key
                                        // becomes a value formatted with 1000000L.
                                        for (int j = 0; j < StockDetailConstants.balanceSheetKEY.length; j++) {
                                            if (TextUtils.equals("-", StockDetailConstants.balanceSheetKEY[j])) {
                                                current.add(new StockInfoEntity(StockDetailConstants.balanceSheetKEY[j]));
                                            } else if (TextUtils.equals("(百万)", StockDetailConstants.balanceSheetKEY[j])) {
                                                if (FinetSettings.isLanguageCN(context)) {
                                                    current.add(new StockInfoEntity(StockDetailConstants.balanceSheetKEY[j]));
                                                } else {//百萬
                                                    current.add(new StockInfoEntity("百萬"));
                                                }
                                            } else {
                                                current.add(new StockInfoEntity(MyUtils.formatValue(JSON.parseObject(records.get(i)).
                                                        getString(StockDetailConstants.balanceSheetKEY[j]), 1000000L)));
                                            }
                                        }
                                        // Front insertion reverses the server order here too, so
                                        // these columns line up the same way as the profit and
                                        // loss columns.
                                        allData.add(0, current);
                                    }
                                    mRecyclerView.setRightDatas(allData);

                                } catch (Exception e) {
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
     * 股息
     */
    private void getDividend() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("stockCode", stockCode));
        params.add(new RequestParam("type", "dividend"));// 股息
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.stockDetail, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {// 真正的数据
                    // Dividend history sits under ENTITLEMENT_HISTORYs then ENTITLEMENT_HISTORY.
                    String ENTITLEMENT_HISTORYs = JSON.parseObject(data).getString("ENTITLEMENT_HISTORYs");
                    if (!TextUtils.isEmpty(ENTITLEMENT_HISTORYs)) {// 真正的数据
                        String ENTITLEMENT_HISTORY = JSON.parseObject(ENTITLEMENT_HISTORYs).getString("ENTITLEMENT_HISTORY");
                        if (!TextUtils.isEmpty(ENTITLEMENT_HISTORY)) {// 真正的数据
                            List<String> records = JSON2Array(ENTITLEMENT_HISTORY);
                            if (records != null && records.size() >= 1) {
                                // This handler parses outside any try block, so success is already
                                // set when the parsing below runs.
                                success = true;
                                List<List<StockInfoEntity>> allData = new ArrayList<>();

                                for (int i = 0; i < records.size(); i++) {
                                    List<StockInfoEntity> current = new ArrayList<>();

                                    // Cell position, not key text, picks the handling. Position 1
                                    // holds the fragment's stockCode, positions 2 and 4 hold a
                                    // language-chosen description, and position 3 holds a
                                    // year/month date. Every other position reads dividendKEY[j]
                                    // from the record as is.
                                    for (int j = 0; j < StockDetailConstants.dividendKEY.length; j++) {
                                        if (j == 1) {
                                            current.add(new StockInfoEntity(stockCode));
                                        } else if (j == 2 || j == 4) {
                                            // 中英文描述，按当前语言取其一
                                            String CASH_DESCRIPTION = JSON.parseObject(records.get(i)).getString(StockDetailConstants.dividendKEY[j]);
                                            // Renaming "#text" and "@xml:lang" to plain "text" and
                                            // "lang" lets fastjson bind the TXT entries to
                                            // StockNameTXT, whose text is then read through
                                            // getText.
                                            String TXT = JSON.parseObject(CASH_DESCRIPTION.replace("#text", "text").replace("@xml:lang", "lang")).getString("TXT");
                                            List<StockNameTXT> descs = JSON.parseArray(TXT, StockNameTXT.class);
                                            // Index 0 is taken as the Chinese text and index 1 as
                                            // the other language, so this depends on the order the
                                            // server lists them. A lone entry is used for either language.
                                            if (FinetSettings.isLanguageCN(context) || descs.size() < 2) {
                                                current.add(new StockInfoEntity(descs.get(0).getText()));
                                            } else {
                                                current.add(new StockInfoEntity(descs.get(1).getText()));
                                            }
                                        } else if (j == 3) {
                                            StockInfoEntity date = new StockInfoEntity();
                                            // Dividend records use FIN_YEAR and FIN_MONTH, and the
                                            // label puts the year first, the reverse of the other
                                            // two dated tables.
                                            String FIN_YR = JSON.parseObject(records.get(i)).getString("FIN_YEAR");
                                            String FIN_CUTOFF_MONTH = JSON.parseObject(records.get(i)).getString("FIN_MONTH");
                                            date.setLeftKey(FIN_YR + "/" + FIN_CUTOFF_MONTH);
                                            current.add(date);
                                        } else {
                                            current.add(new StockInfoEntity(JSON.parseObject(records.get(i)).getString(StockDetailConstants.dividendKEY[j])));
                                        }
                                    }
                                    // Dividend rows are appended, so the server's order is kept.
                                    allData.add(current);
                                }
                                mRecyclerView.setRightDatas(allData);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 解析返回的数据，可能是对象，也可能是数组
     *
     * @param data
     * @return
     */
    private List<String> JSON2Array(String data) {
        // Always returns a list, never null. An empty input gives an empty list, which the
        // callers' size check treats as "no data".
        List<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(data)) {
            // Only a leading "[" counts as an array; there is no trimming, so input starting with
            // whitespace takes the single-object branch.
            if (data.startsWith("[")) {
                result = JSON.parseArray(data, String.class);
            } else {
                // A lone object is kept as its JSON text in a one-element list, so callers can
                // loop over one record or many the same way.
                result.add(JSON.parseObject(data, String.class));
            }
        }
        return result;
    }

}
