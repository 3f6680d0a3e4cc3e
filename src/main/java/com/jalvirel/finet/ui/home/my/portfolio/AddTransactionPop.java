/*
 * A form view for adding or editing a stock trade record, shown and hidden in place by toggling
 * its own visibility. initViews inflates the layout, finds the fields, builds one dropdown popup
 * and wires the listeners. The dropdown serves two lists, portfolios and trade types, and the
 * field kind decides which anchor it opens under and which transaction field a pick fills. Stock
 * codes are checked through searchCode, which shows the name and stores the confirmed code in
 * transaction. updateTransaction validates the form, posts to the create or update endpoint, and
 * on success notifies the listener, clears the form and hides the view.
 */
package com.jalvirel.finet.ui.home.my.portfolio;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioEntity;
import com.jalvirel.finet.ui.quotation.entity.StockName;
import com.jalvirel.finet.utils.DateUtil;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.SoftInputUtils;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class AddTransactionPop extends RelativeLayout {

    /**
     * Held for inflating, reading strings, showing toasts and passing to the HTTP helpers.
     */
    private Context mContext;

    private TextView tv_group_value;
    private ImageView iv_down;
    private ImageView iv_event;
    private EditText et_code_value;
    private TextView tv_name_value;
    private TextView tv_event_value;
    private LinearLayout ll_select;
    private LinearLayout ll_event;
    private EditText et_vol;
    private EditText et_price;
    private EditText et_fee;
    private Button btn_update;
    /**
     * One popup is reused for both the portfolio list and the trade type list; its adapter is
     * refilled each time it opens.
     */
    private PopupWindow groupSelectPop;
    private EasyRecyclerView recyclerView;
    private GroupSelectAdapter selectAdapter;
    /**
     * Owned copy filled by setProtfolioList; item clicks for the portfolio list index into it by
     * position, so it must match what the adapter was filled with.
     */
    private List<ProtfolioEntity> mProtfolioList = new ArrayList<>();
    /**
     * 1 means the dropdown shows portfolios, 2 means trade types; it picks the anchor view, the
     * arrow icon to flip and the transaction field a pick sets.
     */
    private int kind;
    private TextView tv_date_value;
    /**
     * Record being built or edited, replaced by setTransaction and after a successful submit; its
     * stock code is the last code a lookup confirmed, compared with the code field to decide
     * whether a new lookup is needed.
     */
    private TradeRecordEntity transaction = new TradeRecordEntity();
    private OnUpdateListener mOnUpdateListener;
    private LinearLayout ll_main;
    /**
     * Edit mode: the code field is disabled, the portfolio dropdown will not open, the portfolio
     * check is skipped and the update endpoint is used.
     */
    private boolean isUpdate;
    /**
     * Set only by the submit button just before a lookup, so that lookup submits once it succeeds;
     * startSearch clears it so ordinary lookups never submit.
     */
    private boolean isSearch;

    /**
     * Each constructor ends in initViews, so the view is usable however it is created.
     */
    public AddTransactionPop(Context context) {
        super(context);
        initViews(context);
    }

    public AddTransactionPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AddTransactionPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        kind = 1;
        this.mContext = context;
        // Inflating with this view as root attaches the layout's children directly to this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.pop_trasnsaction_add_cn, this);
        ImageView icClose = (ImageView) findViewById(R.id.ic_close);
        icClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the view; field values and transaction stay as they were.
                AddTransactionPop.this.setVisibility(GONE);
            }
        });
        tv_group_value = (TextView) findViewById(R.id.tv_group_value);
        tv_event_value = (TextView) findViewById(R.id.tv_event_value);
        et_code_value = (EditText) findViewById(R.id.tv_code_value);
        tv_name_value = (TextView) findViewById(R.id.tv_name_value);
        iv_down = (ImageView) findViewById(R.id.pop_iv_select);
        iv_event = (ImageView) findViewById(R.id.pop_iv_event);
        ll_event = (LinearLayout) findViewById(R.id.ll_event_select);
        et_vol = (EditText) findViewById(R.id.et_vol);
        et_price = (EditText) findViewById(R.id.et_price);
        et_fee = (EditText) findViewById(R.id.et_fee);
        btn_update = (Button) findViewById(R.id.btn_update);
        ll_select = (LinearLayout) findViewById(R.id.ll_group_select);
        et_code_value.setFocusable(true);
        et_code_value.requestFocus();
        tv_date_value = (TextView) findViewById(R.id.tv_date_value);
        ll_main = (LinearLayout) findViewById(R.id.pop_ll_main);
        // Giving the inner panel its own click listener makes it consume taps, so only taps
        // outside the panel reach the listener below that hides the whole view.
        ll_main.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("xx", "main  被点击了");
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTransactionPop.this.setVisibility(GONE);
            }
        });
        // The popup and its adapter are built before the listeners that open them.
        initPopup();
        iniListener();
    }

    private void initPopup() {
        groupSelectPop = new PopupWindow(this);
        groupSelectPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        groupSelectPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(mContext).inflate(R.layout.ppwindow_select_group_cn, null);
        groupSelectPop.setContentView(view);

        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recycler_group);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        selectAdapter = new GroupSelectAdapter(mContext);
        recyclerView.setAdapter(selectAdapter);

        // A focusable popup with a background drawable closes when the user touches outside it;
        // the background is fully transparent.
        groupSelectPop.setFocusable(true);
        groupSelectPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // On close the arrow icons go back to pointing down; the event arrow is only flipped when
        // kind is 2, so it is only reset then.
        groupSelectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_down.setImageResource(R.drawable.ic_down);
                if (kind != 1) {
                    iv_event.setImageResource(R.drawable.ic_down);
                }
                LogUtils.e("dismiss", "dismiss");
            }
        });
        // For portfolios the name and id come from mProtfolioList at the clicked position; for
        // trade types the item's name is shown and its getPortfolio_id value is stored as the
        // trade type.
        selectAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ProtfolioEntity item = selectAdapter.getItem(position);
                if (kind == 1) {
                    tv_group_value.setText(mProtfolioList.get(position).getName());
                    transaction.setPortfolio_id(mProtfolioList.get(position).getPortfolio_id());
                } else if (kind == 2) {
                    tv_event_value.setText(item.getName());
                    transaction.setTrans_type(item.getPortfolio_id());
                }
                groupSelectPop.dismiss();
            }
        });

    }

    private void iniListener() {
        // Any pending code lookup starts first; in edit mode the portfolio is fixed, so the
        // dropdown stays closed and kind is left unchanged.
        ll_select.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                startSearch();
                if (!isUpdate) {
                    kind = 1;
                    showSelectDialog(mProtfolioList);
                }
            }
        });
        tv_date_value.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
                showDialog();
            }
        });
        // Leaving the code field starts a lookup of whatever code was typed.
        et_code_value.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    startSearch();
                }
            }
        });
        tv_name_value.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });
        // The trade type list is rebuilt on every open with four entries whose second values B, S,
        // SS and CS become the stored trade type.
        ll_event.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                kind = 2;
                startSearch();
                List<ProtfolioEntity> list = new ArrayList<>();
                list.add(new ProtfolioEntity(mContext.getString(R.string.trans_typeB), "B"));
                list.add(new ProtfolioEntity(mContext.getString(R.string.trans_typeS), "S"));
                list.add(new ProtfolioEntity(mContext.getString(R.string.trans_typeSS), "SS"));
                list.add(new ProtfolioEntity(mContext.getString(R.string.trans_typeCS), "CS"));
                showSelectDialog(list);
            }
        });

        btn_update.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = et_code_value.getText().toString().trim();
                LogUtils.e("");
                // A code that differs from the looked-up one is resolved first. isSearch is set so
                // the lookup's success path calls updateTransaction once the name is known. An
                // unchanged or empty code goes straight to submit.
                if (!TextUtils.isEmpty(code) && !TextUtils.equals(code, transaction.getStock_code())) {
                    isSearch = true;
                    LogUtils.e("isUpdate code = " + code);
                    searchCode(code);
                } else {
                    updateTransaction();
                }

            }
        });
    }

    /**
     * Each of the four text fields is passed in turn, so the keyboard closes whichever one had
     * focus.
     */
    private void hideSoftInput() {
        SoftInputUtils.hideSoftForce(mContext, et_code_value);
        SoftInputUtils.hideSoftForce(mContext, et_price);
        SoftInputUtils.hideSoftForce(mContext, et_fee);
        SoftInputUtils.hideSoftForce(mContext, et_vol);
    }

    /**
     * A lookup runs only for a non-empty code that differs from the confirmed one; for example,
     * with "00700" both typed and stored, no request is sent.
     */
    private void startSearch() {
        String code = et_code_value.getText().toString().trim();
        String name = tv_name_value.getText().toString().trim();
        isSearch = false;
        if (!TextUtils.isEmpty(code) && !TextUtils.equals(code, transaction.getStock_code())) {
            searchCode(code);
        }
    }

    /**
     * Sends the typed code with ".HKEX" appended, so "700" is requested as "700.HKEX".
     */
    private void searchCode(final String code) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("code", code + ".HKEX"));

        HttpUtil.LoadDataGet(mContext, FinetApp.getBASEURL() + StaticApi.stockWatch, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // An empty result clears both code and name, so the user must type the code again.
                if (TextUtils.isEmpty(data)) {
                    ToastUtil.showShort(mContext, mContext.getString(R.string.msg_no_find_stock));
                    et_code_value.setText("");
                    tv_name_value.setText("");
                } else {
                    // Removing '@' and '#' and renaming xml:lang to lang turns the response's
                    // attribute-style keys into plain keys before JSON parsing.
                    String newData = data.replace("@", "")
                            .replace("#", "")
                            .replace("@xml:lang", "lang")
                            .replace("xml:lang", "lang");
                    // The name sits under ASSETs, then ASSET, then NAME; if any level is missing
                    // or empty, nothing is shown and the code is not confirmed.
                    String ASSETs = JSON.parseObject(newData).getString("ASSETs");
                    if (!TextUtils.isEmpty(ASSETs)) {
                        String ASSET = JSON.parseObject(ASSETs).getString("ASSET");
                        if (!TextUtils.isEmpty(ASSET)) {
                            String NAME = JSON.parseObject(ASSET).getString("NAME");
                            if (!TextUtils.isEmpty(NAME)) {
                                StockName name = JSON.parseObject(NAME, StockName.class);
                                if (name != null) {
                                    // The TXT list is read by position: index 0 holds the Chinese
                                    // name, index 1 is used otherwise.
                                    if (FinetSettings.isLanguageCN(mContext)) {
                                        tv_name_value.setText(name.getTXT().get(0).getText());
                                    } else {
                                        tv_name_value.setText(name.getTXT().get(1).getText());
                                    }
                                    // The code is stored only after a name is found, which is what
                                    // lets startSearch and the submit button skip repeat lookups.
                                    transaction.setStock_code(code);
                                    // Only a lookup started by the submit button goes on to
                                    // submit, and the flag is cleared first so it submits once.
                                    if (isSearch) {
                                        isSearch = false;
                                        updateTransaction();
                                    }
                                }
                            }
                        }
                    }

                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // When the response reports a success value other than "1", the same message is
                // shown and both fields are cleared.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(mContext, mContext.getString(R.string.msg_no_find_stock));
                    et_code_value.setText("");
                    tv_name_value.setText("");
                }
            }

        });
    }

    /**
     * Only true changes the view; passing false later does not re-enable the code field or restore
     * the button text.
     */
    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
        if (isUpdate) {
            et_code_value.setEnabled(false);
            btn_update.setText("更新");
        }
    }

    /**
     * The picker shows year, month and day only and opens on today; the label uses one date format
     * and transaction keeps another for the request.
     */
    private void showDialog() {
        hideSoftInput();
        TimePickerView pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String selectDate = DateUtil.date2Str(date, DateUtil.FORMAT_YMD);
                tv_date_value.setText(selectDate);
                transaction.setTrans_date(DateUtil.date2Str(date, DateUtil.FORMAT_YYMMDD));
            }
        }).isCyclic(true).setType(new boolean[]{true, true, true, false, false, false}).build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * The adapter is cleared and refilled before showing; if the popup is already open, only its
     * contents change.
     */
    private void showSelectDialog(List<ProtfolioEntity> list) {
        if (selectAdapter != null) {
            selectAdapter.clear();
            selectAdapter.addAll(list);
        }

        if (!groupSelectPop.isShowing()) {
            // Kind 1 drops below the portfolio row, kind 2 below the event row; any other value
            // refills the list but shows nothing.
            if (kind == 1) {
                iv_down.setImageResource(R.drawable.ic_down_up);
                groupSelectPop.showAsDropDown(ll_select);
            } else if (kind == 2) {
                iv_event.setImageResource(R.drawable.ic_down_up_white);
                groupSelectPop.showAsDropDown(ll_event);
            }

        }
    }


    /**
     * Items are copied into this view's own list, so clearing or replacing the caller's list later
     * does not change it.
     */
    public void setProtfolioList(List<ProtfolioEntity> list) {
        mProtfolioList.clear();
        mProtfolioList.addAll(list);
    }

    /**
     * Replaces the whole record and copies its values into the fields; the null check skips the
     * view updates if the views were not created. The portfolio arrow is hidden because an
     * existing record's portfolio is shown but not chosen.
     */
    public void setTransaction(TradeRecordEntity transaction) {
        this.transaction = transaction;
        if (tv_date_value != null) {
            tv_date_value.setText(transaction.getTrans_date());
            tv_group_value.setText(transaction.getPortfolio_name());
            tv_name_value.setText(transaction.getStock_name());
            et_code_value.setText(transaction.getStock_code());
            et_fee.setText(transaction.getFee());
            et_price.setText(transaction.getPrice());
            et_vol.setText(transaction.getVol());
            // The stored trade type code is turned into display text by
            // TradeRecordAdapter.getTransType.
            tv_event_value.setText(TradeRecordAdapter.getTransType(transaction.getTrans_type()));
            iv_down.setVisibility(GONE);
        }
    }

    /**
     * Setting both code and name here counts as a confirmed lookup, so startSearch will not
     * request this code again.
     */
    public void setStockInfo(String stockCode, String stockName) {
        tv_name_value.setText(stockName);
        et_code_value.setText(stockCode);
        transaction.setStock_code(stockCode);
        transaction.setStock_name(stockName);
    }

    /**
     * Does nothing when the user is not logged in. Otherwise checks run in order and the first
     * failure shows its message: portfolio outside edit mode, date, trade type, confirmed code,
     * code field, numeric code, volume, price and fee.
     */
    public void updateTransaction() {
        if (UserUtil.isLogin(mContext)) {
            if (TextUtils.isEmpty(transaction.getPortfolio_id()) && !isUpdate) {
                ToastUtil.showLong(mContext, mContext.getString(R.string.group_add_select_group));
            } else if (TextUtils.isEmpty(transaction.getTrans_date())) {
                ToastUtil.showLong(mContext, mContext.getString(R.string.group_add_select_date));
            } else if (TextUtils.isEmpty(transaction.getTrans_type())) {
                ToastUtil.showLong(mContext, mContext.getString(R.string.group_add_select_type));
            } else if (TextUtils.isEmpty(transaction.getStock_code())) {
                ToastUtil.showLong(mContext, mContext.getString(R.string.group_add_select_stock));
            } else {
                // The code sent is read from the field, not from transaction, so the field must
                // also be filled.
                String stock_code = et_code_value.getText().toString().trim();
                if (TextUtils.isEmpty(stock_code)) {
                    ToastUtil.showLong(mContext, mContext.getString(R.string.group_add_select_code));
                } else {
                    int stockCode = 0;
                    try {
                        // Leading zeros are dropped, e.g. "00700" sends uid 700. A code that is
                        // not numeric shows a message and sends nothing.
                        stockCode = Integer.valueOf(stock_code);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        ToastUtil.showLong(mContext, mContext.getString(R.string.group_add_select_code));
                        return;
                    }
                    String vol = et_vol.getText().toString();
                    if (TextUtils.isEmpty(vol)) {
                        ToastUtil.showLong(mContext, mContext.getString(R.string.group_add_select_num));
                    } else {
                        String price = et_price.getText().toString();
                        if (TextUtils.isEmpty(price)) {
                            ToastUtil.showLong(mContext, mContext.getString(R.string.group_add_select_price));
                        } else {
                            String fee = et_fee.getText().toString();
                            if (TextUtils.isEmpty(fee)) {
                                ToastUtil.showLong(mContext, mContext.getString(R.string.group_add_select_money));
                            } else {
                                List<RequestParam> params = new ArrayList<>();
                                String url = FinetApp.getBASEURL() + StaticApi.createTransaction;
                                if (isUpdate) {
                                    url = FinetApp.getBASEURL() + StaticApi.updateTransaction;
                                    // The id sent is the record id with every occurrence of the
                                    // portfolio id removed; for example, id "12345" with portfolio
                                    // "12" sends "345".
                                    String transaction_id = transaction.getTrans_id().replace(transaction.getPortfolio_id(), "");
                                    params.add(new RequestParam("transaction_id", transaction_id));
                                } else {
                                    // New records send the logged-in user's id and the chosen
                                    // portfolio; updates send only the transaction id.
                                    params.add(new RequestParam("profile_id", UserUtil.getUserId(mContext)));
                                    params.add(new RequestParam("portfolio_id", transaction.getPortfolio_id()));
                                }
                                params.add(new RequestParam("transaction_date", (transaction.getTrans_date())));
                                params.add(new RequestParam("transaction_type", (transaction.getTrans_type())));
                                // The code goes as the parsed integer, so "00700" is sent as 700.
                                params.add(new RequestParam("uid", Integer.valueOf(stockCode)));
                                params.add(new RequestParam("vol", (et_vol.getText().toString())));
                                params.add(new RequestParam("price", (et_price.getText().toString())));
                                params.add(new RequestParam("fee", (et_fee.getText().toString())));
                                HttpUtil.LoadDataPost(mContext, url, params, true, new HttpRequestDelegate() {
                                    @Override
                                    protected void onMetaSuccess(String data) {
                                        // The listener hears about the change before the fields
                                        // are cleared and the view hidden; transaction becomes a
                                        // fresh empty record so the next entry starts clean.
                                        ToastUtil.showLong(mContext, mContext.getString(R.string.group_add_success));
                                        if (mOnUpdateListener != null) {
                                            mOnUpdateListener.onUpdate();
                                        }
                                        tv_group_value.setText("");
                                        tv_date_value.setText("");
                                        et_code_value.setText("");
                                        tv_name_value.setText("");
                                        tv_event_value.setText("");
                                        et_vol.setText("");
                                        et_price.setText("");
                                        et_fee.setText("");
                                        transaction = new TradeRecordEntity();
                                        setVisibility(GONE);
                                    }

                                    @Override
                                    protected void onSuccess(Call call, Meta meta, String data) {
                                        super.onSuccess(call, meta, data);
                                        // When the server reports failure, its own message is
                                        // shown and the form is kept for correction.
                                        if (!TextUtils.equals("1", meta.getSuccess())) {
                                            ToastUtil.showShort(mContext, meta.getMessage());
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        mOnUpdateListener = onUpdateListener;
    }

    /**
     * Implemented by the screen hosting this view; onUpdate is called after a create or update
     * succeeds.
     */
    public interface OnUpdateListener {
        void onUpdate();
    }

}
