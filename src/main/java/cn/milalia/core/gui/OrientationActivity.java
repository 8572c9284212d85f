/*
 * Base for FakeActivity screens whose orientation comes from one static value shared by every
 * instance and also read by GuiUtils.dpToPx. onCreate requests that orientation and calls the
 * matching hook; any other value requests nothing and calls neither hook.
 */
package cn.milalia.core.gui;

import android.content.res.Configuration;

/** 朝向自适应的界面基类 */
public class OrientationActivity extends com.mob.tools.FakeActivity {
	// 0：未指定，1：竖屏，2：横屏
	private static int orientation = Configuration.ORIENTATION_UNDEFINED;

	public static int getOrientation() {
		return orientation;
	}

	public static void setOrientation(int orientation) {
		OrientationActivity.orientation = orientation;
	}

	protected void onPortraitOrientation() {
	}

	protected void onLandscapeOrientation() {
	}

	@Override
	public void onCreate() {
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			requestPortraitOrientation();
			onPortraitOrientation();
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			requestLandscapeOrientation();
			onLandscapeOrientation();
		}
	}

}
