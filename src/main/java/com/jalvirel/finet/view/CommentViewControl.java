/*
 * Drives a comment input panel inside an activity: it looks up the panel's views, opens the editor
 * after login and language checks, caps typed text at maxCount characters and hands published text
 * to a CommentClickListener. The panel views come either from the activity or from a passed-in
 * view. The two entry views, tv_show_comment and tv_no, always come from the activity and are
 * never looked up when isFromWeb is true, so they stay null then. The listener hears through
 * showRlCommentControl whenever rl_comment is shown or hidden here, and through commentClick when
 * non-empty text is published.
 */
package com.jalvirel.finet.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.SoftInputUtils;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;

public class CommentViewControl implements View.OnClickListener {
	private Activity context;
	private TextView tv_show_comment;
	private TextView tv_no;
	private TextView tv_top;
	private TextView tv_shadow;
	private TextView tv_publish;
	private RelativeLayout rl_comment;
	private EditText et_comment;
	private CommentClickListener mCommentClickListener;
	private int minCount = 1;
	/**
	 * Upper length limit for et_comment. The watchers read it at every edit, so a value set later
	 * through setCommentsLimitCount applies from the next change.
	 */
	private int maxCount = 200;
	
	public CommentViewControl(Activity context) {
		this.context = context;
		initView(false);
	}

	public CommentViewControl(Activity context, View equalViews) {
		this.context = context;
		initView(equalViews, false);
	}

	public CommentViewControl(Activity context, View equalViews, boolean isFromWeb) {
		this.context = context;
		initView(equalViews, isFromWeb);
	}

	public CommentViewControl(Activity context,boolean isFromWeb) {
		this.context = context;
		initView(isFromWeb);
	}

