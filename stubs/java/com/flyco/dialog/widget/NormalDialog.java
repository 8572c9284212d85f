// Stand-in for FlycoDialog's NormalDialog: only the members this app calls.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * A message dialog: a title (温馨提示 unless one is given), the content text and a row of one to
 * three buttons. Button i shows the i-th text of btnText and runs the i-th listener of
 * setOnBtnClickL when tapped; a button without a listener closes the dialog.
 */
public class NormalDialog extends BaseDialog<NormalDialog> {

    private static final int TEXT_COLOR = Color.parseColor("#383838");
    private static final int LINE_COLOR = Color.parseColor("#DCDCDC");
    private static final int PRESS_COLOR = Color.parseColor("#E3E3E3");

    private String title;
    private String content;
    /** 0: title on the left with a line under it; 1: title and content centred. */
    private int style;
    private int btnNum = 2;
    private String[] btnTexts = {"取消", "确定", "继续"};
    private OnBtnClickL[] listeners = new OnBtnClickL[3];

    private TextView titleView;
    private View titleLine;
    private TextView contentView;
    private final TextView[] buttons = new TextView[3];

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog style(int style) {
        this.style = style;
        return this;
    }

    public NormalDialog btnNum(int btnNum) {
        if (btnNum < 1 || btnNum > 3) {
            throw new IllegalStateException("btnNum is [1,3]!");
        }
        this.btnNum = btnNum;
        return this;
    }

    /**
     * Texts and, in setOnBtnClickL, listeners go to the buttons strictly by position, so a third
     * one lands on the right-hand button; FlycoDialog puts the first two on the left and right
     * buttons and a third on the middle button.
     */
    public NormalDialog btnText(String... btnTexts) {
        System.arraycopy(btnTexts, 0, this.btnTexts, 0, Math.min(btnTexts.length, 3));
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        System.arraycopy(onBtnClickLs, 0, listeners, 0, Math.min(onBtnClickLs.length, 3));
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(5)));
        titleView = new TextView(mContext);
        titleView.setTextColor(Color.parseColor("#61AEDC"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setPadding(dp2px(15), dp2px(12), dp2px(15), dp2px(8));
        root.addView(titleView);
        titleLine = new View(mContext);
        titleLine.setBackgroundColor(Color.parseColor("#61AEDC"));
        root.addView(titleLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(1)));
        contentView = new TextView(mContext);
        contentView.setTextColor(TEXT_COLOR);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setPadding(dp2px(15), dp2px(12), dp2px(15), dp2px(16));
        root.addView(contentView);
        View divider = new View(mContext);
        divider.setBackgroundColor(LINE_COLOR);
        root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        LinearLayout buttonRow = new LinearLayout(mContext);
        for (int i = 0; i < buttons.length; i++) {
            final int index = i;
            buttons[i] = new TextView(mContext);
            buttons[i].setGravity(Gravity.CENTER);
            buttons[i].setTextColor(TEXT_COLOR);
            buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listeners[index] != null) {
                        listeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttonRow.addView(buttons[i], new LinearLayout.LayoutParams(0, dp2px(45), 1));
        }
        root.addView(buttonRow);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        float radius = dp2px(5);
        titleView.setText(TextUtils.isEmpty(title) ? "温馨提示" : title);
        titleView.setGravity(style == 1 ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        titleLine.setVisibility(style == 1 ? View.GONE : View.VISIBLE);
        contentView.setText(content);
        contentView.setGravity(style == 1 ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setText(btnTexts[i]);
            buttons[i].setVisibility(i < btnNum ? View.VISIBLE : View.GONE);
            float corner = i > 0 && i < btnNum - 1 ? 0 : radius;
            int position = btnNum == 1 ? -1 : i == 0 ? 0 : 1;
            buttons[i].setBackgroundDrawable(CornerUtils.btnSelector(corner, Color.WHITE, PRESS_COLOR, position));
        }
    }
}
