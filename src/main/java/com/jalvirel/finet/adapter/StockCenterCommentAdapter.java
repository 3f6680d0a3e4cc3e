/*
 * Shows stock-centre comment threads in a recycler list, where each item is a list whose first
 * element is the main comment and whose remaining elements are its replies. Each row binds the
 * main comment's name, time, praise count and avatar, fills a nested reply list, and wires two
 * actions: praising the main comment through commentPraise and replying to a tapped reply through
 * commentPublish. Both actions POST to the server with the user's access token and show the
 * server's message when its success flag is not "1". setCommentInfo must be called before any
 * reply is sent, because commentPublish reads the news id, titles and type it stores. A successful
 * reply calls the listener given to setOnRefreshListener so the screen can reload.
 */
package com.jalvirel.finet.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.jalvirel.finet.entity.CommentEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.quotation.stockcenter.view.CommentReplyListView;
import com.jalvirel.finet.utils.DateUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.CircleImageView;
import com.jalvirel.finet.view.CommentViewControl;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class StockCenterCommentAdapter extends RecyclerArrayAdapter<List<CommentEntity>> {
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    private String newsId;
    /**
     * Comment type sent with every reply; it stays "1" until setCommentInfo overrides it.
     */
    private String type = "1";
    private String title_sc;
    private Context mContext;
    private String title;

    public StockCenterCommentAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Stores the article details that commentPublish attaches to every reply; until this is
     * called, newsId and both titles are null.
     */
    public void setCommentInfo(String newsId, String title_sc, String title, String type) {
        this.newsId = newsId;
        this.title_sc = title_sc;
        this.title = title;
        this.type = type;
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_comment_stock);
    }

    class ViewHolder extends BaseViewHolder<List<CommentEntity>> {
        TextView tvName = $(R.id.comment_tv_name);
        TextView tvContent = $(R.id.comment_tv_content);
        TextView tvTime = $(R.id.comment_tv_time);
        TextView tvZan = $(R.id.comment_tv_zan);
        TextView tvCommentNum = $(R.id.comment_tv_count);
        CircleImageView ivHead = $(R.id.comment_iv_head);
        LinearLayout llZan = $(R.id.comment_ll_zan);
        CommentReplyListView easyRecyclerView = $(R.id.recyclerView_reply);

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void setData(List<CommentEntity> data) {
            super.setData(data);

            // Element 0 is the thread's main comment, so each item must be a non-empty list or
            // get(0) throws.
            final CommentEntity commentEntity = data.get(0);
            // The count leaves out the main comment: a list of 3 entries shows 2 followed by the
            // reply_number string.
            tvCommentNum.setText((data.size() - 1) + mContext.getString(R.string.reply_number));
            tvZan.setText(commentEntity.getPraise());
            String nickname = TextUtils.isEmpty(commentEntity.getNickname()) ? mContext.getString(R.string.nickname_default) : commentEntity.getNickname();
            tvName.setText(nickname);

            if (!TextUtils.isEmpty(commentEntity.getInputtime())) {
                // inputtime holds seconds, so it is multiplied by 1000 into milliseconds before
                // being formatted with FORMAT_YMDHMS.
                tvTime.setText(DateUtil.long2Str(Long.valueOf(commentEntity.getInputtime()) * 1000, DateUtil.FORMAT_YMDHMS));
            } else {
                tvTime.setText("");
            }
            tvContent.setText(commentEntity.getContent());

            Glide.with(mContext).load(commentEntity.getHeadImg()).error(R.drawable.ic_default_user).into(ivHead);
            llZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any value other than "1", null included, counts as not yet praised, and only
                    // then is the request sent; commentPraise sets the flag once the server
                    // accepts.
                    if (!"1".equals(commentEntity.getIs_praise())) {
                        commentPraise(commentEntity, tvZan);
                    } else {
                        ToastUtil.showShort(mContext, mContext.getString(R.string.comment_parised));
                    }
                }
            });


            // subList is a view backed by data, not a copy, and it holds every reply after the
            // main comment; a one-element list gives an empty reply list.
            final List<CommentEntity> commentEntities = data.subList(1, data.size());
            easyRecyclerView.addAll(commentEntities);
            easyRecyclerView.setOnItemClickListener(new com.jalvirel.finet.adapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //弹出自定义的回复框，进行回复
                    final CommentEntity item = easyRecyclerView.getItem(position);
                    // The cast requires the adapter to have been built with an Activity context;
                    // any other Context here throws ClassCastException.
                    final CommentViewControl commentViewControl = new CommentViewControl((Activity) mContext, true);
                    commentViewControl.setETHint("");
                    commentViewControl.setTopViewText("");
                    commentViewControl.setCommentsLimitCount(1, 150);//显示剩余字数
                    commentViewControl.showEdit();
                    commentViewControl.setOnCommentClickListener(new CommentViewControl.CommentClickListener() {
                        @Override
                        public void showRlCommentControl(boolean show) {

                        }

                        @Override
                        public void commentClick(String text_content) {
                            // The tapped reply supplies comid and reply_user, while comment_id is
                            // the thread's main comment id, which matches the three ids
                            // commentPublish sends.
                            commentPublish(text_content, item.getId(), item.getUid(), commentEntity.getId());
                        }
                    });
                }
            });
        }
    }

    /**
     * Sets is_praise to "1" on success so later taps skip the request. The TextView and the
     * entity's praise string both get the count plus one.
     */
    private void commentPraise(final CommentEntity item, final TextView tvZan) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("id", item.getId()));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(mContext)));
        HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.COMMENT_PRAISE, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(mContext, mContext.getString(R.string.zan_success));
                item.setIs_praise("1");
                // The count is parsed as an int and raised by one, so "4" becomes "5". The entity
                // is updated as well, so a later rebind shows the new count.
                String praise = String.valueOf(Integer.valueOf(item.getPraise()) + 1);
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
     * Posts a reply. The content and the three ids come from the caller; id, type and both titles
     * come from setCommentInfo. The position parameter is always the same fixed literal.
     */
    private void commentPublish(String content, String comid, String reply_user, String comment_id) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("id", newsId));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(mContext)));
        params.add(new RequestParam("type", type));
        params.add(new RequestParam("content", content));//评论内容
        params.add(new RequestParam("position", "北京"));//位置
        params.add(new RequestParam("title", title));//资讯名
        params.add(new RequestParam("title_sc", title_sc));//资讯名（中文）
        params.add(new RequestParam("comid", comid));//评论ID
        params.add(new RequestParam("reply_user", reply_user));//被回复人ID
        params.add(new RequestParam("comment_id", comment_id));//主评论ID

        HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.COMMENT_PUBLISH, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(mContext, mContext.getString(R.string.comment_success2));
                if (mOnRefreshListener != null) {
                    // Lets the owning screen reload the threads so the new reply appears; with no
                    // listener set, nothing refreshes.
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
