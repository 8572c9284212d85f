/*
 * Shows a static company description page with the standard title bar, where the right title
 * action just finishes the screen. Its onClick maps view ids to screens: the company row to the
 * feedback screen, the law row to a web page, and the back button to the inherited clickBack.
 */
package com.jaltanix.fansee.app.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.feedback.FeedBackActivity;
import com.jaltanix.fansee.app.webview.WebViewActivity;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;

public class CompanyDesActivity extends BaseTitleActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_company_desc;
    }

    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK);
        setTitleText(R.string.company_des_title);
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
        // Routing is by view id alone, so any view that uses this activity as its click listener
        // reaches one of these cases or the empty default.
        switch (v.getId()){
            case R.id.rl_company:
                Intent company = new Intent(this, FeedBackActivity.class);
                startActivity(company);
                break;
            case R.id.rl_law:
                // The web page screen takes its heading and address from the "title" and "url"
                // bundle extras; the heading reuses the about screen's law string.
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
