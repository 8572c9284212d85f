/*
 * Helpers for screen-scaled pixel sizes, progress dialogs and blurred backgrounds. dpToPx caches
 * the screen size on first use with the shorter side first. It scales against a 1080 or 1920
 * reference chosen by OrientationActivity's static orientation, and falls back to ResHelper when
 * the size is unavailable. createBlurredBackground crops a bitmap, or the srec_community_custom_bg
 * image when that decodes, to the screen's aspect, then blurs it and darkens it with getTintColor.
 * createProgressDialog and setDialogMessage work as a pair around SrecProgressDialog's message
 * view.
 */
package cn.milalia.core.gui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import cn.milalia.core.biz.MilaliaConfig;
import cn.milalia.core.gui.layouts.SrecProgressDialog;
import cn.milalia.recorder.MilaLiaLogger;

import com.mob.tools.utils.ResHelper;

public class GuiUtils {
	/**
	 * Filled once from getScreenSize and never refreshed; after the swap below, index 0 holds the
	 * shorter side. It stays null when the window service is unavailable, so the lookup is tried
	 * again on the next call.
	 */
	private static int[] screenSize;

	public static int dpToPx(int dpValue) {
		return dpToPx(dpValue, true);
	}

	/**
	 * With callBySrec false, the screen-ratio scaling is skipped and ResHelper's density
	 * conversion is used instead.
	 */
	public static int dpToPx(int dpValue, boolean callBySrec) {
		int pxValue = 0;
		if (callBySrec) {
			if (screenSize == null) {
				screenSize = getScreenSize();
				if (screenSize != null && screenSize[0] > screenSize[1]) {
				    // 确保screenSize[0]永远小于screenSize[1]
					int tmp = screenSize[0];
					screenSize[0] = screenSize[1];
					screenSize[1] = tmp;
				}
			}

			if (screenSize == null) {
				pxValue = ResHelper.dipToPx(MilaliaConfig.getContext(), dpValue);
			} else {
				int compareValue, screenWidth;
				if (Configuration.ORIENTATION_LANDSCAPE == OrientationActivity.getOrientation()) {
                    // 横屏时，以较大边为参考：1920
					compareValue = 1920;
					screenWidth = screenSize[1];
				} else {
		            // 竖屏时，以较小边为参考：1080。涵盖了未定义和无要求的情况
					compareValue = 1080;
					screenWidth = screenSize[0];
				}

				// 按屏幕参考边与基准边（1080 或 1920）的比例缩放，基准密度为 2.75
				pxValue = (int) (screenWidth * (dpValue * 2.75f) / compareValue + 0.5f);
			}
		} else {
			pxValue = ResHelper.dipToPx(MilaliaConfig.getContext(), dpValue);
		}

		return pxValue;
	}

	/**
	 * 按每第四个像素的 RGB 值估算图片亮度，返回半透明黑色遮罩：
	 * 图片越亮，遮罩越深；较暗的图片不加遮罩
	 */
	private static int getTintColor(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		// total is the sum a quarter of all pixels would reach if each were white (0xffffff). Each
		// sample adds its packed 24-bit RGB value, so red bits weigh far more than blue ones.
		long total = 0xffffffL / 4 * pixels.length;
		long totalBitmap = 0;
		for (int i = 0; i < pixels.length; i += 4) {
			totalBitmap += (pixels[i] & 0xffffff);
		}
		float darkness = 1 - totalBitmap / (float) total;
		// All-white samples give darkness near 0 and alpha (0.5 - 0) * 255 = 127, i.e. 0x7F000000.
		// A darkness of 0.5 or more yields 0, fully transparent.
		return darkness > .5f ? 0 : (int) ((.5f - darkness) * 255) << 24;
	}

	public static final Dialog createProgressDialog(Context context) {
		Dialog progressDialog = null;
		// Returns null when the app has no srec_common_dialog style, so callers must check the
		// result.
		int resId = ResHelper.getStyleRes(context, "srec_common_dialog");
		if (resId > 0) {
		    progressDialog = new Dialog(context, resId);
		    progressDialog.setContentView(new SrecProgressDialog(context));
		}
		return progressDialog;
	}

