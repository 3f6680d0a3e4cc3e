/*
 * One comment reply row, inflated from item_comment_reply into this LinearLayout. setData fills in
 * the author name, text, time, like count and avatar from a CommentEntity. It also wires the like
 * area so a tap posts a praise request for that entity. When the request succeeds, the entity is
 * marked as praised and its count is raised by one. Later taps on the same entity then only show a
 * toast and send no request. The child views are bound in every constructor, so setData can be
 * called right after construction.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.CommentEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.DateUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CommentReplyView extends LinearLayout {
    private TextView tvName;
    private TextView tvContent;
    private TextView tvTime;
    private TextView tvZan;
    private CircleImageView ivPic;
    private LinearLayout llZan;
    private TextView tvCount;
    private Context mContext;

    public CommentReplyView(Context context) {
        super(context);
        initView(context);
    }

    public CommentReplyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentReplyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.item_comment_reply, this);
        tvName = (TextView) findViewById(R.id.reply_tv_name);
        tvContent = (TextView) findViewById(R.id.reply_tv_content);
        tvTime = (TextView) findViewById(R.id.reply_tv_time);
        tvZan = (TextView) findViewById(R.id.reply_tv_zan);
        tvCount = (TextView) findViewById(R.id.reply_tv_count);
        ivPic = (CircleImageView) findViewById(R.id.reply_iv_pic);
        llZan = (LinearLayout) findViewById(R.id.commentdetail_ll_zan);
    }

    public void setData(final CommentEntity data) {
        String name;
        // A null or empty nickname falls back to the nickname_default string resource.
        if (TextUtils.isEmpty(data.getNickname())) {
            name = mContext.getString(R.string.nickname_default);
        } else {
            name = data.getNickname();
        }
        tvName.setText(name);
        tvContent.setText(data.getContent());
        // inputtime holds seconds as text, and it is multiplied by 1000 to get milliseconds. For
        // example, "1500000000" becomes 1500000000000. Text that is not numeric makes Long.valueOf
        // throw a NumberFormatException. An empty value clears the label so a reused view shows no
        // stale time.
        if (!TextUtils.isEmpty(data.getInputtime())) {
            tvTime.setText(DateUtil.long2Str(Long.valueOf(data.getInputtime()) * 1000, DateUtil.FORMAT_YMDHMS));
        } else {
            tvTime.setText("");
        }
        tvZan.setText(data.getPraise());
        // If the avatar URL fails to load, Glide shows ic_default_user instead.
        Glide.with(mContext).load(data.getHeadImg()).error(R.drawable.ic_default_user).into(ivPic);
        // The listener is replaced on each setData call and holds the current entity. A tap always
        // acts on the latest data bound to this row.
        llZan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An is_praise value of "1" means the entity is already praised. Any other value,
                // including null, sends a request.
                if ("1".equals(data.getIs_praise())) {
                    ToastUtil.showShort(mContext, "已经对该评论点赞过");
                } else {
                    commentPraise(data, tvZan);
                }
            }
        });
    }

    private void commentPraise(final CommentEntity item, final TextView tvZan) {
        List<RequestParam> params = new ArrayList<>();
        // The server is sent the comment id and the current user's access token as POST
        // parameters.
        params.add(new RequestParam("id", item.getId()));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(mContext)));
        HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.COMMENT_PRAISE, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(mContext, "点赞成功啦");
                // Marking the entity praised here is what blocks a second request on the next tap.
                item.setIs_praise("1");
                // Integer.valueOf throws if the praise text is not numeric.
                String praise = String.valueOf(Integer.valueOf(item.getPraise()) + 1);
                // The label shows the stored count plus one, e.g. "12" is shown as 13. The
                // entity's praise field is updated to the same value.
                item.setPraise(praise);
                tvZan.setText(praise);
            }
            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // A reply whose meta success flag is anything other than "1" shows the server's
                // message as a toast.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(mContext, meta.getMessage());
                }
            }
        });
    }
}
