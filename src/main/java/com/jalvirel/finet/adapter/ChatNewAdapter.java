/*
 * Binds chat messages: each row uses the left or right layout depending on whether the message was
 * sent by the current user. Type "0" is text, and each $…$ section in it becomes a clickable stock
 * span. Type "1" is images given as a comma-separated list: the first is shown, and a tap opens
 * the second if there is one. In group mode the name and avatar come from the sender's fields,
 * otherwise from the "me" fields. The constructor casts the context to Activity, so it must be
 * given an Activity.
 */
package com.jalvirel.finet.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.ChatNewEntity;
import com.jalvirel.finet.ui.chat.ClickableMovementMethod;
import com.jalvirel.finet.ui.chat.ImageDetailActivity;
import com.jalvirel.finet.ui.chat.PersonalInfoActivity;
import com.jalvirel.finet.ui.chat.StockClickableSpan;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.ScreenUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.CircleImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.x;

public class ChatNewAdapter extends RecyclerArrayAdapter<ChatNewEntity> {
	private Context mContext;
	private Activity mActivity;
	private final int screenWidth;
	private boolean isGroup;
	/**
	 * Starts empty and is passed to PersonalInfoActivity together with the tapped user's id.
	 */
	private String roomId = "";

	public ChatNewAdapter(Context context) {
		super(context);
		this.mContext = context;
		this.mActivity = (Activity) context;
		screenWidth = ScreenUtil.getScreenWidth(mContext);
	}

	public void setGroup(boolean isGroup, String roomId) {
		this.isGroup = isGroup;
		this.roomId = roomId;
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		// getViewType only returns 1 or 2, so the single-argument holder with item_chat_left is
		// reached only for other view types.
		return viewType == 1 ? new ViewHolder(parent, R.layout.item_chat_left_cn) :
				viewType == 2 ? new ViewHolder(parent, R.layout.item_chat_right_cn) :
						new ViewHolder(parent);
	}

	@Override
	public int getViewType(int position) {
		// Any isSelf value other than "1", including null, gives type 1 (left layout).
		return !TextUtils.equals(mObjects.get(position).getIsSelf(), "1") ? 1 : 2;
	}

	class ViewHolder extends BaseViewHolder<ChatNewEntity> {
		CircleImageView headImg;
		ImageView chatContentImg;
		TextView chatContentText;
		TextView tvName;

		public ViewHolder(ViewGroup parent, int layoutID) {
			super(parent, layoutID);
			init();
		}

		public ViewHolder(ViewGroup parent) {
			super(parent, R.layout.item_chat_left);
			init();
		}

		private void init() {
			headImg = $(R.id.head_image);
			chatContentImg = $(R.id.chat_content_image);
			chatContentText = $(R.id.chat_content_text);
			tvName = $(R.id.tv_name);
		}


		@Override
		public void setData(ChatNewEntity data) {
			super.setData(data);
			// A type other than "0" or "1" leaves the content views as they were left by the
			// previous binding of this holder.
			if ("0".equals(data.getType())) {
				chatContentText.setVisibility(View.VISIBLE);
				chatContentImg.setVisibility(View.GONE);
				chatContentText.setText(dealContent(data.getContent()));
				//开启文本内超链接
				chatContentText.setMovementMethod(ClickableMovementMethod.getInstance());
				chatContentText.setFocusable(false);
				chatContentText.setClickable(false);
				chatContentText.setLongClickable(false);
			} else if ("1".equals(data.getType())) {
				chatContentText.setVisibility(View.GONE);
				chatContentImg.setVisibility(View.VISIBLE);
				// For content "a.jpg,b.jpg" the row shows a.jpg and a tap opens b.jpg; with a
				// single URL, the same image is shown and opened.
				final String[] images = data.getContent().split(",");
				LogUtils.e("aaaaaa  image = " + images[0]);
				x.image().bind(chatContentImg, images[0]);
				chatContentImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String imgUrl = images[0];
						if (images.length > 1)
							imgUrl = images[1];
						final Intent intent = new Intent(mContext, ImageDetailActivity.class);
						intent.putExtra("imgUrl", imgUrl);
						startActivity(view, intent);
					}
				});
			}
			if (isGroup) {
				tvName.setText(data.getNickname());
				Glide.with(mContext).load(data.getHeadImg()).error(R.drawable.ic_default_user).into(headImg);
			} else {
				tvName.setText(data.getMeNickname());
				Glide.with(mContext).load(data.getMeHeadImg()).error(R.drawable.ic_default_user).into(headImg);
			}
			tvName.setTextColor(mContext.getResources().getColor(R.color.C66));
			headImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tapping the avatar opens the profile only when the user id is present and is
					// not the current user's, with request code 888.
					if (!TextUtils.isEmpty(data.getUserId()) && !TextUtils.equals(data.getUserId(), UserUtil.getUserInfo(mContext).getUserId())) {//不为自己
						mActivity.startActivityForResult(new Intent(mContext, PersonalInfoActivity.class).putExtra("friendId", data.getUserId()).putExtra("roomId", roomId), 888);
					}
				}
			});
		}

		private void startActivity(View view, Intent intent) {
			// On Lollipop and later, this uses a shared-element transition named by
			// transition_photos; older versions scale the new screen up from the centre of the
			// tapped view.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				final ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(mActivity,
						view,
						mActivity.getResources().getString(R.string.transition_photos));
				mActivity.startActivity(intent, options.toBundle());
			} else {
				final ActivityOptionsCompat options =
						ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0);
				ActivityCompat.startActivity(mActivity, intent, options.toBundle());
			}
		}

		/**
		 * Rebuilds the text as plain pieces and clickable spans. Given "buy $X$ now", the loop
		 * appends "buy " and then "$X$" as a span that keeps the dollar signs, and appendTail adds
		 * " now". A new buffer on each match means appendReplacement writes only the text since
		 * the previous match, and an unpaired $ stays plain.
		 */
		private Spanned dealContent(String oriString) {
			Spanned temp = new SpannableString("");
			String PATTERN = "\\$.*?\\$";
			Pattern pattern = Pattern.compile(PATTERN);
			final Matcher matcher = pattern.matcher(oriString);

			while (matcher.find()) {
				String stock = matcher.group();
				final StringBuffer sb = new StringBuffer();
				matcher.appendReplacement(sb, "");
				SpannableString s1 = new SpannableString(stock);
				StockClickableSpan clickableSpan = new StockClickableSpan(mContext, stock);  //创建可点击的锚，并设置内容
				s1.setSpan(clickableSpan, 0, stock.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				temp = (Spanned) TextUtils.concat(temp, sb.toString(), s1);
			}
			StringBuffer sb = new StringBuffer();
			matcher.appendTail(sb);
			temp = (Spanned) TextUtils.concat(temp, sb.toString());
			return temp;
		}
	}
}
