/*
 * Builds the landscape video-list screen in code. A title bar at the top left holds a back-style
 * icon and a bold caption, a "pause all" label is pinned to the right at the same height, and a
 * MobViewPager fills the rest. initLayout, run from every constructor, calls initTitleBar first
 * because the pause label's position rules refer to titleBar's id. The three views are public so a
 * delegate can attach click handling, hide the label and set the pager's adapter.
 */
package cn.milalia.core.gui.videolist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.core.gui.GuiUtils;
import cn.milalia.recorder.MilaLiaLogger;

import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.ResHelper;
import com.mob.tools.gui.MobViewPager;

/**
 * 横屏状态下的本地视频列表实现。
 * 
 * 控件布局如下
 * ---------------------------------------------------------------------------------
 * | titleBar(wrap content)         |                       pauseAllButton          |
 * ---------------------------------------------------------------------------------
 * |                                        viewPager(剩余高度)                     |
 * ---------------------------------------------------------------------------------
 *
 */
public class SrecLocalVideoLand extends RelativeLayout {
    /**
     * Assigned in initTitleBar and initLayout, so these fields are non-null after construction.
     */
    public LinearLayout titleBar;
    public TextView pauseAllButton;
    public MobViewPager viewPager;

    public SrecLocalVideoLand(Context context) {
        super(context);
        initLayout(context);
    }

    public SrecLocalVideoLand(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public SrecLocalVideoLand(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    //Layout初始化
    private void initLayout(Context context){
        initTitleBar(context);

        pauseAllButton = new TextView(context);
        // The ids 1, 2 and 3 let RelativeLayout rules refer to siblings; they only need to differ
        // among this layout's children.
        int pauseId = 2;
        pauseAllButton.setId(pauseId);
        pauseAllButton.setGravity(Gravity.CENTER);
        LayoutParams pauseParames = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pauseParames.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Aligning to both the top and the bottom of titleBar makes the label exactly as tall as
        // the title bar. CENTER gravity then lines its text up vertically with the title.
        pauseParames.addRule(RelativeLayout.ALIGN_TOP, titleBar.getId());
        pauseParames.addRule(RelativeLayout.ALIGN_BOTTOM, titleBar.getId());
        pauseParames.rightMargin = GuiUtils.dpToPx(43);
        pauseAllButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GuiUtils.dpToPx(18));
        pauseAllButton.setText(ResHelper.getStringRes(context, "srec_pause_all"));
        pauseAllButton.setTextColor(0xFFFFFFFF);
        addView(pauseAllButton, pauseParames);

        viewPager = new MobViewPager(context);
        int pagerId = 3;
        viewPager.setId(pagerId);
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        pagerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pagerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        pagerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The pager is not placed BELOW the title bar. It is pinned to the parent's top and
        // bottom, and the 71 dp top margin leaves room for the title bar, whose own top margin is
        // 28 dp. Its height is therefore the parent height minus 82 dp.
        pagerParams.topMargin = GuiUtils.dpToPx(71);
        pagerParams.leftMargin = GuiUtils.dpToPx(28);
        pagerParams.rightMargin = GuiUtils.dpToPx(40);
        pagerParams.bottomMargin = GuiUtils.dpToPx(11);
        addView(viewPager, pagerParams);
    }

    //标题栏初始化
    private void initTitleBar(Context context){
        titleBar = new LinearLayout(context);
        int titleId = 1;
        titleBar.setId(titleId);
        LayoutParams parames = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parames.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        parames.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // topMargin does double duty: it offsets the bar from the top and is also the target
        // height of the scaled back icon, so changing one changes the other.
        int topMargin = GuiUtils.dpToPx(28);
        parames.topMargin = topMargin;
        parames.leftMargin = GuiUtils.dpToPx(43);
        addView(titleBar, parames);

        View view = new View(context);
        // Any failure while loading or scaling the icon is logged and the icon is left out. The
        // caption below is still added, so the title bar keeps its text.
        try {
            int src = ResHelper.getBitmapRes(context, "srec_title_back_base");
            // The view is sized to the scaled bitmap's own width and height, which keeps the
            // icon's proportions at the chosen height.
            Bitmap scale = BitmapHelper.scaleBitmapByHeight(context, src, topMargin);
            view.setBackground(new BitmapDrawable(getResources(), scale));
            LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
                    scale.getWidth(),
                    scale.getHeight());
            vParams.gravity = Gravity.CENTER_VERTICAL;
            vParams.rightMargin = GuiUtils.dpToPx(10);
            titleBar.addView(view, vParams);
        } catch (Throwable t) {
            MilaLiaLogger.getInstance().w(t);
        }

        TextView text = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, GuiUtils.dpToPx(28));
        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setText(ResHelper.getStringRes(context, "srec_local_video"));
        text.setTextColor(0xFFFFFFFF);
        titleBar.addView(text, textParams);
    }

}
