// Stand-in for FlycoDialog's BaseDialog: only the members this app calls.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

/**
 * A dialog whose content comes from onCreateView, built once when it is first shown, and which
 * setUiBeforShow prepares again each time it is shown. It is widthScale of the screen wide; a
 * popup-style dialog spans the whole width and is placed with showAtLocation.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context mContext;
    private float widthScale;
    private Animation dismissAnim;
    private View contentView;

    public BaseDialog(Context context) {
        this(context, false);
    }

    public BaseDialog(Context context, boolean isPopupStyle) {
        super(context);
        mContext = context;
        widthScale = isPopupStyle ? 1f : 0.85f;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = onCreateView();
        setContentView(contentView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * widthScale);
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        setUiBeforShow();
    }

    /**
     * Shows the dialog at the gravity's side of the screen, moved by x and y pixels.
     */
    public void showAtLocation(int gravity, int x, int y) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = gravity;
        params.x = x;
        params.y = y;
        getWindow().setAttributes(params);
        show();
    }

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        this.widthScale = widthScale;
        return (T) this;
    }

    /**
     * The animation the content plays before the dialog closes; null closes it at once.
     */
    @SuppressWarnings("unchecked")
    public T dismissAnim(Animation dismissAnim) {
        this.dismissAnim = dismissAnim;
        return (T) this;
    }

    @Override
    public void dismiss() {
        if (dismissAnim == null || contentView == null || !isShowing()) {
            super.dismiss();
            return;
        }
        dismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                BaseDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(dismissAnim);
    }

    public int dp2px(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
