/*
 * Spinner with a centred white caption, used as the content of GuiUtils.createProgressDialog. Ids
 * 1 and 2 are fixed: the caption is aligned to the spinner's id, and GuiUtils.setDialogMessage
 * looks up id 2 to set the text.
 */
package cn.milalia.core.gui.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.core.gui.GuiUtils;

public class SrecProgressDialog extends RelativeLayout {
    public ProgressBar progressBar;

	public TextView messageView;

	public SrecProgressDialog(Context context) {
		super(context);
		initViews(context);
	}

	public SrecProgressDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public SrecProgressDialog(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		progressBar = new ProgressBar(context);
		progressBar.setId(1);
        // dp10 comes from the screen-ratio scaling in GuiUtils.dpToPx and is reused both as
        // padding and as the text size in raw pixels.
        int dp10 = GuiUtils.dpToPx(10);
        progressBar.setPadding(dp10, dp10, dp10, dp10);
		addView(progressBar);

		messageView = new TextView(context);
		messageView.setId(2);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Aligning all four edges gives the text view the spinner's box, so with centre gravity
		// the caption sits inside the spinning ring.
		params.addRule(ALIGN_LEFT, progressBar.getId());
		params.addRule(ALIGN_TOP, progressBar.getId());
		params.addRule(ALIGN_RIGHT, progressBar.getId());
		params.addRule(ALIGN_BOTTOM, progressBar.getId());
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(dp10, dp10, dp10, dp10);
		messageView.setTextColor(0xffffffff);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp10);
		addView(messageView, params);
	}

}
