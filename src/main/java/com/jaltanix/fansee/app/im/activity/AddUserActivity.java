package com.jaltanix.fansee.app.im.activity;

import android.content.Intent;
import android.view.View;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.search.SearchActivity;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;

public class AddUserActivity extends BaseTitleActivity implements View.OnClickListener {
    private View searchRow;
    private View phoneRow;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_contacts;
    }

    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK);
        setTitleText(R.string.add_user_title);
        searchRow = findViewById(R.id.rl_search);
        phoneRow = findViewById(R.id.rl_phone);
    }

    @Override
    protected void initListener() {
        setRightClickListener(this);
        searchRow.setOnClickListener(this);
        phoneRow.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void clickRight(View view) { finish(); }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_search:
                intent = new Intent(AddUserActivity.this, SearchActivity.class);
                intent.putExtra("action_model_key", "model_contact");
                startActivity(intent);
                break;
            case R.id.rl_phone:
                intent = new Intent(AddUserActivity.this, PhoneContactsListActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_title_back:
                clickBack(v);
                break;
            case R.id.tv_text_title_right:
                clickRight(v);
                break;
        }
    }
}
