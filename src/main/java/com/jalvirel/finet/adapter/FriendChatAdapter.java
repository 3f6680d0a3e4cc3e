/*
 * Binds FriendChatEntity items into item_chat_list_cn rows that show an avatar, a nickname and an
 * unread-message badge. The count view tv_number is hidden when the holder is created and never
 * shown for friend rows.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.FriendChatEntity;

public class FriendChatAdapter extends RecyclerArrayAdapter<FriendChatEntity> {

    private Context mContext;

    public FriendChatAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(parent, R.layout.item_chat_list_cn);
    }

    class ViewHolder extends BaseViewHolder<FriendChatEntity> {
        ImageView ic_head;
        TextView tv_name;
        TextView tv_number;
        TextView tv_msg_number;

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            ic_head = $(R.id.ic_head);
            tv_name = $(R.id.tv_name);
            tv_number = $(R.id.tv_number);
            tv_msg_number = $(R.id.tv_msg_number);
            // Nothing in setData makes this view visible again, so it stays hidden for every
            // friend row.
            tv_number.setVisibility(View.GONE);
        }

        @Override
        public void setData(final FriendChatEntity data) {
            super.setData(data);
            // With null data the row keeps whatever its views already showed.
            if (data != null) {
                Glide.with(mContext).load(data.getHeadImg()).error(R.drawable.ic_default_user).into(ic_head);
                tv_name.setText(data.getNickname());
                tv_msg_number.setText(data.getNoRead());
                // The badge is hidden when NoRead is empty or exactly "0"; a value such as "3"
                // shows "3". A value like "00" is still shown.
                if (TextUtils.isEmpty(data.getNoRead()) || TextUtils.equals("0", data.getNoRead())) {
                    tv_msg_number.setVisibility(View.GONE);
                } else {
                    tv_msg_number.setVisibility(View.VISIBLE);
                    tv_msg_number.setText(data.getNoRead());
                }
            }
        }
    }

}
