/*
 * Shows one photo's details and its comment thread, loaded from the server by a detail request
 * built from the photo id, the stored user name and a source code read from the launching intent.
 * initView reads the intent extras and binds the views, initListener wires clicks and
 * pull-to-refresh, and initData creates the comment adapter and starts the first load;
 * onTaskSuccess then fills the views and appends the returned comments. The source code "0" or "1"
 * decides whether the main button opens the scanner or sends a follow request, and it is passed
 * with every detail, favor, follow, comment and reply request. Comments and replies are written in
 * an input dialog: a new comment reloads the whole page, while a reply is appended to its comment
 * locally. The title bar's right icon opens a popup offering sharing through ShareSDK and
 * favoriting.
 */
package com.jaltanix.fansee.app.photo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.photo.adapter.PhotoCommentAdapter;
import com.jaltanix.fansee.app.scan.activity.ScanActivity;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.bean.photo.PhotoDetail;
import com.jaltanix.fansee.system.common.bean.photo.PhotoReply;
import com.jaltanix.fansee.system.network.request.FunnyShopCommentReq;
import com.jaltanix.fansee.system.network.request.FunnyShopFavorReq;
import com.jaltanix.fansee.system.network.request.FunnyShopFollowReq;
import com.jaltanix.fansee.system.network.request.FunnyShopReplyReq;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.base.PhotoDetailReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.FunnyShopCommentTask;
import com.jaltanix.fansee.system.network.task.FunnyShopFavorTask;
import com.jaltanix.fansee.system.network.task.FunnyShopFollowTask;
import com.jaltanix.fansee.system.network.task.FunnyShopReplyTask;
import com.jaltanix.fansee.system.network.task.PhotoDetailTask;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.system.util.UserSession;
import com.jaltanix.fansee.system.widget.CommentInputDialog;
import com.jaltanix.fansee.system.widget.MyListView;
import com.jaltanix.fansee.system.widget.TrianglePopupMenu;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;

/**
 * Acts as its own click listener for the title icons and the play/follow button, dispatching in
 * onClick by view id; the comment, reply, refresh, share and favor handlers are separate listener
 * fields below.
 */
