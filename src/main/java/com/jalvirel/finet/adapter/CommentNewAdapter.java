/*
 * Shows one CommentNewEntity per row, with its sub-comments from getSubCommfinne loaded into a
 * nested CommentReplyAdapter. Tapping the praise area calls commentPraise, which posts a like and
 * bumps the shown count. Tapping a nested reply opens a CommentViewControl editor, and its
 * submitted text goes to commentPublish as a reply. The request fields come from setCommentInfo,
 * and a successful publish triggers the optional refresh listener. Server responses whose meta
 * success flag is not "1" are shown as a toast.
 */
package com.jalvirel.finet.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.EasyRecyclerView;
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
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.CircleImageView;
import com.jalvirel.finet.view.CommentViewControl;
import com.jalvirel.finet.view.MyLayoutManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CommentNewAdapter extends RecyclerArrayAdapter<CommentNewEntity> {
    private Context mContext;
    private String newsId;
    /**
     * Defaults to "1" until setCommentInfo runs. It is forwarded to each nested reply adapter and
     * sent with every publish.
     */
    private String type = "1";
    private String title_sc;
    private String title;
    /**
     * Optional; only called after a publish succeeds, so the owner can reload the comment list.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;

    public CommentNewAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Must run before a reply is published, or the id and title parameters are still null.
     */
    public void setCommentInfo(String newsId, String title_sc, String title, String type) {
        this.newsId = newsId;
        this.title_sc = title_sc;
        this.title = title;
        this.type = type;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(viewGroup, R.layout.item_comment);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }

    class ViewHolder extends BaseViewHolder<CommentNewEntity> {
        TextView tvName = $(R.id.comment_tv_name);
        TextView tvContent = $(R.id.comment_tv_content);
        TextView tvTime = $(R.id.comment_tv_time);
        TextView tvZan = $(R.id.comment_tv_zan);
        TextView tvCommentNum;
        CircleImageView ivHead = $(R.id.comment_iv_head);
        LinearLayout llZan = $(R.id.comment_ll_zan);
        /**
         * Icon whose background shows whether the current user has already praised this comment.
         */
        ImageView iv_zan = $(R.id.iv_zan);

        EasyRecyclerView easyRecyclerView = $(R.id.recyclerView_reply);

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void setData(final CommentNewEntity commentEntity) {
            super.setData(commentEntity);

            // An ispra of "0" shows the normal icon; every other value, including null, shows the
            // praised icon.
            if ("0".equals(commentEntity.getIspra())) {
                iv_zan.setBackgroundResource(R.mipmap.news_zan_normal);
            } else {
                iv_zan.setBackgroundResource(R.mipmap.news_zan);
            }

            tvName.setText(commentEntity.getNickName());
            tvTime.setText(commentEntity.getDate());
            tvContent.setText(commentEntity.getContent());
            // praiseNum is an int. Appending "" turns it into text, so setText does not treat the
            // number as a resource id.
            tvZan.setText(commentEntity.getPraiseNum() + "");
            Glide.with(mContext).load(commentEntity.getHeadImg()).error(R.drawable.ic_default_user).into(ivHead);
            // The click handler sends a request only when ispra is not exactly "1"; otherwise it
            // shows the already-praised toast.
            llZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"1".equals(commentEntity.getIspra())) {
                        commentPraise(commentEntity, tvZan);
                    } else {
                        ToastUtil.showShort(mContext, mContext.getString(R.string.comment_parised));
                    }
                }
            });
            // A new layout manager and reply adapter are built on every bind, so replies from a
            // previously bound comment never remain in a recycled row.
            MyLayoutManager myLayoutManager = new MyLayoutManager(mContext);
            myLayoutManager.setScrollEnabled(false);
            easyRecyclerView.setLayoutManager(myLayoutManager);
            final CommentReplyAdapter replyAdapter = new CommentReplyAdapter(mContext);
            replyAdapter.setType(type);
            easyRecyclerView.setAdapter(replyAdapter);
            // getSubCommfinne must return a non-null list; null makes the size() call below throw
            // NullPointerException.
            List<CommentNewEntity> commentEntities = commentEntity.getSubCommfinne();
            LogUtils.e("size", commentEntities.size() + "  lll");
            LogUtils.e("size", commentEntities.size() + "  2222");
            replyAdapter.addAll(commentEntities);
            replyAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The reply is looked up by position at click time, so the editor targets the
                    // row that was actually tapped.
                    final CommentNewEntity item = replyAdapter.getItem(position);
                    // The cast needs an Activity context; constructing the adapter with any other
                    // Context fails here with ClassCastException.
                    CommentViewControl commentViewControl = new CommentViewControl((Activity) mContext, true);
                    commentViewControl.setETHint("");
                    commentViewControl.setTopViewText("");
                    // 设置评论内容的最大/最小文字限制
                    commentViewControl.setCommentsLimitCount(1, 150);
                    commentViewControl.showEdit();
                    commentViewControl.setOnCommentClickListener(new CommentViewControl.CommentClickListener() {
                        @Override
                        public void commentClick(String content) {
                            // The reply's own id is sent as comid and its reply_user as
                            // reply_user, while the parent comment's user id goes out as
                            // comment_id.
                            commentPublish(content, item.getCommfinneId(), item.getReply_user(), commentEntity.getUserId());
                        }

                        @Override
                        public void showRlCommentControl(boolean isShow) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Posts the comment id with the access token. On success it marks the entity praised and shows
     * the stored count plus one.
     */
    private void commentPraise(final CommentNewEntity item, final TextView tvZan) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("id", item.getCommfinneId()));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(mContext)));
        HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.COMMENT_PRAISE, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(mContext, mContext.getString(R.string.zan_success));
                item.setIspra("1");
                int praise = item.getPraiseNum();
                // The shown count is the stored number plus one, e.g. a praiseNum of 5 displays
                // "6".
                tvZan.setText((praise + 1) + "");
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(mContext, meta.getMessage());
                }
            }
        });
    }

    /**
     * Sends the stored article fields and the reply target to the publish endpoint. On success it
     * toasts and triggers the refresh listener so the owner can reload.
     */
    private void commentPublish(String content, String comid, String reply_user, String comment_id) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("id", newsId));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(mContext)));
        params.add(new RequestParam("type", type));
        params.add(new RequestParam("content", content));
        // position is always sent as this fixed string.
        params.add(new RequestParam("position", "北京"));
        params.add(new RequestParam("title", title));
        params.add(new RequestParam("title_sc", title_sc));
        params.add(new RequestParam("comid", comid));
        params.add(new RequestParam("reply_user", reply_user));
        params.add(new RequestParam("comment_id", comment_id));
        HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.COMMENT_PUBLISH, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(mContext, mContext.getString(R.string.comment_success2));
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(mContext, meta.getMessage());
                }
            }
        });
    }
}
