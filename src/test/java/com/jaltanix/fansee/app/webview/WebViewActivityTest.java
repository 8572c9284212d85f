/*
 * Checks that the web page screen shows the "title" extra in its custom action-bar title, loads
 * the "url" extra into its WebView, and closes when the title bar's back button is tapped.
 */
package com.jaltanix.fansee.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltanix.fansee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsThePageUnderItsTitleAndTheBackButtonCloses() {
        Bundle page = new Bundle();
        page.putString("title", "法律声明");
        page.putString("url", "http://www.company.example/app/");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtras(page)).setup().get();

        // The title and back button live in the action bar's custom view, not in the activity's
        // own layout.
        View titleBar = activity.getSupportActionBar().getCustomView();
        assertEquals("法律声明", ((TextView) titleBar.findViewById(R.id.tv_text_title)).getText().toString());
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        assertEquals("http://www.company.example/app/", shadowOf((WebView) activity.findViewById(R.id.wv_content)).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        titleBar.findViewById(R.id.iv_title_back).performClick();

        assertTrue(activity.isFinishing());
    }
}
