/*
 * Drives a comment bar that lives in the host activity's layout. The constructor looks up the
 * bar's views once. Caller-set flags decide which of the share, collection and comment-list
 * buttons are shown. A tv_comment click opens a text input panel. Every click goes through one
 * onClick switch: list, share, collection and panel-visibility events go to a CommentCallback, and
 * the comment text goes to a PublishCommentCallback. The flags must be set before showAll or
 * showCommentAll is called, because those methods read them at call time. Collecting and opening
 * the comment panel send the user to the login screen when not logged in.
 */
package com.jalvirel.finet.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.SoftInputUtils;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.NoTouchRelativeLayout;

/**
 * 评论/点赞/收藏/分享
 */
public class CommentView implements View.OnClickListener {

    /**
     * Maximum comment length in characters; the TextWatcher on et_comment enforces it and quotes
     * it in the warning toast.
     */
    private final int maxCount = 150;
    /**
     * Read by showAll: true shows the share, collection and comment-list buttons, false hides all
     * three.
     */
    private boolean isShow;
    /**
     * Read by showCommentAll: once setCommentShow sets it, only the comment-list button stays
     * visible.
     */
    private boolean showComment = false;
    /**
     * Last like state given to setzanStatusAndNumber; it is passed on when the share button is
     * clicked.
     */
    private boolean isZan;
    private Activity activity;
    private NoTouchRelativeLayout rl_comment;
    private EditText et_comment;
    private LinearLayout ll_comment_all;
    private TextView tv_shadow;
    private TextView tv_comment;
    private TextView tv_zan_number;
    private TextView tv_comment_number;
    private CommentCallback commentCallback;
    private PublishCommentCallback publishCommentCallback;
    private ImageView iv_comments;
    private ImageView iv_collection;
    private ImageView iv_zan;
    private LinearLayout ll_other;
    private RelativeLayout rl_comments_list;
    private RelativeLayout rl_share;
    private RelativeLayout rl_collection;
    private TextView tv_publish;

    /**
     * The activity's content view must already contain the bar's views, because initView looks
     * them all up with findViewById.
     */
    public CommentView(Activity activity) {

        this.activity = activity;
         initView();
    }

    public void setShow( boolean isShow) {
        this.isShow=isShow;
    }
    public void setCommentShow() {
        showComment=true;
    }