	public static BitmapDrawable createBlurredBackground(Context context, Bitmap background) {

	    // 检测App的皮肤中是否包含srec_community_custom_bg图片。如果有并且能打开，使用该图片模糊。
        int resId = ResHelper.getBitmapRes(context, "srec_community_custom_bg");
        // The skin image replaces the argument only if it decodes to a live bitmap; decode
        // failures are logged and the argument is kept.
        if (resId > 0) {
            try {
                Bitmap tempBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                if (tempBitmap != null && !tempBitmap.isRecycled()) {
                    background = tempBitmap;
                }
            } catch (Throwable t) {
                MilaLiaLogger.getInstance().w(t);
            }
        }

        BitmapDrawable resultDrawable = null;
		// Returns null for a null or recycled input, for a crop that isBlackBitmap flags, or when
		// any step throws.
		if (background != null && !background.isRecycled()) {
		    try {
		        // 截取Bitmap位于屏幕上的部分，以便进行模糊
    		    int[] bitmapSize = new int[] { background.getWidth(), background.getHeight() };
    		    int[] screenSize = new int[] { context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels };
    		    int left = 0, top = 0, right = 0, bottom = 0;
    		    // Cross-multiplying compares aspect ratios without division. For a 1080x1920
    		    // screen and a 1080x1080 bitmap, the else branch runs and gives left = right =
    		    // 420, top = bottom = 0.
    		    if (screenSize[0] * bitmapSize[1] > bitmapSize[0] * screenSize[1]) { // 将宽度调整为全屏，高度会超出屏幕
    		        bottom = (bitmapSize[1] * screenSize[0] - bitmapSize[0] * screenSize[1]) / bitmapSize[0] / 2;
    		        top = bottom;
                } else { // 将高度调整为全屏，宽度会超出屏幕
                    right = (bitmapSize[0] * screenSize[1] - bitmapSize[1] * screenSize[0]) / bitmapSize[1] / 2;
                    left = right;
                }
    		    // When the bitmap exceeds the screen on an axis, that axis is instead trimmed only
    		    // at the right or bottom by the whole excess, replacing the centred margins.
    		    if (screenSize[0] < bitmapSize[0]) {
    		        right = bitmapSize[0] - screenSize[0];
    		        left = 0;
    		    }
    		    if (screenSize[1] < bitmapSize[1]) {
                    bottom = bitmapSize[1] - screenSize[1];
                    top = 0;
                }
    		    background = com.mob.tools.utils.BitmapHelper.cropBitmap(background, left, top, right, bottom); // 截取屏幕区域
    		    if (!com.mob.tools.utils.BitmapHelper.isBlackBitmap(background)) { // 非全黑图片才可模糊
    	            background = com.mob.tools.utils.BitmapHelper.blur(background, 10, 4);
                    Canvas canvas = new Canvas(background);
                    // The tint is measured on the blurred bitmap and painted onto it in place; a
                    // Canvas needs a mutable bitmap, and a failure here is caught below.
                    canvas.drawColor(getTintColor(background));
                    resultDrawable = new BitmapDrawable(context.getResources(), background);
    		    }
		    } catch (Throwable t) {
                MilaLiaLogger.getInstance().w(t);
            }
		}

		return resultDrawable;
	}

	public static final void setDialogMessage(Dialog dialog, String message) {
		// 2 为 SrecProgressDialog 中文本控件的 id
		TextView messageView = dialog
				.findViewById(2);
		// Does nothing when the dialog holds no view with id 2.
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	/** 获取屏幕大小，第一个元素是x, 第二个元素是y */
    private static int[] getScreenSize() {
        WindowManager wm = null;
        try {
            // A failure to get the service is logged and leads to a null result, which dpToPx
            // handles by using ResHelper.
            wm = (WindowManager) MilaliaConfig.getContext().getSystemService(Context.WINDOW_SERVICE);
        } catch (Throwable t) {
            MilaLiaLogger.getInstance().w(t);
        }
        int[] size = null;
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            size = new int[] { dm.widthPixels, dm.heightPixels };
        }
        return size;
    }

}
