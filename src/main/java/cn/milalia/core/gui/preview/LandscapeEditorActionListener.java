/*
 * Ends title editing on an editor action by setting the title field's input type back to TYPE_NULL
 * and hiding the soft keyboard, then passes the event on to the controller's listener if one is
 * set.
 */
package cn.milalia.core.gui.preview;

import android.text.InputType;
import android.view.KeyEvent;
import android.widget.TextView;

class LandscapeEditorActionListener implements TextView.OnEditorActionListener {
	final SrecOfflinePreviewControllerLand controller;
	
	LandscapeEditorActionListener(SrecOfflinePreviewControllerLand c) {
		controller = c;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		controller.titleEdit.setInputType(InputType.TYPE_NULL);
		com.mob.tools.utils.DeviceHelper.getInstance(v.getContext()).hideSoftInput(controller.titleEdit);
		if (controller.editorActionListener != null) {
			controller.editorActionListener.onEditorAction(v, actionId, event);
		}
		return false;
	}
	
}
