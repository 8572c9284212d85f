/*
 * Hosts an embedded Unity player inside a full-screen Android activity and links it with the rest
 * of the app in both directions. The IUnityInterface callbacks move onto the UI thread, check the
 * login, and then open app screens, upload and share images, add favourites or return JSON about
 * the user. Messages back to Unity all go through UnitySendMessage to one fixed game object. An
 * incoming intent sets CATION_MODEL and commentId, and selectModel turns them into a
 * UnityBridgeBean that is sent either at once or after a first-run picture guide that onClick
 * steps through. Unread chat counts arrive through the chat SDK listener and an EventBus
 * subscriber, while lifecycle, focus, configuration and input events are forwarded to
 * mUnityPlayer, which initView must create first.
 */
package com.jaltanix.fansee.system.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.milalia.IUnityInterface;
import cn.sharesdk.onekeyshare.ShareManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.about.AboutActivity;
import com.jaltanix.fansee.app.brand.activity.BrandActivity;
import com.jaltanix.fansee.app.comment.activity.CmtReplyActivity;
import com.jaltanix.fansee.app.comment.activity.HotCommentActivity;
import com.jaltanix.fansee.app.exchange.activity.ExchangeActivity;
import com.jaltanix.fansee.app.help.activity.HelpActivity;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.app.im.activity.IMHomeActivity;
import com.jaltanix.fansee.app.im.IMManager;
import com.jaltanix.fansee.app.im.IMMessageCounter;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.pay.activity.MyPayActivity;
import com.jaltanix.fansee.app.scan.bean.UnityBridgeBean;
import com.jaltanix.fansee.app.scan.fragment.CaptureFragment;
import com.jaltanix.fansee.app.setting.SettingActivity;
import com.jaltanix.fansee.app.usercenter.activity.UserCenterActivity;
import com.jaltanix.fansee.system.counter.Counter;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.system.media.MediaUploader;
import com.jaltanix.fansee.system.network.request.FunnyShopFavorReq;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.FunnyShopFavorTask;
import com.jaltanix.fansee.system.widget.camera.CropImageActivity;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.callback.AbsCallback;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.utils.string.StringUtils;
import com.u14d.gps.LocationMgr;
import com.unity3d.player.UnityPlayer;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseIUnityPlayerActivity extends BaseFanseeActivity implements View.OnClickListener, IUnityInterface {


    /**
     * Tag used by every LogCat call in this class, including the chat listener and the favourite
     * callbacks.
     */
    public final static String LOG_TAG = "ScanActivity";
    /**
     * Target object for every UnitySendMessage call here. It and the three method names below must
     * match the object and methods in the Unity scene, or UnityPlayer.UnitySendMessage has nothing
     * to deliver to.
     */
    public final static String UNITY_GAMEOBJECT_NAME = "EventSystem";
    public final static String UNITY_RECEIVED_METHOD_NAME = "ReceiveFanTypeMsg";
    public final static String UNITY_SETAVTAR_METHOD_NAME = "SetAvatar";
    public final static String UNITY_SETEASEUIMSGCOUNT_METHOD_NAME = "SetEaseuiMsgCount";

    /**
     * Intent extra keys read by onCreateIntent and onNewIntent; CATION_MODEL_KEY and ID_KEY must
     * both be present for selectModel to run. toComment and toReply reuse the same two keys on the
     * intents they send to the comment screen.
     */
    public final static String CATION_MODEL_KEY = "action_model_key";
    public final static String TITLE_KEY = "type_title_key";
    public final static String ID_KEY = "type_id_key";

    /**
     * Values of the CATION_MODEL_KEY extra. selectModel maps them to fanseetype 0 (photo), 5 (map
     * search), 1 (comment), 2 (scan) and 3 (task); any other value only resets indexIntro.
     */
    public final static String MODEL_PHOTO = "action_model_photo";
    public final static String MODEL_MAPSEARCH = "action_model_map_search";
    public final static String MODEL_COMMENT = "action_model_comment";
    public final static String MODEL_SCAN = "action_model_scan";
    public final static String MODEL_TASK = "action_model_task";
    public final static int REQUESTCODE_RESULTCODE_EXIT = 100;

    /**
     * Index of the next guide picture to show. selectModel resets it to 0 and shows picture 0
     * itself, so it is already 1 when the first tap arrives; onClick closes the guide once it
     * passes the last index.
     */
    private int indexIntro = 0;
    /**
     * Guide pictures for each mode, shown in array order; each array's length fixes how many taps
     * it takes to close that guide (see onClick).
     */
    private int[] scanIntro = {R.drawable.scan_intro_a, R.drawable.scan_intro_b, R.drawable.scan_intro_c, R.drawable.scan_intro_d, R.drawable.scan_intro_e, R.drawable.scan_intro_f};
    private int[] talkIntro = {R.drawable.talk_intro_a, R.drawable.talk_intro_b, R.drawable.talk_intro_c, R.drawable.talk_intro_d};
    private int[] galleryIntro = {R.drawable.gallery_intro_a, R.drawable.gallery_intro_b, R.drawable.gallery_intro_c, R.drawable.gallery_intro_d, R.drawable.gallery_intro_e};
    private int[] taskIntro = {R.drawable.gifttask_intro_a, R.drawable.gifttask_intro_b, R.drawable.gifttask_intro_c, R.drawable.gifttask_intro_d, R.drawable.gifttask_intro_e, R.drawable.gifttask_intro_f};

    /**
     * Created in initView and used without null checks by every lifecycle and input override, so
     * none of those may run before initView.
     */
    public UnityPlayer mUnityPlayer;

    private ImageView iv_unity_intro;
    private View view_unity_intro_background;

    /**
     * Id taken from the ID_KEY extra; selectModel copies it into the bridge bean only for the
     * photo, map search and task modes.
     */
    public String commentId;
    /**
     * Current mode from CATION_MODEL_KEY, starting empty. Both string switches on it would throw
     * on null, so it must stay non-null.
     */
    public String CATION_MODEL = "";
    /**
     * Last unread chat count read by setMesseageCount. Within this class the number itself reaches
     * Unity only as the easeuiMsgCount field of getUserInfo.
     */
    public int easeUIMsgCount = 0;
    /**
     * Loading indicator shown from initView until onUnityVuforiaInitOK hides it.
     */
    private AVLoadingIndicatorView avi_progressbar;
    /**
     * Payload for the Unity mode message, rebuilt by selectModel. onClick sends it when the guide
     * closes, so it must survive all the guide taps.
     */
    private UnityBridgeBean unityBridgeBean = null;
    /**
     * Set true when an upload starts and false if the user cancels the waiting dialog; when it is
     * false, shareSomething's callbacks skip both the share sheet and the error toast. All uploads
     * share this one field, so a new upload also re-enables the callbacks of an earlier one still
     * in flight.
     */
    boolean shared = true;
    //即时消息数量变化时刷新未读数
    private Object messageAllReadListener = new Object() {
        @Subscribe
        public void onEventMainThread(Counter event) {
            setMesseageCount();
        }
    };

    @Override
    protected int getLayoutResId() {
        // Window features and flags are set here because requestWindowFeature only works before
        // the content view is set, and the caller needs this layout id before it can set one.
        // Translucent status is added only on API 19 and up, where that flag exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Gives the window a 32-bit RGBA surface format for the Unity view.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        return R.layout.activity_unityplayer;
    }

    @Override
    protected void initData() {
        // Handles the launch intent with the same extras logic as onNewIntent. It may call
        // selectModel, which uses iv_unity_intro, so initView must already have run.
        onCreateIntent(getIntent());
    }

    /**
     * The registration is undone in onDestroy. EventBus throws if the same object is registered
     * twice, so this must run only once per instance.
     */
    @Override
    protected void initListener() {
        //注册即时消息
        EventBus.getDefault().register(messageAllReadListener);

    }

    @Override
    protected void initView() {
        // The player takes this activity as its context. Its view is added into llUnityView only
        // after the intro views have been looked up.
        mUnityPlayer = new UnityPlayer(this);
        View unityView = mUnityPlayer.getView();

        // The layout must contain llUnityView, view_unity_intro_background, iv_unity_intro and
        // avi_progressbar; otherwise findViewById returns null and the calls below fail.
        LinearLayout ll = (LinearLayout) findViewById(R.id.llUnityView);
        view_unity_intro_background = findViewById(R.id.view_unity_intro_background);
        iv_unity_intro = (ImageView) findViewById(R.id.iv_unity_intro);
        iv_unity_intro.setOnClickListener(this);
        avi_progressbar = (AVLoadingIndicatorView) findViewById(R.id.avi_progressbar);
        // The indicator stays visible until Unity reports that it has initialised, through
        // onUnityVuforiaInitOK.
        avi_progressbar.show();

        ll.addView(unityView);
        // Focus moves to the player so that key input reaches Unity's view.
        mUnityPlayer.requestFocus();
    }

    /**
     * 引导
     */
    @Override
    public void onClick(View v) {
        // Each tap on the guide picture either shows the next picture for the current mode or,
        // once past the end, hides the guide, saves that mode's seen flag so selectModel skips the
        // guide next time, and sends the bridge bean to Unity. For scan, with six pictures,
        // selectModel shows picture 0 and leaves indexIntro at 1; taps one to five show pictures 1
        // to 5, and tap six finds 6 > 5 and closes the guide. Map search has no case here because
        // it has no guide.
        switch (v.getId()) {
            case R.id.iv_unity_intro:
                switch (CATION_MODEL) {
                    case MODEL_SCAN:
                        if (indexIntro > scanIntro.length - 1) {
                            iv_unity_intro.setVisibility(View.GONE);
                            view_unity_intro_background.setVisibility(View.GONE);
                            PreferenceHelper.putBoolean("user_is_scan_intro", true);
                            indexIntro = 0;
                            if (unityBridgeBean != null) {
                                UnitySendMessage(UNITY_GAMEOBJECT_NAME, UNITY_RECEIVED_METHOD_NAME, JSON.toJSON(unityBridgeBean).toString());
                            }
                        } else {
                            iv_unity_intro.setImageResource(scanIntro[indexIntro++]);
                        }
                        break;
                    case MODEL_PHOTO:
                        if (indexIntro > galleryIntro.length - 1) {
                            iv_unity_intro.setVisibility(View.GONE);
                            view_unity_intro_background.setVisibility(View.GONE);
                            PreferenceHelper.putBoolean("user_is_gallery_intro", true);
                            indexIntro = 0;
                            if (unityBridgeBean != null) {
                                UnitySendMessage(UNITY_GAMEOBJECT_NAME, UNITY_RECEIVED_METHOD_NAME, JSON.toJSON(unityBridgeBean).toString());
                            }
                        } else {
                            iv_unity_intro.setImageResource(galleryIntro[indexIntro++]);
                        }
                        break;
                    case MODEL_COMMENT:
                        if (indexIntro > talkIntro.length - 1) {
                            iv_unity_intro.setVisibility(View.GONE);
                            view_unity_intro_background.setVisibility(View.GONE);
                            PreferenceHelper.putBoolean("user_is_talk_intro", true);
                            indexIntro = 0;
                            if (unityBridgeBean != null) {
                                UnitySendMessage(UNITY_GAMEOBJECT_NAME, UNITY_RECEIVED_METHOD_NAME, JSON.toJSON(unityBridgeBean).toString());
                            }
                        } else {
                            iv_unity_intro.setImageResource(talkIntro[indexIntro++]);
                        }
                        break;
                    case MODEL_TASK:
                        if (indexIntro > taskIntro.length - 1) {
                            iv_unity_intro.setVisibility(View.GONE);
                            view_unity_intro_background.setVisibility(View.GONE);
                            PreferenceHelper.putBoolean("user_is_gifttask_intro", true);
                            indexIntro = 0;
                            if (unityBridgeBean != null) {
                                UnitySendMessage(UNITY_GAMEOBJECT_NAME, UNITY_RECEIVED_METHOD_NAME, JSON.toJSON(unityBridgeBean).toString());
                            }
                        } else {
                            iv_unity_intro.setImageResource(taskIntro[indexIntro++]);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Does nothing; the loading indicator is driven only by initView and onUnityVuforiaInitOK.
     */
    @Override
    public void enableUnityWaitingView(boolean enable) {

    }

    @Override
    public void backToPointActivity() {
        // runOnUiThread runs the block at once on the UI thread and posts it from any other
        // thread, so Unity can call this method from any thread.
        runOnUiThread(new Runnable() {
            public void run() {
                Intent mIntent = new Intent();
                // CATION_FROM holds the class name from the cation_from_key extra, and
                // HomeActivity is the fallback when it is empty. The name is resolved inside this
                // app's package, so it must be the fully qualified name of one of this app's
                // activities.
                if (StringUtils.isEmpty(CATION_FROM)) {
                    mIntent.setClassName(getPackageName(), HomeActivity.class.getName());
                } else {
                    mIntent.setClassName(getPackageName(), CATION_FROM);
                }
                startActivity(mIntent);
            }
        });
    }

    @Override
    public void setAvatar(String url) {
        // The url argument is not forwarded; Unity receives the text "null" as the message.
        // onResume calls this with null every time the activity resumes.
        UnitySendMessage(UNITY_GAMEOBJECT_NAME, UNITY_SETAVTAR_METHOD_NAME, "null");
    }

    @Override
    public void setEaseuiMsgCount(String event) {
        // Like setAvatar, this sends the text "null". The actual count travels in getUserInfo's
        // easeuiMsgCount field, which setMesseageCount updates just before calling this.
        UnitySendMessage(UNITY_GAMEOBJECT_NAME, UNITY_SETEASEUIMSGCOUNT_METHOD_NAME, "null");
    }

    @Override
    public void callSlidingMenuItem(final int id) {
        // Maps a menu index from Unity to a screen: 0 hot comments, 1 brands, 2 chat home, 3 help,
        // 4 exchange, 5 settings, 6 about, 7 user center and 8 payments; any other id does
        // nothing. Each intent carries this subclass's class name under cation_from_key. Entries
        // 2, 7 and 8 need a login and show the login dialog instead when there is none.
        runOnUiThread(new Runnable() {
            public void run() {
                switch (id) {
                    case 0:
                        Intent hotCommentIntent = new Intent(BaseIUnityPlayerActivity.this, HotCommentActivity.class);
                        hotCommentIntent.putExtra("cation_from_key", BaseIUnityPlayerActivity.this.getClass().getName());
                        startActivity(hotCommentIntent);
                        break;
                    case 1:
                        Intent brandIntent = new Intent(BaseIUnityPlayerActivity.this, BrandActivity.class);
                        brandIntent.putExtra("cation_from_key", BaseIUnityPlayerActivity.this.getClass().getName());
                        startActivity(brandIntent);
                        break;
                    case 2:
                        if (LoginManager.getInstance(BaseIUnityPlayerActivity.this).checkLogin()) {
                            Intent imIntent = new Intent(BaseIUnityPlayerActivity.this, IMHomeActivity.class);
                            imIntent.putExtra("cation_from_key", BaseIUnityPlayerActivity.this.getClass().getName());
                            startActivity(imIntent);
                        } else {
                            showNeedLoginDialog(BaseIUnityPlayerActivity.this.getClass().getName());
                        }

                        break;
                    case 3:
                        Intent helpIntent = new Intent(BaseIUnityPlayerActivity.this, HelpActivity.class);
                        helpIntent.putExtra("cation_from_key", BaseIUnityPlayerActivity.this.getClass().getName());
                        startActivity(helpIntent);
                        break;
                    case 4:
                        Intent exchangeIntent = new Intent(BaseIUnityPlayerActivity.this, ExchangeActivity.class);
                        exchangeIntent.putExtra("cation_from_key", BaseIUnityPlayerActivity.this.getClass().getName());
                        startActivity(exchangeIntent);
                        break;
                    case 5:
                        Intent settingIntent = new Intent(BaseIUnityPlayerActivity.this, SettingActivity.class);
                        settingIntent.putExtra("cation_from_key", BaseIUnityPlayerActivity.this.getClass().getName());
                        startActivity(settingIntent);
                        break;
                    case 6:
                        Intent aboutIntent = new Intent(BaseIUnityPlayerActivity.this, AboutActivity.class);
                        aboutIntent.putExtra("cation_from_key", BaseIUnityPlayerActivity.this.getClass().getName());
                        startActivity(aboutIntent);
                        break;
                    case 7:
                        if (LoginManager.getInstance(BaseIUnityPlayerActivity.this).checkLogin()) {
                            Intent userCenterIntent = new Intent(BaseIUnityPlayerActivity.this, UserCenterActivity.class);
                            userCenterIntent.putExtra("cation_from_key", BaseIUnityPlayerActivity.this.getClass().getName());
                            // The user center and payment screens open for the signed-in user,
                            // whose id is the stored user_name, or an empty string if none is
                            // stored.
                            userCenterIntent.putExtra("person_id_key", PreferenceHelper.getString("user_name", ""));
                            startActivity(userCenterIntent);
                        } else {
                            showNeedLoginDialog(BaseIUnityPlayerActivity.this.getClass().getName());
                        }
                        break;
                    case 8:
                        if (LoginManager.getInstance(BaseIUnityPlayerActivity.this).checkLogin()) {
                            Intent myPayIntent = new Intent(BaseIUnityPlayerActivity.this, MyPayActivity.class);
                            myPayIntent.putExtra("cation_from_key", BaseIUnityPlayerActivity.this.getClass().getName());
                            myPayIntent.putExtra("person_id_key", PreferenceHelper.getString("user_name", ""));
                            startActivity(myPayIntent);
                        } else {
                            showNeedLoginDialog(BaseIUnityPlayerActivity.this.getClass().getName());
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void shareSomething(final int fanseetype, final String filepath) {
        // Sharing needs a login. The image at filepath is uploaded first, and the share sheet then
        // gets both the server URL and the local file.
        runOnUiThread(new Runnable() {
            public void run() {
                if (LoginManager.getInstance(BaseIUnityPlayerActivity.this).checkLogin()) {
                    MediaUploader.uploadImg(filepath, new AbsCallback() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            // Reset before each upload so that an earlier cancel does not suppress
                            // this one; the dialog's cancel listener is the only place that clears
                            // it.
                            shared = true;
                            showWaitingDlg(true);
                            waitingDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    shared = false;
                                }
                            });
                        }

                        @Override
                        public void onSuccess(Object o, Call call, Response response) {
                            if (shared) {
                                try {
                                    dismissWaitingDlg();
                                    // convertSuccess already buffered the body on the worker
                                    // thread, so string() reads from memory here. The reply is
                                    // parsed as JSON, and its name field is appended to
                                    // IMAGES_DOWNLOAD_URL to build the URL passed to the share
                                    // sheet.
                                    JSONObject json = JSON.parseObject(response.body().string());
                                    String strUrl = com.jaltanix.fansee.system.common.config.RuntimeConfig.IMAGES_DOWNLOAD_URL + json.getString("name");
                                    //分享
                                    switch (fanseetype) {
                                        // fanseetype follows selectModel's numbering (0 photo, 1
                                        // comment, 2 scan, 3 task, 5 map search), and each case
                                        // changes only the title text. Any other value, including
                                        // 4, shares nothing, and the dialog has already been
                                        // dismissed by then.
                                        case 0:
                                            ShareManager.Instance().showShare(context, 1, strUrl, filepath, "照相馆");
                                            break;
                                        case 1:
                                            ShareManager.Instance().showShare(context, 1, strUrl, filepath, "评论列表");
                                            break;
                                        case 2:
                                            ShareManager.Instance().showShare(context, 1, strUrl, filepath, "扫描");
                                            break;
                                        case 3:
                                            ShareManager.Instance().showShare(context, 1, strUrl, filepath, "任务红包");
                                            break;
                                        case 5:
                                            ShareManager.Instance().showShare(context, 1, strUrl, filepath, "寻宝");
                                            break;
                                    }
                                } catch (Exception e) {
                                    // A missing body, bad JSON or a share failure is only printed.
                                    // The dialog was dismissed first, so the user sees no error.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public Object convertSuccess(Response response) throws IOException {
                            // 在工作线程读入整个响应体，onSuccess 在主线程只从内存读取
                            response.body().source().request(Long.MAX_VALUE);
                            // Returning null works because onSuccess ignores its first argument
                            // and reads the buffered response instead.
                            return null;
                        }

                        @Override
                        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                            // Only passes the progress to the superclass; no upload progress is
                            // shown.
                            super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // A failure after the user cancelled stays silent, the same as in
                            // onSuccess.
                            if (BaseIUnityPlayerActivity.this.shared) {
                                dismissWaitingDlg();
                                ToastUtils.toastLong("上传失败...");
                            }
                        }
                    });
                } else {
                    showNeedLoginDialog(BaseIUnityPlayerActivity.this.getClass().getName());
                }
            }
        });
    }

    @Override
    public void toComment(final int fanseetype, final String id, final String imageURI) {
        // Opens the comment editor in model_comment mode with the target id, the image and
        // fanseetype as a string. toReply opens the same screen in model_reply mode.
        runOnUiThread(new Runnable() {
            public void run() {
                if (LoginManager.getInstance(BaseIUnityPlayerActivity.this).checkLogin()) {
                    startActivity(new Intent(context, CmtReplyActivity.class).putExtra(CATION_MODEL_KEY, "model_comment").putExtra(ID_KEY, id).putExtra("pic_path_key", imageURI).putExtra("fanseetype_key", fanseetype + ""));
                } else {
                    showNeedLoginDialog(BaseIUnityPlayerActivity.this.getClass().getName());
                }
            }
        });
    }

    @Override
    public void toCollection(final int fanseetype, final String id) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (LoginManager.getInstance(BaseIUnityPlayerActivity.this).checkLogin()) {
                    // All three request fields are strings; the user is the stored user_name, or
                    // empty if none is stored.
                    FunnyShopFavorReq req = InitRequest.initFunnyShopFavorReq(id + "", PreferenceHelper.getString("user_name", ""), fanseetype + "");
                    new FunnyShopFavorTask(req, new IResponseListener() {
                        @Override
                        public void onTaskSuccess(BaseResponse res) {
                            // The dialog is dismissed first so it closes whatever the status.
                            // Success means the response status equals the network_success string
                            // resource.
                            onTaskSuccessDismissDialog();
                            BaseFanseeResBean fsRes = (BaseFanseeResBean) res;
                            LogCat.d(LOG_TAG, "---res getDatas:" + fsRes.getDatas());
                            if (getString(R.string.network_success).equals(fsRes.getStatus()))

                            {
                                ToastUtils.toastShort("收藏成功");
                            } else {
                                ToastUtils.toastShort("收藏失败");
                            }
                        }

                        @Override
                        public void onTaskError(long id, int errorCode, String msg) {
                            LogCat.d(LOG_TAG, "---onTaskError called.");
                            switch (errorCode) {
                                // Error code 50001 gets its own toast and does not go through
                                // onTaskErrorDismissDialog; every other code goes through it with
                                // a fixed failure message.
                                case 50001:
                                    //已经收藏过
                                    ToastUtils.toastShort("已经收藏过");
                                    break;
                                default:
                                    onTaskErrorDismissDialog(id, errorCode, "收藏失败");
                                    break;
                            }
                        }
                    }).excute(BaseIUnityPlayerActivity.this);

                } else {
                    showNeedLoginDialog(BaseIUnityPlayerActivity.this.getClass().getName());
                }
            }
        });
    }

    @Override
    public void toReply(final int fanseetype, final String contentcommentid, final String replyPersonId, final String nikeName, final String imageURI) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (LoginManager.getInstance(BaseIUnityPlayerActivity.this).checkLogin()) {
                    // contentcommentid goes under ID_KEY, the same key toComment uses for its id,
                    // so the editor can tell the two apart only by the mode extra. This path also
                    // adds the nickname and the id of the person being replied to.
                    startActivity(new Intent(context, CmtReplyActivity.class).putExtra(CATION_MODEL_KEY, "model_reply").putExtra(ID_KEY, contentcommentid).putExtra("pic_path_key", imageURI).putExtra("nikename_key", nikeName).putExtra("reply_person_key", replyPersonId).putExtra("fanseetype_key", fanseetype + ""));

                } else {
                    showNeedLoginDialog(BaseIUnityPlayerActivity.this.getClass().getName());
                }
            }
        });
    }

    @Override
    public void toPersonCenter(final int fanseetype, final String personid) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (LoginManager.getInstance(BaseIUnityPlayerActivity.this).checkLogin()) {
                    // Unlike the other navigation calls, this adds no cation_from_key, and the
                    // person id is whatever Unity passed rather than the stored user.
                    context.startActivity(new Intent(context, UserCenterActivity.class).putExtra("fanseetype_key", fanseetype + "").putExtra("person_id_key", personid));
                } else {
                    showNeedLoginDialog(BaseIUnityPlayerActivity.this.getClass().getName());
                }
            }
        });
    }

    @Override
    public void toUploadCurrentImage(final int fanseetype, final String path) {
        runOnUiThread(new Runnable() {
            public void run() {
                ToastUtils.toastLong(getClass().getName());
                if (LoginManager.getInstance(BaseIUnityPlayerActivity.this).checkLogin()) {
                    // The image path reaches the crop screen as a file URI, and the caller name
                    // comes from getClassName().
                    Intent startIntent = new Intent(BaseIUnityPlayerActivity.this, CropImageActivity.class);
                    startIntent.putExtra("cation_from_key", getClassName());
                    startIntent.setData(Uri.fromFile(new File(path)));
                    startActivity(startIntent);
                } else {
                    showNeedLoginDialog(BaseIUnityPlayerActivity.this.getClass().getName());
                }
            }
        });
    }

    @Override
    public void toGalleryPickImage(final int fanseetype) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (LoginManager.getInstance(BaseIUnityPlayerActivity.this).checkLogin()) {
                    // fanseetype is not passed on to the gallery picker.
                    Intent intent = new Intent(context, SelectGalleryActivity.class);
                    startActivity(intent);
                } else {
                    showNeedLoginDialog(BaseIUnityPlayerActivity.this.getClass().getName());
                }
            }
        });
    }

    public void uploadSomething(final int fanseetype) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (LoginManager.getInstance(BaseIUnityPlayerActivity.this).checkLogin()) {
                    // Once the user is logged in, only fanseetype 1 opens the media picker; any
                    // other value does nothing.
                    switch (fanseetype) {
                        case 1:
                        {
                            Intent intent = new Intent(context, SelectMediaActivity.class);
                            startActivity(intent);
                        }
                        break;
                    }
                } else {
                    showNeedLoginDialog(BaseIUnityPlayerActivity.this.getClass().getName());
                }
            }
        });
    }

    @Override
    public String checkLogin() {
        String userInfo = null;
        if (LoginManager.getInstance(this).checkLogin()) {
            userInfo = getUserInfo();
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    showNeedLoginDialog(BaseIUnityPlayerActivity.this.getClass().getName());
                }
            });
        }

        return userInfo;
    }

    @Override
    public String getUserInfo() {
        // Latitude and longitude stay empty strings when no location is known or reading it
        // throws, so in that case Unity gets "" instead of numbers. String prefs that are missing
        // are put in as null, and easeuiMsgCount is 0 until setMesseageCount first runs.
        String latitude = "";
        String longitude = "";
        try {
            if (LocationMgr.getInstance(context).locationInfo != null) {
                latitude = LocationMgr.getInstance(context).locationInfo.getLat() + "";
                longitude = LocationMgr.getInstance(context).locationInfo.getLng() + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", PreferenceHelper.getString("user_name", null));
        jsonObject.put("pwd", PreferenceHelper.getString("user_pwd", null));
        jsonObject.put("avatarAddress", PreferenceHelper.getString("user_head_url", null));
        jsonObject.put("isBrand", PreferenceHelper.getBoolean("user_is_brand", false));
        jsonObject.put("latitude", latitude);
        jsonObject.put("longitude", longitude);
        jsonObject.put("easeuiMsgCount", easeUIMsgCount);
        return JSON.toJSONString(jsonObject);
    }


    @Override
    public void UnitySendMessage(String gameObject, String methodName, String msg) {
        // Every message from this class to Unity goes through this one static call; the method is
        // not final, so a subclass can override it.
        UnityPlayer.UnitySendMessage(gameObject, methodName, msg);
    }

    @Override
    public void beginRecoder() {
        // Uses checkUserLogin rather than LoginManager. Each call replaces whatever is in
        // flCapture with a new CaptureFragment.
        runOnUiThread(new Runnable() {
            public void run() {
                if (checkUserLogin()) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.flCapture, CaptureFragment.newInstance()).commit();
                } else {
                    showNeedLoginDialog(BaseIUnityPlayerActivity.this.getClass().getName());
                }
            }
        });
    }

    @Override
    public void onUnityVuforiaInitOK() {
        // Hides the indicator shown in initView; it is posted to the UI thread because views may
        // only be touched there.
        runOnUiThread(new Runnable() {
            public void run() {
                avi_progressbar.hide();
            }
        });
    }

    /**
     * 刷新即时消息未读数量
     */
    private void setMesseageCount() {
        // Does nothing once the activity is finishing. Otherwise, on the UI thread, the count is
        // read first and Unity is notified second, so the field already holds the new value when
        // Unity is told.
        LogCat.d(LOG_TAG, "---setMesseageCount called.");
        if (!BaseIUnityPlayerActivity.this.isFinishing()) {
            BaseIUnityPlayerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    easeUIMsgCount = IMMessageCounter.getInstance(BaseIUnityPlayerActivity.this).getMessageCount();
                    setEaseuiMsgCount(null);
                }
            });
        }

    }

    /**
     * cation_from_key is read separately from the mode extras, so an intent that carries only
     * cation_from_key changes the return target without choosing a mode again. onNewIntent repeats
     * this logic, so any change must be made in both places.
     */
    public void onCreateIntent(Intent intent) {
        if((intent != null) && intent.hasExtra("cation_from_key")){
            CATION_FROM = intent.getStringExtra("cation_from_key");
        }
        // setIntent keeps getIntent in step with the intent being handled.
        setIntent(intent);
        if ((intent != null) && intent.hasExtra(CATION_MODEL_KEY) && intent.hasExtra(ID_KEY)) {
            commentId = intent.getStringExtra(ID_KEY);
            CATION_MODEL = intent.getStringExtra(CATION_MODEL_KEY);
            selectModel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if((intent != null) && intent.hasExtra("cation_from_key")){
            CATION_FROM = intent.getStringExtra("cation_from_key");
        }
        if ((intent != null) && intent.hasExtra(CATION_MODEL_KEY) && intent.hasExtra(ID_KEY)) {
            commentId = intent.getStringExtra(ID_KEY);
            CATION_MODEL = intent.getStringExtra(CATION_MODEL_KEY);
            selectModel();
        }

        // After a new intent, the system message count and the unread chat total are both
        // requested again.
        IMMessageCounter.getInstance(this).getSystemMsgCount();
        IMMessageCounter.getInstance(this).getUnreadMsgCountTotal();
    }

    /**
     * Builds the bridge bean for the current mode, then either starts the first-run guide (when
     * the seen flag is false) or sends the bean to Unity at once; if the guide runs, onClick sends
     * the bean after the last picture. The comment and scan beans carry no common id, and map
     * search never shows a guide. An unknown mode leaves the previous bean in place.
     */
    public void selectModel() {
        indexIntro = 0;
        switch (CATION_MODEL) {
            case MODEL_PHOTO:
                unityBridgeBean = new UnityBridgeBean();
                unityBridgeBean.setFanseetype(0);
                unityBridgeBean.setCommonid(commentId);
                if (!PreferenceHelper.getBoolean("user_is_gallery_intro", false)) {
                    iv_unity_intro.setVisibility(View.VISIBLE);
                    view_unity_intro_background.setVisibility(View.VISIBLE);
                    // Shows picture 0 and leaves indexIntro at 1 for the first tap.
                    iv_unity_intro.setImageResource(galleryIntro[indexIntro++]);
                } else {
                    if (unityBridgeBean != null) {
                        UnitySendMessage(UNITY_GAMEOBJECT_NAME, UNITY_RECEIVED_METHOD_NAME, JSON.toJSON(unityBridgeBean).toString());
                    }
                }
                break;
            case MODEL_MAPSEARCH:
                unityBridgeBean = new UnityBridgeBean();
                unityBridgeBean.setFanseetype(5);
                unityBridgeBean.setCommonid(commentId);
                if (unityBridgeBean != null) {
                    UnitySendMessage(UNITY_GAMEOBJECT_NAME, UNITY_RECEIVED_METHOD_NAME, JSON.toJSON(unityBridgeBean).toString());
                }
                break;
            case MODEL_COMMENT:
                unityBridgeBean = new UnityBridgeBean();
                unityBridgeBean.setFanseetype(1);
                if (!PreferenceHelper.getBoolean("user_is_talk_intro", false)) {
                    iv_unity_intro.setVisibility(View.VISIBLE);
                    view_unity_intro_background.setVisibility(View.VISIBLE);
                    iv_unity_intro.setImageResource(talkIntro[indexIntro++]);
                } else {
                    if (unityBridgeBean != null) {
                        UnitySendMessage(UNITY_GAMEOBJECT_NAME, UNITY_RECEIVED_METHOD_NAME, JSON.toJSON(unityBridgeBean).toString());
                    }
                }
                break;
            case MODEL_SCAN:
                unityBridgeBean = new UnityBridgeBean();
                unityBridgeBean.setFanseetype(2);
                if (!PreferenceHelper.getBoolean("user_is_scan_intro", false)) {
                    iv_unity_intro.setVisibility(View.VISIBLE);
                    view_unity_intro_background.setVisibility(View.VISIBLE);
                    iv_unity_intro.setImageResource(scanIntro[indexIntro++]);
                } else {
                    if (unityBridgeBean != null) {
                        UnitySendMessage(UNITY_GAMEOBJECT_NAME, UNITY_RECEIVED_METHOD_NAME, JSON.toJSON(unityBridgeBean).toString());
                    }
                }
                break;
            case MODEL_TASK:
                unityBridgeBean = new UnityBridgeBean();
                unityBridgeBean.setFanseetype(3);
                unityBridgeBean.setCommonid(commentId);
                if (!PreferenceHelper.getBoolean("user_is_gifttask_intro", false)) {
                    iv_unity_intro.setVisibility(View.VISIBLE);
                    view_unity_intro_background.setVisibility(View.VISIBLE);
                    iv_unity_intro.setImageResource(taskIntro[indexIntro++]);
                } else {
                    if (unityBridgeBean != null) {
                        UnitySendMessage(UNITY_GAMEOBJECT_NAME, UNITY_RECEIVED_METHOD_NAME, JSON.toJSON(unityBridgeBean).toString());
                    }
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        // The Unity player is shut down before super.onDestroy. The unregister call is wrapped so
        // that a failure there cannot skip super.onDestroy.
        mUnityPlayer.quit();

        try {
            //注销即时消息注册
            EventBus.getDefault().unregister(messageAllReadListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The player pauses after the activity does here and resumes after it in onResume, so it
        // follows the activity's own state.
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        // Every resume refreshes the unread total, registers this activity with IMManager and adds
        // the chat listener that onStop removes, then resumes Unity and calls setAvatar.
        IMMessageCounter.getInstance(this).getUnreadMsgCountTotal();
        IMManager.getInstance().pushActivity(this);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        super.onResume();
        mUnityPlayer.resume();
        setAvatar(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Forwarded after the framework has handled it, so the player sees the same configuration
        // as the activity.
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus changes are forwarded to the player the same way, after the framework.
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // ACTION_MULTIPLE events would go to onKeyMultiple, which is not overridden here, so they
        // are injected into Unity directly. All other key events fall through to onKeyDown and
        // onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key up and down, Back included, goes to Unity, and super is never called. The
        // activity's own key handling, such as Back finishing it, therefore never runs.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumed, and generic motion events, are passed to Unity as well.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        // Removes the chat listener that onResume added.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onStop();
    }

    /**
     * Forwards each received chat message to IMManager's notifier, then asks for a fresh unread
     * total. The other callbacks are left empty.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            LogCat.d(LOG_TAG, "---onMessageReceived called.");
            for (EMMessage message : messages) {
                IMManager.getInstance().getNotifier().onNewMsg(message);
            }
            IMMessageCounter.getInstance(BaseIUnityPlayerActivity.this).getUnreadMsgCountTotal();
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
}
