/*
 * Builds the landscape overlay for previewing a recorded video entirely in code. The overlay has a
 * back bar at the top-left, a time and seek row to its right, a title-and-share row below them, a
 * delete strip along the bottom, and a pause icon centred over everything. init creates these
 * pieces in a fixed order, because later pieces are placed by RelativeLayout rules that point at
 * the ids of earlier ones. The widgets are exposed as public fields, and the view itself attaches
 * only the title's editor-action listener.
 */
package cn.milalia.core.gui.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.core.gui.GuiUtils;
import cn.milalia.core.gui.layouts.SrecSeekBar;
import cn.milalia.recorder.MilaLiaLogger;

import com.mob.tools.utils.ResHelper;

/**
 * 横屏离线预览的控制栏组件
 */
public class SrecOfflinePreviewControllerLand extends RelativeLayout {
	/**
	 * Static and shared by every instance, so ids keep rising across constructions. Each
	 * construction takes five ids (top bar, progress row, edit row, delete strip, delete button),
	 * and the first construction starts at 1000.
	 */
	private static int idCounter = 1000;

    public SrecSeekBar seekBar; // 进度条区域
    public TextView currentTime; // 当前进度时间
    public TextView totalTime; // 时长
    public View pauseIcon; // 暂停图标
    public TextView deleteButton; // 删除按钮
    public EditText titleEdit; // 标题编辑框
    public LinearLayout topBar; // 上方边栏，里面有返回按钮
    public LinearLayout shareContainer; // 分享组件
    private LinearLayout editRow; // 标题栏
    /**
     * Empty view whose bounds are the gap between the bottom of the edit row and the top of the
     * delete button.
     */
    public View spacer;

    public SrecOfflinePreviewControllerLand(Context context) {
		super(context);
        init(context);
    }

    public SrecOfflinePreviewControllerLand(Context context, AttributeSet attrs) {
		super(context, attrs);
        init(context);
    }

    public SrecOfflinePreviewControllerLand(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The order is required: initProgressBar and initEditRow anchor to topBar's id, and
     * initPauseIcon anchors to editRow and deleteButton. Reordering would call getId on a null
     * field and throw a NullPointerException.
     */
    private void init(Context context) {
    	initTopBar(context);
    	initProgressBar(context);
        initEditRow(context);
        initDeleteBar(context);
        initPauseIcon(context);
    }

    /**
     * 组件在中间
     */
    private void initPauseIcon(Context context) {
        // The spacer has only BELOW and ABOVE rules, so with MATCH_PARENT width it spans the full
        // width, and its height is whatever vertical space lies between the edit row and the
        // delete button.
        spacer = new View(context);
        LayoutParams spLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        spLp.addRule(RelativeLayout.BELOW, editRow.getId());
        spLp.addRule(RelativeLayout.ABOVE, deleteButton.getId());
        addView(spacer, spLp);

        // The icon is a fixed 99dp square centred in the whole controller, independent of the
        // bars. It is added last, so it draws on top of them.
        pauseIcon = new View(context);
        int len = GuiUtils.dpToPx(99);
        LayoutParams lParams = new LayoutParams(len, len);
        lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        String pauseIconName = "srec_pause_video_icon_base";
        pauseIcon.setBackgroundResource(ResHelper.getBitmapRes(context, pauseIconName));
        addView(pauseIcon, lParams);
    }

    private void initDeleteBar(Context context) {
        // A translucent strip 56dp high. Aligning it to both parent sides overrides the
        // WRAP_CONTENT width, so it spans the full bottom edge.
        View deleteBar = new View(context);
        deleteBar.setId(idCounter++);
        deleteBar.setBackgroundColor(0x82000000);
        int height = GuiUtils.dpToPx(56);
        LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        lParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(deleteBar, lParams);

        // The button shares the strip's top, bottom and right edges, so it is exactly as tall as
        // the strip and sits at its right end. Gravity.CENTER centres the text in that height, and
        // 23dp side padding widens the button.
        deleteButton = new TextView(context);
        deleteButton.setId(idCounter++);
        deleteButton.setGravity(Gravity.CENTER);
        int p = GuiUtils.dpToPx(23);
        deleteButton.setPadding(p, 0, p, 0);
        deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GuiUtils.dpToPx(20));
        deleteButton.setText(ResHelper.getStringRes(context, "srec_delete"));
        deleteButton.setTextColor(0xffffffff);
        lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.addRule(RelativeLayout.ALIGN_TOP, deleteBar.getId());
        lParams.addRule(RelativeLayout.ALIGN_RIGHT, deleteBar.getId());
        lParams.addRule(RelativeLayout.ALIGN_BOTTOM, deleteBar.getId());
        addView(deleteButton, lParams);
    }

