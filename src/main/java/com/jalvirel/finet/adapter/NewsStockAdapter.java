/*
 * Shows stocks related to a news item with their percentage change, and lets a logged-in user add
 * each one to the personal watchlist or remove it by tapping its icon area. The tap handler reads
 * the item's isCollect flag: "0" sends an add request, and any other value sends a delete request.
 * On success it flips the flag, rebinds all rows with notifyDataSetChanged and posts a
 * MyStockRefreshEvent on RxBus. A user who is not logged in is sent to the login screen instead.
 * Binding colors the change according to the user's red-or-green code setting.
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
import com.jalvirel.finet.entity.RelatedStock;
import com.jalvirel.finet.event.MyStockRefreshEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class NewsStockAdapter extends RecyclerArrayAdapter<RelatedStock> {

    /**
     * Used for requests, toasts, resources, the login intent and reading the color setting.
     */
    private Context mContext;

    public NewsStockAdapter(Context context) {
        super(context);
        mContext = context;
    }

    //搜索关键字
    private String keyWords;

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    class ViewHolder extends BaseViewHolder<RelatedStock> {
        TextView tvName;
        TextView tv_stock_chg;
        private ImageView ivAdd;
        private RelativeLayout rl_img;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_news_stock);
            tvName = $(R.id.stock_tv_name);
            tv_stock_chg = $(R.id.tv_stock_chg);
            ivAdd = $(R.id.stock_iv_add);
            rl_img = $(R.id.rl_img);
            // The listener is attached once per holder, so it finds the bound item through
            // getDataPosition at click time instead of capturing the item.
            rl_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否登录
                    if (UserUtil.isLogin(mContext)) {
                        // Captured when tapped and reused by the request callbacks to update the
                        // same row.
                        int clickPosition = getDataPosition();
                        // An isCollect of "0" means the stock is not yet in the watchlist; any
                        // other value is treated as already collected.
                        if (getItem(clickPosition).getIsCollect().equals("0")) {
                            LogUtils.i("添加自选");
                            //点击添加自选
                            MyUtils.addToOptionalSearch(mContext, getItem(clickPosition).getStockCode(), getItem(clickPosition).getType(), new HttpRequestDelegate() {
                                @Override
                                protected void onMetaSuccess(String data) {
                                    ToastUtil.showAdd(mContext, true, "");
                                    getItem(clickPosition).setIsCollect("1");
                                    notifyDataSetChanged();
                                    RxBus.getInstance().post(new MyStockRefreshEvent());
                                }

                                @Override
                                protected void onSuccess(Call call, Meta meta, String data) {
                                    super.onSuccess(call, meta, data);
                                    if (!TextUtils.equals("1", meta.getSuccess())) {
                                        ToastUtil.showAdd(mContext, false, meta.getMessage());
                                    }
                                }
                            });
                        } else {
                            LogUtils.i("取消自选股");
                            //取消自选股
                            getItem(clickPosition).getStockCode();
                            // Deletion is posted directly with the access token and stock code,
                            // while adding goes through MyUtils and also passes the stock type.
                            String deleteUrl = FinetApp.getBASEURL() + StaticApi.optional_stock_delete;
                            List<RequestParam> params = new ArrayList<>();
                            params.add(new RequestParam("accessToken", UserUtil.getAccessToken(mContext)));
                            params.add(new RequestParam("stockid", getItem(clickPosition).getStockCode()));
                            HttpUtil.LoadDataPost(mContext, deleteUrl, params, false, new HttpRequestDelegate() {
                                @Override
                                protected void onMetaSuccess(String data) {
                                    // Mirrors the add path: it sets the flag back to "0", rebinds
                                    // and posts on RxBus; this path has no failure toast.
                                    ToastUtil.showAdd(mContext, false, "");
                                    getItem(clickPosition).setIsCollect("0");
                                    notifyDataSetChanged();
                                    RxBus.getInstance().post(new MyStockRefreshEvent());
                                }
                            });
                        }
                    } else {
                        // Not logged in: opens the login screen and changes nothing else.
                        mContext.startActivity(new Intent(mContext, LoginNewActivity.class));
                    }
                }
            });
        }

        @Override
        public void setData(RelatedStock data) {
            super.setData(data);
            if (data != null) {
                if (TextUtils.isEmpty(keyWords)) {
                    tvName.setText(data.getStockName());
                } else {
                    tvName.setText(data.getStockName());
                }
            }

            String type = data.getType();
            // Only the EQTY, WRNT and TRST types show the add/remove icon.
            if (!TextUtils.equals("EQTY", type) && !TextUtils.equals("WRNT", type) && !TextUtils.equals("TRST", type)) {
                ivAdd.setVisibility(View.GONE);
            } else {
                ivAdd.setVisibility(View.VISIBLE);
                // The icon mirrors isCollect, so after notifyDataSetChanged a tapped row shows the
                // opposite action.
                if (data.getIsCollect().equals("0")) {
                    ivAdd.setBackgroundResource(R.mipmap.search_stock_add);
                } else {
                    ivAdd.setBackgroundResource(R.mipmap.search_stock_del);
                }
            }

            // If chg fails to parse, pchg is not parsed either and the row shows 0.00%; if only
            // pchg fails, chg keeps its value and still decides the sign and color.
            double chg = 0;
            double pchg = 0;

            try {
                chg = Double.parseDouble((data.getChg()));
                pchg = Double.parseDouble((data.getPchg()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The plus sign comes from chg, not pchg, and a negative pchg formats with its own
            // minus; for example, chg 0.35 with pchg 1.234 gives "+1.23%", chg -0.5 with pchg -2
            // gives "-2.00%", and chg 0 adds no sign.
            if (chg > 0) {
                tv_stock_chg.setText("+" + String.format("%.2f", pchg) + "%");
            } else {
                tv_stock_chg.setText(String.format("%.2f", pchg) + "%");
            }

            // With the red setting a rise is red and anything else is green; otherwise the two
            // colors swap. A chg of exactly 0 takes the falling color.
            if (TextUtils.equals(Constants.CODE_SETTINGS_RED, FinetSettings.getCodeSetting(mContext))) {
                if (chg > 0) {
                    tv_stock_chg.setTextColor(mContext.getResources().getColor(R.color.stock_red));
                } else {
                    tv_stock_chg.setTextColor(mContext.getResources().getColor(R.color.stock_green));
                }
            } else {
                if (chg > 0) {
                    tv_stock_chg.setTextColor(mContext.getResources().getColor(R.color.stock_green));
                } else {
                    tv_stock_chg.setTextColor(mContext.getResources().getColor(R.color.stock_red));
                }
            }
        }
    }

    //标题关键字格式化
    public SpannableString matcherSearchTitle(String text, String keyword) {

        //使用构造方法，把字符串转换成可被TextView使用的Spannable类型
        SpannableString ss = new SpannableString(text);

        String string = text.toLowerCase();

        String key = keyword.toLowerCase();

        //关键字按字面匹配
        Pattern pattern = Pattern.compile(Pattern.quote(key));
        Matcher matcher = pattern.matcher(string);


        // Same literal, case-insensitive highlighting as in the search adapter: each match in the
        // lowercased text colors that same range of the original text with green_1.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            //改变关键字体的颜色
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green_1))
                    , start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return ss;
    }
}
