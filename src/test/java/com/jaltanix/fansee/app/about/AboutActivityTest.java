/*
 * Walks from settings into About using Backend.clickThrough, then through About's rows to the
 * company page and a legal web page, and into Contact, whose rows open feedback and another legal
 * page. Each page is identified by the title text in its action bar's custom view, and web pages
 * also by the URL last loaded into their web view.
 */
package com.jaltanix.fansee.app.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.feedback.FeedBackActivity;
import com.jaltanix.fansee.app.setting.SettingActivity;
import com.jaltanix.fansee.app.webview.WebViewActivity;
import com.jaltanix.fansee.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About, opened from the settings: its rows lead to the contact page, the company page and the legal web page. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private static String title(AppCompatActivity activity) {
        // The title sits in the custom view of the support action bar, so it needs both the action
        // bar and its custom view.
        return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.tv_text_title)).getText().toString();
    }

    private static String page(WebViewActivity web) {
        // Joining the title and the URL lets one assertEquals check both.
        return title(web) + " " + shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl();
    }

    @Test
    public void rowsOpenContactCompanyAndTheLegalPage() {
        AboutActivity about = Backend.clickThrough(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.rl_about, AboutActivity.class);
        assertEquals("关于我们", title(about));

        assertEquals("公司介绍", title(Backend.clickThrough(about, R.id.rl_company, CompanyDesActivity.class)));
        assertEquals("法律声明 http://www.company.example/app/", page(Backend.clickThrough(about, R.id.rl_law, WebViewActivity.class)));

        ContactActivity contact = Backend.clickThrough(about, R.id.rl_contact, ContactActivity.class);
        assertEquals("联系我们", title(contact));
        // In Contact, the row with the company id opens feedback, not the company page; only the
        // opened class is checked.
        Backend.clickThrough(contact, R.id.rl_company, FeedBackActivity.class);
        // About and Contact each open the legal page with a URL of their own.
        assertEquals("法律声明 http://www.baidu.com", page(Backend.clickThrough(contact, R.id.rl_law, WebViewActivity.class)));
    }
}
