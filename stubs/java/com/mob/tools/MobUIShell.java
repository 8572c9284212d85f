/*
 * Stand-in for MobTools' host activity (com.mob.tools.MobUIShell), the one activity in the manifest
 * that shows MobTools pages (com.mob.tools.FakeActivity). The page travels as a key in the start
 * intent; the shell hands itself to the page, lets it build its views in onCreate and forwards its
 * lifecycle, its configuration changes and its closing to the page.
 */
package com.mob.tools;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

public class MobUIShell extends Activity {
	static final String PAGE_KEY = "launch_page";
	private static final HashMap<String, FakeActivity> PAGES = new HashMap<String, FakeActivity>();
	private static int lastKey;
	private FakeActivity page;

	static synchronized String register(FakeActivity page) {
		String key = String.valueOf(++lastKey);
		PAGES.put(key, page);
		return key;
	}

	private static synchronized FakeActivity take(String key) {
		return PAGES.remove(key);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = take(getIntent().getStringExtra(PAGE_KEY));
		page.setActivity(this);
		page.onCreate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		page.onResume();
	}

	@Override
	protected void onPause() {
		page.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		page.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		page.onConfigurationChanged(newConfig);
	}

	@Override
	public void finish() {
		if (page.onFinish()) {
			return;
		}
		super.finish();
		page.sendResult();
	}
}
