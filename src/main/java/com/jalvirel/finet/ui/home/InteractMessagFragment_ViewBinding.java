/*
 * Finds the four required views of InteractMessagFragment in the inflated layout and assigns them
 * to its fields, then nulls them again on unbind; ButterKnife.bind in the fragment's initView
 * returns this object.
 */
package com.jalvirel.finet.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvirel.finet.R;

public class InteractMessagFragment_ViewBinding implements Unbinder {
  private InteractMessagFragment target;

  @UiThread
  public InteractMessagFragment_ViewBinding(InteractMessagFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and names the
    // field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'recyclerView'", RecyclerView.class);
    target.btnQuaLogin = Utils.findRequiredViewAsType(source, R.id.btn_qua_login, "field 'btnQuaLogin'", TextView.class);
    target.rlNoLogin = Utils.findRequiredViewAsType(source, R.id.rl_no_login, "field 'rlNoLogin'", RelativeLayout.class);
    target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", RelativeLayout.class);
  }

  @Override @CallSuper
  public void unbind() {
    InteractMessagFragment target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnQuaLogin = null;
    target.rlNoLogin = null;
    target.linEmpty = null;
  }
}