public class PhotoDetailActivity extends BaseTitleActivity implements View.OnClickListener {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo_detail;
    }

    private String photoTitle;

    private String photoId;
    /**
     * Source code from the intent: "0" makes the main button open the scanner, "1" makes it a
     * follow button; any other value leaves the button text as laid out and its click does
     * nothing.
     */
    private String sourceFrom;
    private RoundTextView commentButton; // 评论按钮
    private ImageView photoView;
    private TextView timeView;
    private TextView nicknameView;
    private TextView descView;
    private TextView favorsView;
    private TextView commentsView;
    private Button playButton;

    private PullToRefreshScrollView scrollView;
    private MyListView listView;
    /**
     * Paging counters read only by updatePullMode; at their default of 0 the check (0 - 1) > 0
     * fails, so the scroll view allows pull-down only.
     */
    private int totalPage;
    private int currentPage;
    /**
     * Records whether the current detail load came from a pull gesture, so the success and error
     * callbacks know to call onRefreshComplete and stop the pull indicator.
     */
    private boolean refreshing = false;
    private PhotoDetailTask detailTask;
    private PhotoCommentAdapter commentAdapter;
    private TrianglePopupMenu sharePopup; // 分享
    /**
     * Filled from the loaded detail and handed to share(); until a load succeeds, sharing sends
     * these empty defaults.
     */
    private String imageAddress = "";
    private String shareText = "";

    private String fromType = null;

    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK | TITLE_FLAG_SHOW_RIGHT);

        Intent intent = getIntent();
        // Views are bound only when the id, source and title extras are all present; if any of
        // them is missing, every view field stays null.
        if (intent != null && intent.hasExtra("photo_detail_id_key") && intent.hasExtra("photo_detail_from_key")
                && intent.hasExtra("photo_detail_title_key")) {
            if (null != intent && intent.hasExtra("photo_detail_from_type_key")) {
                fromType = intent.getStringExtra("photo_detail_from_type_key");
            }

            photoId = intent.getStringExtra("photo_detail_id_key");
            sourceFrom = intent.getStringExtra("photo_detail_from_key");
            photoTitle = intent.getStringExtra("photo_detail_title_key");
            setTitleText(photoTitle);
            setRightImg(R.drawable.title_btn_more_selector);

            // ivTitleRight is not declared in this class, so it is the base class's field; binding
            // it here gives the popup an anchor view in clickRight.
            ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
            scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scroll_view);
            listView = (MyListView) findViewById(R.id.pull_list_view);
            playButton = (Button) findViewById(R.id.btn_play);
            commentButton = (RoundTextView) findViewById(R.id.rtv_comment);

            photoView = (ImageView) findViewById(R.id.iv_photo);
            timeView = (TextView) findViewById(R.id.tv_time);
            nicknameView = (TextView) findViewById(R.id.tv_user_name);
            descView = (TextView) findViewById(R.id.tv_desc);
            favorsView = (TextView) findViewById(R.id.tv_liks_num);
            commentsView = (TextView) findViewById(R.id.tv_zan_num);

            // 设置按钮显示信息
            switch (sourceFrom) {
                case "0":
                    playButton.setText(R.string.comment_btn_play);
                    break;
                case "1":
                    playButton.setText(R.string.comment_btn_follow);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initListener() {
        // Wrapped so that a null view, as left by initView when an extra is missing, is logged
        // instead of stopping setup.
        try {
            ivTitleRight.setOnClickListener(this);
            playButton.setOnClickListener(this);
            commentButton.setOnClickListener(commentClickListener);
            scrollView.setOnRefreshListener(refreshListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // The adapter receives the item and reply listeners, which read the row position and ids
        // back from view tags.
        commentAdapter = new PhotoCommentAdapter(this, itemClickListener, replyClickListener);
        listView.setAdapter(commentAdapter);
        scrollView.getRefreshableView().smoothScrollBy(0, 0);
        // Sets the pull mode before the first response arrives, so the gesture state matches the
        // initial paging counters.
        this.updatePullMode();
        // false: the first load is not a pull, so it goes through excuteTask and no refresh
        // indicator is stopped afterwards.
        loadDetail(false);
    }

    /**
     * 加载详情
     */
    private void loadDetail(boolean isRefresh) {
        // Stored before the request so the callbacks can tell a pull refresh from a plain load.
        refreshing = isRefresh;
        // The same default "10000" is used both when the preference is absent and, through the
        // check below, when it is stored as an empty string.
        String userId = PreferenceHelper.getString("user_name", "10000");
        if (userId.equals("")) {
            userId = "10000";
        }
        if (!TextUtils.isEmpty(userId)) {
            PhotoDetailReq req = InitRequest.initPhotoDetailReq(photoId, userId, sourceFrom);
            detailTask = new PhotoDetailTask(req, this);
            // A pull refresh runs the task directly with this activity as listener, while a plain
            // load goes through the base class's excuteTask helper.
            if (isRefresh) {
                detailTask.excute(this);
            } else {
                excuteTask(detailTask);
            }
        }
    }

    @Override
    public void onTaskSuccess(BaseResponse response) {
        // Ignores responses that arrive while the activity is finishing, so views of a closing
        // screen are not touched.
        if (!isFinishing()) {
            super.onTaskSuccess(response);
            try {
                BaseFanseeResBean res = (BaseFanseeResBean) response;
                LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
                // Success is decided by comparing the response status with the network_success
                // string resource; any other status leaves the views unchanged but still ends the
                // refresh below.
                if (getString(R.string.network_success).equals(res.getStatus())) {
                    // The data payload is a JSON string parsed into PhotoDetail with fastjson; a
                    // null result skips all view updates.
                    PhotoDetail detail = JSON.parseObject(res.getDatas(), PhotoDetail.class);
                    if (null != detail) {
                        imageAddress = detail.getImageAddress();
                        Glide.with(context).load(imageAddress).into(photoView);
                        timeView.setText(detail.getDate());
                        nicknameView.setText(detail.getNickname());
                        shareText = detail.getMessage();
                        descView.setText(detail.getMessage());
                        favorsView.setText(detail.getFavors());
                        // Appending "" turns the count into a String, so setText takes it as text
                        // rather than as a resource id.
                        commentsView.setText(detail.getComments() + "");
                        // Only a followed state changes the button: for source "0" it re-enables
                        // play, for "1" it shows the followed label and disables the button so a
                        // second follow cannot be sent. An unfollowed state keeps the label set in
                        // initView.
                        if (detail.isFollow()) {
                            switch (sourceFrom) {
                                case "0":
                                    playButton.setText(R.string.comment_btn_play);
                                    playButton.setEnabled(true);
                                    break;
                                case "1":
                                    playButton.setText("已关注");
                                    playButton.setEnabled(false);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // New comments are appended, not swapped in; callers that want a fresh
                        // list, refresh and the pull-down handler, clear the adapter first.
                        if (null != detail.getContentComments() && !detail.getContentComments().isEmpty()) {
                            commentAdapter.addData(detail.getContentComments());
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception e) {
                LogCat.e(LOG_TAG, "---onTaskSuccess error.");
                e.printStackTrace();
            }
            // Runs outside the try, so a parse failure still stops the pull indicator and
            // recomputes the pull mode.
            if (refreshing) {
                scrollView.onRefreshComplete();
            }
            this.updatePullMode();
        }
    }

    @Override
    public void onTaskError(long taskId, int errorId, String errorMsg) {
        // Mirrors the success path: the base handler runs first, then any pull indicator is
        // stopped and the pull mode recomputed.
        if (!isFinishing()) {
            super.onTaskError(taskId, errorId, errorMsg);
            if (refreshing) {
                scrollView.onRefreshComplete();
            }
            this.updatePullMode();
        }
    }

    /**
     * 刷新页面
     */
    public void refresh() {
        // Clears the list before loading because onTaskSuccess appends comments; without the clear
        // every comment would appear twice after a reload.
        commentAdapter.clearData();
        commentAdapter.notifyDataSetChanged();
        // Reloads as a plain load, not a pull, so no pull indicator is involved.
        loadDetail(false);
    }

    /**
     * 更新滑动模式
     */
    private void updatePullMode() {
        if (null != commentAdapter) {
            // Worked numbers: totalPage 3 and currentPage 1 give 2 > 1, so pull from both ends is
            // allowed; totalPage 2 and currentPage 1 give 1 > 1, false, so only pull-down remains.
            if ((totalPage - 1) > currentPage) {
                scrollView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    /**
     * 点击标题栏右按钮
     */
    @Override
    public void clickRight(View view) {
        // A new popup is built on every tap and kept in sharePopup, so the share and favor
        // handlers can dismiss the one currently shown.
        sharePopup = new TrianglePopupMenu(this, shareClickListener, favorClickListener);
        sharePopup.gravity(Gravity.BOTTOM)
                .anchorView(ivTitleRight)
                .triangleWidth(20.0F)
                .triangleHeight(10.0F)
                .showAnim(null)
                .cornerRadius(0.0F)
                .margin(8.0F, 0.0F)
                .dismissAnim(null)
                .show();
    }

    // 评论事件处理
    private View.OnClickListener commentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (checkUserLogin()) {
                // -1 for both position and reply id selects the top-level comment path in
                // showCommentDialog.
                showCommentDialog(-1, -1);
            } else {
                showNeedLoginDialog(PhotoDetailActivity.this.getClass().getName());
            }
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (checkUserLogin()) {
                // The row position is stored as an Integer tag; the comment's id string is parsed
                // with Integer.valueOf, which throws NumberFormatException for a non-numeric id,
                // and becomes the reply id.
                int position = (Integer) view.getTag();
                showCommentDialog(position, Integer.valueOf(commentAdapter.getItem(position).getId()));
            } else {
                showNeedLoginDialog(PhotoDetailActivity.this.getClass().getName());
            }
        }
    };

    // 回复事件处理
    private View.OnClickListener replyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            LogCat.d(LOG_TAG, "---tag_first:" + view.getTag(R.id.tag_first));
            LogCat.d(LOG_TAG, "---tag_second:" + view.getTag(R.id.tag_second));
            if (checkUserLogin()) {
                // Reply rows carry two keyed tags: tag_first holds the comment's position in the
                // adapter and tag_second the reply id as a String, which is parsed to an int for
                // the dialog.
                int position = (Integer) (view.getTag(R.id.tag_first));
                String replyId = (String) (view.getTag(R.id.tag_second));
                showCommentDialog(position, Integer.valueOf(replyId));
            } else {
                showNeedLoginDialog(PhotoDetailActivity.this.getClass().getName());
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener2<ScrollView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Pull-down starts from an empty list since the reload appends comments.
            commentAdapter.clearData();
            commentAdapter.notifyDataSetChanged();
            loadDetail(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Pull-up reloads the same detail request without clearing, so the returned comments
            // are appended after the current ones.
            loadDetail(true);
        }
    };

    // 分享点击事件
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shares the image address and message from the last successful detail load.
            share(imageAddress, shareText);
            if (null != sharePopup && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
        }
    };

    // 收藏点击事件
    private View.OnClickListener favorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkUserLogin()) {
                // The favor request uses the stored user name with an empty default, whereas
                // loadDetail substitutes "10000".
                FunnyShopFavorReq req = InitRequest.initFunnyShopFavorReq(photoId,
                        PreferenceHelper.getString("user_name", ""), sourceFrom);
                FunnyShopFavorTask task = new FunnyShopFavorTask(req, new IResponseListener() {
                    @Override
                    public void onTaskSuccess(BaseResponse response) {
                        onTaskSuccessDismissDialog();
                        BaseFanseeResBean res = (BaseFanseeResBean) response;
                        LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
                        if (getString(R.string.network_success).equals(res.getStatus())) {
                            ToastUtils.toastShort("收藏成功");
                        }
                    }

                    @Override
                    public void onTaskError(long taskId, int errorId, String errorMsg) {
                        LogCat.d(LOG_TAG, "---onTaskError called.");
                        // Error 50001 is reported as already favorited and only closes the waiting
                        // dialog; other errors go through the base handler that also dismisses it.
                        switch (errorId) {
                            case 50001:
                                ToastUtils.toastShort("已经收藏过");
                                dismissWaitingDlg();
                                break;
                            default:
                                onTaskErrorDismissDialog(taskId, errorId, errorMsg);
                                break;
                        }
                    }
                });
                excuteTask(task);
                // The popup is dismissed right after the request is queued, without waiting for
                // its result.
                if (null != sharePopup && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
            } else {
                showNeedLoginDialog(PhotoDetailActivity.this.getClass().getName());
            }
        }
    };

    @Override
    public void finish() {
        // 不做处理，页面由onBackPressed关闭
    }

    @Override
    public void onBackPressed() {
        // Calls the superclass finish directly, bypassing the overridden finish() above, which
        // does nothing.
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Title back and right icons and the play button share this dispatcher; clicks on any
        // other view reach default and do nothing.
        switch (v.getId()) {
            case R.id.iv_title_back: {
                clickBack(v);
                break;
            }
            case R.id.iv_title_right: {
                clickRight(v);
                break;
            }
            case R.id.btn_play: {
                switch (sourceFrom) { // 区分玩一玩还是关注
                    case "0": { // 玩一玩
                        // Opens the scanner with the photo id, this class name as origin and the
                        // photo action model.
                        Intent intent = new Intent(PhotoDetailActivity.this, ScanActivity.class);
                        // 带上填充内容
                        intent.putExtra("type_id_key", photoId);
                        intent.putExtra("cation_from_key", this.getClass().getName());
                        intent.putExtra("action_model_key", "action_model_photo");
                        this.startActivity(intent);
                        break;
                    }
                    case "1": { // 关注
                        // Following needs a login; without one, the login prompt is shown with
                        // this class name.
                        if (checkUserLogin()) {
                            FunnyShopFollowReq req = InitRequest.initFunnyShopFollowReq(photoId,
                                    PreferenceHelper.getString("user_name", ""), sourceFrom);
                            excuteTask(new FunnyShopFollowTask(req, new IResponseListener() {
                                @Override
                                public void onTaskSuccess(BaseResponse response) {
                                    onTaskSuccessDismissDialog();
                                    BaseFanseeResBean res = (BaseFanseeResBean) response;
                                    LogCat.d(LOG_TAG, "---res getDatas:" + res.getDatas());
                                    // On success the button switches to the followed label and is
                                    // disabled so it cannot be pressed again.
                                    if (getString(R.string.network_success).equals(res.getStatus())) {
                                        playButton.setText("已关注");
                                        playButton.setEnabled(false);
                                        ToastUtils.toastShort("关注成功");
                                    }
                                }

                                @Override
                                public void onTaskError(long taskId, int errorId, String errorMsg) {
                                    LogCat.d(LOG_TAG, "---onTaskError called.");
                                    // 50002 is handled like a successful follow and locks the
                                    // button; 50003 only shows a refusal toast; both close the
                                    // waiting dialog themselves instead of calling the base error
                                    // handler.
                                    switch (errorId) {
                                        case 50002:
                                            ToastUtils.toastShort("已经关注了");
                                            playButton.setText("已关注");
                                            playButton.setEnabled(false);
                                            dismissWaitingDlg();
                                            break;
                                        case 50003:
                                            ToastUtils.toastShort("不能关注");
                                            dismissWaitingDlg();
                                            break;
                                        default:
                                            onTaskErrorDismissDialog(taskId, errorId, errorMsg);
                                            break;
                                    }
                                }
                            }));
                            break;
                        } else {
                            showNeedLoginDialog(PhotoDetailActivity.this.getClass().getName());
                        }
                    }
                }
            }
            default:
                break;
        }
    }

    /**
     * 显示评论输入对话框
     */
    protected void showCommentDialog(final int position, final int replyId) {
        // A new dialog is created per call; position and replyId are captured by the submit
        // listener, and replyId -1 means a new top-level comment while any other value replies to
        // that id.
        final CommentInputDialog dialog = new CommentInputDialog(PhotoDetailActivity.this, null);
        dialog.show();
        final EditText inputView = (EditText) dialog.findViewById(R.id.et_input);

        dialog.setCancelOnliOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setSubmitOnliOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (replyId) {
                    case -1: { // 评论
                        // TextUtils.isEmpty rejects only zero-length text, so input made of spaces
                        // alone is still sent.
                        if (TextUtils.isEmpty(inputView.getText().toString())) {
                            Toast.makeText(PhotoDetailActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            FunnyShopCommentReq req = InitRequest.initFunnyShopCommentReq(photoId,
                                    PreferenceHelper.getString("user_name", ""), inputView.getText().toString(),
                                    sourceFrom);
                            FunnyShopCommentTask task = new FunnyShopCommentTask(req, new IResponseListener() {
                                @Override
                                public void onTaskSuccess(BaseResponse response) {
                                    if (!isFinishing()) {
                                        BaseFanseeResBean res = (BaseFanseeResBean) response;
                                        if (getString(R.string.network_success).equals(res.getStatus())) {
                                            // A new comment reloads the whole page through
                                            // refresh(), which clears and refetches the list, so
                                            // the server's copy of the new comment is shown.
                                            refresh();
                                        }
                                    }
                                }

                                @Override
                                public void onTaskError(long taskId, int errorId, String errorMsg) {
                                    // Errors are passed to the activity's own onTaskError, which
                                    // calls the base handler and ends any pull refresh still
                                    // marked as running.
                                    PhotoDetailActivity.this.onTaskError(taskId, errorId, errorMsg);
                                }
                            });
                            excuteTask(task);
                            // The dialog closes and the input is cleared right after the request
                            // is queued, before its result arrives.
                            dialog.dismiss();
                            inputView.setText("");
                        }
                        break;
                    }
                    default: { // 回复
                        if (TextUtils.isEmpty(inputView.getText().toString())) {
                            Toast.makeText(PhotoDetailActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            // A reply needs a row position to find the target comment; with
                            // position -1 no request is sent and the dialog just closes.
                            if (position != -1) {
                                // 拼接回复内容
                                final PhotoReply reply = new PhotoReply();
                                reply.setFromNickname(UserSession.getInstance().getUserBean().getNickname());
                                reply.setToNickname(commentAdapter.getItem(position).getNickname());
                                reply.setMessage(inputView.getText().toString());
                                // The request carries the reply id as a string and the target
                                // comment's person id, along with the stored user name and the
                                // text.
                                FunnyShopReplyReq req = InitRequest.initFunnyShopReplyReq(String.valueOf(replyId),
                                        commentAdapter.getItem(position).getPersonId(),
                                        PreferenceHelper.getString("user_name", ""), inputView.getText().toString(),
                                        sourceFrom);
                                FunnyShopReplyTask task = new FunnyShopReplyTask(req, new IResponseListener() {
                                    @Override
                                    public void onTaskSuccess(BaseResponse response) {
                                        if (!isFinishing()) {
                                            BaseFanseeResBean res = (BaseFanseeResBean) response;
                                            if (getString(R.string.network_success).equals(res.getStatus())) {
                                                onTaskSuccessDismissDialog();
                                                // On success the local reply is appended to that
                                                // comment's messages and the list redrawn; the
                                                // position captured when the dialog opened is used,
                                                // so the adapter must still hold the same rows.
                                                commentAdapter.getItem(position).getMessages().add(reply);
                                                commentAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onTaskError(long taskId, int errorId, String errorMsg) {
                                        PhotoDetailActivity.this.onTaskError(taskId, errorId, errorMsg);
                                    }
                                });
                                excuteTask(task);
                            }
                            dialog.dismiss();
                            inputView.setText("");
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * 分享
     */
    private void share(String imgUrl, String desc) {
        // Initializes ShareSDK on each call and opens the one-key share panel; the image address
        // fills the title link, the link and the site address, and the message fills both the text
        // and the comment.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(getString(R.string.cmd_share));
        // titleUrl跳转链接
        oks.setTitleUrl(imgUrl);
        // text是分享文本
        oks.setText(desc);
        // url链接
        oks.setUrl(imgUrl);
        // comment是对这条分享的评论
        oks.setComment(desc);
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(imgUrl);
        // 分享功能启动
        oks.show(this);
    }
}
