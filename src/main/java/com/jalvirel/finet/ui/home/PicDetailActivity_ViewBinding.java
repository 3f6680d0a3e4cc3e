/*
 * Binds the views of a picture detail screen to fields of the activity by resource id, and routes
 * clicks on the close icon to the activity's onViewClicked. The one-argument constructor binds
 * against the window's decor view, so the activity's layout must already be set. Required lookups
 * throw when an id is missing from the layout. unbind clears every bound field, detaches the click
 * listener and may run only once per binding.
 */
package com.jalvirel.finet.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvirel.finet.R;

public class PicDetailActivity_ViewBinding implements Unbinder {
  private PicDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener that the constructor registers.
   */
  private View crossIvView;

  @UiThread
  public PicDetailActivity_ViewBinding(PicDetailActivity target) {
    // Looks up every id under the decor view, which covers the whole window, including the content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicDetailActivity_ViewBinding(final PicDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mPager = Utils.findRequiredViewAsType(source, R.id.look_vpager, "field 'mPager'", ViewPager.class);
    target.centerIv = Utils.findRequiredViewAsType(source, R.id.centerIv, "field 'centerIv'", ImageView.class);
    // The close icon is found once as a plain View and then cast, so the same view both fills the
    // field and carries the click listener. The description string names both uses for the error
    // message.
    view = Utils.findRequiredView(source, R.id.crossiv, "field 'crossIv' and method 'onViewClicked'");
    target.crossIv = Utils.castView(view, R.id.crossiv, "field 'crossIv'", ImageView.class);
    crossIvView = view;
    // The debouncing listener from ButterKnife ignores rapid repeated clicks before it forwards
    // one to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.topBack = Utils.findRequiredViewAsType(source, R.id.top_back, "field 'topBack'", RelativeLayout.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.topIvRight = Utils.findRequiredViewAsType(source, R.id.top_iv_right, "field 'topIvRight'", ImageView.class);
    target.topRight = Utils.findRequiredViewAsType(source, R.id.top_right, "field 'topRight'", RelativeLayout.class);
    target.rlTopAll = Utils.findRequiredViewAsType(source, R.id.rl_top_all, "field 'rlTopAll'", RelativeLayout.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_cur_postiton, "field 'tvCurrent'", TextView.class);
    target.tvMiddle = Utils.findRequiredViewAsType(source, R.id.tv_middle, "field 'tvMiddle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicDetailActivity target = this.target;
    // target is nulled right after this check, so a second unbind call fails here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.centerIv = null;
    target.crossIv = null;
    target.ivLeft = null;
    target.topBack = null;
    target.tvTotal = null;
    target.topIvRight = null;
    target.topRight = null;
    target.rlTopAll = null;
    target.tvCurrent = null;
    target.tvMiddle = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    crossIvView.setOnClickListener(null);
    crossIvView = null;
  }
}
