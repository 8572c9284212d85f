/*
 * Builds a profile screen that shows either the signed-in user's own page or another person's
 * page, decided by comparing the stored user name with the "person_id_key" intent extra. The base
 * class calls initView, initListener and initData; together they bind the views, wire the clicks
 * and fill the menu. The own page also pages a coupon list through ArGetListTask into a
 * pull-to-refresh list. Each onResume fetches the person's counters and friend state, and that
 * result decides which title-bar action, follow button and coupon label appear. Picking, cropping
 * and uploading a new avatar runs through onActivityResult and then updates the session, the login
 * store and IM.
 */
package com.jaltanix.fansee.app.usercenter.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.brand.activity.BrandActivity;
import com.jaltanix.fansee.app.exchange.activity.ExchangeActivity;
import com.jaltanix.fansee.app.im.ChatNavigator;
import com.jaltanix.fansee.app.im.IMManager;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.usercenter.adapter.CouponAdapter;
import com.jaltanix.fansee.app.usercenter.adapter.MenuAdapter;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.bean.usercenter.ArGetList;
import com.jaltanix.fansee.system.common.bean.usercenter.MenuType;
import com.jaltanix.fansee.system.common.bean.usercenter.PersonRes;
import com.jaltanix.fansee.system.common.bean.usercenter.UserBean;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.jaltanix.fansee.system.common.config.SystemConfig;
import com.jaltanix.fansee.system.media.MediaUploader;
import com.jaltanix.fansee.system.network.request.ArGetListReq;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.InviteReq;
import com.jaltanix.fansee.system.network.request.PersonFansAddReq;
import com.jaltanix.fansee.system.network.request.UserAvatarEditReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.response.BaseStatus;
import com.jaltanix.fansee.system.network.task.ArGetListTask;
import com.jaltanix.fansee.system.network.task.InviteTask;
import com.jaltanix.fansee.system.network.task.PersonFansAddTask;
import com.jaltanix.fansee.system.network.task.PersonTask;
import com.jaltanix.fansee.system.network.task.UserAvatarEditTask;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.system.util.UserSession;
import com.jaltanix.fansee.system.widget.camera.AvatarPicker;
import com.bumptech.glide.Glide;
import com.lzy.okgo.callback.AbsCallback;
import com.flyco.roundview.RoundTextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.BitmapUtil;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.utils.string.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The pull list, the menu list, the page counters and the last PersonRes are all fields, because
 * the network callbacks arrive later and read them.
 */
public class UserCenterActivity extends BaseTitleActivity implements View.OnClickListener {
    private PullToRefreshListView pullListView;
    private CouponAdapter listAdapter;
    private ImageView rightIcon;
    private ImageView headImage;

    /**
     * Zero-based page of the coupon list last requested. Pull-up increments it before the request,
     * a failed request steps it back, and refresh resets it to 0.
     */
    private int pageIndex;
    /**
     * Set from ArGetList.getSize() on each successful page. updateLoadMode compares it with
     * pageIndex to decide whether pull-up stays enabled.
     */
    private int totalSize;

    private  ArGetListTask listTask;
    private   PersonTask personTask;

    private MenuAdapter menuAdapter;

    private TextView nickNameText;
    private TextView integrationText;
    private TextView fansText;
    private TextView starText;
    private TextView couponText;
    private PersonRes personRes;

    private AvatarPicker avatarPicker;

    private ListView menuListView;

    private TextView followButton;

    /**
     * Copied from the refresh argument of loadDatas. It tells the result callbacks whether the
     * pull indicator must be closed with onRefreshComplete.
     */
    private boolean refreshing = false;

    /**
     * Id of the person this page shows, or null when the intent has no "person_id_key" extra. It
     * is compared with the signed-in user name to tell the own page from someone else's.
     */
    private String personId;

    private TextView rightText;