    /**
     * 标题行
     */
    private void initEditRow(Context context) {
        // Full-width 52dp row under topBar holding the title, a divider and the share control,
        // from left to right. Padding of 14dp at the top and 8dp at the bottom leaves 52 - 14 - 8
        // = 30dp of height for content.
        editRow = new LinearLayout(context);
        editRow.setId(idCounter++);
        editRow.setBackgroundColor(0x82000000);
        int paddingTop = GuiUtils.dpToPx(14);
        int p = GuiUtils.dpToPx(42);
        int paddingBottom = GuiUtils.dpToPx(8);
        editRow.setPadding(p, paddingTop, p, paddingBottom);
        LayoutParams rowLp = new LayoutParams(LayoutParams.WRAP_CONTENT, GuiUtils.dpToPx(52));
        rowLp.addRule(ALIGN_PARENT_LEFT);
        rowLp.addRule(ALIGN_PARENT_RIGHT);
        rowLp.addRule(BELOW, topBar.getId());
        addView(editRow, rowLp);

        titleEdit = new EditText(context);
        titleEdit.setBackgroundColor(Color.TRANSPARENT);
        titleEdit.setPadding(0, 0, 0, 0);
        titleEdit.setGravity(Gravity.CENTER_VERTICAL);
        titleEdit.setTextColor(0xffffffff);
        titleEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, GuiUtils.dpToPx(16));
        titleEdit.setFocusable(true);
        // The field stays focusable while its input type is TYPE_NULL. The IME options ask for a
        // Done action and suppress the full-screen extract editor that landscape keyboards
        // otherwise show.
        titleEdit.setInputType(InputType.TYPE_NULL);
        titleEdit.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Weight 1 gives the title all the width left over by the divider and the share control.
        // Its 42dp left margin adds to the row's 42dp left padding.
        lp.weight = 1;
        lp.leftMargin = p;
        editRow.addView(titleEdit, lp);
        titleEdit.setOnEditorActionListener(new LandscapeEditorActionListener(this));

