/*
 * Builds one portrait list row entirely in code. The row is a horizontally scrolling strip whose
 * first part is exactly one screen wide and holds a thumbnail with a play icon, a two-line title
 * and an operation column. A red delete label follows that part and comes into view only when the
 * row is scrolled sideways. All child views are created once in initLayout, which every
 * constructor calls, and the ones a caller must fill or toggle are exposed as public fields. Sizes
 * come from GuiUtils.dpToPx, and texts and images are looked up by resource name at run time.
 */
package cn.milalia.core.gui.videolist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.core.gui.GuiUtils;
import cn.milalia.core.gui.layouts.SrecCircleProgressBar;

import com.mob.tools.utils.ResHelper;

/**
 * 竖屏模式下的列表项布局 <br>
 * 内容区宽度等于屏幕宽度，其后是删除按钮，需横向滑动才能看到。
 */
public class SrecLocalVideoItemPort extends HorizontalScrollView {
	/**
	 * The public fields below are assigned in initLayout, so they are non-null once any
	 * constructor returns.
	 */
	public ImageView thumbnail;
	public TextView title;
	public TextView uploadText;
	public TextView sizeText;
	public SrecCircleProgressBar progressBar;
	public View statusDot;
	public TextView deleteButton;

	public SrecLocalVideoItemPort(Context context) {
		super(context);
		initLayout(context);
	}

