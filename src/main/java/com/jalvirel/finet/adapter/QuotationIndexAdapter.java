/*
 * Renders market index tiles sized from the screen width. Each tile shows the last price, the
 * change and the percent change, coloured by direction, plus an arrow chosen from the rise-colour
 * setting. Before choosing a title, the holder replaces the entity's name list with a fixed
 * simplified/traditional pair for known index codes, then picks entry 0 or 1 by app language.
 * Tapping a tile's refresh view reports "code.exchange" and the clamped position to the listener
 * registered through setOnRefreshIndexListener. With no listener set, the tap does nothing.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.QuotationIndexEntity;
import com.jalvirel.finet.utils.ArithUtils;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class QuotationIndexAdapter extends RecyclerArrayAdapter<QuotationIndexEntity> {
    private Context mContext;
    /**
     * Null until setOnRefreshIndexListener is called. The click handler checks it on every tap, so
     * it may be set or replaced after holders exist.
     */
    private OnRefreshIndexListener mOnRefreshIndexListener;

    public interface OnRefreshIndexListener {
        /**
         * code is the item's code and exchange joined by a dot, and position is the clamped data
         * position of the tapped tile.
         */
        void onClick(String code, int position);
    }

    public QuotationIndexAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every tile uses the same layout, whatever viewType is.
        return new ViewHolder(parent, R.layout.item_quotation_index_cn);
    }

    public void setOnRefreshIndexListener(OnRefreshIndexListener onRefreshIndexListener) {
        mOnRefreshIndexListener = onRefreshIndexListener;
    }

    class ViewHolder extends BaseViewHolder<QuotationIndexEntity> {
        RelativeLayout llRoot;
        RelativeLayout rlRoot;
        /**
         * Captured once from the layout so setData can restore it after a null item replaced it
         * with a flat gray colour.
         */
        Drawable rlRootBackground;
        TextView tv_title;
        TextView tv_last;
        TextView tv_chg;
        TextView tv_pchg;
        TextView iv_refresh;
        ImageView iv_arror;

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            llRoot = $(R.id.root_view);
            rlRoot = $(R.id.rl_root);
            rlRootBackground = rlRoot.getBackground();
            tv_title = $(R.id.tv_title);
            tv_last = $(R.id.tv_last);
            tv_chg = $(R.id.tv_chg);
            tv_pchg = $(R.id.tv_pchg);
            iv_refresh = $(R.id.iv_refresh);
            iv_arror = $(R.id.iv_last);
            // The cast requires the root's params to be RecyclerView.LayoutParams. On a
            // 1080-pixel-wide screen the tile is 1080 / 3 = 360 wide and 1080 * 9 / 21 = 462 high.
            // Multiplying before the integer division drops only the final fraction.
            RecyclerView.LayoutParams linearParams = (RecyclerView.LayoutParams) llRoot.getLayoutParams();
            linearParams.width = ScreenUtil.getScreenWidth(mContext) / 3;// 控件的宽设为屏幕宽的三分之一
            linearParams.height = ScreenUtil.getScreenWidth(mContext) * 9 / 21;// 控件的高设为屏幕宽的9/21
            llRoot.setLayoutParams(linearParams);
            iv_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnRefreshIndexListener != null) {
                        // The position is clamped into 0 to getCount() - 1 before getItem. With 5
                        // items, a data position of -1 becomes 0 and 7 becomes 4.
                        int position = ViewHolder.this.getDataPosition();
                        if (position < 0) {
                            position = 0;
                        }
                        if (position >= getCount()) {
                            position = getCount() - 1;
                        }
                        mOnRefreshIndexListener.onClick(getItem(position).getCode() + "." + getItem(position).getExchange(), position);
                    }
                }
            });
        }

        @Override
        public void setData(QuotationIndexEntity data) {
            super.setData(data);
            // A null item is drawn as a gray placeholder, and its labels are not cleared here.
            if (data == null) {
                rlRoot.setBackgroundColor(mContext.getResources().getColor(R.color.all_background_gray));
            } else {
                // The saved background is restored on every non-null bind, so a holder earlier
                // bound to null loses the gray fill.
                rlRoot.setBackgroundDrawable(rlRootBackground);
                tv_title.setVisibility(View.VISIBLE);
                tv_chg.setVisibility(View.VISIBLE);
                tv_last.setVisibility(View.VISIBLE);
                tv_pchg.setVisibility(View.VISIBLE);
                iv_arror.setVisibility(View.VISIBLE);
                iv_refresh.setVisibility(View.VISIBLE);
                // This must run before the title is chosen, because it rewrites the name list that
                // the lines below read. The change is stored on the entity, so later binds also
                // see the fixed names.
                modifyName(data);

                // For known codes, index 0 holds the simplified name and index 1 the traditional
                // one. If the list is too short, the title keeps whatever text the view already
                // had.
                if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(mContext))) {
                    if (data.getOtherNames() != null && data.getOtherNames().size() > 0) {
                        tv_title.setText(data.getOtherNames().get(0));
                    }
                } else {
                    if (data.getOtherNames() != null && data.getOtherNames().size() > 1) {
                        tv_title.setText(data.getOtherNames().get(1));
                    }
                }
                tv_last.setText(ArithUtils.round(data.getLAST(), 2));
                double chg = 0;// 升跌
                double pchg = 0;// 百分比升跌
                // If parsing fails, only that value stays 0. A failed CHG therefore leaves chg at
                // 0, and the tile is styled as not rising.
                try {
                    chg = Double.parseDouble(data.getCHG());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    pchg = Double.parseDouble(data.getPCHG());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The sign check uses chg, not pchg: only a positive chg puts "+" before the
                // percentage. For CHG "1.2" and PCHG "0.8", the label is "+" followed by
                // ArithUtils.round(0.8, 2) and "%".
                if (chg > 0) {
                    tv_chg.setText(ArithUtils.round(data.getCHG(), 2));// 涨幅
                    tv_pchg.setText("+" + ArithUtils.round(pchg, 2) + "%");// 涨幅百分比
                } else {
                    tv_chg.setText(ArithUtils.round(data.getCHG(), 2));
                    tv_pchg.setText(ArithUtils.round(pchg, 2) + "%");
                }
                // Anything not strictly positive gets the drop colour, including zero and a CHG
                // that failed to parse.
                if (chg > 0) {  //最新价以及升降的字体变色
                    tv_last.setTextColor(FinetSettings.getRiseColor(mContext, false));// 最新价
                    tv_chg.setTextColor(FinetSettings.getRiseColor(mContext, false));// 涨幅
                    tv_pchg.setTextColor(FinetSettings.getRiseColor(mContext, false));// 涨幅百分比
                } else {//变成下跌的颜色
                    tv_last.setTextColor(FinetSettings.getDropColor(mContext, false));// 最新价
                    tv_chg.setTextColor(FinetSettings.getDropColor(mContext, false));// 涨幅
                    tv_pchg.setTextColor(FinetSettings.getDropColor(mContext, false));// 涨幅百分比
                }

                // The arrow follows pchg, with zero counted as rising, so it can disagree with the
                // colours. CHG "0" with PCHG "0" draws drop-coloured text beside a rising arrow.
                if (pchg >= 0) { // 颜色处理
                    // When green means rise, up uses green_rias and down uses red_fall. Otherwise
                    // up uses red_rise and down uses green_fall.
                    if (FinetSettings.isGreenRise(mContext)) { //绿色的话
                        iv_arror.setImageResource(R.drawable.green_rias);
                    } else {
                        // 颜色处理
                        iv_arror.setImageResource(R.drawable.red_rise);
                    }
                } else {
                    if (FinetSettings.isGreenRise(mContext)) { //绿色的话
                        iv_arror.setImageResource(R.drawable.red_fall);
                    } else {
                        // 颜色处理
                        iv_arror.setImageResource(R.drawable.green_fall);
                    }
                }
            }
        }

        /**
         * 这里要把前面的数据替换成本地自带的上证指数等
         *
         * @param data
         */
        private void modifyName(QuotationIndexEntity data) {
            // Known codes get a fresh two-entry list, with the simplified name first and the
            // traditional second, and "CSI300" and "000300" map to the same pair. Any other code
            // keeps the list it came with, which may be null.
            String code = data.getCode();
            List<String> names = new ArrayList<>();
            if (TextUtils.equals("HSI", code)) {
                names.add("恒生指数");
                names.add("恒生指數");
            } else if (TextUtils.equals("HSCEI", code)) {
                names.add("国企指数");
                names.add("國企指數");
            } else if (TextUtils.equals("GEM", code)) {
                names.add("创业板指数");
                names.add("創業板指數");
            } else if (TextUtils.equals("HSCCI", code)) {
                names.add("红筹指数");
                names.add("紅籌指數");
            } else if (TextUtils.equals("HSCIFN", code)) {
                names.add("金融分期");
                names.add("金融分期");
            } else if (TextUtils.equals("HSCIUT", code)) {
                names.add("公用分期");
                names.add("公用分期");
            } else if (TextUtils.equals("HSCIPC", code)) {
                names.add("地产分类");
                names.add("地產分類");
            } else if (TextUtils.equals("HSC", code)) {
                names.add("工商分类");
                names.add("工商分類");
            } else if (TextUtils.equals("000001", code)) {
                names.add("上证指数");
                names.add("上證指數");
            } else if (TextUtils.equals("000002", code)) {
                names.add("上证A股");
                names.add("上證A股");
            } else if (TextUtils.equals("000003", code)) {
                names.add("上证B股");
                names.add("上證B股");
            } else if (TextUtils.equals("CSI300", code)) {
                names.add("沪深300");
                names.add("滬深300");
            } else if (TextUtils.equals("399001", code)) {
                names.add("深证成指");
                names.add("深證成指");
            } else if (TextUtils.equals("399106", code)) {
                names.add("深证综指");
                names.add("深證綜指");
            } else if (TextUtils.equals("000300", code)) {
                names.add("沪深300");
                names.add("滬深300");
            } else {
                names = data.getOtherNames();
            }
            // The list is written back even for unknown codes, where it is the same list that was
            // just read.
            data.setOtherNames(names);

        }
    }
}
