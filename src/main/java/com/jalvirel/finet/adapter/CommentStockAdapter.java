/*
 * Binds rows where each row is a list of CommentStockEntity: element 0 is a top-level comment and
 * the rest are its replies, shown in a nested list through CommentStockReplyAdapter. Tapping the
 * praise area posts a praise request for the top comment, unless it is already marked as praised.
 * Tapping a reply opens a CommentViewControl input, and the submitted text is posted by
 * stockCommentPublish under the id given to setCommentInfo. After a reply is published, the
 * listener from setOnRefreshListener is called so the host can reload. setCommentInfo should
 * therefore run before any reply can be sent.
 */
package com.jalvirel.finet.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.jalvirel.finet.entity.CommentStockEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.DateUtil;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.CommentViewControl;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CommentStockAdapter extends RecyclerArrayAdapter<List<CommentStockEntity>> {

    /**
     * Optional callback, used only after a reply is published; when it is null, that step is
     * skipped.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    private Context mContext;
    /**
     * Sent as "reviewid" with every reply; it stays null until setCommentInfo is called.
     */
    private String Nid;

    public CommentStockAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public void setCommentInfo(String Nid) {
        this.Nid = Nid;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    class ViewHolder extends BaseViewHolder<List<CommentStockEntity>> {

        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        TextView tvZan;
        TextView tvCommentNum;
        ImageView ivHead;
        LinearLayout llZan;
        EasyRecyclerView easyRecyclerView;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_comment);
            tvName = $(R.id.comment_tv_name);
            tvContent = $(R.id.comment_tv_content);
            tvTime = $(R.id.comment_tv_time);
            tvZan = $(R.id.comment_tv_zan);
            tvCommentNum = $(R.id.comment_tv_count);
            ivHead = $(R.id.comment_iv_head);
            llZan = $(R.id.comment_ll_zan);
            easyRecyclerView = $(R.id.recyclerView_reply);
        }

        @Override
        public void setData(List<CommentStockEntity> data) {
            super.setData(data);
            // The top comment is element 0, so an empty row list throws IndexOutOfBoundsException
            // here.
            final CommentStockEntity commentEntity = data.get(0);
            // The count excludes the top comment: a row of 4 entries gives 3. The int subtraction
            // runs before the string is appended, so the result is "3" followed by the
            // reply_number text.
            tvCommentNum.setText(data.size() - 1 + mContext.getString(R.string.reply_number));
            tvZan.setText(commentEntity.getPraise());
            String nickname;
            if (TextUtils.isEmpty(commentEntity.getNickname())) {
                nickname = mContext.getString(R.string.nickname_default);
            } else {
                nickname =  commentEntity.getNickname();
            }
            tvName.setText(nickname);
            // inputtime holds seconds and is scaled to milliseconds, e.g. 1500000000 becomes
            // 1500000000000. A non-numeric value throws NumberFormatException.
            if (!TextUtils.isEmpty(commentEntity.getInputtime())) {
                tvTime.setText(DateUtil.long2Str(Long.valueOf(commentEntity.getInputtime()) * 1000, DateUtil.FORMAT_YMDHMS));
            }
            tvContent.setText(commentEntity.getContent());
            Glide.with(mContext).load(commentEntity.getHeadImg()).error(R.drawable.ic_default_user).into(ivHead);
            // The listener is rebound on each bind and captures this row's top comment, so a
            // recycled holder acts on its current data.
            llZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the exact string "1" counts as already praised; null or any other value
                    // sends the request.
                    if (!"1".equals(commentEntity.getIs_praise())) {
                        commentPraise(commentEntity, tvZan);
                    } else {
                        ToastUtil.showShort(mContext, mContext.getString(R.string.comment_parised));
                    }
                }
            });

            // Each bind creates a fresh layout manager and reply adapter, so replies from a
            // previous row never carry over into a recycled holder.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            easyRecyclerView.setLayoutManager(manager);
            final CommentStockReplyAdapter replyAdapter = new CommentStockReplyAdapter(mContext);
            easyRecyclerView.setAdapter(replyAdapter);
            // subList is a view of the row's list from index 1 on; a row holding only the top
            // comment gives an empty reply list.
            List<CommentStockEntity> commentEntities = data.subList(1, data.size());
            LogUtils.e("size", commentEntities.size() + "  lll");
            LogUtils.e("size", data.size() + "  2222");

            replyAdapter.addAll(commentEntities);
            replyAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    final CommentStockEntity item = replyAdapter.getItem(position);
                    // The cast needs the adapter to have been built with an Activity context, or
                    // it throws ClassCastException.
                    CommentViewControl commentViewControl = new CommentViewControl((Activity) mContext, true);
                    commentViewControl.setETHint("");
                    commentViewControl.setTopViewText("");
                    commentViewControl.setCommentsLimitCount(1, 150);
                    commentViewControl.showEdit();
                    commentViewControl.setOnCommentClickListener(new CommentViewControl.CommentClickListener() {
                        @Override
                        public void commentClick(String comment) {
                            // Sends the tapped reply's id as fid, the reply author's uid as
                            // reply_user, and the top comment's id as comment_id; the thread id
                            // itself comes from Nid.
                            stockCommentPublish(comment, item.getId(), item.getUid(), commentEntity.getId());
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
     * Posts a type "3" praise for the given comment with the user's access token. onMetaSuccess
     * updates the entity and the view, and onSuccess shows the server message whenever meta's
     * success field is not "1".
     */
    private void commentPraise(final CommentStockEntity item, final TextView tvZan) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(mContext)));
        params.add(new RequestParam("reviewid", item.getId()));
        params.add(new RequestParam("type", "3"));
        HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.STOCK_COMMENT_PEOPLE_PRAISE, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(mContext, mContext.getString(R.string.zan_success));
                // The row's click listener reads this same entity, so setting "1" here makes later
                // taps show the already-praised toast instead of requesting again.
                item.setIs_praise("1");
                String praise = String.valueOf((Integer.valueOf(item.getPraise()) + 1));
                // The shown count is the stored praise plus one, e.g. "5" shows "6". The stored
                // praise is updated to it, and a non-numeric value throws NumberFormatException.
                item.setPraise(praise);
                tvZan.setText(praise);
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
     * Builds the reply request from Nid, the access token, the text and the ids passed in from the
     * reply click.
     */
    private void stockCommentPublish(String comment, String fid, String reply_user, String comment_id) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("reviewid", Nid));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(mContext)));
        params.add(new RequestParam("content", comment));
        params.add(new RequestParam("fid", fid));
        params.add(new RequestParam("reply_user", reply_user));
        params.add(new RequestParam("comment_id", comment_id));
        HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.STOCK_COMMENT_COMMENT_PUBLISH, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(mContext, mContext.getString(R.string.comment_success2));
                // Lets the host reload the list so the new reply appears, since nothing is
                // inserted locally.
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // Any response whose success flag is not "1" surfaces the server's own message to
                // the user.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(mContext, meta.getMessage());
                }
            }
        });
    }
}