        // Divider: dpToPx(1) wide, as tall as the row minus an 8dp margin at top and bottom, with
        // 7dp on each side. The variable p is reused to hold that 7dp.
        View v = new View(context);
        v.setBackgroundColor(0xff676767);
        lp = new LinearLayout.LayoutParams(GuiUtils.dpToPx(1), LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.bottomMargin = paddingBottom;
        lp.topMargin = paddingBottom;
        p = GuiUtils.dpToPx(7);
        lp.leftMargin = p;
        lp.rightMargin = p;
        editRow.addView(v, lp);

        shareContainer = new LinearLayout(context);
        shareContainer.setOrientation(LinearLayout.VERTICAL);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        editRow.addView(shareContainer, lp);

        View shareDrawable = new View(context);
        p = GuiUtils.dpToPx(13);
        // The icon is scaled to 13dp high. Any failure, including a null bitmap throwing at
        // getWidth, is logged as a warning and only the icon is left out; the label below is still
        // added.
        try {
            Bitmap image = com.mob.tools.utils.BitmapHelper.scaleBitmapByHeight(context, ResHelper.getBitmapRes(context, "srec_edit_share_content_base"), p);
            lp = new LinearLayout.LayoutParams(image.getWidth(), image.getHeight());
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            shareDrawable.setBackground(new BitmapDrawable(getResources(), image));
            shareContainer.addView(shareDrawable, lp);
        } catch (Throwable t) {
            MilaLiaLogger.getInstance().w(t);
        }

        TextView tv = new TextView(context);
        tv.setTextColor(0xffffffff);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GuiUtils.dpToPx(14));
        tv.setText(ResHelper.getStringRes(context, "srec_edit_share_title"));
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        shareContainer.addView(tv, lp);
    }

    /**
     * 进度条区域
     */
    private void initProgressBar(Context context) {
        // The row has no size of its own. It is aligned to topBar's top and bottom and stretched
        // from topBar's right edge to the parent's right, so it matches the back bar's height and
        // fills the rest of the top strip. Its 17dp top padding equals topBar's, so the times line
        // up with the back label.
        LinearLayout progressBar = new LinearLayout(context);
        progressBar.setId(idCounter++);
        progressBar.setBackgroundColor(0x82000000);
        progressBar.setPadding(0, GuiUtils.dpToPx(17), GuiUtils.dpToPx(23), 0);
        LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.addRule(RelativeLayout.ALIGN_TOP, topBar.getId());
        lParams.addRule(RelativeLayout.ALIGN_BOTTOM, topBar.getId());
        lParams.addRule(RelativeLayout.RIGHT_OF, topBar.getId());
        lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(progressBar, lParams);

        currentTime = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        int size = GuiUtils.dpToPx(14);
        currentTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        currentTime.setText("00:00");
        currentTime.setTextColor(0xffffffff);
        progressBar.addView(currentTime, lp);

        // Weight 1 lets the 16dp-high seek bar fill the width between the two time labels, with an
        // 8dp gap on each side.
        seekBar = new SrecSeekBar(context);
        seekBar.setBackgroundColor(0xffbfbfbf);
        seekBar.setProgressColor(0xff2378d5);
        seekBar.setThumbColor(0xffffffff);
        seekBar.setTrackHeight(GuiUtils.dpToPx(3));
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, GuiUtils.dpToPx(16));
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.weight = 1;
        lp.leftMargin = lp.rightMargin = GuiUtils.dpToPx(8);
        progressBar.addView(seekBar, lp);

        totalTime = new TextView(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        totalTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        totalTime.setText("00:00");
        totalTime.setTextColor(0xffffffff);
        progressBar.addView(totalTime, lp);
    }

    /**
     * 初始化上边栏
     */
    private void initTopBar(Context context) {
        // Top-left bar sized by its content, with 17dp top padding and 23dp on each side around
        // the back arrow and its label.
        topBar = new LinearLayout(context);
        topBar.setId(idCounter++);
        topBar.setBackgroundColor(0x82000000);
        int paddingTop = GuiUtils.dpToPx(17);
        int paddingHorizontal = GuiUtils.dpToPx(23);
        topBar.setPadding(paddingHorizontal, paddingTop, paddingHorizontal, 0);
        LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(topBar, lParams);

        View drawable = new View(context);
        int drawableSize = GuiUtils.dpToPx(21);
        // The back arrow is scaled to 21dp high. On any failure a warning is logged and the arrow
        // is skipped, leaving only the label.
        try {
            Bitmap image = com.mob.tools.utils.BitmapHelper.scaleBitmapByHeight(context, ResHelper.getBitmapRes(context, "srec_title_back_base"), drawableSize);
            drawable.setBackground(new BitmapDrawable(getResources(), image));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(image.getWidth(), image.getHeight());
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.rightMargin = GuiUtils.dpToPx(8);
            topBar.addView(drawable, lp);
        } catch (Throwable t) {
            MilaLiaLogger.getInstance().w(t);
        }

        TextView tv = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        // The label's text size equals the arrow height, drawableSize in pixels, so the two match.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, drawableSize);
        tv.setText(ResHelper.getStringRes(context, "srec_back"));
        tv.setTextColor(0xffffffff);
        topBar.addView(tv, lp);
    }

    public void setEditorActionListener(TextView.OnEditorActionListener editorActionListener) {
        this.editorActionListener = editorActionListener;
    }

    TextView.OnEditorActionListener editorActionListener;

}
