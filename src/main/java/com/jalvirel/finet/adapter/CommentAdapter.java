/*
 * Shows comment threads in which each adapter item is a List of CommentEntity: element 0 is the
 * top-level comment and the rest are its replies. setCommentInfo stores the article id, titles and
 * type that commentPublish sends. setOnRefreshListener supplies the callback run after a publish
 * succeeds. Each bound row wires its praise area to commentPraise, which posts to the praise
 * endpoint and, on success, updates the entity and the count view. A nested CommentReplyAdapter is
 * attached to the row on every bind, and a server meta success flag other than "1" is shown as a
 * toast.
 */
package com.jalvirel.finet.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.EasyRecyclerView;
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
import com.jalvirel.finet.utils.DateUtil;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.CircleImageView;
import com.jalvirel.finet.view.CommentViewControl;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CommentAdapter extends RecyclerArrayAdapter<List<CommentEntity>> {
    private Context mContext;
    private String newsId;
    /**
     * Defaults to "1" until setCommentInfo replaces it. It is passed to every nested reply adapter
     * and sent as the "type" parameter when publishing.
     */
    private String type = "1";
    private String title_sc;
    private String title;
    /**
     * Optional; it stays null unless setOnRefreshListener is called, and it is only invoked after
     * a publish request succeeds.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;

    public CommentAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Call this before any publish. Otherwise newsId, title and title_sc are still null when
     * commentPublish builds its request parameters.
     */
    public void setCommentInfo(String newsId, String title_sc, String title,String type) {
        this.newsId = newsId;
        this.title_sc = title_sc;
        this.title = title;
        this.type = type;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The viewType argument is ignored, so every thread row uses the same item_comment layout.
        return new ViewHolder(viewGroup, R.layout.item_comment);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }

    /**
     * Binds one whole thread. The view fields are looked up with $ when the holder is constructed,
     * so they refer to views inside item_comment.
     */
    class ViewHolder extends BaseViewHolder<List<CommentEntity>> {
        TextView tvName = $(R.id.comment_tv_name);
        TextView tvContent = $(R.id.comment_tv_content);
        TextView tvTime = $(R.id.comment_tv_time);
        TextView tvZan = $(R.id.comment_tv_zan);
        TextView tvCommentNum = $(R.id.comment_tv_count);
        CircleImageView ivHead = $(R.id.comment_iv_head);
        LinearLayout llZan = $(R.id.comment_ll_zan);
        EasyRecyclerView easyRecyclerView = $(R.id.recyclerView_reply);

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void setData(final List<CommentEntity> data) {
            super.setData(data);
            // The list must hold at least one element; an empty list makes get(0) throw
            // IndexOutOfBoundsException.
            final CommentEntity commentEntity = data.get(0);

            // The reply count excludes the head comment: a list of 4 entities shows 3 followed by
            // the reply_number string.
            tvCommentNum.setText(data.size() - 1 + mContext.getString(R.string.reply_number));
            tvZan.setText(commentEntity.getPraise());
            String nickname = commentEntity.getNickname();
            // A null or empty nickname falls back to the nickname_default string.
            if (TextUtils.isEmpty(commentEntity.getNickname())) {
                nickname = mContext.getString(R.string.nickname_default);
            }
            tvName.setText(nickname);
            // inputtime holds seconds, and it is multiplied by 1000 to give the milliseconds
            // DateUtil expects, e.g. "1500000000" becomes 1500000000000. The empty check avoids
            // parsing an empty string; a non-numeric value still throws NumberFormatException.
            if (!TextUtils.isEmpty(commentEntity.getInputtime())) {
                tvTime.setText(DateUtil.long2Str(Long.valueOf(commentEntity.getInputtime()) * 1000,DateUtil.FORMAT_YMDHMS));
            }
            tvContent.setText(commentEntity.getContent());
            // If the avatar fails to load, Glide shows ic_default_user instead.
            Glide.with(mContext).load(commentEntity.getHeadImg()).error(R.drawable.ic_default_user).into(ivHead);
            llZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an is_praise of exactly "1" counts as already praised. Any other value,
                    // including null, sends a praise request.
                    if (!"1".equals(commentEntity.getIs_praise())) {
                        commentPraise(commentEntity, tvZan);
                    } else {
                        ToastUtil.showShort(mContext, mContext.getString(R.string.comment_parised));
                    }
                }
            });
            // A new layout manager and reply adapter are made on every bind, so a recycled row
            // never keeps the nested list state of the thread it showed before.
            final LinearLayoutManager manager = new LinearLayoutManager(mContext);
            easyRecyclerView.setLayoutManager(manager);
            final CommentReplyAdapter replyAdapter = new CommentReplyAdapter(mContext);
            replyAdapter.setType(type);
            easyRecyclerView.setAdapter(replyAdapter);
            // subList(1, size) skips the head comment; for a one-element thread it is empty. It is
            // a view backed by data, not a copy.
            List<CommentEntity> commentEntities = data.subList(1,data.size());
            LogUtils.e("size",commentEntities.size() +"  lll");
            LogUtils.e("size",data.size() +"  2222");
            replyAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The cast requires the adapter to have been built with an Activity context;
                    // any other Context throws ClassCastException when a reply is tapped.
                    CommentViewControl commentViewControl = new CommentViewControl((Activity) mContext, true);
                    commentViewControl.setETHint("");
                    commentViewControl.setTopViewText("");
                    // 设置评论内容的最大/最小文字限制
                    commentViewControl.setCommentsLimitCount(1, 150);
                    commentViewControl.showEdit();
                    commentViewControl.setOnCommentClickListener(new CommentViewControl.CommentClickListener() {
                        @Override
                        public void commentClick(String content) {
                        }

                        @Override
                        public void showRlCommentControl(boolean show) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Sends the comment id and the user's access token. onMetaSuccess marks the entity as praised
     * and bumps the shown count, while onSuccess toasts the server message whenever meta's success
     * flag is not "1".
     */
    private void commentPraise(final CommentEntity item, final TextView tvZan) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("id", item.getId()));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(mContext)));
        HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.COMMENT_PRAISE, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(mContext, mContext.getString(R.string.zan_success));
                // The entity is marked praised at once, so a second tap on this row takes the
                // already-praised toast branch instead of posting again.
                item.setIs_praise("1");
                String praise = String.valueOf(Integer.valueOf(item.getPraise()) + 1);
                // The display is the stored praise string plus one, so "5" shows 6. The entity's
                // own count is updated too, and a non-numeric string throws NumberFormatException.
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
     * Combines the article fields stored by setCommentInfo with the reply target (comid,
     * reply_user, comment_id) and the typed content. On success it toasts and asks the refresh
     * listener to reload.
     */
    private void commentPublish(String content, String comid, String reply_user, String comment_id) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("id", newsId));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(mContext)));
        params.add(new RequestParam("type", type));
        params.add(new RequestParam("content", content));
        // The position parameter is always sent as this fixed string, whatever the device's
        // location.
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
                // Null check needed because the refresh listener is optional.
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
