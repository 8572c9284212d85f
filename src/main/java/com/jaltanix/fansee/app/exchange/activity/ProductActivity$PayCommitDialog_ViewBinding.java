/*
 * Links PayCommitDialog's annotated fields to views in its layout and sends clicks from the
 * address, Wx, Zfb and confirm views to the dialog's onClick; unbind releases them again. The
 * one-argument constructor searches the dialog window's decor view. The two-argument one takes any
 * root view, such as the view that ButterKnife.bind receives in onCreateView.
 */
package com.jaltanix.fansee.app.exchange.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltanix.fansee.R;
import com.flyco.roundview.RoundTextView;
import com.u14d.commonlib.widget.ClearEditText;

public class ProductActivity$PayCommitDialog_ViewBinding implements Unbinder {
  private ProductActivity.PayCommitDialog target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the fields are
   * cleared.
   */
  private View viewTvAddress;

  private View viewTvWx;

  private View viewTvZfb;

  private View viewRtvSure;

  @UiThread
  public ProductActivity$PayCommitDialog_ViewBinding(ProductActivity.PayCommitDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductActivity$PayCommitDialog_ViewBinding(final ProductActivity.PayCommitDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the quoted text names
    // the field and method in the error.
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAdress' and method 'onClick'");
    target.tvAdress = Utils.castView(view, R.id.tv_address, "field 'tvAdress'", TextView.class);
    viewTvAddress = view;
    // DebouncingOnClickListener drops any repeat click that arrives before its reset is posted on
    // the main thread, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // ivBg and cetCode get no click handler, so they are only found and checked for their type.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_wx, "field 'tvWx' and method 'onClick'");
    target.tvWx = Utils.castView(view, R.id.tv_wx, "field 'tvWx'", TextView.class);
    viewTvWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zfb, "field 'tvZfb' and method 'onClick'");
    target.tvZfb = Utils.castView(view, R.id.tv_zfb, "field 'tvZfb'", TextView.class);
    viewTvZfb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.cetCode = Utils.findRequiredViewAsType(source, R.id.cet_code, "field 'cetCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.rtv_sure, "field 'rtvSure' and method 'onClick'");
    target.rtvSure = Utils.castView(view, R.id.rtv_sure, "field 'rtvSure'", RoundTextView.class);
    viewRtvSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductActivity.PayCommitDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdress = null;
    target.ivBg = null;
    target.tvWx = null;
    target.tvZfb = null;
    target.cetCode = null;
    target.rtvSure = null;

    // Removing the listeners stops the views from keeping a reference to the dialog after
    // unbinding.
    viewTvAddress.setOnClickListener(null);
    viewTvAddress = null;
    viewTvWx.setOnClickListener(null);
    viewTvWx = null;
    viewTvZfb.setOnClickListener(null);
    viewTvZfb = null;
    viewRtvSure.setOnClickListener(null);
    viewRtvSure = null;
  }
}
