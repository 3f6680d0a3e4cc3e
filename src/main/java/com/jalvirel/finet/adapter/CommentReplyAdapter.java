/*
 * Renders nested reply rows, one CommentNewEntity each, inside the comment adapters. Those
 * adapters create it, set its type, and fill it with a thread's sub-comments. Tapping a row's
 * praise area calls commentPraise unless the entity is already marked praised. On success the
 * entity is flagged and the visible count goes up by one; a meta success flag other than "1" is
 * toasted.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.CommentNewEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CommentReplyAdapter extends RecyclerArrayAdapter<CommentNewEntity> {
    private Context context;
    /**
     * Defaults to "1"; the parent comment adapters overwrite it through setType right after
     * construction.
     */
    private String type = "1";
    public CommentReplyAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every reply row uses item_comment_reply, whatever the viewType.
        return new ViewHolder(viewGroup, R.layout.item_comment_reply);
    }

    class ViewHolder extends BaseViewHolder<CommentNewEntity> {
        TextView tvName = $(R.id.reply_tv_name);
        TextView tvContent = $(R.id.reply_tv_content);
        TextView tvTime = $(R.id.reply_tv_time);
        TextView tvZan = $(R.id.reply_tv_zan);
        TextView tvCount = $(R.id.reply_tv_count);
        CircleImageView ivPic = $(R.id.reply_iv_pic);
        LinearLayout llZan = $(R.id.commentdetail_ll_zan);
        LinearLayout llReply = $(R.id.reply_ll_bg);

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void setData(final CommentNewEntity commentEntity) {
            super.setData(commentEntity);
            tvName.setText(commentEntity.getNickName());
            tvTime.setText(commentEntity.getDate());
            tvContent.setText(commentEntity.getContent());
            // The int count is turned into text so setText does not read it as a string resource
            // id.
            tvZan.setText(commentEntity.getPraiseNum()+"");
            Glide.with(context).load(commentEntity.getHeadImg()).error(R.drawable.ic_default_user).into(ivPic);
            llZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an ispra of exactly "1" blocks a new request; null or any other value
                    // posts a praise.
                    if (!"1".equals(commentEntity.getIspra())) {
                        commentPraise(commentEntity, tvZan);
                    } else {
                        ToastUtil.showShort(context, context.getString(R.string.comment_parised));
                    }
                }
            });
        }
    }

    /**
     * Sends the reply's comment id and the current access token to the same praise endpoint the
     * parent adapters use.
     */
    private void commentPraise(final CommentNewEntity item, final TextView tvZan) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("id", item.getCommfinneId()));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.COMMENT_PRAISE, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(context, "点赞成功啦");
                // The entity is flagged before the count changes, so a later tap on this row shows
                // the already-praised toast.
                item.setIspra("1");
                int praise = item.getPraiseNum();
                // The displayed value is the stored count plus one, e.g. 2 shows "3".
                tvZan.setText((praise + 1)+"");
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }

}
