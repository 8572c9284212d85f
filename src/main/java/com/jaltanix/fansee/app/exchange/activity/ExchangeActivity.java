/*
 * Hosts the exchange screen. It sets up the title bar, reads an optional activity class name from
 * the launching intent, and adds the title fragment to the content container on first creation. A
 * system back press and a title-bar back click both end in onBackPressed, which first relaunches
 * the named activity in this package, if one was given, and then finishes.
 */
package com.jaltanix.fansee.app.exchange.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.exchange.fragment.ExchangeTitleFragment;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.u14d.commonlib.utils.string.StringUtils;

public class ExchangeActivity extends BaseTitleActivity implements View.OnClickListener {


    /**
     * 获取布局id，如果修改了布局文件，要记得修改
     *
     * @return 布局文件id
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exchange;
    }

    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK);
        setTitleText(R.string.exchange_title);

        Intent intent = getIntent();
        // The extra must hold a full class name for setClassName below; when the extra is absent,
        // CATION_FROM keeps its earlier value.
        if(intent.hasExtra("cation_from_key")){
            CATION_FROM = getIntent().getStringExtra("cation_from_key");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated and its fragments are restored,
        // so adding the root fragment again would stack a second copy.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_content, ExchangeTitleFragment.newInstance());
        }
    }

    @Override
    protected void initListener() {
        // Only the right icon gets this listener here; the back case in onClick runs only for
        // views given this listener elsewhere.
        ivTitleRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * 点击右边按钮处理方法，默认的右边按钮id为R.id.iv_title_right，如果有多个右边按钮，需要重写此方法，
     * 在里面对view的id进行判断，然后设置内容。
     *
     * @param view 被点击的View
     */
    @Override
    public void clickRight(View view) {

    }

    /**
     * 点击左边按钮处理方法，默认的左边按钮id为R.id.iv_title_back，如果有两个或者两个以上左边按钮，需要重写此方法，
     * 在里面对view的id进行判断，然后设置内容。
     *
     * @param view 被点击的View
     */
    @Override
    public void clickBack(View view) {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // With no stored class name, back simply finishes; otherwise the named screen is started
        // before this one closes.
        if (!StringUtils.isEmpty(CATION_FROM)){
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), CATION_FROM);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                clickBack(v);
                break;
            case R.id.iv_title_right:
                clickRight(v);
                break;
            default:
                break;
        }
    }
}
