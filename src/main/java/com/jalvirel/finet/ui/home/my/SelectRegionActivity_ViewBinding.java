/*
 * Connects SelectRegionActivity's annotated fields to views from its layout and routes clicks on
 * the back view to the activity's onClick. The constructors look up each view by id and throw if
 * one is missing. unbind reverses this by clearing the fields and the click listener, and it may
 * be called only once.
 */
package com.jalvirel.finet.ui.home.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvirel.finet.R;

public class SelectRegionActivity_ViewBinding implements Unbinder {
  private SelectRegionActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View backView;

  @UiThread
  public SelectRegionActivity_ViewBinding(SelectRegionActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectRegionActivity_ViewBinding(final SelectRegionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.my_rl_back, "field 'myRlBack' and method 'onClick'");
    target.myRlBack = Utils.castView(view, R.id.my_rl_back, "field 'myRlBack'", RelativeLayout.class);
    backView = view;
    // DebouncingOnClickListener filters rapid repeated taps, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.easyrecyclerView = Utils.findRequiredViewAsType(source, R.id.easyrecycler_view, "field 'easyrecyclerView'", ListView.class);
    target.searcEasyrecycler = Utils.findRequiredViewAsType(source, R.id.select_easyrecycler, "field 'searcEasyrecycler'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectRegionActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRlBack = null;
    target.etInput = null;
    target.easyrecyclerView = null;
    target.searcEasyrecycler = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
