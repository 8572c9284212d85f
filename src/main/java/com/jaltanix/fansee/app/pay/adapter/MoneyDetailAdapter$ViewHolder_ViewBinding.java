/*
 * Connects a MoneyDetailAdapter row holder to its views the way ButterKnife bindings do. The
 * constructor finds each row view by id in source and stores it on the holder. unbind sets the
 * same five fields back to null.
 */
package com.jaltanix.fansee.app.pay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltanix.fansee.R;
import com.flyco.roundview.RoundRelativeLayout;

public class MoneyDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoneyDetailAdapter.ViewHolder target;

  @UiThread
  public MoneyDetailAdapter$ViewHolder_ViewBinding(MoneyDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name goes into that error.
    target.tvDates = Utils.findRequiredViewAsType(source, R.id.tv_dates, "field 'tvDates'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.rrl_roundview = Utils.findRequiredViewAsType(source, R.id.rrl_roundview, "field 'rrl_roundview'", RoundRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoneyDetailAdapter.ViewHolder target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDates = null;
    target.tvTitle = null;
    target.tvAmount = null;
    target.tvDate = null;
    target.rrl_roundview = null;
  }
}
