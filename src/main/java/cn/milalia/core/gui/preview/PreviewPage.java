/*
 * Base of the portrait and landscape preview pages. It keeps the hosting OfflinePreviewActivity as
 * activity, builds the page in setupViews when the host shows it, and hands the configuration
 * changes that the host passes on to onConfigurationChanged.
 */
package cn.milalia.core.gui.preview;

import android.content.res.Configuration;
import android.view.View;

public abstract class PreviewPage extends OfflinePreviewController {
	protected OfflinePreviewActivity activity;

	@Override
	public void attach(OfflinePreviewActivity host) {
		super.attach(host);
		activity = host;
	}

	public abstract void setupViews();

	@Override
	public void show() {
		setupViews();
	}

	public void setContentView(View view) {
		setView(view);
	}

	@Override
	public void applyConfiguration(Configuration newConfig) {
		onConfigurationChanged(newConfig);
	}

	/** Called when the screen turns or resizes. */
	public void onConfigurationChanged(Configuration newConfig) {
	}
}
