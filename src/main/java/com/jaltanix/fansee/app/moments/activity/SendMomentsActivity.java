/*
 * Composes and publishes a post in one of three modes (text, photos or a video), chosen by the
 * "action_model_key" intent extra. The mode decides which input areas initView shows and which
 * branch onClick takes when the title bar's right button is tapped. Text goes out in one publish
 * request. Photos, and the video's cover frame, are first passed to MediaUploader.handlePic, whose
 * completion message starts a chain of one-at-a-time uploads driven by uploadCallback. The name
 * returned for each file is collected in uploadedNames, and only after the last file does the
 * activity upload the video (video mode) and send the publish request, finishing with RESULT_OK
 * when the status matches.
 */
package com.jaltanix.fansee.app.moments.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.moments.adapter.PhotoGridAdapter;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.config.SystemConfig;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.system.prefs.StringLists;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.PublishImagesReq;
import com.jaltanix.fansee.system.network.request.PublishTextReq;
import com.jaltanix.fansee.system.network.request.PublishVideoReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.PublishImagesTask;
import com.jaltanix.fansee.system.network.task.PublishTextTask;
import com.jaltanix.fansee.system.network.task.PublishVideoTask;
import com.jaltanix.fansee.system.media.MediaUploader;
import com.lzy.okgo.callback.AbsCallback;
import com.lling.photopicker.PhotoPickerActivity;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.BitmapUtil;
import com.u14d.commonlib.utils.FileUtils;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.widget.ClearEditText;
import com.u14d.commonlib.widget.NoScrollerGridView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerSimple;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.alhazmy13.mediapicker.Video.VideoPicker;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 发表朋友圈页面
 */
public class SendMomentsActivity extends BaseTitleActivity implements View.OnClickListener {

