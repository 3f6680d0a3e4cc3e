/*
 * Renders a mixed message list with BRVAH, picking a layout per entity by getItemType. Types 1 to
 * 3 are registered in the constructor and routed by convert to a binder each: system notices,
 * activity notices with an image, and reply or like notices. Every binder reads isbrower to show
 * read state, using the mContext provided by the base adapter.
 */
package com.jalvirel.finet.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.MessageEntity;
import com.jalvirel.finet.utils.DateUtil;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.view.ShapedImageView;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MessageMulitpleAdapter extends BaseMultiItemQuickAdapter<MessageEntity, BaseViewHolder> {

    /**
     * These registrations tie each item type to its layout. An entity's getItemType must return 1,
     * 2 or 3 to get one of them.
     */
    public MessageMulitpleAdapter(List<MessageEntity> data) {
        super(data);
        addItemType(1, R.layout.message_system);
        addItemType(2, R.layout.message_activity);
        addItemType(3, R.layout.message_layout_comment_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageEntity item) {
        // A type other than 1 to 3 matches no case, so its row is left with whatever the recycled
        // view held.
        switch (item.getItemType()) {
            case 1:
                handleSystem(helper, item);
                break;
            case 2:
                handleActivity(helper, item);
                break;
            case 3:
                LogUtils.i("message","handleInterTitle");
                handleInterTitle(helper, item);
                break;
        }
    }

    private void handleSystem(BaseViewHolder helper, MessageEntity item ){
        if(item != null){
            // isbrower 0 is treated as unread: the title takes colour C33, and any other value
            // takes Ccc.
            if(item.getIsbrower() == 0) {
                helper.setTextColor(R.id.tv_mesage_title,  mContext.getResources().getColor(R.color.C33));
            } else {
                helper.setTextColor(R.id.tv_mesage_title,  mContext.getResources().getColor(R.color.Ccc));

            }
            helper.setText(R.id.tv_mesage_title,item.getTitle());
            helper.setText(R.id.tv_mesage_content,item.getContent());
            // The time is set only when create_time is non-empty. Otherwise the time view is
            // cleared.
            if(!TextUtils.isEmpty(item.getCreate_time())){
                String date = DateUtil.formationDate(DateUtil.parse(item.getCreate_time()));
                helper.setText(R.id.tv_message_time,date);
            } else {
                helper.setText(R.id.tv_message_time, "");
            }
        }
    }

    private void handleActivity(BaseViewHolder helper, MessageEntity item ){
        if(item != null){
            if (item.getIsbrower() == 0) {
                helper.setTextColor(R.id.tv_mesage_title, mContext.getResources().getColor(R.color.C33));
            } else {
                helper.setTextColor(R.id.tv_mesage_title, mContext.getResources().getColor(R.color.Ccc));

            }
            helper.setText(R.id.tv_mesage_title,item.getTitle());
            if (!TextUtils.isEmpty(item.getCreate_time())) {
                String date =  DateUtil.formationDate(DateUtil.parse(item.getCreate_time()));
                helper.setText(R.id.tv_message_time,date);
            } else {
                helper.setText(R.id.tv_message_time, "");
            }
            // Corners are rounded with radius 10 and margin 0 on the top edge only. The cast
            // requires iv_message in message_activity to be a ShapedImageView.
            Glide.with(mContext)
                    .load(item.getImage())
                    .bitmapTransform(new RoundedCornersTransformation(mContext, 10,  0, RoundedCornersTransformation.CornerType.TOP))
                    .into((ShapedImageView) helper.getView(R.id.iv_message));
        }

    }

    /**
     * In this binder isbrower controls the tv_unread badge, not a title colour.
     */
    private void handleInterTitle(BaseViewHolder helper, MessageEntity item ){
        if (item != null) {
            if (item.getIsbrower() == 0) {
                helper.setVisible(R.id.tv_unread, true);
            } else {
                helper.setVisible(R.id.tv_unread, false);
            }
            // In BRVAH the boolean given to setGone means visible. A reply (type 1) shows
            // comment_tv_content, and any other type removes it from layout.
            if (item.getNotice_type() == 1) { //回复
                helper.setGone(R.id.comment_tv_content,true);
            } else { //点赞
                helper.setGone(R.id.comment_tv_content,false);
            }

            // The reply_* fields describe the person who replied or liked, shown at the top of the
            // row. The headimg, nickname and content fields fill the lower part below.
            Glide.with(mContext)
                    .load(item.getReply_headimg())
                    .into((ImageView) helper.getView(R.id.comment_iv_head));

            helper.setText(R.id.comment_tv_name, item.getReply_nickname());
            if(item.getNotice_type() == 1) {
                // Only replies fill comment_tv_content with reply_content; likes leave it hidden,
                // so its stale text is never seen.
                helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.reply_to_me));
                helper.setText(R.id.comment_tv_content,  item.getReply_content());
            } else {
                helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.like_to_me));
            }

            Glide.with(mContext)
                    .load(item.getHeadimg())
                    .into((ImageView) helper.getView(R.id.reply_iv_head));

            helper.setText(R.id.tv_name, item.getNickname());
            helper.setText(R.id.tv_content, item.getContent());
            // This type shows create_time as received, unlike types 1 and 2, which reformat it
            // through DateUtil.
            helper.setText(R.id.tv_time, item.getCreate_time());
        }
    }

}