	public SrecLocalVideoItemPort(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public SrecLocalVideoItemPort(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	private void initLayout(Context context) {
		// 不显示滚动条
		setHorizontalScrollBarEnabled(false);
		// Without this, dragging past either end of a row would draw the over-scroll edge effect.
		setOverScrollMode(OVER_SCROLL_NEVER);

		// 列表项横向滚动布局
		LinearLayout scrollableLayout = new LinearLayout(context);
		scrollableLayout.setBackgroundColor(0xC0FFFFFF);
		// The strip is sized from screenWidth rather than MATCH_PARENT because a
		// HorizontalScrollView child must be wider than the view to scroll at all. Adding
		// deleteViewWidth makes the strip overflow by that much: for example, 1080 px plus 210 px
		// gives a 1290 px strip that scrolls 210 px.
		int screenWidth = ResHelper.getScreenWidth(context);
		int deleteViewWidth = GuiUtils.dpToPx(70);
		int scrollableHeight = GuiUtils.dpToPx(74);
		FrameLayout.LayoutParams slp = new FrameLayout.LayoutParams(screenWidth + deleteViewWidth,
				scrollableHeight);
		addView(scrollableLayout, slp);

		// 列表项内容布局
		LinearLayout contentLayout = new LinearLayout(context);
		// The content block is exactly screenWidth wide, so at scroll position 0 it fills the
		// visible row and everything added to scrollableLayout after it starts off screen.
		LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
				screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		int dp10 = GuiUtils.dpToPx(10);
		contentLayout.setPadding(dp10, 0, dp10, 0);
		scrollableLayout.addView(contentLayout, clp);

		// 缩略图
		RelativeLayout thumbnailLayout = new RelativeLayout(context);
		// A fixed 105 x 62 dp frame, centred vertically in the 74 dp row; its white background
		// shows wherever the image does not cover the frame.
		int frameWidth = GuiUtils.dpToPx(105);
		int frameHeight = GuiUtils.dpToPx(62);
		LinearLayout.LayoutParams relp = new LinearLayout.LayoutParams(
				frameWidth, frameHeight);
		relp.gravity = Gravity.CENTER_VERTICAL;
		thumbnailLayout.setBackgroundColor(0xFFFFFFFF);
		contentLayout.addView(thumbnailLayout, relp);

		// 缩略图帧
		thumbnail = new ImageView(context);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		thumbnailLayout.addView(thumbnail, rlp);
		// The play icon is a plain View with the bitmap as its background. CENTER_IN_PARENT keeps
		// it centred over the thumbnail, and because it is added after the thumbnail it draws on
		// top.
		View playIcon = new View(context);
		int iconSize = GuiUtils.dpToPx(31);
		rlp = new RelativeLayout.LayoutParams(iconSize, iconSize);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		playIcon.setBackgroundResource(ResHelper.getBitmapRes(context, "srec_play_video_icon_base"));
		thumbnailLayout.addView(playIcon, rlp);

		// 标题
		title = new TextView(context);
		LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// WRAP_CONTENT with weight 1 lets the title take whatever width remains between the
		// thumbnail frame and the operation column. Long titles therefore wrap inside that gap
		// instead of pushing the column off screen.
		tlp.weight = 1;
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setPadding(dp10, 0, dp10, 0);
		title.setMaxLines(2);
		title.setTextColor(0xFF666666);
		// COMPLEX_UNIT_PX with a value already converted by dpToPx applies the size as raw pixels,
		// so the system font-scale setting does not enlarge it.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, GuiUtils.dpToPx(16));
		contentLayout.addView(title, tlp);

		// 操作布局
		RelativeLayout operateLayout = new RelativeLayout(context);
		contentLayout.addView(operateLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// 上传按钮
		uploadText = new TextView(context);
		// A RelativeLayout rule can only reference a sibling that has an id, so uploadText needs
		// one before sizeText's rules are built. The ids 1 to 4 only have to differ among
		// operateLayout's children.
		uploadText.setId(1);
		rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		uploadText.setBackgroundResource(ResHelper.getBitmapRes(context, "srec_local_video_upload_back_base"));
		uploadText.setGravity(Gravity.CENTER);
		// At least four ems wide, so a short label still gives a button of usable width.
		uploadText.setMinEms(4);
		int dp6 = GuiUtils.dpToPx(6);
		uploadText.setPadding(dp6, dp6, dp6, dp6);
		uploadText.setText(ResHelper.getStringRes(context, "srec_upload"));
		uploadText.setTextColor(0xFF326FB2);
		uploadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GuiUtils.dpToPx(16));
		operateLayout.addView(uploadText, rlp);

		// 大小文本
		sizeText = new TextView(context);
		sizeText.setId(2);
		rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Aligning both the left and right edges to uploadText gives sizeText the same width. With
		// BELOW and ALIGN_PARENT_BOTTOM it fills the space from the button's bottom down to the
		// row's bottom, with its text centred there.
		rlp.addRule(RelativeLayout.ALIGN_LEFT, uploadText.getId());
		rlp.addRule(RelativeLayout.ALIGN_RIGHT, uploadText.getId());
		rlp.addRule(RelativeLayout.BELOW, uploadText.getId());
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		sizeText.setGravity(Gravity.CENTER);
		sizeText.setText("1 KB");
		sizeText.setTextColor(0xFF9F9F9F);
		sizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GuiUtils.dpToPx(13));
		operateLayout.addView(sizeText, rlp);

		// 进度条
		progressBar = new SrecCircleProgressBar(context);
		progressBar.setId(3);
		iconSize = GuiUtils.dpToPx(26);
		rlp = new RelativeLayout.LayoutParams(iconSize, iconSize);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setMax(100);
		progressBar.setStrokeWidth(GuiUtils.dpToPx(4));
		operateLayout.addView(progressBar, rlp);

		// 状态圆点
		statusDot = new View(context);
		statusDot.setId(4);
		int dotSize = GuiUtils.dpToPx(8);
		rlp = new RelativeLayout.LayoutParams(dotSize, dotSize);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		statusDot.setBackgroundColor(0xFF047CFF);
		operateLayout.addView(statusDot, rlp);

		// 删除按钮
		deleteButton = new TextView(context);
		deleteViewWidth = GuiUtils.dpToPx(66);
		LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(
				deleteViewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		deleteButton.setBackgroundColor(0xFFFF0000);
		deleteButton.setGravity(Gravity.CENTER);
		// Kept to a single line so the label stays on one line inside its fixed-width, full-height
		// cell.
		deleteButton.setSingleLine();
		deleteButton.setText(ResHelper.getStringRes(context, "srec_delete"));
		deleteButton.setTextColor(0xFFFFFFFF);
		deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GuiUtils.dpToPx(18));
		scrollableLayout.addView(deleteButton, dlp);
	}
}
