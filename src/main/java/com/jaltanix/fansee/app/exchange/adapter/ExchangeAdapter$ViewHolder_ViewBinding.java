/*
 * Fills the fields of an ExchangeAdapter.ViewHolder from one inflated grid cell and clears them
 * again on unbind. Every lookup is required, so a layout missing any of the seven ids fails at
 * bind time instead of leaving a null field behind.
 */
package com.jaltanix.fansee.app.exchange.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltanix.fansee.R;
import com.flyco.roundview.RoundTextView;

public class ExchangeAdapter$ViewHolder_ViewBinding implements Unbinder {

  private ExchangeAdapter.ViewHolder holder;

  @UiThread
  public ExchangeAdapter$ViewHolder_ViewBinding(ExchangeAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // viewLine is bound as a plain View, so no type is checked for it.
    holder.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvGoldCount = Utils.findRequiredViewAsType(source, R.id.tv_gold_count, "field 'tvGoldCount'", TextView.class);
    holder.rtvMoneyCount = Utils.findRequiredViewAsType(source, R.id.rtv_money_count, "field 'rtvMoneyCount'", RoundTextView.class);
    holder.rtvExcode = Utils.findRequiredViewAsType(source, R.id.rtv_excode, "field 'rtvExcode'", RoundTextView.class);
    holder.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    holder.rlContiner = Utils.findRequiredViewAsType(source, R.id.rl_continer, "field 'rlContiner'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeAdapter.ViewHolder holder = this.holder;
    // A null holder means unbind already ran, and the exception makes a second unbind visible
    // instead of letting it pass silently.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer refers to the holder.
    this.holder = null;

    holder.viewLine = null;
    holder.tvTitle = null;
    holder.tvGoldCount = null;
    holder.rtvMoneyCount = null;
    holder.rtvExcode = null;
    holder.ivBg = null;
    holder.rlContiner = null;
  }
}
