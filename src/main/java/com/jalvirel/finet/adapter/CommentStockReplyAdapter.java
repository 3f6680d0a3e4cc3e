/*
 * Binds single reply entities into item_comment_reply rows and serves as the nested list inside
 * each CommentStockAdapter row. Each row shows the author name, falling back to a default when the
 * name is empty, along with content, time, praise count and avatar. Tapping the praise area sends
 * the same type "3" praise request as the parent adapter, unless the reply is already marked as
 * praised. Row clicks are handled by whichever item click listener the owner sets.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.CommentStockEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.DateUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CommentStockReplyAdapter extends RecyclerArrayAdapter<CommentStockEntity> {

    /**
     * Used for strings, colors, Glide loads and the praise request, so it must stay valid while
     * rows are bound.
     */
    private Context context;

    public CommentStockReplyAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<CommentStockEntity> {
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        TextView tvZan;
        TextView tvCount;
        ImageView ivPic;
        LinearLayout llZan;
        LinearLayout llReply;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_comment_reply);
            tvName = $(R.id.reply_tv_name);
            tvContent = $(R.id.reply_tv_content);
            tvTime = $(R.id.reply_tv_time);
            tvZan = $(R.id.reply_tv_zan);
            tvCount = $(R.id.reply_tv_count);
            ivPic = $(R.id.reply_iv_pic);
            llZan = $(R.id.commentdetail_ll_zan);
            llReply = $(R.id.reply_ll_bg);
            // Set once when the holder is created, so every row gets a black background whatever
            // its data.
            llReply.setBackgroundColor(context.getResources().getColor(R.color.black));
        }

        @Override
        public void setData(final CommentStockEntity data) {
            super.setData(data);

            String name;
            if (TextUtils.isEmpty(data.getNickname())) {
                name = context.getString(R.string.nickname_default);
            } else {
                name = data.getNickname();
            }
            tvName.setText(name);
            tvContent.setText(data.getContent());
            if (!TextUtils.isEmpty(data.getInputtime())) {
                // inputtime holds seconds and is scaled to milliseconds. The else branch blanks
                // the text so a recycled row does not keep an earlier reply's time.
                tvTime.setText(DateUtil.long2Str(Long.valueOf(data.getInputtime()) * 1000, DateUtil.FORMAT_YMDHMS));
            } else {
                tvTime.setText("");
            }
            tvZan.setText(data.getPraise());
            Glide.with(context).load(data.getHeadImg()).error(R.drawable.ic_default_user).into(ivPic);
            llZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An is_praise of exactly "1" only shows a toast; any other value, null
                    // included, sends the praise request.
                    if ("1".equals(data.getIs_praise())) {
                        ToastUtil.showShort(context, context.getString(R.string.comment_praise_seond));

                    } else {
                        commentPraise(data, tvZan);

                    }
                }
            });
        }
    }

    /**
     * Posts a type "3" praise for this reply. On success it marks the reply as praised, so the
     * click handler stops sending more requests for it.
     */
    private void commentPraise(final CommentStockEntity item, final TextView tvZan) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
        params.add(new RequestParam("reviewid", item.getId()));
        params.add(new RequestParam("type", "3"));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.STOCK_COMMENT_PEOPLE_PRAISE, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(context, context.getString(R.string.zan_success));
                item.setIs_praise("1");
                String praise = String.valueOf((Integer.valueOf(item.getPraise()) + 1));
                // Shows and stores the praise plus one, e.g. "5" shows "6". Non-numeric praise
                // throws NumberFormatException.
                item.setPraise(praise);
                tvZan.setText(praise);
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // A success flag other than "1" shows the server's message; the local count is
                // left unchanged.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }

}
