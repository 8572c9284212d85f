/*
 * Callback that ProgressTicker feeds with the active player's current position.
 */
package cn.milalia.core.gui.layouts;

public interface OnProgressChangeListener {

	/** 进度改变时被调用，单位为毫秒 */
	void onProgressChange(int progress);

}
