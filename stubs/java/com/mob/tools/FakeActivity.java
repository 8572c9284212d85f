/*
 * Stand-in for MobTools' page class (com.mob.tools.FakeActivity): a page that runs inside
 * the host activity MobUIShell. show and showForResult start the host with this page; the host hands
 * itself in through setActivity and forwards its lifecycle to the page. When a page that was shown
 * for a result closes, its receiver hears onResult with the map that the page set (null if none).
 */
package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import java.util.HashMap;

public class FakeActivity {
	protected Activity activity;
	private FakeActivity resultReceiver;
	private HashMap<String, Object> result;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Context getContext() {
		return activity;
	}

	/** The host was created: the page builds its views here. */
	public void onCreate() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/** Asked before the host closes; true keeps the page open. */
	public boolean onFinish() {
		return false;
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onResult(HashMap<String, Object> data) {
	}

	public void setResult(HashMap<String, Object> result) {
		this.result = result;
	}

	public void finish() {
		activity.finish();
	}

	public void requestPortraitOrientation() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void requestLandscapeOrientation() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public void show(Context context, Intent i) {
		showForResult(context, i, null);
	}

	public void showForResult(Context context, Intent i, FakeActivity resultReceiver) {
		this.resultReceiver = resultReceiver;
		Intent intent = new Intent(context, MobUIShell.class);
		if (i != null) {
			intent.putExtras(i);
		}
		intent.putExtra(MobUIShell.PAGE_KEY, MobUIShell.register(this));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	void sendResult() {
		if (resultReceiver != null) {
			resultReceiver.onResult(result);
		}
	}
}
