/*
 * Lists stock search results, highlights the search keyword in each name, and lets a signed-in
 * user add a stock to or remove it from their watch list from the row. A tap on the icon area
 * reads the item at click time and sends an add or delete request. On success it flips the item's
 * isCollect flag, redraws the list, posts a MyStockRefreshEvent on the RxBus and updates the
 * stored search history. A user who is not signed in goes to the login screen instead. The keyword
 * is adapter state that every holder reads when it binds, so it must be set before the rows are
 * drawn.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.CodeSearchEntity;
import com.jalvirel.finet.event.MyStockRefreshEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.StockUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class RelateStockAdapter extends RecyclerArrayAdapter<CodeSearchEntity> {

    private Context mContext;

    /**
     * Search text that setData highlights in stock names; null or empty shows the plain name.
     */
    private String keyWords;

    public RelateStockAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Does not refresh the list itself, so the caller must notify the adapter for visible rows to
     * pick up the new keyword.
     */
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    /**
     * Inner (non-static) class, so every holder reads the adapter's mContext, keyWords and item
     * list directly.
     */
    class ViewHolder extends BaseViewHolder<CodeSearchEntity> {
        TextView tvName;
        TextView tvCode;
        private ImageView ivAdd;
        private RelativeLayout rl_img;

        public ViewHolder(ViewGroup parent) {

            super(parent, R.layout.item_history_search);
            tvName = $(R.id.stock_tv_name);
            tvCode = $(R.id.stock_tv_code);
            ivAdd = $(R.id.stock_iv_add);
            rl_img = $(R.id.rl_img);
            // The listener is attached once per holder, so it must read the position at click time
            // rather than capture the bound item, because recycled holders show different items.
            rl_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserUtil.isLogin(mContext)) {
                        // Both response callbacks update the item bound at click time, even if
                        // the list has changed by the time the response arrives.
                        final int clickPosition = getDataPosition();
                        final CodeSearchEntity clickItem = getItem(clickPosition);
                        // An isCollect value of "0" takes the add path; any other value takes the
                        // delete path.
                        if (getItem(clickPosition).getIsCollect().equals("0")) {
                            LogUtils.i("添加自选");
                            String code = getItem(clickPosition).getStockCode();
                            // The stock id sent is code, a dot and suffix, so code "00700" with
                            // suffix "HK" becomes "00700.HK".
                            MyUtils.addToOptionalSearch(mContext, code + "." + getItem(clickPosition).getStockSuffix(), getItem(clickPosition).getType(), new HttpRequestDelegate() {
                                @Override
                                protected void onMetaSuccess(String data) {
                                    ToastUtil.showAdd(mContext, true, "");
                                    clickItem.setIsCollect("1");
                                    notifyDataSetChanged();
                                    RxBus.getInstance().post(new MyStockRefreshEvent());
                                    StockUtil.modifyHistoryStock(mContext, clickItem.getCode(), clickItem.getStockSuffix());
                                }

                                @Override
                                protected void onSuccess(Call call, Meta meta, String data) {
                                    super.onSuccess(call, meta, data);
                                    if (!TextUtils.equals("1", meta.getSuccess()))
                                        ToastUtil.showAdd(mContext, false, meta.getMessage());
                                }
                            });
                        } else {
                            LogUtils.i("取消自选股");
                            String code = getItem(clickPosition).getStockCode();
                            // Removal is a POST to the delete endpoint with the user's access
                            // token and the same code.suffix stock id that the add request uses.
                            String url = FinetApp.getBASEURL() + StaticApi.optional_stock_delete;
                            List<RequestParam> params = new ArrayList<>();
                            params.add(new RequestParam("accessToken", UserUtil.getAccessToken(mContext)));
                            params.add(new RequestParam("stockid", code + "." + getItem(clickPosition).getStockSuffix()));
                            HttpUtil.LoadDataPost(mContext, url, params, false, new HttpRequestDelegate() {
                                @Override
                                protected void onMetaSuccess(String data) {
                                    // Mirrors the add path: marks the item "0", redraws, posts the
                                    // refresh event and updates the stored history.
                                    ToastUtil.showAdd(mContext, false, "");
                                    clickItem.setIsCollect("0");
                                    notifyDataSetChanged();
                                    RxBus.getInstance().post(new MyStockRefreshEvent());
                                    StockUtil.modifyHistoryStock(mContext, clickItem.getCode(), clickItem.getStockSuffix());
                                }
                            });
                        }
                    } else
                        mContext.startActivity(new Intent(mContext, LoginNewActivity.class));
                }
            });
        }

        @Override
        public void setData(CodeSearchEntity data) {
            super.setData(data);
            if (data != null) {
                // With no keyword the name is shown unstyled; otherwise matcherSearchTitle colors
                // each occurrence.
                if (TextUtils.isEmpty(keyWords)) {
                    tvName.setText(data.getStockName());
                } else {
                    tvName.setText(matcherSearchTitle(data.getStockName(), keyWords));
                }
                tvCode.setText(StockUtil.codeDeal(data.getStockCode(), data.getStockSuffix()));

            }
            String type = data.getType();
            // Only the types EQTY, WRNT and TRST show the add/delete icon; every other type hides
            // it.
            if (TextUtils.equals("EQTY", type) || TextUtils.equals("WRNT", type) || TextUtils.equals("TRST", type)) {
                ivAdd.setVisibility(View.VISIBLE);
                // The icon matches the click logic: the add image for "0" and the delete image for
                // anything else.
                if (data.getIsCollect().equals("0")) {
                    ivAdd.setBackgroundResource(R.mipmap.search_stock_add);
                } else {
                    ivAdd.setBackgroundResource(R.mipmap.search_stock_del);
                }
            } else {
                ivAdd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lowercases both strings so the match ignores case, then applies the found offsets to the
     * original text. For example, text "Tencent" with keyword "CENT" becomes "tencent" and "cent",
     * which match at 3 to 7, so the original "cent" is colored.
     */
    public SpannableString matcherSearchTitle(String text, String keyword) {
        SpannableString ss = new SpannableString(text);
        String string = text.toLowerCase();
        String key = keyword.toLowerCase();
        // the keyword is matched literally, not as a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(key));
        Matcher matcher = pattern.matcher(string);
        // Each non-overlapping match gets its own green_1 foreground span.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green_1)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
