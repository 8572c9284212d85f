/*
 * Base for pages shown inside an OrientationActivity host. attach() stores the host and casts its
 * context to an Activity, which setView and getWindow then use, so attach must run before either.
 */
package cn.milalia.core.gui;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * 界面管理器分页接口基类。
 *
 * @param <T> 宿主类型
 */
public abstract class BasePage<T extends OrientationActivity> {
	protected T host;
	private Activity activity;

	public void setView(View view) {
		activity.setContentView(view);
	}

	/**
	 * 将页面“附加”到宿主
	 * @param host 宿主界面
	 */
	public void attach(T host) {
		this.host = host;
		this.activity = (Activity) host.getContext();
	}

	public Window getWindow() {
		return activity.getWindow();
	}

	/**
	 * 创建时被调用
	 */
	public abstract void show();

}
