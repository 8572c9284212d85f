/*
 * Builds one landscape grid tile in code. A cover image fills the tile, and a 21 dp dark strip
 * along the bottom shows a file-size caption, its value and a duration. A blue translucent overlay
 * and a centred white label are drawn on top of all of that. All views are created in initLayout
 * from every constructor, and the ones a caller fills or toggles are public fields. Stacking
 * follows add order, so the overlay and the label cover both the image and the strip.
 */
package cn.milalia.core.gui.videolist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.core.gui.GuiUtils;

import com.mob.tools.utils.ResHelper;

/**
 * 横屏模式下的列表项布局 <br>
 * <br>
 * 布局层次如下：
 * <pre>
 * | ---------------------------------------- |
 * |        imageView (铺满) / 居中文本        |
 * | ---------------------------------------- |
 * |  textView    |   textView   |  textView  |
 * | ---------------------------------------- |
 * </pre>
 */
public class SrecLocalVideosItemLand extends RelativeLayout {
    /**
     * Assigned in initLayout, so these fields are non-null after construction.
     */
    public ImageView coverImage;
    public LinearLayout infoBar;
    public TextView durationText;
    public TextView sizeValue;

    public View shadow;
    public TextView centerLabel;

    public SrecLocalVideosItemLand(Context context) {
        super(context);
        initLayout(context);
    }

    public SrecLocalVideosItemLand(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public SrecLocalVideosItemLand(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);

    }

    private void initLayout(Context context) {
        // 整体布局
        setBackgroundColor(0x34FFFFFF);

        // 封面图
        coverImage = new ImageView(context);
        RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(coverImage, clp);

        // 低栏
        infoBar = new LinearLayout(context);
        infoBar.setBackgroundColor(0x7F000000);
        // Padding is horizontal only, so the texts sit 4 dp in from the strip's ends while the
        // strip's height alone sets the vertical space.
        int padding = GuiUtils.dpToPx(4);
        infoBar.setPadding(padding, 0, padding, 0);
        clp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                GuiUtils.dpToPx(21));
        clp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(infoBar, clp);

        // 文件大小
        TextView titleSize = new TextView(context);
        titleSize.setSingleLine();
        titleSize.setTextColor(0xFFFFFFFF);
        // size holds one pixel value reused for all three texts so they render at the same height.
        // COMPLEX_UNIT_PX keeps it from being rescaled by the system font setting.
        int size = GuiUtils.dpToPx(12);
        titleSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        titleSize.setText(ResHelper.getStringRes(context, "srec_file_size"));
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_VERTICAL;
        infoBar.addView(titleSize, llp);
        // 大小的值
        sizeValue = new TextView(context);
        sizeValue.setSingleLine();
        sizeValue.setTextColor(0xFFFFFFFF);
        sizeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_VERTICAL;
        // Weight 1 lets the size value take all the spare width, which pushes durationText to the
        // right end of the strip.
        llp.weight = 1;
        infoBar.addView(sizeValue, llp);
        // 时长
        durationText = new TextView(context);
        durationText.setSingleLine();
        durationText.setTextColor(0xFFFFFFFF);
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_VERTICAL;
        infoBar.addView(durationText, llp);

        // 遮罩
        shadow = new View(context);
        clp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        shadow.setBackgroundColor(0x992378D5);
        addView(shadow);

        // 居中标签
        centerLabel = new TextView(context);
        centerLabel.setSingleLine();
        centerLabel.setTextColor(0xFFFFFFFF);
        centerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GuiUtils.dpToPx(16));
        clp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centred over the whole tile and added last, so it draws above the overlay.
        clp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(centerLabel, clp);
    }

}
