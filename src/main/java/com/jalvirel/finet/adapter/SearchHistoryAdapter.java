/*
 * Shows stock search results as rows with the stock name, a formatted code and, for some security
 * types, an icon that adds the stock to or removes it from the user's optional list. setKeyWords
 * stores the search term that setData passes to matcherSearchTitle to tint matches, so it only
 * affects rows bound after it is set. A tap on the icon area sends a logged-out user to the login
 * screen; otherwise the row's isCollect flag picks an add request or a delete POST. On success the
 * flag is flipped, every row is redrawn and a MyStockRefreshEvent is posted on RxBus for its
 * subscribers.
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

public class SearchHistoryAdapter extends RecyclerArrayAdapter<CodeSearchEntity> {
    /**
     * Used for colours, toasts, the login check, the login screen and both network calls.
     */
    private Context mContext;

    public SearchHistoryAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Search term read by setData on every bind; null or empty leaves names unhighlighted.
     */
    private String keyWords;

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    /**
     * Lowercases both strings so matching ignores case, then spans each non-overlapping match in
     * the original-case text. Example: "Tencent" with keyword "TEN" gives lowercase "tencent" and
     * "ten", one match at 0..3, so "Ten" is tinted. setData calls this only with a non-empty
     * keyword.
     */
    public SpannableString matcherSearchTitle(String text, String keyword) {
        String lowerText = text.toLowerCase();
        String lowerKeyword = keyword.toLowerCase();
        // Pattern.quote makes characters such as "." or "*" in the keyword match literally instead
        // of as regex syntax.
        Pattern pattern = Pattern.compile(Pattern.quote(lowerKeyword));
        Matcher matcher = pattern.matcher(lowerText);
        SpannableString ss = new SpannableString(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either edge.
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green_1)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return ss;

    }

    /**
     * The icon click listener is attached once here, so it reads the row's position at click time
     * rather than when bound.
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
            rl_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserUtil.isLogin(mContext)) {
                        // getDataPosition is read inside onClick so a recycled holder acts on the
                        // row it currently shows.
                        int dataPosition = getDataPosition();
                        // The callbacks below update this captured entity, not whatever sits at
                        // the position when the response arrives.
                        CodeSearchEntity item = getItem(dataPosition);
                        // "0" means not yet in the optional list, so the add path runs; any other
                        // value takes the delete path.
                        if (getItem(dataPosition).getIsCollect().equals("0")) {
                            LogUtils.i("添加自选");
                            String code = getItem(dataPosition).getStockCode();
                            // The stock id is the code and suffix joined by a dot, e.g. code
                            // "00700" and suffix "HK" give "00700.HK"; the delete request uses the
                            // same form.
                            MyUtils.addToOptionalSearch(mContext,code + "." + getItem(dataPosition).getStockSuffix(), getItem(dataPosition).getType(), new HttpRequestDelegate() {
                                @Override
                                protected void onMetaSuccess(String data) {
                                    ToastUtil.showAdd(mContext, true, "");
                                    item.setIsCollect("1");
                                    // notifyDataSetChanged redraws all rows so this row's icon
                                    // switches to the delete image.
                                    notifyDataSetChanged();
                                    RxBus.getInstance().post(new MyStockRefreshEvent());
                                }

                                @Override
                                protected void onSuccess(Call call, Meta meta, String dataStr) {
                                    super.onSuccess(call, meta, dataStr);
                                    if (!TextUtils.equals("1", meta.getSuccess())) {
                                        ToastUtil.showAdd(mContext, false, meta.getMessage());
                                    }
                                }
                            });

                        } else {
                            LogUtils.i("取消自选股");
                            String code = getItem(dataPosition).getStockCode();
                            // The delete endpoint is the app base URL plus the
                            // optional_stock_delete path, posted with the access token and the
                            // dotted stock id.
                            String address = FinetApp.getBASEURL() + StaticApi.optional_stock_delete;
                            List<RequestParam> paramList = new ArrayList<>();
                            paramList.add(new RequestParam("accessToken", UserUtil.getAccessToken(mContext)));
                            paramList.add(new RequestParam("stockid", code + "." + getItem(dataPosition).getStockSuffix()));
                            HttpUtil.LoadDataPost(mContext, address, paramList, false, new HttpRequestDelegate() {
                                @Override
                                protected void onMetaSuccess(String data) {
                                    ToastUtil.showAdd(mContext, false, "");
                                    // Setting "0" makes the next bind show the add icon again.
                                    item.setIsCollect("0");
                                    notifyDataSetChanged();
                                    RxBus.getInstance().post(new MyStockRefreshEvent());
                                }
                            });
                        }
                    } else {
                        // Without a login no request is sent; the user is taken to
                        // LoginNewActivity instead.
                        mContext.startActivity(new Intent(mContext, LoginNewActivity.class));
                    }
                }
            });
        }

        @Override
        public void setData(CodeSearchEntity data) {
            super.setData(data);

            if (data != null) {
                // An empty or null keyword shows the plain name, which also keeps empty patterns
                // out of matcherSearchTitle.
                if (TextUtils.isEmpty(keyWords)) {
                    tvName.setText(data.getStockName());
                } else {
                    tvName.setText(matcherSearchTitle(data.getStockName(), keyWords));
                }
                // StockUtil.codeDeal builds the shown code text from the code and its suffix.
                tvCode.setText(StockUtil.codeDeal(data.getStockCode(), data.getStockSuffix()));
            }
            //屏蔽板块
            String type = data.getType();
            // Only the three type codes EQTY, WRNT and TRST get the toggle icon; both branches set
            // visibility because holders are reused between rows of different types.
            if (TextUtils.equals("EQTY", type) || TextUtils.equals("WRNT", type) || TextUtils.equals("TRST", type)) {
                ivAdd.setVisibility(View.VISIBLE);
                // The icon image mirrors isCollect: add image for "0", delete image for any other
                // value.
                if (data.getIsCollect().equals("0")) {
                    ivAdd.setBackgroundResource(R.mipmap.search_stock_add);
                } else {
                    ivAdd.setBackgroundResource(R.mipmap.search_stock_del);
                }
            } else {
                // GONE rather than INVISIBLE, so the icon takes no space in the row.
                ivAdd.setVisibility(View.GONE);
            }
        }
    }
}