	/**
	 * Every view is looked up in the activity's content. If any panel id is missing there, the
	 * listener setup below throws a NullPointerException.
	 */
	private void initView(boolean isFromWeb) {
		if(!isFromWeb){
			tv_show_comment = context.findViewById(R.id.tv_show_comment);
			tv_no = context.findViewById(R.id.tv_no);
			tv_show_comment.setOnClickListener(this);
			tv_no.setOnClickListener(this);
		}
		tv_shadow = context.findViewById(R.id.tv_shadow);
		tv_top = context.findViewById(R.id.tv_top);
		tv_publish = context.findViewById(R.id.tv_publish);
		rl_comment = context.findViewById(R.id.rl_comment);
		et_comment = context.findViewById(R.id.et_comment);

		tv_shadow.setOnClickListener(this);
		tv_publish.setOnClickListener(this);
		et_comment.addTextChangedListener(new TextWatcher() {
			//监听前的文字
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
				// The pending edit will occupy start to start + after. afterTextChanged uses this
				// range to cut out exactly the inserted characters.
				editStart = start;// 记录光标
				editEnd = start + after;
			}

			//监听修改ing
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				temp = charSequence;
			}

			//监听完的文字
			@Override
			public void afterTextChanged(Editable editable) {
				// With maxCount 200, pasting 5 characters at offset 198 into 198 characters gives
				// a length of 203. The range 198 to 203 is then deleted, so the whole paste is
				// rejected rather than trimmed to fit.
				if (temp.length() > maxCount) {
					// delete runs the watcher again, but the shorter text no longer exceeds
					// maxCount, so it stops after one extra round.
					editable.delete(editStart, editEnd);
					et_comment.setTextKeepState(editable);
					ToastUtil.showLong(context, R.string.input_text_num_hint);
				}
			}

			private CharSequence temp;//监听前的文本
			private int editStart;//光标开始位置
			private int editEnd;//光标结束位置
		});
	}
	/**
	 * Same as the other initView, except that the panel views come from equalViews, so the panel
	 * can sit outside the activity's content view.
	 */
	private void initView(View equalViews, boolean isFromWeb) {
		if(!isFromWeb){
			tv_show_comment = context.findViewById(R.id.tv_show_comment);
			tv_no = context.findViewById(R.id.tv_no);
			tv_show_comment.setOnClickListener(this);
			tv_no.setOnClickListener(this);
		}
		tv_shadow = equalViews.findViewById(R.id.tv_shadow);
		tv_top = equalViews.findViewById(R.id.tv_top);
		tv_publish = equalViews.findViewById(R.id.tv_publish);
		rl_comment = equalViews.findViewById(R.id.rl_comment);
		et_comment = equalViews.findViewById(R.id.et_comment);

		tv_shadow.setOnClickListener(this);
		tv_publish.setOnClickListener(this);
		et_comment.addTextChangedListener(new TextWatcher() {
			//监听前的文字
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
				editStart = start;// 记录光标
				editEnd = start + after;
			}

			//监听修改ing
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				temp = charSequence;
			}

			//监听完的文字
			@Override
			public void afterTextChanged(Editable editable) {
				if (temp.length() > maxCount) {
					editable.delete(editStart, editEnd);
					et_comment.setTextKeepState(editable);
					ToastUtil.showLong(context, R.string.input_text_num_hint);
				}else if(temp.length()>minCount){

				}
			}

			private CharSequence temp;//监听前的文本
			private int editStart;//光标开始位置
			private int editEnd;//光标结束位置
		});
	}

	/**
	 * Stores both bounds. Because the watchers read the fields at each edit, there is no need to
	 * register them again.
	 */
	public void setCommentsLimitCount(int minCount, int maxCount) {
		this.minCount = minCount;
		this.maxCount = maxCount;
	}

	public void setOnCommentClickListener(CommentClickListener onCommentClickListener) {
		mCommentClickListener = onCommentClickListener;
	}

	public void setTopViewText(String text) {
		tv_top.setText(text);
		tv_top.setVisibility(View.VISIBLE);
	}

	/**
	 * The hint is set only while the field is empty. Otherwise the current text is set again, so
	 * typed input is kept and the hint stays as it was.
	 */
	public void setETHint(String text) {
		LogUtils.i("et_comment.getText().toString()" + et_comment.getText().toString());
		if (TextUtils.isEmpty(et_comment.getText().toString())) {
			et_comment.setHint(text);
		} else {
			et_comment.setText(et_comment.getText().toString());
		}
	}

	/**
	 * A user who is not logged in goes to LoginNewActivity, and a toast replaces the editor when
	 * getDisablelang returns "1". Otherwise the method shows rl_comment, tells the listener, and
	 * makes et_comment focusable and focused before forcing the soft keyboard onto it.
	 */
	public void showEdit() {
		if (!UserUtil.isLogin(context)) {
			context.startActivity(new Intent(context, LoginNewActivity.class));
		} else {
			if(TextUtils.equals("1", UserUtil.getDisablelang(context))){
				ToastUtil.showShort(context, R.string.user_disale_lang);
			}else {
				rl_comment.setVisibility(View.VISIBLE);
				if (mCommentClickListener != null) {
					mCommentClickListener.showRlCommentControl(true);
				}
				et_comment.setFocusable(true);
				et_comment.setFocusableInTouchMode(true);
				et_comment.requestFocus();
				SoftInputUtils.showSoftForce(context, et_comment);
			}
		}
	}

	public void setComfrimBtnText(String btnText) {
		tv_publish.setText(btnText);
	}

	/**
	 * tv_show_comment and tv_no are null when the control is built with isFromWeb true, hence the
	 * null checks in these two setters.
	 */
	public void setFirstTextHint(String noticeText){
		if(tv_show_comment!=null){
			tv_show_comment.setText(noticeText);
		}
	}
	public void setFirstBtnText(String btnText){
		if(tv_no!=null){
			tv_no.setText(btnText);
		}
	}

	/**
	 * Handles clicks from the views registered in initView. tv_no and tv_show_comment check login
	 * before showEdit, which checks again. tv_shadow closes the panel, and tv_publish sends the
	 * text.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_no:
				if (!UserUtil.isLogin(context)) {
					context.startActivity(new Intent(context, LoginNewActivity.class));
				}else {
					showEdit();
				}
				break;
			case R.id.tv_show_comment:
				if (!UserUtil.isLogin(context)) {
					context.startActivity(new Intent(context, LoginNewActivity.class));
				}else {
					if(TextUtils.equals("1", UserUtil.getDisablelang(context))){
						ToastUtil.showShort(context, context.getString(R.string.user_disale_lang));
					}else {
						showEdit();
						LogUtils.e("dia="+UserUtil.getDisablelang(context));
					}
				}
				break;
			case R.id.tv_shadow:
				SoftInputUtils.hideSoftForce(context, et_comment);
				rl_comment.setVisibility(View.GONE);
				if (mCommentClickListener != null) {
					mCommentClickListener.showRlCommentControl(false);
				}
				break;
			case R.id.tv_publish:
				LogUtils.e("点击评论按钮，发表评论");
				LogUtils.e("评论" + et_comment.getText().toString());
				if (!UserUtil.isLogin(context)) {
					context.startActivity(new Intent(context, LoginNewActivity.class));
				}else {
					// Empty text does nothing and the panel stays open. Otherwise the listener
					// receives the text before the field is cleared, so commentClick must run
					// before setText("").
					if (!TextUtils.isEmpty(et_comment.getText().toString())) {
						if (mCommentClickListener != null) {
							mCommentClickListener.commentClick(et_comment.getText().toString());
						}
						SoftInputUtils.hideSoftForce(context, et_comment);
						et_comment.setText("");
						rl_comment.setVisibility(View.GONE);
						if (mCommentClickListener != null) {
							mCommentClickListener.showRlCommentControl(false);
						}
					}
				}
				break;
			default:
				break;
		}

	}

	/**
	 * The host's hooks: commentClick gets the published text, and showRlCommentControl gets true
	 * when the panel opens and false when it closes.
	 */
	public interface CommentClickListener {
		void commentClick(String comment);

		void showRlCommentControl(boolean isShow);
	}

}
