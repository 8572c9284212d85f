/*
 * Builds the portrait local-video screen in code and exposes the pieces a delegate drives. A
 * vertical LinearLayout fills the root and stacks a 47 dp header, a 1 dp divider and the ListView.
 * The header lays a back arrow and label over the left end of a full-width centred title.
 * initEditDialog then adds a full-screen dimmed layer, hidden at first, holding a centred box with
 * a text field and Cancel and OK labels. That layer is added to the root after the column, so it
 * draws above everything when made visible.
 */
package cn.milalia.core.gui.videolist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.core.gui.GuiUtils;
import cn.milalia.recorder.MilaLiaLogger;

import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.ResHelper;

/**
 * 竖屏状态下的本地视频列表实现。
 * 控件布局如下
 * ---------------------------------------------------------------------------------
 * |                                                                               |
 * |         |                                 |                                   |
 * | backBtn |            titleView            |                                   |
 * |         |                                 |                                   |
 * ---------------------------------------------------------------------------------     RelativeLayout(最外层)
 * |                                                                               |
 * |             videoList(ListView，MATCH_PARENT*WRAP_CONTENT)                     |
 * |                                                                               |
 * ---------------------------------------------------------------------------------
 */
public class SrecLocalVideoPort extends RelativeLayout {

    /**
     * These public fields are assigned during construction; the delegate uses them for click
     * handling, the title, the adapter and the edit box.
     */
    public ListView videoList;
    public TextView titleText;
    public LinearLayout backContainer;

    public RelativeLayout dialogLayer;
    public EditText titleEdit;
    public TextView cancelButton;
    public TextView okButton;

    public SrecLocalVideoPort(Context context) {
        super(context);
        initLayout(context);
    }

    public SrecLocalVideoPort(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public SrecLocalVideoPort(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    //初始化布局
    private void initLayout(Context context) {
        // The root is a RelativeLayout so the dialog layer can sit on top of this column, while
        // the column itself does the vertical stacking.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        addView(layout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // The header has a fixed height, so the divider and the list start at the same place
        // whatever the title contains.
        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                GuiUtils.dpToPx(47, false)));
        layout.addView(titleLayout);
        initHeader(titleLayout, context);

        View divider = new View(context);
        divider.setBackgroundColor(0xFFBBBBBB);
        divider.setLayoutParams(new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                GuiUtils.dpToPx(1)));
        layout.addView(divider);

        videoList = new ListView(context);
        videoList.setDivider(new ColorDrawable(0xFFD3D3D3));
        videoList.setDividerHeight(GuiUtils.dpToPx(1));
        // The list is the column's last child, so it starts directly below the divider; its rows
        // are separated by 1 dp light grey lines.
        layout.addView(videoList, new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        // Called last so the dialog layer is the root's final child and is therefore drawn above
        // the column.
        initEditDialog(context);
    }

    //标题栏布局初始化
    private void initHeader(RelativeLayout header, Context context) {
        titleText = new TextView(context);
        // titleText fills the whole header, so its text is centred across the full width rather
        // than only the space beside the back control.
        titleText.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        titleText.setBackgroundColor(0xFF3D4A4E);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(0xFFFFFFFF);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                GuiUtils.dpToPx(18, false));
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(titleText);

