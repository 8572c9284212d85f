/*
 * Stand-in for MobTools' device helper (com.mob.tools.utils.DeviceHelper): shows and hides the soft
 * keyboard for a view through the InputMethodManager.
 */
package com.mob.tools.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DeviceHelper {
	private final InputMethodManager inputMethods;

	private DeviceHelper(Context context) {
		inputMethods = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static DeviceHelper getInstance(Context context) {
		return new DeviceHelper(context);
	}

	public void showSoftInput(View view) {
		inputMethods.showSoftInput(view, 0);
	}

	public void hideSoftInput(View view) {
		inputMethods.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
