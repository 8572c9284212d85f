/*
 * Receives SrecSeekBar progress changes, with fromUser true for touches, plus drag start/stop.
 */
package cn.milalia.core.gui.layouts;

public interface OnSrecSeekBarChangeListener {
	void onProgressChanged(SrecSeekable seekBar, int progress, boolean fromUser);

	void onStartTrackingTouch(SrecSeekable seekBar);

	void onStopTrackingTouch(SrecSeekable seekBar);
}
