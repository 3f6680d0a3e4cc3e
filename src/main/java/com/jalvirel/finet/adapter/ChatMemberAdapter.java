/*
 * Lists chat members with an avatar, a nickname and an add-friend button. A status of "1" shows an
 * "added" label, the current user's own row hides the button, and any other member gets a blue
 * "add friend" button. Tapping that button opens AddFriendActivity with a FriendUserDetail
 * carrying the member's avatar and nickname, plus the member id as friendId. In history mode the
 * button is hidden on every row.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.ChatNoticeEntity;
import com.jalvirel.finet.ui.chat.AddFriendActivity;
import com.jalvirel.finet.ui.chat.FriendUserDetail;
import com.jalvirel.finet.utils.UserUtil;

public class ChatMemberAdapter extends RecyclerArrayAdapter<ChatNoticeEntity> {
	private boolean isHistory;
	private Context mContext;

	public ChatMemberAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(parent, R.layout.item_chat_member_cn);
	}

	/**
	 * Takes effect only for rows bound after the call; rows already on screen keep their button
	 * until they are rebound.
	 */
	public void setHistory(boolean isHistory) {
		this.isHistory = isHistory;

	}

	public boolean isHistory() {
		return isHistory;
	}

	class ViewHolder extends BaseViewHolder<ChatNoticeEntity> {

		ImageView iv_head = $(R.id.iv_head);
		TextView tv_name = $(R.id.tv_name);
		TextView tv_pass = $(R.id.tv_pass);

		public ViewHolder(ViewGroup parent, int layoutID) {
			super(parent, layoutID);
			// The listener is set once per holder and reads the item through getDataPosition at
			// click time, so it stays correct when the holder is reused for another row.
			tv_pass.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// These are the same two checks setData uses, so tapping the "added" label
					// does nothing, and neither does tapping your own row.
					if (!TextUtils.equals("1", getItem(getDataPosition()).getStatus()) && !TextUtils.equals(UserUtil.getUserInfo(mContext).getUserId(), getItem(getDataPosition()).getId())) {
						FriendUserDetail userInfo = new FriendUserDetail();
						userInfo.setHeadImg(getItem(getDataPosition()).getHeadImg());
						userInfo.setNickname(getItem(getDataPosition()).getNickname());
						mContext.startActivity(new Intent(mContext, AddFriendActivity.class)
								.putExtra("userDetail", userInfo).putExtra("friendId", getItem(getDataPosition()).getId()));
					}
				}
			});
		}

		@Override
		public void setData(ChatNoticeEntity data) {
			super.setData(data);
			// Falls back to the default user icon if the avatar fails to load.
			Glide.with(mContext).load(data.getHeadImg()).error(R.drawable.ic_default_user).into(iv_head);
			tv_name.setText(data.getNickname());
			if (TextUtils.equals("1", data.getStatus())) {//已经添加
				tv_pass.setVisibility(View.VISIBLE);
				tv_pass.setText("已添加");
				tv_pass.setBackgroundResource(R.color.transparent);
				tv_pass.setTextColor(mContext.getResources().getColor(R.color.C33));
			} else if (TextUtils.equals(UserUtil.getUserInfo(mContext).getUserId(), data.getId())) {//自己
				tv_pass.setVisibility(View.GONE);
			} else {//未添加
				tv_pass.setVisibility(View.VISIBLE);
				tv_pass.setText("加好友");
				tv_pass.setBackgroundResource(R.drawable.btn_stock_shape_blue);
				tv_pass.setTextColor(mContext.getResources().getColor(R.color.white));
			}

			// Runs after the status branches so history mode overrides whatever they set.
			if (isHistory) {
				//历史聊天列表，不显示 加好友
				tv_pass.setVisibility(View.GONE);
			}
		}
	}
}