    private PullToRefreshBase.OnRefreshListener2 refreshListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogCat.d(LOG_TAG, "---onCreate() called.");
    }

    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK | TITLE_FLAG_SHOW_RIGHT);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        pullListView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
        // The header view is inflated and added to the pull list before the ids below are looked
        // up. The head image, counters, follow button and menu list live in this header, so the
        // later findViewById calls depend on it being attached first.
        View headView = getLayoutInflater().inflate(R.layout.activity_user_center_headview, null);
        pullListView.getRefreshableView().addHeaderView(headView);
        pullListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        rightIcon = (ImageView) findViewById(R.id.iv_title_right);

        rightText = (TextView) findViewById(R.id.tv_text_title_right);

        headImage = (ImageView) findViewById(R.id.riv_head);
        nickNameText = (TextView) findViewById(R.id.tv_nickName);
        integrationText = (TextView) findViewById(R.id.tv_integration);
        fansText = (TextView) findViewById(R.id.tv_fans);
        couponText = (TextView) findViewById(R.id.tv_coupon);
        starText = (TextView) findViewById(R.id.tv_star);
        followButton = (RoundTextView) findViewById(R.id.rtv_follow);
        menuListView = (ListView) findViewById(R.id.mlv_usr_des);

        Intent intent = getIntent();
        // Without the extra, personId stays null. In that case the own-page check in initData
        // fails, and the page is treated as another user's.
        if (intent != null && intent.hasExtra("person_id_key")) {
            personId = intent.getStringExtra("person_id_key");
        }

        // The same 300 by 300 size is passed to Glide.override when the uploaded avatar is shown.
        avatarPicker = new AvatarPicker(300, 300, UserCenterActivity.this);
    }

    @Override
    protected void initListener() {
        rightIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        refreshListener = new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pre-increments the field, so from page 0 the request asks for page 1. If that
                // request fails, onTaskError steps the field back, and the next pull asks for the
                // same page again.
                loadDatas(++pageIndex, 15, true);
            }
        };

        pullListView.setOnRefreshListener(refreshListener);
        fansText.setOnClickListener(this);
        integrationText.setOnClickListener(this);
        starText.setOnClickListener(this);
        headImage.setOnClickListener(this);
        followButton.setOnClickListener(this);

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 点击条目时复制兑换码
                try {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clicked row is cast to a coupon bean. The header row added in initView
                    // has no coupon item, so such clicks fail inside the try and are only logged.
                    cm.setText(((ArGetList.DatasBean) adapterView.getItemAtPosition(position)).getRedeemcode());
                    ToastUtils.toastShort("复制完成");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pullListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                                    PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

            }
        });

        // The user name is read once, here. The menu clicks below compare it with personId without
        // reading the login store again.
        final String userName = LoginManager.getInstance(this).getUserNameKey();
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Position 0 opens the collect list. On the own page it carries only the
                        // own-page title resource. For another user it also passes personId, so
                        // the list loads that person's items. On another user's page the menu
                        // holds a single entry, so only this position can occur there.
                        if (userName.equals(personId))
                            context.startActivity(new Intent(context, CollectListActivity.class).putExtra("view_model_key", R.string.user_center_menu1));
                        else
                            context.startActivity(new Intent(context, CollectListActivity.class).putExtra("view_model_key", R.string.user_center_menu_ta_1)
                                    .putExtra("person_id_key", personId));
                        break;
                    case 1:
                        context.startActivity(new Intent(context, CollectListActivity.class).putExtra("view_model_key", R.string.user_center_menu3));
                        break;
                    case 2:
                        context.startActivity(new Intent(context, BadgeListActivity.class));
                        break;
                }
            }
        });


    }

    @Override
    protected void initData() {
        menuAdapter = new MenuAdapter(this);
        listAdapter = new CouponAdapter(this);

        pullListView.setAdapter(listAdapter);
        menuListView.setAdapter(menuAdapter);
        // When the user is not logged in, or the stored name is empty, both adapters stay empty
        // and the pull list keeps its default mode.
        if (checkUserLogin()) {
            String userName = LoginManager.getInstance(this).getUserNameKey();
            if (!userName.equals("")) {
                // Pull is switched off before any data exists. On the own page the first coupon
                // response re-enables it through updateLoadMode. Another user's page never loads
                // coupons, so it stays disabled there.
                pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                if (userName.equals(personId)) {
                    //只有在自身页面的时候才显示
                    setTitleText(R.string.user_center_title);
                    setRightText(R.string.modify_usr_detail);
                    couponText.setVisibility(View.VISIBLE);

                    initMenuData(true);
                    //初始化个人信息
                    String userHead = LoginManager.getInstance(this).getUserHeadKey();
                    if (!StringUtils.isEmpty(userHead)) {
                        Glide.with(context).load(userHead).into(headImage);
                    }
                    UserBean userBean = UserSession.getInstance().getUserBean();
                    if (userBean != null) {
                        nickNameText.setText(userBean.getNickname());
                    }

                    // Coupons load only on the own page. The list then sets the pull mode when the
                    // response arrives.
                    loadDatas(0, 15, true);
                } else {
                    //不是自身页面的时候需要隐藏的信息
                    initMenuData(false);
                }
            }
        }
    }

    /**
     * 刷新  View
     */
    public void refresh() {
        // Clearing the adapter before reloading page 0 keeps rows from being added twice, because
        // onTaskSuccess only appends.
        pageIndex = 0;
        listAdapter.clearData();
        listAdapter.notifyDataSetChanged();
        loadDatas(0, 15, true);
    }

    /**
     * 请求网络数据
     *
     * @param pageIndex
     * @param pageSize
     * @param refresh   true 直接执行任务，false 通过 excuteTask 执行
     */
    private void loadDatas(int pageIndex, int pageSize, boolean refresh) {
        // Every call in this class passes true, so the task runs through listTask.excute, and the
        // callbacks close the pull indicator.
        refreshing = refresh;
        // The request uses the "user_name" preference, not personId, and nothing is sent when that
        // value is empty.
        if (!TextUtils.isEmpty(PreferenceHelper.getString("user_name",""))) {
            ArGetListReq req = InitRequest.initArGetListReq(PreferenceHelper.getString("user_name",""), String.valueOf(pageIndex),
                    String.valueOf(pageSize));
            listTask = new ArGetListTask(req, this);
            if (refresh)
                listTask.excute(this);
            else
                excuteTask(listTask);
        }
    }

    @Override
    public void onTaskSuccess(BaseResponse response) {
        // Results that arrive after the activity starts finishing are dropped, so no view is
        // touched once it is going away.
        if (!isFinishing()) {
            super.onTaskSuccess(response);
            try {
                ArGetList res = (ArGetList) response;
                LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());

                // Rows are appended only when the status equals the network_success string. Any
                // other status leaves the list and totalSize unchanged, but the finally block
                // still runs.
                if (getString(R.string.network_success).equals(res.getStatus())) {
                    List<ArGetList.DatasBean> datas = res.getData();
                    if (datas != null) {

                        listAdapter.addData(datas);
                        listAdapter.notifyDataSetChanged();

                        totalSize = res.getSize();
                    }
                }
            } catch (Exception e) {
                LogCat.e(LOG_TAG, "---onTaskSuccess error.");
                e.printStackTrace();
            } finally {
                // finally runs after a bad cast or parse too, so the pull indicator never stays
                // spinning and the mode always matches the current counters.
                if (refreshing)
                    pullListView.onRefreshComplete();
                updateLoadMode();
            }
        }
    }

    @Override
    public void onTaskError(long taskFlag, int errorCode, String message) {
        if (!isFinishing()) {
            super.onTaskError(taskFlag, errorCode, message);
            // 上拉失败时退回页码，下次上拉重新请求这一页
            if (pageIndex > 0)
                pageIndex--;
            // Same closing steps as the success path. The page counter has already been stepped
            // back, so updateLoadMode decides with the last page that loaded.
            if (refreshing)
                pullListView.onRefreshComplete();
            updateLoadMode();
        }
    }

    private void updateLoadMode() {
        if (listAdapter != null) {
            // Pull-up stays on only while another page remains. For example, with totalSize 3,
            // page 0 gives 2 > 0 and mode BOTH. On page 2 the test is 2 > 2, which is false, so
            // only pull-down remains.
            if ((totalSize - 1) > pageIndex) {
                pullListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    @Override
    protected void onResume() {
        LogCat.d(LOG_TAG, "---onResume() called.");
        super.onResume();
        // This runs on every resume, so the counters and friend state reload after returning from
        // the fans, exchange or profile screens. No request is made while no user is signed in.
        final String userName = LoginManager.getInstance(this).getUserNameKey();
        if (!TextUtils.isEmpty(userName)) {
            personTask = new PersonTask(InitRequest.initPersonReq(personId, userName), new IResponseListener() {
                @Override
                public void onTaskSuccess(BaseResponse response) {
                    if (!isFinishing()) {
                        BaseFanseeResBean res = (BaseFanseeResBean) response;
                        LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
                        if (getString(R.string.network_success).equals(res.getStatus())) {
                            // The datas string is parsed into PersonRes. It is also kept in the
                            // field that the title-bar click handler reads later.
                            personRes = JSON.parseObject(res.getDatas(), PersonRes.class);
                            if (personRes != null) {
                                if (!TextUtils.isEmpty(personRes.getAvatarAddress()))
                                    Glide.with(context).load(personRes.getAvatarAddress()).into(headImage);
                                nickNameText.setText(personRes.getNickname());
                                integrationText.setText(personRes.getScore() + "\n金币");
                                fansText.setText(personRes.getFans() + "\n粉丝");
                                starText.setText(personRes.getFollower() + "\n关注");
                                if (personRes.isFriend()) //只有当自己和此人已经是好友，才能有私聊
                                {
                                    setRightImg(R.drawable.usercenter_top_menu_msg);
                                    couponText.setVisibility(View.GONE);
                                    // getIsFollow() equal to 0 shows the follow button, and any
                                    // other value hides it.
                                    if (personRes.getIsFollow() == 0) {
                                        followButton.setVisibility(View.VISIBLE);
                                    } else {
                                        followButton.setVisibility(View.GONE);
                                    }
                                    // On a friend's page the counters and the avatar are disabled,
                                    // so their click handlers in onClick cannot open lists or the
                                    // avatar picker.
                                    integrationText.setEnabled(false);
                                    fansText.setEnabled(false);
                                    starText.setEnabled(false);
                                    headImage.setEnabled(false);

                                } else if (personId.equals(userName)) {
                                    // The own page hides the right icon and makes it unclickable.
                                    // The invite and chat paths in onClick are reached only from
                                    // someone else's page.
                                    followButton.setVisibility(View.GONE);
                                    rightIcon.setClickable(false);
                                    rightIcon.setVisibility(View.GONE);
                                } else {
                                    // For a non-friend the right icon becomes the add image, and
                                    // tapping it sends an invite through onClick.
                                    setRightImg(R.drawable.usercenter_top_menu_add);
                                    couponText.setVisibility(View.GONE);
                                    Log.d("UserCenterActivity", "onTaskSuccess----: not friend");
                                }
                            }
                        }
                    }
                }

                @Override
                public void onTaskError(long taskFlag, int errorCode, String message) {
                    // Errors only close the dialog. The views keep whatever the previous load set.
                    onTaskErrorDismissDialog(taskFlag, errorCode, message);
                    dismissWaitingDlg();
                }
            });
            personTask.excute(this);
        }
    }


    /**
     * Builds the menu entries for MenuAdapter from string resources. The own-page list and the
     * other-user list use different arrays. The adapter is cleared first, so a repeated call
     * replaces the entries instead of appending.
     */
    private void initMenuData(boolean isPrivateCenter) {
        String[] items = {getString(R.string.user_center_menu1),
                getString(R.string.user_center_menu3),
                getString(R.string.user_center_menu4)};
        String[] items_ta = {getString(R.string.user_center_menu_ta_1),
                getString(R.string.user_center_menu_ta_2),
                getString(R.string.user_center_menu_ta_3),
                getString(R.string.user_center_menu_ta_4)};

        List<MenuType> menuTypes = new ArrayList<>();
        if (isPrivateCenter) {

            // The own page takes the first two entries of items, with ids 0 and 1. The click
            // handler then maps those positions to the collect list and the menu3 list.
            for (int j = 0; j < 2; j++) {
                MenuType group = new MenuType();
                group.setId(j);
                group.setName(items[j]);
                menuTypes.add(group);
            }


        } else {
            // 他人页面只保留第一项
            for (int z = 0; z < 2; z++) {
                MenuType group = new MenuType();
                group.setId(z);
                group.setName(items_ta[z]);
                // The loop breaks before adding the entry for z == 1, so only items_ta[0] with id
                // 0 is added.
                if (z == 1) {
                    break;
                }
                menuTypes.add(group);
            }
        }

        LogCat.d(LOG_TAG, "---initGroupData group size:" + menuTypes.size());
        menuAdapter.clearData();
        menuAdapter.addData(menuTypes);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogCat.d(LOG_TAG, "---onActivityResult called requestCode:" + requestCode);
        LogCat.d(LOG_TAG, "---onActivityResult called resultCode:" + resultCode);
        // Cancelled or failed picker results are ignored. Gallery and camera results each lead to
        // a crop request, and the crop result starts the upload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AvatarPicker.REQUEST_GALLERY:
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        avatarPicker.cropPicCustom(selectedImage);
                    }
                    break;
                case AvatarPicker.REQUEST_CAMERA:
                    // A camera result is read from the path the picker stored, not from the
                    // intent, because data is not consulted in this branch.
                    File file = new File(avatarPicker.cameraImagePath);
                    Uri uri = Uri.fromFile(file);
                    if (uri != null) {
                        avatarPicker.cropPicCustom(uri);
                    }
                    break;
                case AvatarPicker.REQUEST_CROP:  //裁剪结束后
                    if (data != null) {
                        // The cropped image arrives as a Bitmap in the "data" extra. It is saved
                        // under SystemConfig.TEMP_PATH with a crop_ plus millisecond-timestamp
                        // name, so each upload gets a fresh file.
                        Bitmap bitmap = data.getParcelableExtra("data");
                        String filePath = BitmapUtil.saveBitmap(bitmap, SystemConfig.TEMP_PATH, "crop_" + System.currentTimeMillis());
                        LogCat.d(LOG_TAG, "---avatarPath:" + filePath);

                        // Upload first, then UserAvatarEditTask records the returned file name for
                        // the user. The new URL is applied locally only after both succeed.
                        MediaUploader.uploadImg(filePath, new AbsCallback() {
                            @Override
                            public Object convertSuccess(Response response) throws IOException {
                                // 在工作线程读入整个响应体，onSuccess 在主线程只从内存读取
                                response.body().source().request(Long.MAX_VALUE);
                                // Returns null, so result in onSuccess carries nothing. The body
                                // is parsed there from the response instead.
                                return null;
                            }

                            @Override
                            public void onSuccess(Object result, Call call, Response response) {
                                if (!isFinishing()) {
                                    dismissWaitingDlg();
                                    try {
                                        // The upload reply is JSON, and its "name" field is the
                                        // stored file name. An IOException while reading it is
                                        // caught and printed, and the avatar is not changed.
                                        final String avatarFileName = JSON.parseObject(response.body().string()).getString("name");
                                        new UserAvatarEditTask(new UserAvatarEditReq(LoginManager.getInstance(UserCenterActivity.this).getUserNameKey(), avatarFileName), new IResponseListener() {
                                            @Override
                                            public void onTaskSuccess(BaseResponse response) {
                                                if (response.getStatus().equals(getString(R.string.network_success))) {
                                                    // The displayed URL is
                                                    // RuntimeConfig.IMAGES_DOWNLOAD_URL followed by that
                                                    // file name. The same URL is written to the session
                                                    // bean, the login store and the IM profile, so the
                                                    // other screens that read them match.
                                                    String url = RuntimeConfig.IMAGES_DOWNLOAD_URL + avatarFileName;
                                                    Glide.with(context).load(url).override(300, 300).into(headImage);
                                                    Log.d("UserCenterActivity", "onTaskSuccess:userhead " + url);
                                                    UserSession.getInstance().getUserBean().setAvatarAddress(url);
                                                    LoginManager.getInstance(UserCenterActivity.this).updateAvatar(url);
                                                    IMManager.getInstance().setCurrentUserAvatar();
                                                }
                                            }

                                            // A failed avatar edit changes nothing, and the
                                            // uploaded file is not shown.
                                            @Override
                                            public void onTaskError(long taskFlag, int errorCode, String message) {
                                            }
                                        }).excute(UserCenterActivity.this);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // A failed upload closes the waiting dialog and shows a short
                                // toast.
                                super.onError(call, response, e);
                                if (!isFinishing()) {
                                    dismissWaitingDlg();
                                    ToastUtils.toastShort("头像上传失败");
                                }
                            }
                        });
                        // The dialog is shown after the upload call is made. Both upload callbacks
                        // dismiss it, and both check isFinishing first.
                        showWaitingDlg(true);
                    }
                    break;
            }
        }
    }

    @Override
    public void clickBack(View v) {
        onBackPressed();
    }

    @Override
    public void clickRight(View v) {
        // 标题栏右边按钮事件，子类可覆盖
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. This method is registered for the right title image and text, the
        // counters, the avatar and the follow button.
        switch (view.getId()) {
            case R.id.tv_brand:
                startActivity(new Intent(this, BrandActivity.class));
                break;
            case R.id.riv_head:
                // Opens the picker dialog. Its result comes back through onActivityResult with the
                // gallery, camera or crop request code.
                avatarPicker.showPickDialog(headImage);
                break;
            case R.id.rtv_follow:
                // The follow request sends personId together with the signed-in user name.
                new PersonFansAddTask(new PersonFansAddReq(personId, LoginManager.getInstance(UserCenterActivity.this).getUserNameKey()),
                        new IResponseListener() {
                            @Override
                            public void onTaskSuccess(BaseResponse response) {
                                onTaskSuccessDismissDialog();
                                BaseStatus baseStatus = JSON.parseObject(response.getDatas(), BaseStatus.class);
                                if (baseStatus != null) {
                                    // A "1" log status counts as a successful follow, and any
                                    // other status shows the failure toast. A null BaseStatus
                                    // shows nothing.
                                    if (baseStatus.getLogStatus().equals("1")) {
                                        showResultToast(true, "关注成功");
                                        // After a follow succeeds, the button is hidden and
                                        // disabled, so it cannot send the same follow twice before
                                        // the next resume reloads the state.
                                        followButton.setVisibility(View.INVISIBLE);
                                        followButton.setEnabled(false);
                                    } else
                                        showResultToast(false, "关注失败");
                                }
                            }

                            @Override
                            public void onTaskError(long taskFlag, int errorCode, String message) {
                                onTaskSuccessDismissDialog();
                            }
                        }).excute(this);
                break;
            case R.id.tv_fans: //粉丝
                Intent fansIntent = new Intent(UserCenterActivity.this, FansListActivity.class);
                // The fans and the follow lists open the same activity. Only the "model_key" value
                // differs, and both pass personId.
                fansIntent.putExtra("model_key","model_fnas");
                fansIntent.putExtra("person_id_key", personId);
                startActivity(fansIntent);
                break;
            case R.id.tv_integration:
                startActivity(new Intent(UserCenterActivity.this, ExchangeActivity.class));
                break;
            case R.id.tv_star://关注
                Intent followIntent = new Intent(UserCenterActivity.this, FansListActivity.class);
                followIntent.putExtra("model_key","model_follow");
                followIntent.putExtra("person_id_key", personId);
                startActivity(followIntent);
                break;
            case R.id.iv_title_back:
                clickBack(view);
                break;
            // The right text is set only on the own page in initData. It opens the profile editor.
            case R.id.tv_text_title_right:
                startActivity(new Intent(UserCenterActivity.this, PersonProfileActivity.class));
                break;
            case R.id.iv_title_right: //邀请按钮
                // personRes is null until the first onResume request succeeds. Taps before that
                // only log.
                if (personRes == null) {
                    Log.d("UserCenterActivity", "onClick: personRes==null");
                    break;
                } else if (personRes.isFriend())  //进入到聊天页面
                {
                    ChatNavigator.getInstance(context).goChatActivity(personRes.getPersonId(), personRes.getNickname());
                } else if (checkUserLogin() && (!TextUtils.isEmpty(personId))) {
                    // An invite is sent only when the user is logged in and personId is non-empty.
                    // Otherwise the login dialog is shown.
                    InviteReq inviteReq = InitRequest.initInviteReq(LoginManager.getInstance(UserCenterActivity.this).getUserNameKey(), personId);
                    new InviteTask(inviteReq, new IResponseListener() {
                        @Override
                        public void onTaskSuccess(BaseResponse baseResponse) {
                            onTaskSuccessDismissDialog();
                            BaseFanseeResBean res = (BaseFanseeResBean) baseResponse;
                            LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
                            if (context.getString(R.string.network_success).equals(res.getStatus())) {
                                showResultToast(true, "邀请成功");
                            }
                        }

                        @Override
                        public void onTaskError(long taskId, int errorCode, String message) {
                            LogCat.d(LOG_TAG, "---onTaskError called.");
                            dismissWaitingDlg();
                            // Three specific error codes get their own fixed toast text, and any
                            // other code shows the server's message.
                            switch (errorCode) {
                                case 40002:
                                    showResultToast(false, "您已经添加过该用户");
                                    break;
                                case 40003:
                                    showResultToast(false, "不能添加自己");
                                    break;
                                case 20001:
                                    showResultToast(false, "邀请成功");
                                    break;
                                default:
                                    showResultToast(false, message);
                                    break;
                            }
                        }
                    }).excute(this);
                } else {
                    showNeedLoginDialog();
                }
                break;
        }
    }
}
