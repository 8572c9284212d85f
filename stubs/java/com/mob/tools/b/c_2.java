/*
 * Stand-in for MobTools' device helper (com.mob.tools.b.c_2): shows and hides the soft keyboard
 * for a view through the InputMethodManager.
 */
package com.mob.tools.b;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class c_2 {
	private final InputMethodManager inputMethods;

	private c_2(Context context) {
		inputMethods = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static c_2 getInstance(Context context) {
		return new c_2(context);
	}

	public void showSoftInput(View view) {
		inputMethods.showSoftInput(view, 0);
	}

	public void hideSoftInput(View view) {
		inputMethods.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
