/*
 * Wires ProductActivity's views to its fields by looking each id up in a source view, and sends
 * clicks on the exchange button to the activity's onClick through a debouncing listener. The
 * constructor fills the fields; unbind later nulls them and detaches the listener. unbind may run
 * only once, because a second call finds target already null and throws.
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

public class ProductActivity_ViewBinding implements Unbinder {
  private ProductActivity target;

  /**
   * Kept apart from target.rtvExchange so unbind can still remove the click listener after the
   * activity's field has been cleared.
   */
  private View rtvExchangeView;

  @UiThread
  public ProductActivity_ViewBinding(ProductActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductActivity_ViewBinding(final ProductActivity target, View source) {
    this.target = target;

    View view;
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.ivHot = Utils.findRequiredViewAsType(source, R.id.iv_hot, "field 'ivHot'", ImageView.class);
    target.ivFlash = Utils.findRequiredViewAsType(source, R.id.iv_flash, "field 'ivFlash'", ImageView.class);
    target.tvGoods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoods'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // Fetched as a plain View first because the same view serves both the field and the click
    // listener; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.rtv_exchange, "field 'rtvExchange' and method 'onClick'");
    target.rtvExchange = Utils.castView(view, R.id.rtv_exchange, "field 'rtvExchange'", RoundTextView.class);
    rtvExchangeView = view;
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
    ProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.ivHot = null;
    target.ivFlash = null;
    target.tvGoods = null;
    target.tvScore = null;
    target.tvNum = null;
    target.tvDesc = null;
    target.rtvExchange = null;

    rtvExchangeView.setOnClickListener(null);
    rtvExchangeView = null;
  }
}
