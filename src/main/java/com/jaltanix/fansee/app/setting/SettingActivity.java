/*
 * Settings screen that sends taps on five rows to cache clearing, an upgrade check, and the
 * feedback, help and about screens. initView binds the rows and stores the optional
 * "cation_from_key" extra in CATION_FROM, and initListener makes this activity their click
 * handler. Back navigation then reads that value: when it is set, leaving the screen first
 * launches the activity whose class name it holds within this app's package; otherwise the screen
 * just closes.
 */
package com.jaltanix.fansee.app.setting;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.about.AboutActivity;
import com.jaltanix.fansee.app.feedback.FeedBackActivity;
import com.jaltanix.fansee.app.help.activity.HelpActivity;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.util.CacheCleaner;
import com.tencent.bugly.beta.Beta;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.utils.string.StringUtils;

public class SettingActivity extends BaseTitleActivity implements View.OnClickListener {

    private View clearButton;
    private View updateButton;
    private View feedbackButton;
    private View aboutButton;
    private View helpButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK);
        setTitleText(R.string.setting_title);
        clearButton = findViewById(R.id.rl_clear);
        updateButton = findViewById(R.id.rl_update);
        feedbackButton = findViewById(R.id.rl_feedback);
        aboutButton = findViewById(R.id.rl_about);
        helpButton = findViewById(R.id.rl_help);
        // CATION_FROM is overwritten only when the extra is present, so without it the field keeps
        // whatever value it already had.
        if (getIntent().hasExtra("cation_from_key")){
            CATION_FROM = getIntent().getStringExtra("cation_from_key");
        }
    }

    @Override
    protected void initListener() {
        clearButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * The right title action closes the screen directly and skips the return navigation done in
     * onBackPressed.
     */
    @Override
    public void clickRight(View v) {
        finish();
    }

    @Override
    public void clickBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A null or empty value means there is no screen to return to, so only finish runs.
        if(!StringUtils.isEmpty(CATION_FROM)) {
            Intent intent = new Intent();
            // setClassName needs a fully qualified class name, which is resolved against this
            // app's own package name.
            intent.setClassName(getPackageName(), CATION_FROM);
            startActivity(intent);
        }
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_clear:
                showWaitingDlg(false, getString(R.string.setting_clear_cache_loading));
                CacheCleaner.cleanApplicationData(this);
                // The dialog is dismissed and the success toast shown after a fixed 3000 ms delay,
                // posted on the current thread's looper, rather than on any completion signal from
                // the cleaner.
                new Handler().postDelayed(new Runnable(){
                    public void run(){
                        dismissWaitingDlg();
                        ToastUtils.toastShort(getString(R.string.setting_clear_cache_success));
                    }
                }, 3000);
                break;
            case R.id.rl_update:
                Beta.checkUpgrade();
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.rl_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            // The title back icon goes through clickBack so that it also honours CATION_FROM.
            case R.id.iv_title_back:
                clickBack(v);
                break;
        }
    }
}
