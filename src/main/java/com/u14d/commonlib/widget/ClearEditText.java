/*
 * Shows a clear icon in the right compound-drawable slot only while the field is focused and not
 * empty, and clears the text on a tap inside that icon's column. Visibility is checked again on
 * every text change and focus change, and setClearIconVisible swaps only the right drawable,
 * keeping the others. shakeAnimation provides a shake for signalling bad input.
 */
package com.u14d.commonlib.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.EditText;

import com.jaltanix.fansee.R;
import com.u14d.commonlib.animation.ShakeAnimation;

/**
 * 带清除按钮的输入框: 获得焦点且有内容时右侧显示清除图标, 点击图标清空内容
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 布局里设置的 drawableRight 优先
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, R.drawable.icon_edit_clear);
        }
        // setCompoundDrawables does not size drawables, so bounds are set here from the intrinsic
        // size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // Hidden until the field has both focus and text.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the new text, so a setText on an unfocused field keeps the icon hidden.
                setClearIconVisible(isFocused() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus always hides the icon; gaining focus shows it only if text already exists.
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right drawable means the icon is showing. The tap must land between
        // getTotalPaddingRight (padding plus drawable) and the plain right padding: for width 300,
        // total right padding 60 and padding 12, taps with 240 < x < 288 clear.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            // super still handles the event after clearing, so focus and the cursor behave as for
            // a normal tap; the TextWatcher then hides the icon.
            setText("");
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Left, top and bottom drawables stay; only the right slot switches between the icon and
        // null.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    /**
     * 晃动动画, 提示输入有误
     *
     * @param counts 晃动次数
     */
    public static Animation shakeAnimation(int counts) {
        // Passes counts to ShakeAnimation along with a fixed second argument of 10.
        return ShakeAnimation.shakeAnimation(counts, 10);
    }
}
