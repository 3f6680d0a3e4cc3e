/*
 * Lists friend requests with the requester's avatar, name and validation message. A status of "0"
 * shows an "added" label; any other status shows a green pass button. Tapping the button POSTs the
 * access token and the sender to the passApply endpoint. On success it marks the item as added,
 * redraws the list and posts a RefreshChatListEvent through RxBus so the chat list reloads.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.ChatNoticeEntity;
import com.jalvirel.finet.event.RefreshChatListEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatNoticeAdapter extends RecyclerArrayAdapter<ChatNoticeEntity> {
	private Context mContext;

	public ChatNoticeAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(parent, R.layout.item_chat_notice_cn);
	}

	class ViewHolder extends BaseViewHolder<ChatNoticeEntity> {

		ImageView iv_head = $(R.id.iv_head);
		TextView tv_name = $(R.id.tv_name);
		TextView tv_message = $(R.id.tv_message);
		TextView tv_pass = $(R.id.tv_pass);

		public ViewHolder(ViewGroup parent, int layoutID) {
			super(parent, layoutID);
			tv_pass.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only requests not yet passed send the request; an item with status "0"
					// ignores the tap.
					if (!TextUtils.equals("0", getItem(getDataPosition()).getStatus())) {
						passApply(getItem(getDataPosition()).getSend(), getDataPosition());
					}
				}
			});
		}

		@Override
		public void setData(ChatNoticeEntity data) {
			super.setData(data);
			Glide.with(mContext).load(data.getHeadImg()).error(R.drawable.ic_default_user).into(iv_head);
			tv_name.setText(data.getNickname());
			tv_message.setText(data.getValidate());
			if (TextUtils.equals("0", data.getStatus())) {
				tv_pass.setText(R.string.added);
				tv_pass.setBackgroundResource(R.color.transparent);
				// The "added" text colour is set to C66 only when getDayOrNight returns true.
				if (FinetSettings.getDayOrNight(mContext)) {
					tv_pass.setTextColor(mContext.getResources().getColor(R.color.C66));
				}
			} else {
				tv_pass.setText(R.string.pass);
				tv_pass.setTextColor(Color.WHITE);
				tv_pass.setBackgroundResource(R.drawable.btn_stock_shape_green);
			}
		}

		/**
		 * The position is taken at click time, and the success callback updates the item at that
		 * index.
		 */
		private void passApply(String send, final int positioin) {
			List<RequestParam> params = new ArrayList<>();
			params.add(new RequestParam("accessToken", UserUtil.getAccessToken(mContext)));
			params.add(new RequestParam("send", send));
			HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.passApply, params, true, new HttpRequestDelegate() {
				@Override
				protected void onMetaSuccess(String rawResult) {
					//status 置为 0（已添加）
					getItem(positioin).setStatus("0");
					notifyDataSetChanged();
					RxBus.getInstance().post(new RefreshChatListEvent());//刷新聊天列表
				}
			});
		}
	}
}
