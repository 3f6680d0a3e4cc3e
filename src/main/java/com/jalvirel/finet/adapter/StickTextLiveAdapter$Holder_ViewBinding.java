/*
 * Looks up five child views by id in a live-feed row and assigns them to the matching fields of
 * StickTextLiveAdapter.Holder. The constructor does the lookups, so the fields are ready as soon
 * as it returns; unbind later sets all five back to null and releases the holder.
 */
package com.jalvirel.finet.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvirel.finet.R;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class StickTextLiveAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; set to null by unbind to show the bindings are cleared.
   */
  private StickTextLiveAdapter.Holder target;

  @UiThread
  public StickTextLiveAdapter$Holder_ViewBinding(StickTextLiveAdapter.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name appears in that error.
    target.textLiveLine = Utils.findRequiredViewAsType(source, R.id.text_live_line, "field 'textLiveLine'", ImageView.class);
    target.textLivePoint = Utils.findRequiredViewAsType(source, R.id.text_live_point, "field 'textLivePoint'", ImageView.class);
    target.rlTextLive = Utils.findRequiredViewAsType(source, R.id.rl_text_live, "field 'rlTextLive'", RelativeLayout.class);
    target.textLiveTimeAfter = Utils.findRequiredViewAsType(source, R.id.text_live_time_after, "field 'textLiveTimeAfter'", TextView.class);
    target.textLiveContent = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'textLiveContent'", ExpandableTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickTextLiveAdapter.Holder target = this.target;
    // A second unbind call fails here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so this object no longer holds the holder.
    this.target = null;

    target.textLiveLine = null;
    target.textLivePoint = null;
    target.rlTextLive = null;
    target.textLiveTimeAfter = null;
    target.textLiveContent = null;
  }
}
