/*
 * Links InfoDialog's annotated fields to the views of dialog_map_info_window and its four
 * drawables to their resources, and sends clicks on the see and get buttons to the dialog's
 * onClick; unbind releases them again. The two-argument constructor takes the view that
 * ButterKnife.bind receives in onCreateView.
 */
package com.jaltanix.fansee.app.home.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltanix.fansee.R;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public class FanMapSearchFragment$InfoDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FanMapSearchFragment.InfoDialog target;

  /**
   * The two clickable views are kept so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View viewRtvSee;

  private View viewRtvGet;

  @UiThread
  public FanMapSearchFragment$InfoDialog_ViewBinding(final FanMapSearchFragment.InfoDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The quoted field name appears in that error.
    target.rivBg = Utils.findRequiredViewAsType(source, R.id.riv_bg, "field 'rivBg'", RoundedImageView.class);
    // One lookup serves both the field and the click binding. The description names both in case
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.rtv_see, "field 'rtvSee' and method 'onClick'");
    target.rtvSee = Utils.castView(view, R.id.rtv_see, "field 'rtvSee'", RoundTextView.class);
    viewRtvSee = view;
    // DebouncingOnClickListener keeps a rapid repeat tap from reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both buttons call the same onClick, which must tell them apart by clickedView's id.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rtv_get, "field 'rtvGet' and method 'onClick'");
    target.rtvGet = Utils.castView(view, R.id.rtv_get, "field 'rtvGet'", RoundTextView.class);
    viewRtvGet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rllBg = Utils.findRequiredViewAsType(source, R.id.rll_bg, "field 'rllBg'", RoundLinearLayout.class);
    target.tvShopRemind = Utils.findRequiredViewAsType(source, R.id.tv_shop_remind, "field 'tvShopRemind'", TextView.class);
    target.tvShopFaraway = Utils.findRequiredViewAsType(source, R.id.tv_shop_faraway, "field 'tvShopFaraway'", TextView.class);
    target.tv_item = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'tv_item'", TextView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    target.llRemind1 = Utils.findRequiredViewAsType(source, R.id.ll_remind_1, "field 'llRemind1'", LinearLayout.class);
    target.llRemind2 = Utils.findRequiredViewAsType(source, R.id.ll_remind_2, "field 'llRemind2'", LinearLayout.class);

    // The drawables come from the bound view's context. ContextCompat returns them the same way on
    // older Android versions.
    Context context = source.getContext();
    target.mDrawableCoupon = ContextCompat.getDrawable(context, R.drawable.icon_edit_search_coupon);
    target.mDrawableGift = ContextCompat.getDrawable(context, R.drawable.icon_edit_search_gift);
    target.mDrawableCut = ContextCompat.getDrawable(context, R.drawable.icon_edit_search_cut);
    target.mDrawableGold = ContextCompat.getDrawable(context, R.drawable.icon_edit_search_money_count);
  }

  @Override
  @CallSuper
  public void unbind() {
    FanMapSearchFragment.InfoDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields lets the views be collected while the dialog object lives on.
    target.rivBg = null;
    target.rtvSee = null;
    target.rtvGet = null;
    target.rllBg = null;
    target.tvShopRemind = null;
    target.tvShopFaraway = null;
    target.tv_item = null;
    target.tvAdress = null;
    target.llRemind1 = null;
    target.llRemind2 = null;

    // Removing the listeners drops the views' references to the dialog through its onClick.
    viewRtvSee.setOnClickListener(null);
    viewRtvSee = null;
    viewRtvGet.setOnClickListener(null);
    viewRtvGet = null;
  }
}
