/*
 * Looks up eleven views of a CommonCheckDialog, either from its window's decor view or from a
 * given root, and stores them in the dialog's fields. Clicks on four of those views are routed to
 * the dialog's OnClick method. The four clickable views are also kept here so that unbind can
 * remove their listeners after it nulls the dialog's fields. unbind may run only once; a second
 * call throws.
 */
package com.jaltanix.fansee.app.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltanix.fansee.R;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.u14d.commonlib.widget.ClearEditText;

public class CommonCheckDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and unbind checks for that null to detect a repeated call.
   */
  private CommonCheckDialog target;

  /**
   * Held only so that unbind can remove the click listener. The same view is also stored in the
   * dialog's tvBntColse field.
   */
  private View viewClose;

  private View viewUploadShopIdcard;

  private View viewSure;

  private View viewGetCheckNum;

  @UiThread
  public CommonCheckDialog_ViewBinding(CommonCheckDialog target) {
    // The dialog window's decor view is the lookup root, so the dialog's content view must already
    // be set when this runs. Otherwise the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonCheckDialog_ViewBinding(final CommonCheckDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the field, when the id is missing
    // from the root or the view has another type. A constructor that returns normally has
    // therefore set every field.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cet_phone, "field 'cetPhone'", ClearEditText.class);
    target.editCheckNum = Utils.findRequiredViewAsType(source, R.id.edit_check_num, "field 'editCheckNum'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_check_num, "field 'tvGetCheckNum' and method 'OnClick'");
    target.tvGetCheckNum = Utils.castView(view, R.id.tv_get_check_num, "field 'tvGetCheckNum'", TextView.class);
    viewGetCheckNum = view;
    // All four listeners call the same OnClick, so that method must tell the views apart by id.
    // The debouncing base drops a second click that arrives before the first one's reset has been
    // posted back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.cetPwd = Utils.findRequiredViewAsType(source, R.id.cet_pwd, "field 'cetPwd'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_upload_shop_idcard, "field 'tvUploadShopIdcard' and method 'OnClick'");
    target.tvUploadShopIdcard = Utils.castView(view, R.id.tv_upload_shop_idcard, "field 'tvUploadShopIdcard'", TextView.class);
    viewUploadShopIdcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.rllBrandItem = Utils.findRequiredViewAsType(source, R.id.rll_brand_item, "field 'rllBrandItem'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rtv_sure, "field 'rtvSure' and method 'OnClick'");
    target.rtvSure = Utils.castView(view, R.id.rtv_sure, "field 'rtvSure'", RoundTextView.class);
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bnt_colse, "field 'tvBntColse' and method 'OnClick'");
    target.tvBntColse = Utils.castView(view, R.id.tv_bnt_colse, "field 'tvBntColse'", TextView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.rivPic = Utils.findRequiredViewAsType(source, R.id.riv_pic, "field 'rivPic'", RoundedImageView.class);
    target.rll_checkcode_bg = Utils.findRequiredViewAsType(source, R.id.rll_checkcode_bg, "field 'rll_checkcode_bg'", RoundLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonCheckDialog target = this.target;
    // Reading the target into a local and clearing the field first means a second unbind fails
    // here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.cetPhone = null;
    target.editCheckNum = null;
    target.tvGetCheckNum = null;
    target.cetPwd = null;
    target.tvUploadShopIdcard = null;
    target.rllBrandItem = null;
    target.rtvSure = null;
    target.tvBntColse = null;
    target.rivPic = null;
    target.rll_checkcode_bg = null;

    // Removing the listeners drops the anonymous classes that hold the dialog, so the views no
    // longer point back to it.
    viewGetCheckNum.setOnClickListener(null);
    viewGetCheckNum = null;
    viewUploadShopIdcard.setOnClickListener(null);
    viewUploadShopIdcard = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
