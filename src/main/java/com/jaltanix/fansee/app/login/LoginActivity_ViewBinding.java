/*
 * Looks up LoginActivity's seven views, from its decor view or from a given root, into the
 * activity's fields. Clicks on five of them go to the activity's single onClick method. Those five
 * views are kept here so that unbind can remove their listeners after nulling the activity's
 * fields. unbind may run only once; a second call throws.
 */
package com.jaltanix.fansee.app.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltanix.fansee.R;
import com.flyco.roundview.RoundTextView;
import com.u14d.commonlib.widget.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and a null here is how a repeated unbind is detected.
   */
  private LoginActivity target;

  /**
   * Held only so that unbind can remove its listener; the activity's rtvLogin field holds the same
   * view.
   */
  private View viewLogin;

  private View viewForgetPwd;

  private View viewRegister;

  private View viewBack;

  private View viewBrandRegister;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the lookup root, so the activity's content view must be set first.
    // Otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The two input fields are only looked up and get no listener. Each lookup throws
    // IllegalStateException when the id is missing or the view has another type.
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cet_phone, "field 'cetPhone'", ClearEditText.class);
    target.cetPwd = Utils.findRequiredViewAsType(source, R.id.cet_pwd, "field 'cetPwd'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.rtv_login, "field 'rtvLogin' and method 'onClick'");
    target.rtvLogin = Utils.castView(view, R.id.rtv_login, "field 'rtvLogin'", RoundTextView.class);
    viewLogin = view;
    // The five ids given listeners here are the ones in onClick's @OnClick list. onClick tells
    // them apart by id, and the debouncing base drops a second click that arrives before the first
    // one's reset has been posted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onClick'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    viewForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onClick'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_brand_register, "field 'tvBrandRegister' and method 'onClick'");
    target.tvBrandRegister = Utils.castView(view, R.id.tv_brand_register, "field 'tvBrandRegister'", TextView.class);
    viewBrandRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing the target before the fields means a second call fails here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cetPhone = null;
    target.cetPwd = null;
    target.rtvLogin = null;
    target.tvForgetPwd = null;
    target.tvRegister = null;
    target.tvBack = null;
    target.tvBrandRegister = null;

    // Removing each listener drops the anonymous class that holds the activity, so the views no
    // longer point back to it.
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewForgetPwd.setOnClickListener(null);
    viewForgetPwd = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBrandRegister.setOnClickListener(null);
    viewBrandRegister = null;
  }
}
