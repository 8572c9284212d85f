/*
 * Reads the partner's id and nickname from the intent that ChatNavigator builds. The title is the
 * nickname, or the id when the nickname is empty, and EaseChatFragment is placed in
 * fl_chat_container as a single chat with that id.
 */
package com.jaltanix.fansee.app.im.activity;

import android.os.Bundle;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.im.IMManager;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.u14d.commonlib.utils.string.StringUtils;

/**
 * 单聊页面: 标题为对方昵称, 内容为 EaseUI 的聊天 Fragment
 */
public class ChatActivity extends BaseTitleActivity {
    public static final String USER_ID_KEY = "user_id_key";
    public static final String NICKNAME_KEY = "nickname_key";

    /**
     * Kept in a field because initData builds the fragment's arguments from it.
     */
    private String userId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        userId = getIntent().getStringExtra(USER_ID_KEY);
        String nickname = getIntent().getStringExtra(NICKNAME_KEY);
        setTitleFlag(TITLE_FLAG_SHOW_BACK);
        setTitleText(StringUtils.isEmpty(nickname) ? userId : nickname);
    }

    @Override
    protected void initData() {
        EaseChatFragment chatFragment = new EaseChatFragment();
        Bundle args = new Bundle();
        args.putString(EaseConstant.EXTRA_USER_ID, userId);
        // CHATTYPE_SINGLE makes EXTRA_USER_ID name the one partner rather than a group.
        args.putInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        chatFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat_container, chatFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EaseUI counts this activity as in the foreground from here until popActivity in onPause.
        IMManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onPause() {
        // Popped before super.onPause so that EaseUI stops counting this activity as foreground
        // from the moment it starts pausing.
        IMManager.getInstance().popActivity(this);
        super.onPause();
    }
}
