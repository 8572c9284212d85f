/*
 * Generated ButterKnife binding that looks up the four EditText fields of BrandProfileActivity in
 * its view tree and assigns them, then clears them and forgets the activity on unbind.
 */
package com.jaltanix.fansee.app.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltanix.fansee.R;

public class BrandProfileActivity_ViewBinding implements Unbinder {
  private BrandProfileActivity target;

  @UiThread
  public BrandProfileActivity_ViewBinding(BrandProfileActivity target) {
    // Without an explicit root view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrandProfileActivity_ViewBinding(BrandProfileActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or of another type; the field description
    // feeds its error message.
    target.etShopname = Utils.findRequiredViewAsType(source, R.id.et_shopname, "field 'etShopname'", EditText.class);
    target.etAdress = Utils.findRequiredViewAsType(source, R.id.et_adress, "field 'etAdress'", EditText.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandProfileActivity target = this.target;
    // A second unbind fails because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etShopname = null;
    target.etAdress = null;
    target.etTel = null;
    target.etPhone = null;
  }
}
