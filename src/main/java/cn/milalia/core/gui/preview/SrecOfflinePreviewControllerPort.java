/*
 * Builds the portrait video-player overlay in code. A translucent top bar holds a close button and
 * a title; a light bottom bar holds a play button, elapsed time, seek bar and total time; an empty
 * spacer sits between the two bars. init must load the bitmaps before building the bottom bar,
 * because the play button receives stopBitmap when it is created. The controls and both bitmaps
 * are public fields, and no listeners are attached here.
 */
package cn.milalia.core.gui.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.core.gui.GuiUtils;
import cn.milalia.core.gui.layouts.SrecSeekBar;

import com.mob.tools.utils.ResHelper;

/**
 * 竖屏离线预览的控制栏组件
 */
public class SrecOfflinePreviewControllerPort extends RelativeLayout {
	/**
	 * Static counter shared by all instances, starting at 2000. Each construction takes four ids:
	 * top bar, divider, title and bottom bar.
	 */
	private static int idCounter = 2000;

    private LinearLayout topBar; // 顶栏
    private LinearLayout bottomBar; // 底部工具栏、进度条

    public ImageView closeButton;
    public ImageView playButton;
    public Bitmap stopBitmap;
    public Bitmap playBitmap;
    public SrecSeekBar seekBar;
    public TextView currentTime;
    public TextView totalTime;
    public View spacer;

    public SrecOfflinePreviewControllerPort(Context context) {
		super(context);
        init(context);
    }

    public SrecOfflinePreviewControllerPort(Context context, AttributeSet attrs) {
		super(context, attrs);
        init(context);
    }

    public SrecOfflinePreviewControllerPort(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        loadBitmaps(context);
        initTopBar(context);
        initBottomBar(context);
        spacer = new View(context);
        LayoutParams spLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        spLp.addRule(RelativeLayout.BELOW, topBar.getId());
        spLp.addRule(RelativeLayout.ABOVE, bottomBar.getId());
        addView(spacer, spLp);
    }

    private void loadBitmaps(Context context) {
        int len = GuiUtils.dpToPx(20);
        // Each bitmap is decoded and scaled to len pixels high, with the width kept in proportion
        // and truncated by integer math. For example, a 61x40 source with len 20 becomes 30x20,
        // since 61*20/40 = 30. The null-or-recycled check means a repeat call redoes only the
        // missing bitmaps.
        if (stopBitmap == null || stopBitmap.isRecycled()) {
            Bitmap stopTemp = BitmapFactory.decodeResource(getResources(), ResHelper.getBitmapRes(context, "srec_vp_stop_base"));
            stopBitmap = Bitmap.createScaledBitmap(stopTemp, stopTemp.getWidth() * len / stopTemp.getHeight(), len, true);
        }
        if (playBitmap == null || playBitmap.isRecycled()) {
            Bitmap playTemp = BitmapFactory.decodeResource(getResources(), ResHelper.getBitmapRes(context, "srec_vp_play_base"));
            playBitmap = Bitmap.createScaledBitmap(playTemp, playTemp.getWidth() * len / playTemp.getHeight(), len, true);
        }
    }

    /**
     * 初始化上边栏
     */
    private void initTopBar(Context context) {
        // The bar has no position rules, so the 45dp bar sits at the top-left and spans the full
        // width.
        topBar = new LinearLayout(context);
        topBar.setId(idCounter++);
        topBar.setBackgroundColor(0x82000000);
        int height = GuiUtils.dpToPx(45);
        LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        addView(topBar, lParams);

        closeButton = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                GuiUtils.dpToPx(39), height);
        int paddingBottom = GuiUtils.dpToPx(16);
        int paddingTop = GuiUtils.dpToPx(15);
        int paddingRight = GuiUtils.dpToPx(12);
        int topMargin = GuiUtils.dpToPx(13);
        // The 13dp left padding shares its value with the divider's top margin. On a 39dp by 45dp
        // button, padding of 13/15/12/16dp leaves a 14dp by 14dp area, which FIT_XY stretches the
        // image into.
        closeButton.setPadding(topMargin, paddingTop, paddingRight, paddingBottom);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.setImageResource(ResHelper.getBitmapRes(context, "srec_sb_close_base"));
        topBar.addView(closeButton, lp);

        View split = new View(context);
        split.setId(idCounter++);
        // The divider is 1 raw pixel wide, not converted from dp, and inset 13dp from the top and
        // 14dp from the bottom of the bar.
        lp = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
        paddingBottom = GuiUtils.dpToPx(14);
        lp.topMargin = topMargin;
        lp.bottomMargin = paddingBottom;
        split.setBackgroundColor(0xff3d3d3d);
        topBar.addView(split, lp);

        TextView tv = new TextView(context);
        tv.setId(idCounter++);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tv.setGravity(Gravity.CENTER_VERTICAL);

        int padding = GuiUtils.dpToPx(11);
        tv.setPadding(padding, 0, padding, 0);
        // Single-line fixed title, centred vertically across the full bar height.
        tv.setSingleLine();
        tv.setText("Video Player");
        tv.setTextColor(0xffbababa);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GuiUtils.dpToPx(17));
        topBar.addView(tv, lp);
    }

    /**
     * 初始化底下工具栏
     */
    private void initBottomBar(Context context) {
        // Pinned to the parent's bottom, 41dp high, on a nearly opaque white.
        bottomBar = new LinearLayout(context);
        bottomBar.setId(idCounter++);
        int height = GuiUtils.dpToPx(41);
        LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBar.setBackgroundColor(0xe6ffffff);
        addView(bottomBar, lParams);

        playButton = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                GuiUtils.dpToPx(36), LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        int paddingLeft = GuiUtils.dpToPx(5);
        int paddingRight = GuiUtils.dpToPx(6);
        playButton.setPadding(paddingLeft, 0, paddingRight, 0);
        // CENTER_INSIDE keeps the 20dp-high bitmap unscaled unless it exceeds the 36dp slot minus
        // 5dp and 6dp of padding, in which case it shrinks it to fit.
        playButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        playButton.setImageBitmap(stopBitmap);
        bottomBar.addView(playButton, lp);

        currentTime = new TextView(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        int size = GuiUtils.dpToPx(18);
        currentTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        currentTime.setText("00:00");
        currentTime.setTextColor(0xff949494);
        bottomBar.addView(currentTime, lp);

        seekBar = new SrecSeekBar(context);
        seekBar.setBackgroundColor(0xffbfbfbf);
        seekBar.setProgressColor(0x7f5cc488);
        seekBar.setThumbColor(0xff5cc488);
        seekBar.setTrackHeight(GuiUtils.dpToPx(5));
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, GuiUtils.dpToPx(16));
        lp.gravity = Gravity.CENTER_VERTICAL;
        // Weight 1 gives the seek bar the width left between the play button, the two times and
        // their margins.
        lp.weight = 1;
        lp.leftMargin = lp.rightMargin = GuiUtils.dpToPx(8);
        bottomBar.addView(seekBar, lp);

        totalTime = new TextView(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.rightMargin = GuiUtils.dpToPx(8);
        totalTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        totalTime.setText("00:00");
        totalTime.setTextColor(0xff949494);
        bottomBar.addView(totalTime, lp);
    }

}
