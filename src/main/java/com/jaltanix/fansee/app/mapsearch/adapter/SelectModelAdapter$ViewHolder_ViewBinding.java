/*
 * Binds a SelectModelAdapter.ViewHolder to its item view. The constructor looks up the image and
 * container views by id and assigns them, failing if either is missing or of the wrong type.
 * unbind nulls both fields and drops the holder, so a second unbind throws IllegalStateException.
 */
package com.jaltanix.fansee.app.mapsearch.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltanix.fansee.R;

public class SelectModelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectModelAdapter.ViewHolder holder;

  @UiThread
  public SelectModelAdapter$ViewHolder_ViewBinding(SelectModelAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    holder.rlContiner = Utils.findRequiredViewAsType(source, R.id.rl_continer, "field 'rlContiner'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectModelAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivBg = null;
    holder.rlContiner = null;
  }
}
