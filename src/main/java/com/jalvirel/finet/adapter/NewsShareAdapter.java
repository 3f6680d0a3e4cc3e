/*
 * Lays out share targets as a row of icons, sizing and spacing each item by the screen width and
 * labelling it from the share platform enum. The owner picks a display mode with setViewCode
 * before binding and registers a click listener. A click on an icon reports the item's data
 * position, which the owner maps back to a platform. Mode 3 keeps the layout's width and adds a
 * bottom margin; other modes stretch the items to share the screen width evenly, and mode 1 also
 * hides the text labels.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 新闻分享dialog
 */
public class NewsShareAdapter extends RecyclerArrayAdapter<SHARE_MEDIA> {

    private Context mContext;


    /**
     * Read at click time, not at bind time, so it can be set or replaced after rows are bound;
     * while it is null, clicks do nothing.
     */
    public OnItemClickListener listener;

    /**
     * Distinct from the package-level OnItemClickListener; inside this class the nested type is
     * the one used.
     */
    public static interface OnItemClickListener {

        void onClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public NewsShareAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Only 1 and 3 change behavior: 3 turns off width equalizing and adds a bottom margin, and 1
     * hides the labels; the default is 0.
     */
    private int viewCode;

    public void setViewCode(int viewCode) {
        this.viewCode = viewCode;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareViewHolder(parent);
    }

    class ShareViewHolder extends BaseViewHolder<SHARE_MEDIA> {

        private ImageView iv_share;
        private LinearLayout lin_root;
        private TextView tv_share_name;
        private int base_item_width;

        public ShareViewHolder(ViewGroup parent) {
            super(parent, R.layout.share_item);
            iv_share = $(R.id.iv_share);
            lin_root = $(R.id.lin_root);
            tv_share_name = $(R.id.tv_share_name);
            // Taken once from the inflated layout, before any width is overridden, so each bind
            // starts from the original width and not the last computed one.
            base_item_width = lin_root.getLayoutParams().width;
        }

        @Override
        public void setData(SHARE_MEDIA data) {
            super.setData(data);
            if (data != null) {
                // The params are copied from the root's current ones. The base item width is the
                // one the layout had when the holder was created.
                int postition = getDataPosition();
                //解决笔记1：使用LinearLayout的LayoutParams设置item外边距
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lin_root.getLayoutParams());

                //解决笔记2：设置item的宽度
                int item_width = base_item_width;

                // The first item gets a 5dp left margin and no right margin.
                if (postition == 0) {
                    params.setMargins(DensityUtil.dp2px(mContext, 5), 0, DensityUtil.dp2px(mContext, 0), 0);
                    lin_root.setLayoutParams(params);
                }

                // In mode 3 these margins replace the first item's margins set just above, since
                // both calls change the same params object.
                if (viewCode == 3) {
                    params.setMargins(0, 0, 0, DensityUtil.dp2px(mContext, 38));
                    lin_root.setLayoutParams(params);
                } else {
                    //获取屏幕宽度
                    int ScreenWid = DensityUtil.ScreenWh(mContext)[0];
                    //平均分配item宽度,每个item的最小宽度
                    int newScreenWid = (ScreenWid - DensityUtil.dp2px(mContext, 10)) - item_width / 2;
                    //item个数
                    int itemCount = newScreenWid / item_width;
                    //重新设置item宽度,使其平均分配完
                    int width = newScreenWid / itemCount;
                    // Example: a 1080px screen at density 3 with a 180px base width gives 1080 −
                    // 30 − 90 = 960, then 960 / 180 = 5 items and a width of 960 / 5 = 192px. A
                    // base width of zero, or one wider than that remaining width, makes one of the
                    // divisions throw ArithmeticException.
                    params.width = width;
                }
                // Applied after either branch, so the copied params, including any width change,
                // always reach the root.
                lin_root.setLayoutParams(params);

                if (viewCode == 1) {
                    tv_share_name.setVisibility(View.GONE);
                } else {
                    tv_share_name.setVisibility(View.VISIBLE);
                }

                // Matches on the enum constant name; a platform not listed here keeps the icon and
                // label this recycled holder showed before.
                if ("WEIXIN".equals(data.name())) {
                    iv_share.setBackgroundResource(R.mipmap.news_weixin);
                    tv_share_name.setText(mContext.getResources().getString(R.string.my_weixin));
                } else if ("WEIXIN_CIRCLE".equals(data.name())) {
                    iv_share.setBackgroundResource(R.mipmap.news_weixin_circle);
                    tv_share_name.setText(mContext.getResources().getString(R.string.circle_info));
                } else if ("SINA".equals(data.name())) {
                    iv_share.setBackgroundResource(R.mipmap.news_weibo);
                    tv_share_name.setText(mContext.getResources().getString(R.string.my_weibo));
                } else if ("QQ".equals(data.name())) {
                    iv_share.setBackgroundResource(R.mipmap.news_qq);
                    tv_share_name.setText(mContext.getResources().getString(R.string.qq_info));
                } else if ("QZONE".equals(data.name())) {
                    iv_share.setBackgroundResource(R.mipmap.news_qzone);
                    tv_share_name.setText(mContext.getResources().getString(R.string.space_info));
                } else if ("FACEBOOK".equals(data.name())) {
                    iv_share.setBackgroundResource(R.mipmap.news_facebook);
                    tv_share_name.setText(mContext.getResources().getString(R.string.facebook));
                } else if ("TWITTER".equals(data.name())) {
                    iv_share.setBackgroundResource(R.mipmap.news_twitter);
                    tv_share_name.setText(mContext.getResources().getString(R.string.twiter));
                }

                //设置点击事件
                iv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getDataPosition is read at click time, so a holder rebound to another
                        // row reports its current position.
                        if (listener != null) {
                            LogUtils.i("单击了图片" + getDataPosition());
                            listener.onClick(v, getDataPosition());
                        }
                    }
                });
            }
        }
    }
}
