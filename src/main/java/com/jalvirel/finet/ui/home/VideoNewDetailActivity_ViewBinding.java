/*
 * Connects the view fields of VideoNewDetailActivity to views found by id and releases them again.
 * The one-argument constructor uses the activity window's decor view as the root to search. The
 * two-argument constructor looks up each id under the given root, checks its type and assigns it
 * to the matching field; the quoted field name is used in the error message when a view is missing
 * or has the wrong type. unbind clears the activity reference first and then nulls every field, so
 * the activity no longer holds onto the views.
 */
package com.jalvirel.finet.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvirel.finet.R;

public class VideoNewDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; null once unbind has run, which marks the bindings as
   * cleared.
   */
  private VideoNewDetailActivity target;

  @UiThread
  public VideoNewDetailActivity_ViewBinding(VideoNewDetailActivity target) {
    // Delegates with the decor view, so ids anywhere in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoNewDetailActivity_ViewBinding(VideoNewDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class fails here, when the
    // constructor runs, instead of later when the field is used.
    target.recyclerNews = Utils.findRequiredViewAsType(source, R.id.recycler_news, "field 'recyclerNews'", RecyclerView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.ivComments = Utils.findRequiredViewAsType(source, R.id.iv_comments, "field 'ivComments'", ImageView.class);
    target.tvCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_comment_number, "field 'tvCommentNumber'", TextView.class);
    target.rlCommentsList = Utils.findRequiredViewAsType(source, R.id.rl_comments_list, "field 'rlCommentsList'", RelativeLayout.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    target.tvCollectNumber = Utils.findRequiredViewAsType(source, R.id.tv_collect_number, "field 'tvCollectNumber'", TextView.class);
    target.rlCollection = Utils.findRequiredViewAsType(source, R.id.rl_collection, "field 'rlCollection'", RelativeLayout.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    target.llOther = Utils.findRequiredViewAsType(source, R.id.ll_other, "field 'llOther'", LinearLayout.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.tvShadow = Utils.findRequiredViewAsType(source, R.id.tv_shadow, "field 'tvShadow'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.rlComment = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'rlComment'", RelativeLayout.class);
    target.ivLeftChange = Utils.findRequiredViewAsType(source, R.id.iv_left_change, "field 'ivLeftChange'", ImageView.class);
    target.topBack = Utils.findRequiredViewAsType(source, R.id.top_back, "field 'topBack'", RelativeLayout.class);
    target.topIvRightChange = Utils.findRequiredViewAsType(source, R.id.top_iv_right_change, "field 'topIvRightChange'", ImageView.class);
    target.topRight = Utils.findRequiredViewAsType(source, R.id.top_right, "field 'topRight'", RelativeLayout.class);
    target.rlTopAll = Utils.findRequiredViewAsType(source, R.id.rl_top_all, "field 'rlTopAll'", RelativeLayout.class);
  }

  /**
   * Subclasses that override this must call through to it, as the CallSuper annotation demands.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoNewDetailActivity target = this.target;
    // A second call finds target already null and throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so even a failure while nulling
    // fields leaves the binding marked as cleared.
    this.target = null;

    // Each field set in the constructor is reset here, in the same order, so views and the
    // activity's layout can be garbage collected.
    target.recyclerNews = null;
    target.tvComment = null;
    target.ivComments = null;
    target.tvCommentNumber = null;
    target.rlCommentsList = null;
    target.ivCollect = null;
    target.tvCollectNumber = null;
    target.rlCollection = null;
    target.ivShare = null;
    target.rlShare = null;
    target.llOther = null;
    target.llComment = null;
    target.tvShadow = null;
    target.tvCancel = null;
    target.tvPublish = null;
    target.etComment = null;
    target.rlComment = null;
    target.ivLeftChange = null;
    target.topBack = null;
    target.topIvRightChange = null;
    target.topRight = null;
    target.rlTopAll = null;
  }
}