        // Added after titleText, so it draws over the title's left end. Its full header height
        // gives the back click a tall touch target.
        backContainer = new LinearLayout(context);
        backContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        header.addView(backContainer);
        View backView = new View(context);
        // height is used both as the arrow's scaled height and as the back label's text size in
        // pixels, so the arrow and the text match.
        int height = GuiUtils.dpToPx(17, false);
        // If the arrow cannot be loaded or scaled, the failure is logged and only the text label
        // remains in backContainer.
        try {
            int src = ResHelper.getBitmapRes(context, "srec_back_arr_blue_base");
            Bitmap scale = BitmapHelper.scaleBitmapByHeight(context, src, height);
            LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
                    scale.getWidth(),
                    scale.getHeight());
            vParams.leftMargin = vParams.rightMargin = GuiUtils.dpToPx(5, false);
            vParams.gravity = Gravity.CENTER_VERTICAL;
            backView.setLayoutParams(vParams);
            backView.setBackground(new BitmapDrawable(getResources(), scale));
            backContainer.addView(backView, vParams);
        } catch (Throwable t) {
            MilaLiaLogger.getInstance().w(t);
        }
        TextView backTv = new TextView(context);
        // Same background colour as the title, so the label shows no visible box over it.
        backTv.setBackgroundColor(0xFF3D4A4E);
        backTv.setGravity(Gravity.CENTER);
        backTv.setText(ResHelper.getStringRes(context, "srec_back"));
        backTv.setTextColor(0xFF187DEB);
        backTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
        backTv.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tParams.gravity = Gravity.CENTER_VERTICAL;
        backContainer.addView(backTv, tParams);
    }

    // 初始化编辑框布局
    private void initEditDialog(Context context) {
        dialogLayer = new RelativeLayout(context);
        dialogLayer.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // Translucent black dims the screen behind the dialog. GONE keeps the layer out of layout
        // and touch handling until it is shown.
        dialogLayer.setBackgroundColor(0x2B000000);
        addView(dialogLayer);
        dialogLayer.setVisibility(GONE);

        LinearLayout dialog = new LinearLayout(context);
        dialog.setOrientation(LinearLayout.VERTICAL);
        // Giving the box its own click listener makes it consume taps. A tap inside the box
        // therefore does not reach dialogLayer's listener, which in PortVideoDelegate hides the
        // layer, so only taps on the dimmed area outside close it.
        dialog.setOnClickListener(new EmptyClickListener(this));
        dialog.setBackgroundResource(ResHelper.getBitmapRes(context, "srec_local_video_title_edit_back_base"));
        int width = GuiUtils.dpToPx(280);
        int height = GuiUtils.dpToPx(211);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialogLayer.addView(dialog, rlp);

        titleEdit = new EditText(context);
        int editBack = ResHelper.getBitmapRes(context, "srec_local_video_title_edit_et_back_base");
        titleEdit.setBackgroundResource(editBack);
        // The box's 211 dp height is split into a 16 dp top margin, the 134 dp edit field, a 13 dp
        // bottom margin and a 1 dp divider. That leaves about 47 dp, which the button row takes
        // through weight 1.
        height = GuiUtils.dpToPx(134);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        int margin = GuiUtils.dpToPx(13);
        int topMargin = GuiUtils.dpToPx(16);
        llp.leftMargin = llp.rightMargin = llp.bottomMargin = margin;
        llp.topMargin = topMargin;
        int dp3 = GuiUtils.dpToPx(3);
        titleEdit.setPadding(dp3, dp3, dp3, dp3);
        // LEFT|TOP starts the text in the top-left corner of the tall field instead of at its
        // vertical centre.
        titleEdit.setGravity(Gravity.LEFT|Gravity.TOP);
        titleEdit.setTextColor(0xFF343434);
        dialog.addView(titleEdit, llp);

        View divider = new View(context);
        divider.setBackgroundColor(0xFF9F9A96);
        int dp1 = GuiUtils.dpToPx(1);
        llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp1);
        dialog.addView(divider, llp);

        LinearLayout buttonLayout = new LinearLayout(context);
        llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.weight = 1;
        dialog.addView(buttonLayout, llp);

        cancelButton = new TextView(context);
        // Both buttons use MATCH_PARENT width with weight 1, and LinearLayout takes half the
        // overflow from each. For a row width W, each button ends up (W - dp1) / 2 wide, splitting
        // evenly around the 1 dp divider.
        llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        llp.weight = 1;
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setText(ResHelper.getStringRes(context, "srec_cancel"));
        cancelButton.setTextColor(0xFF343434);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GuiUtils.dpToPx(16));
        buttonLayout.addView(cancelButton, llp);

        divider = new View(context);
        divider.setBackgroundColor(0xFF9F9A96);
        // A vertical 1 dp line between the two buttons, as tall as the button row.
        llp = new LinearLayout.LayoutParams(dp1,
                LinearLayout.LayoutParams.MATCH_PARENT);
        buttonLayout.addView(divider, llp);

        okButton = new TextView(context);
        llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        llp.weight = 1;
        okButton.setGravity(Gravity.CENTER);
        okButton.setText(ResHelper.getStringRes(context, "srec_ok"));
        okButton.setTextColor(0xFF326DB9);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GuiUtils.dpToPx(16));
        buttonLayout.addView(okButton, llp);
    }

}
