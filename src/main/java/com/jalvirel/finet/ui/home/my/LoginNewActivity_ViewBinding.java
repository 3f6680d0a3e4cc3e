/*
 * Fills each view field of a LoginNewActivity from a view tree, and nulls those fields when
 * unbound. The one-argument constructor uses the activity's window as the source. unbind may run
 * only once per binding.
 */
package com.jalvirel.finet.ui.home.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvirel.finet.R;

public class LoginNewActivity_ViewBinding implements Unbinder {
  private LoginNewActivity target;

  @UiThread
  public LoginNewActivity_ViewBinding(LoginNewActivity target) {
    // The window's decor view is the root of the whole activity, so every id below is searched in
    // the full inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginNewActivity_ViewBinding(LoginNewActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view is not of the given
    // class; the quoted field name goes into that error message. All fourteen fields are therefore
    // set once the constructor returns.
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.rlback = Utils.findRequiredViewAsType(source, R.id.my_rl_back, "field 'rlback'", RelativeLayout.class);
    target.rlRegion = Utils.findRequiredViewAsType(source, R.id.rl_region, "field 'rlRegion'", RelativeLayout.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.login_et_phone, "field 'et_phone'", EditText.class);
    target.rlDelete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rlDelete'", RelativeLayout.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.login_et_code, "field 'et_code'", EditText.class);
    target.getCode = Utils.findRequiredViewAsType(source, R.id.get_code, "field 'getCode'", TextView.class);
    target.loginBtnLogin = Utils.findRequiredViewAsType(source, R.id.login_btn_login, "field 'loginBtnLogin'", TextView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    target.loginLlWeixin = Utils.findRequiredViewAsType(source, R.id.login_ll_weixin, "field 'loginLlWeixin'", LinearLayout.class);
    target.login_ll_webo = Utils.findRequiredViewAsType(source, R.id.login_ll_webo, "field 'login_ll_webo'", LinearLayout.class);
    target.loginLlFacebook = Utils.findRequiredViewAsType(source, R.id.login_ll_facebook, "field 'loginLlFacebook'", LinearLayout.class);
    target.tvServiceQ = Utils.findRequiredViewAsType(source, R.id.tv_service_q, "field 'tvServiceQ'", TextView.class);
    target.tvRegionname = Utils.findRequiredViewAsType(source, R.id.tv_regionname, "field 'tvRegionname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared before the fields are nulled, so a second unbind finds null
    // and throws instead of silently running again.
    LoginNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views, so they can be collected
    // after unbinding.
    target.topTitle = null;
    target.rlback = null;
    target.rlRegion = null;
    target.et_phone = null;
    target.rlDelete = null;
    target.et_code = null;
    target.getCode = null;
    target.loginBtnLogin = null;
    target.tvService = null;
    target.loginLlWeixin = null;
    target.login_ll_webo = null;
    target.loginLlFacebook = null;
    target.tvServiceQ = null;
    target.tvRegionname = null;
  }
}