    private TextView rightTitleView;
    private RelativeLayout videoLayout;
    private RelativeLayout photoLayout;
    private JCVideoPlayerSimple videoPlayer;
    private ClearEditText contentEditText;
    private NoScrollerGridView photoGridView;
    /**
     * Static, so one adapter is shared by every instance of this activity; initData replaces it
     * each time it runs, and the upload flow reads its pathList and tempList.
     */
    public static PhotoGridAdapter photoAdapter;
    /**
     * Latest picker selection; created lazily and replaced, not appended to, on each new pick.
     */
    private List<String> selectedPaths;
    /**
     * An empty string means no video has been picked; onClick's video branch checks it with
     * TextUtils.isEmpty before doing anything.
     */
    private String videoPath = "";
    private boolean uploading = false;
    /**
     * Names returned by each finished upload, in the same order as uploadPaths; cleared before
     * every send and joined with StringLists.listToString for the publish request.
     */
    private List<String> uploadedNames = new ArrayList<>();
    /**
     * Set to the adapter's tempList itself, not a copy, once handlePic reports completion;
     * uploadCallback walks it by uploadIndex.
     */
    private List<String> uploadPaths;
    /**
     * Position in uploadPaths of the upload in flight; reset to 0 before each send.
     */
    private int uploadIndex;
    /**
     * One of "model_text", "model_photo" or "model_video"; stays "model_text" when the launching
     * intent has no "action_model_key" extra.
     */
    private String actionModel = "model_text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The mode is read before super.onCreate, so it is already set for any setup the base
        // class runs during that call.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("action_model_key")) {
            actionModel = intent.getStringExtra("action_model_key");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_moments_send;
    }

    @Override
    protected void initView() {
        setTitleFlag(TITLE_FLAG_SHOW_BACK | TITLE_FLAG_SHOW_RIGHT);
        setTitleText(R.string.moments_send_title);
        setRightText(R.string.moments_send_btn_send);

        rightTitleView = (TextView) findViewById(R.id.tv_text_title_right);
        videoLayout = (RelativeLayout) findViewById(R.id.rl_video);
        contentEditText = (ClearEditText) findViewById(R.id.cdt_text);
        videoPlayer = (JCVideoPlayerSimple) findViewById(R.id.video_player);
        photoLayout = (RelativeLayout) findViewById(R.id.rl_photo);
        photoGridView = (NoScrollerGridView) findViewById(R.id.gv_photo);

        // A mode that matches no case leaves every view at its layout visibility. The photo and
        // video modes keep the text editor visible so a caption can go with the media.
        switch (actionModel) {
            case "model_text":
                videoLayout.setVisibility(View.GONE);
                photoLayout.setVisibility(View.GONE);
                contentEditText.setVisibility(View.VISIBLE);

                break;
            case "model_photo":
                videoLayout.setVisibility(View.GONE);
                photoLayout.setVisibility(View.VISIBLE);
                contentEditText.setVisibility(View.VISIBLE);

                break;
            case "model_video":
                videoLayout.setVisibility(View.VISIBLE);
                photoLayout.setVisibility(View.GONE);
                contentEditText.setVisibility(View.VISIBLE);
                // Configures a picker that opens the gallery and is limited to the MP4 extension.
                VideoPicker.Builder builder = new VideoPicker.Builder(SendMomentsActivity.this)
                        .mode(VideoPicker.Mode.GALLERY)
                        .extension(VideoPicker.Extension._MP4);
                final VideoPicker videoPicker = builder.build();
                break;
        }
    }

    @Override
    protected void initListener() {
        // The right title button is routed to onClick, which uses it as the send action.
        setRightClickListener(this);

        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only a cell whose path is empty opens the picker; tapping a cell that already
                // holds a path does nothing.
                if (TextUtils.isEmpty(photoAdapter.pathList.get(position))) {
                    // The picker opens without the camera, in select_mode 1, with a limit of 6
                    // photos, under request code 1, which onActivityResult matches.
                    Intent intent = new Intent(SendMomentsActivity.this, PhotoPickerActivity.class);

                    intent.putExtra("is_show_camera", false);

                    intent.putExtra("select_mode", 1);

                    intent.putExtra("max_num", 6);

                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo results are used only with RESULT_OK, so a cancelled picker is ignored.
        if (requestCode == 1
                && resultCode == RESULT_OK) {
            // The catch also covers a null data intent, which throws here; that case and an empty
            // list end in the same toast.
            try {
                ArrayList<String> photos = data.getStringArrayListExtra("picker_result");
                if (photos != null && !photos.isEmpty()) {
                    showSelectedPhotos(photos);
                } else {
                    ToastUtils.toastShort("没有选中图片");
                }
            } catch (Exception e) {
                LogCat.e(LOG_TAG, "---picture path null");
                e.printStackTrace();
                ToastUtils.toastShort("没有选中图片");
            }
        }

        // result of the video picker
        if (requestCode == 12645) {
            // Unlike the photo branch, this one does not check resultCode, so a null data intent
            // lands in the catch and shows the no-video toast.
            try {
                LogCat.d(LOG_TAG, "---VIDEO path:" + data.getStringExtra("EXTRA_VIDEO_PATH"));
                // A missing extra leaves videoPath null, which TextUtils.isEmpty treats the same
                // as empty, so the video branch of onClick still refuses to send.
                videoPath = data.getStringExtra("EXTRA_VIDEO_PATH");
                if (TextUtils.isEmpty(videoPath)) {
                    ToastUtils.toastShort("没有选中视频地址");
                } else {
                    videoPlayer.setUp(data.getStringExtra("EXTRA_VIDEO_PATH"), 0, "");
                }
            } catch (Exception e) {
                LogCat.e(LOG_TAG, "---VIDEO path null");
                e.printStackTrace();
                ToastUtils.toastShort("没有选中视频地址");
            }
        }
    }

    /**
     * Replaces the previous selection with the picker's list: picking 2 photos after an earlier
     * pick of 3 leaves 2, not 5.
     */
    private void showSelectedPhotos(ArrayList<String> photos) {
        if (selectedPaths == null) {
            selectedPaths = new ArrayList<>();
        }

        if (selectedPaths.size() < 6) {
        }

        selectedPaths.clear();

        selectedPaths.addAll(photos);

        // The null branch runs only if initData has not set the adapter; it creates a fresh
        // adapter without passing selectedPaths to it.
        if (photoAdapter == null) {
            photoAdapter = new PhotoGridAdapter(this, "model_upload");
            photoGridView.setAdapter(photoAdapter);
        } else {
            // The adapter receives selectedPaths itself, and onClick later reads the selection
            // back through getPathList.
            photoAdapter.setPathList(selectedPaths);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        // Creating the adapter before any pick lets the grid's click listener and onClick read
        // photoAdapter without a null check.
        photoAdapter = new PhotoGridAdapter(this, "model_upload");
        photoGridView.setAdapter(photoAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every video player when the screen leaves the foreground, which stops the
        // preview playing.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's right button is handled; any other id falls through.
        switch (v.getId()) {
            case R.id.tv_text_title_right:
                switch (actionModel) {
                    case "model_photo":
                        // An empty selection shakes the grid instead of starting any upload.
                        if (photoAdapter.getPathList().isEmpty()) {
                            photoGridView.startAnimation(ClearEditText.shakeAnimation(3));
                        } else {
                            showWaitingDlg(false);
                            // Resetting the index, the names and tempList on every send means a
                            // retry after a failure starts from the first file with no leftover
                            // names.
                            uploadIndex = 0;
                            uploadedNames.clear();
                            photoAdapter.tempList.clear();
                            // The no-argument Handler binds to the calling thread's looper, here
                            // the main thread. When handlePic posts what 2, the adapter's tempList
                            // becomes the list of files to upload.
                            MediaUploader.handlePic(photoAdapter.getPathList(), new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    switch (msg.what) {
                                        case 2:
                                            uploadPaths = photoAdapter.tempList;
                                            if (uploadPaths != null && !uploadPaths.isEmpty()) {
                                                // Only the first file is started here, and
                                                // uploadCallback.onSuccess starts each later one, so
                                                // uploads run strictly one after another; an empty
                                                // tempList starts nothing.
                                                MediaUploader.uploadImg(uploadPaths.get(0), uploadCallback);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    super.handleMessage(msg);
                                }
                            });
                        }
                        break;
                    case "model_text":
                        //直接发送文字
                        if (TextUtils.isEmpty(contentEditText.getText())) {
                            contentEditText.startAnimation(ClearEditText.shakeAnimation(3));
                        } else {
                            // The request carries the stored "user_name" preference, or an empty
                            // string if none is stored, together with the typed text.
                            PublishTextReq req = InitRequest.initPublishTextReq(PreferenceHelper.getString("user_name", ""), contentEditText.getText().toString());
                            PublishTextTask task = new PublishTextTask(req, new IResponseListener() {
                                @Override
                                public void onTaskSuccess(BaseResponse response) {
                                    onTaskSuccessDismissDialog();

                                    BaseFanseeResBean resBean = (BaseFanseeResBean) response;
                                    LogCat.d(LOG_TAG, "---res getDatas:" + resBean.getDatas());

                                    // Only a status equal to the network_success string clears the
                                    // editor and finishes; any other status just closes the dialog
                                    // and leaves the screen open for another try.
                                    if (getString(R.string.network_success).equals(resBean.getStatus())) {
                                        contentEditText.setText("");
                                        ToastUtils.toastShort("发布成功");
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }

                                @Override
                                public void onTaskError(long taskId, int errorCode, String errorMsg) {
                                    LogCat.d(LOG_TAG, "---onTaskError called.");
                                    // The base helper closes the waiting dialog and handles the
                                    // error report.
                                    onTaskErrorDismissDialog(taskId, errorCode, errorMsg);
                                }
                            });
                            excuteTask(task);
                        }
                        break;
                    case "model_video":
                        if (TextUtils.isEmpty(videoPath)) {
                            ToastUtils.toastShort("没有找到视频文件路径");
                        } else {
                            // The cover is saved under a fixed file name in TEMP_PATH, so each
                            // send overwrites the previous cover file.
                            Bitmap videoCoverBmp = FileUtils.getVideoThumbnail(videoPath);
                            String videoCoverPicPath = BitmapUtil.saveBitmap(videoCoverBmp, SystemConfig.TEMP_PATH, "videoCoverPicTemp.jpg");
                            // An empty saved path is only logged: no dialog is shown and nothing
                            // is uploaded.
                            if (TextUtils.isEmpty(videoCoverPicPath)) {
                                LogCat.e(LOG_TAG, "---get video cover pic error.");
                            } else {
                                List<String> videoCoversPath = new ArrayList<String>();
                                videoCoversPath.add(videoCoverPicPath);
                                // The adapter's list is replaced with the single cover so the
                                // photo upload chain handles it; after that one upload,
                                // uploadCallback's video branch uploads the video and publishes.
                                photoAdapter.setPathList(videoCoversPath);
                                showWaitingDlg(false);
                                uploadIndex = 0;
                                uploadedNames.clear();
                                photoAdapter.tempList.clear();
                                MediaUploader.handlePic(photoAdapter.getPathList(), new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        switch (msg.what) {
                                            case 2:
                                                uploadPaths = photoAdapter.tempList;
                                                if (uploadPaths != null && !uploadPaths.isEmpty()) {
                                                    MediaUploader.uploadImg(uploadPaths.get(0), uploadCallback);
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        super.handleMessage(msg);
                                    }
                                });
                                showWaitingDlg(true);
                            }
                        }
                        break;
                }
                break;
        }
    }

    private final AbsCallback uploadCallback = new AbsCallback() {
        // Runs on a worker thread and buffers the whole body, so onSuccess can call
        // body().string() without network reads.
        @Override
        public Object convertSuccess(Response response) throws IOException {
            // 在工作线程读入整个响应体，onSuccess 在主线程只从内存读取
            response.body().source().request(Long.MAX_VALUE);
            return null;
        }

        @Override
        public void onSuccess(Object response, Call call, Response httpResponse) {
            // A response arriving after the screen started finishing is dropped, so no publish is
            // sent for a closed screen.
            if (isFinishing()) {
                return;
            }
            String responseBody = null;
            try {
                responseBody = httpResponse.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed read goes to onError below, which closes the dialog and shows the
                // failure toast.
                onError(call, httpResponse, e);
                return;
            }


            JSONObject jsonObject = JSON.parseObject(responseBody);

            // The "name" value in each upload's JSON reply is what the publish request later
            // refers to, so uploadedNames keeps the order of uploadPaths.
            uploadedNames.add(jsonObject.getString("name"));
            uploadIndex++;

            // With three paths, the first success makes uploadIndex 1 and starts path 1, the
            // second makes it 2 and starts path 2, and the third makes it 3, which ends the chain.
            if (uploadIndex < uploadPaths.size()) {
                LogCat.d(LOG_TAG, "---upload file uploadIndex:" + uploadIndex);
                MediaUploader.uploadImg(uploadPaths.get(uploadIndex), uploadCallback);
            } else {
                switch (actionModel) {
                    // Text mode never starts the upload chain, so this case has nothing to do.
                    case "model_text":
                        break;
                    case "model_photo":
                        LogCat.d(LOG_TAG, "---upload images over.");
                        LogCat.d(LOG_TAG, "---upload uploadImagesName:" + StringLists.listToString(uploadedNames));

                        // The photo names are joined into one string and sent with the user name
                        // and the caption.
                        PublishImagesReq req = InitRequest.initPublishImagesReq(PreferenceHelper.getString("user_name", ""),
                                contentEditText.getText().toString(),
                                StringLists.listToString(uploadedNames));

                        // On a success status this clears the caption, the adapter's data and the
                        // collected names, then finishes with RESULT_OK; otherwise the screen
                        // stays open.
                        PublishImagesTask task = new PublishImagesTask(req, new IResponseListener() {
                            @Override
                            public void onTaskSuccess(BaseResponse response) {
                                onTaskSuccessDismissDialog();

                                BaseFanseeResBean resBean = (BaseFanseeResBean) response;
                                LogCat.d(LOG_TAG, "---res getDatas:" + resBean.getDatas());

                                if (getString(R.string.network_success).equals(resBean.getStatus())) {
                                    contentEditText.setText("");
                                    photoAdapter.clearData();
                                    uploadedNames.clear();
                                    ToastUtils.toastShort("发布成功");
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }

                            @Override
                            public void onTaskError(long taskId, int errorCode, String errorMsg) {
                                LogCat.d(LOG_TAG, "---onTaskError called.");
                                onTaskErrorDismissDialog(taskId, errorCode, errorMsg);
                            }
                        });

                        excuteTask(task);

                        break;
                    case "model_video":
                        // The video is uploaded only after the cover upload has finished, so the
                        // cover's name is already in uploadedNames.
                        MediaUploader.uploadVideo(videoPath, new AbsCallback() {
                            @Override
                            public Object convertSuccess(Response response) throws IOException {
                                // 在工作线程读入整个响应体，onSuccess 在主线程只从内存读取
                                response.body().source().request(Long.MAX_VALUE);
                                return null;
                            }

                            @Override
                            public void onSuccess(Object response, Call call, Response httpResponse) {
                                LogCat.d(LOG_TAG, "---onSuccess called.");
                                // Skips publishing once the screen is finishing, as the image
                                // callback does.
                                if (isFinishing()) {
                                    return;
                                }

                                String responseBody = null;
                                try {
                                    responseBody = httpResponse.body().string();
                                    JSONObject jsonObject = JSON.parseObject(responseBody);
                                    String videoName = jsonObject.getString("name");

                                    // Here uploadedNames holds the cover image's name, sent
                                    // alongside the uploaded video's name.
                                    PublishVideoReq videoReq = InitRequest.initPublishVideoReq(PreferenceHelper.getString("user_name", ""),
                                            contentEditText.getText().toString(),
                                            StringLists.listToString(uploadedNames),
                                            videoName);

                                    PublishVideoTask videoTask = new PublishVideoTask(videoReq, new IResponseListener() {
                                        @Override
                                        public void onTaskSuccess(BaseResponse response) {
                                            onTaskSuccessDismissDialog();

                                            BaseFanseeResBean resBean = (BaseFanseeResBean) response;
                                            LogCat.d(LOG_TAG, "---res getDatas:" + resBean.getDatas());

                                            if (getString(R.string.network_success).equals(resBean.getStatus())) {
                                                contentEditText.setText("");
                                                photoAdapter.clearData();
                                                uploadedNames.clear();
                                                // Clears all send state, including videoPath, before
                                                // finishing so nothing from this post is kept.
                                                uploading = false;
                                                videoPath = "";
                                                ToastUtils.toastShort("发布成功");
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onTaskError(long taskId, int errorCode, String errorMsg) {
                                            LogCat.d(LOG_TAG, "---onTaskError called.");
                                            onTaskErrorDismissDialog(taskId, errorCode, errorMsg);
                                        }
                                    });

                                    excuteTask(videoTask);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // This resolves to the video callback's own onError, not the
                                    // image one, so the toast reports a video failure.
                                    onError(call, httpResponse, e);
                                }

                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                dismissWaitingDlg();
                                ToastUtils.toastShort("上传视频失败");
                                uploading = false;
                            }
                        });

                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            dismissWaitingDlg();
            ToastUtils.toastShort("上传图片失败");
        }
    };
}
