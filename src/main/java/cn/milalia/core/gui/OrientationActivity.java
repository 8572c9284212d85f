package cn.milalia.core.gui;

/** 朝向自适应的界面基类 */
public class OrientationActivity extends com.mob.tools.FakeActivity {
	// 0：未指定，1：竖屏，2：横屏
	private static int orientation = 0;

	public static int getOrientation() {
		return orientation;
	}

	public static void setOrientation(int o) {
		orientation = o;
	}

	protected void onPortraitOrientation() {
	}

	protected void onLandscapeOrientation() {
	}

	@Override
	public void onCreate() {
		if (orientation == 1) {
			requestPortraitOrientation();
			onPortraitOrientation();
		} else if (orientation == 2) {
			requestLandscapeOrientation();
			onLandscapeOrientation();
		}
	}

}
