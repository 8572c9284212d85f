/*
 * Click listener that keeps a SrecLocalVideoPort, but its onClick does nothing, so a click on the
 * view it is set on has no effect.
 */
package cn.milalia.core.gui.videolist;

import android.view.View;
import android.view.View.OnClickListener;

class EmptyClickListener implements OnClickListener {

	final SrecLocalVideoPort port;

	EmptyClickListener(SrecLocalVideoPort port) {
		this.port = port;
	}

	public void onClick(View v) {
	}

}
