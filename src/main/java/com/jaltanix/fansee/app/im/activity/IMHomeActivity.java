package com.jaltanix.fansee.app.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.im.IMManager;
import com.jaltanix.fansee.app.im.IMMessageCounter;
import com.jaltanix.fansee.app.im.fragment.ContactsFragment;
import com.jaltanix.fansee.app.im.fragment.MessageListFragment;
import com.jaltanix.fansee.app.im.manager.ContactManager;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.event.MessageCountEvent;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.readystatesoftware.viewbadger.BadgeView;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IMHomeActivity extends BaseTitleActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

    private RadioGroup menuGroup;

    private RadioButton userButton;

    private RadioButton messageButton;

    private TextView msgView;

    private BadgeView badgeView;

    public static ViewPager viewPager;

    private FragmentPagerAdapter pagerAdapter;

    private ContactsFragment contactsFragment;

    private MessageListFragment messageListFragment;

    private List<Fragment> fragments = new ArrayList<Fragment>();

    private ContactManager contactManager;

    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(final List<EMMessage> messages) {
            runOnUiThread(new Runnable() {
                public void run() {
                    LogCat.d(LOG_TAG, "---onMessageReceived called." + Thread.currentThread().getName());
                    for (EMMessage message : messages) {
                        IMManager.getInstance().getNotifier().onNewMsg(message);
                    }

                    IMMessageCounter.getInstance(IMHomeActivity.this).getUnreadMsgCountTotal();

                    if (messageListFragment != null) {
                        messageListFragment.refreshIMmsg();
                    }
                }
            });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }

    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_im_home;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(eventSubscriber);
    }


    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK | TITLE_FLAG_SHOW_RIGHT);
        setTitleText("联系人");
        setRightImg(R.drawable.title_btn_add_selector);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        menuGroup = (RadioGroup) findViewById(R.id.rg_menu);
        userButton = (RadioButton) findViewById(R.id.rbtn_user);
        messageButton = (RadioButton) findViewById(R.id.rbtn_message);
        msgView = (TextView) findViewById(R.id.tv_msg);
        badgeView = new BadgeView(context, msgView);
        badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badgeView.setBadgeMargin(30, 5);
        contactManager = new ContactManager(context);
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        contactsFragment = new ContactsFragment();
        messageListFragment = new MessageListFragment();
        fragments.add(contactsFragment);
        fragments.add(messageListFragment);
        viewPager.setAdapter(pagerAdapter);
        userButton.setChecked(true);
        viewPager.setCurrentItem(0, false);

        if (getIntent().hasExtra("cation_from_key")) {
            CATION_FROM = getIntent().getStringExtra("cation_from_key");
        }
    }


    @Override
    public void clickRight(View view) {
        super.clickRight(view);
        startActivity(new Intent(IMHomeActivity.this, AddUserActivity.class));
    }


    @Override
    protected void initListener() {
        menuGroup.setOnCheckedChangeListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        userButton.setChecked(true);
                        setTitleText("联系人");
                        setRightImg(R.drawable.title_btn_add_selector);
                        break;
                    case 1:
                        messageButton.setChecked(true);
                        setTitleText("消息");
                        setTitleFlag(TITLE_FLAG_SHOW_BACK);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    switch (menuGroup.getCheckedRadioButtonId()) {
                        case R.id.rbtn_user:
                            setTitleText("联系人");
                            setRightImg(R.drawable.title_btn_add_selector);
                            break;
                        case R.id.rbtn_message:
                            setTitleText("消息");
                            setTitleFlag(TITLE_FLAG_SHOW_BACK);
                            break;
                    }
                }
            }

        });

    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        IMMessageCounter.getInstance(this).getUnreadMsgCountTotal();

        IMManager.getInstance().pushActivity(this);
        // register the event listener when enter the foreground
        EMClient.getInstance().chatManager().addMessageListener(messageListener);

        super.onResume();
    }

    private Object eventSubscriber = new Object() {
        @Subscribe
        public void onEventMainThread(MessageCountEvent messageCountEvent) {

            LogCat.d(LOG_TAG, "---MessageCountEvent called.");
            LogCat.d(LOG_TAG, "---message list need to refresh.");
            updateMessageCount();
        }
    };

    /**
     * 获取未读申请与通知消息
     */
    public int getUnreadAddressCountTotal() {
        return contactManager.getUnreadMessagesCount();
    }

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    LogCat.d(LOG_TAG, "---MESSAGE_REFRESH called.");
                    badgeView.postInvalidate();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void updateMessageCount() {
        LogCat.d(LOG_TAG, "---setMesseageCount called.");
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    badgeView.hide();
                    String displayCount = IMMessageCounter.getInstance(IMHomeActivity.this).getMsgCountDisplayString();
                    if (!TextUtils.isEmpty(displayCount)) {
                        badgeView.setText(displayCount);
                        badgeView.show();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void clickBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (!StringUtils.isEmpty(CATION_FROM)) {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), CATION_FROM);
            startActivity(intent);
        }

        finish();

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        switch (id) {
            case R.id.rbtn_user:
                viewPager.setCurrentItem(0, false);
                setTitleText("联系人");
                setRightImg(R.drawable.title_btn_add_selector);
                break;
            case R.id.rbtn_message:
                viewPager.setCurrentItem(1, false);
                setTitleText("消息");
                setTitleFlag(TITLE_FLAG_SHOW_BACK);
                break;
        }
    }

    @Override
    protected void onStop() {
        // unregister this event listener when this activity enters the
        // background
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);

        IMManager.getInstance().popActivity(this);

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(eventSubscriber);
    }

}