    private void initView() {
        tv_comment = (TextView) activity.findViewById(R.id.tv_comment);
        tv_publish = (TextView) activity.findViewById(R.id.tv_publish);
        tv_shadow = (TextView) activity.findViewById(R.id.tv_shadow);
        tv_comment_number = (TextView) activity.findViewById(R.id.tv_comment_number);
        tv_zan_number = (TextView) activity.findViewById(R.id.tv_zan_number);
        ll_comment_all = (LinearLayout) activity.findViewById(R.id.ll_comment);
        ll_other = (LinearLayout) activity.findViewById(R.id.ll_other);
        iv_comments = (ImageView) activity.findViewById(R.id.iv_comments);
        iv_collection = (ImageView) activity.findViewById(R.id.iv_collect);
        iv_zan = (ImageView) activity.findViewById(R.id.iv_zan);
        et_comment = (EditText) activity.findViewById(R.id.et_comment);
        rl_comment = (NoTouchRelativeLayout) activity.findViewById(R.id.rl_comment);
        // Whenever the input panel's layout reports a resize, the panel is closed through hideAll,
        // which also hides the keyboard and tells the callback.
        rl_comment.setOnResizeListener(new NoTouchRelativeLayout.OnResizeListener(){

            @Override
            public void OnResize() {
                hideAll();
            }
        });
        rl_comments_list = (RelativeLayout) activity.findViewById(R.id.rl_comments_list);
        rl_share = (RelativeLayout) activity.findViewById(R.id.rl_share);
        rl_collection = (RelativeLayout) activity.findViewById(R.id.rl_collection);
        TextView tv_cancel = (TextView) activity.findViewById(R.id.tv_cancel);

        // The input panel starts hidden; only a tv_comment click opens it.
        rl_comment.setVisibility(View.GONE);

        tv_comment.setOnClickListener(this);
        tv_publish.setOnClickListener(this);
        rl_comments_list.setOnClickListener(this);
        rl_collection.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        tv_shadow.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // Keeps the publish button's color in step with the text and undoes any edit that pushes
        // the text past maxCount.
        et_comment.addTextChangedListener

                (new TextWatcher() {
                    private int editStart;
                    private int editEnd;
                    private CharSequence temp;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Records where the incoming text will land, from start to start + after.
                        // Typing one character at position 149 gives the range 149..150.
                        this.editStart = start;
                        this.editEnd = start + after;
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        temp = s;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        if (TextUtils.isEmpty(s.toString())) {
                            // Gray while the field is empty, green once it holds any text.
                            tv_publish.setTextColor(activity.getResources().getColor(R.color.gray_2  ));
                        } else {
                            tv_publish.setTextColor(activity.getResources().getColor(R.color.green_1));
                        }


                        // Only the just-inserted range is deleted, so earlier text stays. With 148
                        // characters, pasting 5 at the end gives editStart 148 and editEnd 153.
                        // The length of 153 is over 150, so deleting 148..153 drops the whole
                        // paste instead of cutting it to 150. The delete fires the watcher again,
                        // but the length is then within the limit.
                        if (temp.length() > maxCount) {

                            s.delete(editStart, editEnd);
                            // setTextKeepState puts the edited text back while keeping the cursor
                            // and selection state.
                            et_comment.setTextKeepState(s);

                            ToastUtil.showLong(activity, activity.getString(R.string.input_text_num_hint)
                                    + maxCount
                                    + activity.getString(R.string.input_text_num_font));

                        }
                    }
                });

    }

    /**
     * showAll runs first so the three buttons follow isShow, and then the ll_other group is
     * hidden.
     */
    public void hideOthers() {
        showAll();
        ll_other.setVisibility(View.GONE);
    }

    public void showOthers() {
        if (ll_other.getVisibility() != View.VISIBLE) {
            ll_other.setVisibility(View.VISIBLE);
        }
    }

    public void showAll() {
        if(isShow){
            rl_share.setVisibility(View.VISIBLE);
            rl_collection.setVisibility(View.VISIBLE);
            rl_comments_list.setVisibility(View.VISIBLE);
        }
        else{
            // When the buttons are hidden, the comment field gets a 10dp left and 20dp right
            // margin. The new params copy the field's width and height.
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(tv_comment.getLayoutParams());
            lp.setMargins(DensityUtil.dp2px(activity,10),0,DensityUtil.dp2px(activity,20),0);
            tv_comment.setLayoutParams(lp);
            rl_share.setVisibility(View.GONE);
            rl_collection.setVisibility(View.GONE);
            rl_comments_list.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as showAll but driven by showComment. When it is true, share and collection are
     * hidden and only the comment-list button shows.
     */
    public void showCommentAll() {
        if (showComment) {
            rl_share.setVisibility(View.GONE);
            rl_collection.setVisibility(View.GONE);
            rl_comments_list.setVisibility(View.VISIBLE);
        }
        else{
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(tv_comment.getLayoutParams());
            lp.setMargins(DensityUtil.dp2px(activity,10),0,DensityUtil.dp2px(activity,20),0);
            tv_comment.setLayoutParams(lp);
            rl_share.setVisibility(View.GONE);
            rl_collection.setVisibility(View.GONE);
            rl_comments_list.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only while the bar is not visible; if the bar is already showing, the collection
     * button's visibility is left as it is.
     */
    public void showAllExceptCollect() {
        if (ll_comment_all.getVisibility() != View.VISIBLE) {
            ll_comment_all.setVisibility(View.VISIBLE);
            rl_collection.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the input panel and hides the keyboard, and always tells the callback the panel is
     * gone.
     */
    public void hideAll() {
            SoftInputUtils.hideSoftForce(activity,et_comment);
            rl_comment.setVisibility(View.GONE);
            rl_comment.setVisibility(View.GONE);
        if (commentCallback != null) {
            commentCallback.showRlComment(false);
        }
    }

    /**
     * An empty or null value is ignored and the previous text stays.
     */
    public void setTvCommentText(String comment) {
        if (!TextUtils.isEmpty(comment)) {
            tv_comment.setText(comment);
        }
    }

    /**
     * An empty or null hint is ignored. A hint other than comment_hint makes publishComment treat
     * the next send as a reply.
     */
    public void setEtCommentHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            et_comment.setHint(hint);
        }
    }

    public void setOnPublishClickListener(PublishCommentCallback publishCallback) {
        this.publishCommentCallback = publishCallback;
    }

    public void setOnCommentClickListener(CommentCallback callback) {
        this.commentCallback = callback;
    }

    /**
     * Last comment count; it is handed to commentListClickListener when the comment-list button is
     * clicked.
     */
    private int number;
    public void setCommentNumber(String number) {
        // An empty string or "0" hides the badge and resets the count to 0, while "12" shows "12".
        // A non-numeric string makes Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(number) && Integer.valueOf(number)!=0) {
            this.number = Integer.valueOf(number);
            tv_comment_number.setText(number);
            tv_comment_number.setVisibility(View.VISIBLE);
        }
        else{
            this.number=0;
            tv_comment_number.setVisibility(View.GONE);
        }
    }

    public void setCommentNumber(int number) {
        this.number = number;

        // Any count below 1, negatives included, hides the badge instead of showing the number.
        if (number<1) {
            tv_comment_number.setVisibility(View.GONE);
        }
        else {
            tv_comment_number.setText(number+"");
            tv_comment_number.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Kept so a collection click can report the current state to the callback.
     */
    private boolean isCollection;

    public void setCollectionStatus(boolean isCollection) {
        this.isCollection = isCollection;
        if (isCollection) {
           iv_collection.setImageResource(R.mipmap.news_collect);
        } else {
            iv_collection.setImageResource(R.mipmap.news_collect_nnormal);
        }
    }

    /**
     * Like state and count of the bar; an empty or "0" count hides the number.
     */
    public void setzanStatusAndNumber(boolean isZan, String number) {
        this.isZan = isZan;
        iv_zan.setBackgroundResource(isZan ? R.mipmap.news_zan : R.mipmap.news_zan_normal);
        tv_zan_number.setText(number);
        // The number is hidden for null, "" and "0", and shown for any other string.
        tv_zan_number.setVisibility(TextUtils.isEmpty(number) || "0".equals(number) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Collecting requires login. The callback receives the current state, not the toggled
            // one, so the caller decides whether to add or remove.
            case R.id.rl_collection:
                if (UserUtil.isLogin(activity)) {
                    LogUtils.i("collect","单击收藏isCollection"+isCollection);
                    if (commentCallback != null) {
                        commentCallback.collectionListClickListener(isCollection);
                    }
                } else {
                    activity.startActivity(new Intent(activity, LoginNewActivity.class));
                }
                break;

            // No login check here; the stored comment count is forwarded.
            case R.id.rl_comments_list:
                if (commentCallback != null) {
                    commentCallback.commentListClickListener(number);
                }
                break;
            case R.id.rl_share:
                if (commentCallback != null) {
                    commentCallback.shareListClickListener(isZan);
                }
                break;

            case R.id.rl_zan:
                if (UserUtil.isLogin(activity)) {
                    if (commentCallback != null) {
                        commentCallback.shareListClickListener(isZan);
                    }
                } else {
                    activity.startActivity(new Intent(activity, LoginNewActivity.class));
                }
                break;

            // Opening the panel requires login and no disable flag equal to "1". The hint is reset
            // to comment_hint, and publishComment reads that as a top-level comment rather than a
            // reply.
            case R.id.tv_comment:
                if (UserUtil.isLogin(activity)) {
                    if(TextUtils.equals("1",UserUtil.getDisablelang(activity))){
                        ToastUtil.showShort(activity,R.string.user_disale_lang);
                    }else{
                        if (commentCallback != null) {
                            commentCallback.showRlComment(true);
                        }
                        rl_comment.setVisibility(View.VISIBLE);
                        et_comment.setFocusable(true);
                        et_comment.setFocusableInTouchMode(true);
                        et_comment.requestFocus();
                        et_comment.setHint(activity.getResources().getString(R.string.comment_hint));
                        SoftInputUtils.showSoftForce(activity,et_comment);
                    }

                } else {
                    activity.startActivity(new Intent(activity, LoginNewActivity.class));
                }
                break;


            // Empty text does nothing. The text is sent, cleared and the panel closed only when a
            // publish callback is set; otherwise the text stays in the field.
            case R.id.tv_publish:
                if (TextUtils.isEmpty(et_comment.getText().toString())) {

                } else {

                    if (publishCommentCallback != null) {
                        publishCommentCallback.publishComment(et_comment.getText().toString());
                        SoftInputUtils.hideSoftForce(activity,et_comment);
                        et_comment.setText("");
                        rl_comment.setVisibility(View.GONE);
                        if (commentCallback != null) {
                            commentCallback.showRlComment(false);
                        }
                    }
                }
                break;

            // Cancel and the shadow both close the panel without clearing the field, so the draft
            // is still there the next time it opens.
            case R.id.tv_cancel:
            case R.id.tv_shadow:
                SoftInputUtils.hideSoftForce(activity,et_comment);
                rl_comment.setVisibility(View.GONE);
                if (commentCallback != null) {
                    commentCallback.showRlComment(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only tells the callback; the panel's own visibility is not changed here.
     */
    public void showRlCommnt(boolean show) {
        if (commentCallback != null) {
            commentCallback.showRlComment(show);
        }
    }

    /**
     * Implemented by the host screen to react to the bar's buttons and to the input panel opening
     * or closing.
     */
    public interface CommentCallback {

        void shareListClickListener(boolean isZan);
        void  commentListClickListener(int number);
        void  collectionListClickListener(boolean isCollection);
        void showRlComment(boolean isShow);


    }

    public interface PublishCommentCallback {
        void publishComment(String comment);
        void publishReplyComment(String comment,String uid,String reply,String discussId);
    }

    /**
     * Chooses between a top-level comment and a reply by comparing the field's hint with
     * comment_hint. When they match, as after a tv_comment click, it sends "0", an empty uid, the
     * comment and an empty last argument. Otherwise it forwards all four arguments.
     * setOnPublishClickListener must have been called first, because publishCommentCallback is
     * used without a null check.
     */
    public void publishComment(String number, String uid,String comment,String replyName){

        if(et_comment.getHint().equals(activity.getResources().getString(R.string.comment_hint))){
            // A top-level comment, not a reply
            publishCommentCallback.publishReplyComment("0","",comment,"");
        }
        else{
            publishCommentCallback.publishReplyComment(number, uid, comment,replyName);
        }
    }
}
