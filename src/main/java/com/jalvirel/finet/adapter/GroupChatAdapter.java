/*
 * Binds GroupChatEntity items into the same item_chat_list_cn layout as friend chats. Each row
 * shows the group photo, its name, an online count in parentheses and an unread badge. The badge
 * is suppressed for groups whose disturb flag is "1".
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
import com.jalvirel.finet.entity.GroupChatEntity;

public class GroupChatAdapter extends RecyclerArrayAdapter<GroupChatEntity> {

    private Context mContext;

    public GroupChatAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(parent, R.layout.item_chat_list_cn);
    }

    class ViewHolder extends BaseViewHolder<GroupChatEntity> {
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
        }

        @Override
        public void setData(final GroupChatEntity data) {
            super.setData(data);
            // Unlike the friend adapter there is no null check, so a null item throws here.
            Glide.with(mContext).load(data.getPhoto()).error(R.drawable.ic_default_user).into(ic_head);
            tv_name.setText(data.getName());
            // An online count such as "12" shows "(12)"; an empty value or exactly "0" hides the
            // count view.
            if (TextUtils.equals(data.getOnLineNum(), "0") || TextUtils.isEmpty(data.getOnLineNum())) {
                tv_number.setVisibility(View.GONE);
            } else {
                tv_number.setVisibility(View.VISIBLE);
                tv_number.setText("(" + data.getOnLineNum() + ")");
            }
            // A disturb flag of "1" hides the badge even when unread messages exist. Otherwise the
            // badge is hidden only for an empty or "0" count.
            if (TextUtils.equals("1", data.getDisturb()) || TextUtils.isEmpty(data.getNum())
                    || TextUtils.equals("0", data.getNum())) {
                tv_msg_number.setVisibility(View.GONE);
            } else {
                tv_msg_number.setVisibility(View.VISIBLE);
                tv_msg_number.setText(data.getNum());
            }
        }
    }

}
