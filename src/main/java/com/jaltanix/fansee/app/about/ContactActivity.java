/*
 * Shows the contact page with the standard title bar; the right title action finishes the screen.
 * onClick sends a company row click to the feedback screen, a law row click to a web page, and the
 * back button to the inherited clickBack.
 */
package com.jaltanix.fansee.app.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.feedback.FeedBackActivity;
import com.jaltanix.fansee.app.webview.WebViewActivity;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;

public class ContactActivity extends BaseTitleActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK);
        setTitleText(R.string.contact_title);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void clickRight(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Cases are picked by view id alone; ids not listed fall to the empty default and do
        // nothing.
        switch (v.getId()){
            case R.id.rl_company:
                Intent company = new Intent(this, FeedBackActivity.class);
                startActivity(company);
                break;
            case R.id.rl_law:
                // The "title" and "url" extras in this bundle are what the web page screen shows
                // and loads, with the title taken from the about_law string.
                Intent webIntent = new Intent(this, WebViewActivity.class);
                Bundle extras = new Bundle();
                extras.putString("title", getString(R.string.about_law));
                String url = "http://www.baidu.com";
                extras.putString("url", url);
                webIntent.putExtras(extras);
                startActivity(webIntent);

                break;
            case R.id.iv_title_back:
                clickBack(v);
                break;
            default:
                break;
        }
    }
}
