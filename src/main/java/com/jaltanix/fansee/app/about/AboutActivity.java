/*
 * Shows the about screen, whose three rows open the contact page, the company page and a web page
 * for the legal text. initView binds the rows and reads an optional return-target class name into
 * CATION_FROM, initListener routes the row taps to onClick, and onBackPressed uses CATION_FROM to
 * reopen that screen before finishing. The title bar's back action goes through onBackPressed,
 * while its right action finishes directly.
 */
package com.jaltanix.fansee.app.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.webview.WebViewActivity;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.u14d.commonlib.utils.string.StringUtils;

public class AboutActivity extends BaseTitleActivity implements View.OnClickListener {

    private View contactView;
    private View companyView;
    private View lawView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK);
        setTitleText(R.string.about_title);

        contactView   = findViewById(R.id.rl_contact);
        companyView   = findViewById(R.id.rl_company);
        lawView       = findViewById(R.id.rl_law);


        // The extra holds an activity class name and is read only when present; otherwise
        // CATION_FROM is left untouched.
        if(getIntent().hasExtra("cation_from_key")){
            CATION_FROM = getIntent().getStringExtra("cation_from_key");
        }
    }

    @Override
    protected void initListener() {
        // All three rows share this activity as listener, and onClick tells them apart by view id.
        contactView.setOnClickListener(this);
        companyView.setOnClickListener(this);
        lawView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void clickBack(View view) {
        this.onBackPressed();
    }

    @Override
    public void onBackPressed(){
        // When a return target was passed in, it is started by class name within this package
        // before this screen finishes, so back leads to that screen; with an empty value back
        // simply finishes.
        if(!StringUtils.isEmpty(CATION_FROM)){
            final Intent intent = new Intent();
            intent.setClassName(getPackageName(), CATION_FROM);
            startActivity(intent);
        }
        this.finish();
    }

    @Override
    public void clickRight(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_contact:
                Intent contact = new Intent(this, ContactActivity.class);
                startActivity(contact);
                break;
            case R.id.rl_company:
                Intent company = new Intent(this, CompanyDesActivity.class);
                startActivity(company);
                break;
            case R.id.rl_law:
                // The web page screen reads its heading and address from the "title" and "url"
                // extras bundled here.
                Intent webIntent = new Intent(this, WebViewActivity.class);
                Bundle extras = new Bundle();
                extras.putString("title", getString(R.string.about_law));
                String url = "http://www.company.example/app/";
                extras.putString("url", url);
                webIntent.putExtras(extras);
                startActivity(webIntent);

                break;
            // A click from the title bar back button goes through clickBack and so honours the
            // return target too.
            case R.id.iv_title_back:
                clickBack(v);
                break;
            default:
                break;
        }
    }
}
