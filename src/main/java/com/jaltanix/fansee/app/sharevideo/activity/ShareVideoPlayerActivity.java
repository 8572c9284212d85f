/*
 * Full-screen preview player for a recorded video that lets the user pause, cancel or share it.
 * initData reads the file path and share type from the intent and starts playback, or closes at
 * once when no path is given. Taps on the video and taps on the play button both flip the paused
 * flag and the play button's visibility together. Sharing uploads the file, registers the returned
 * name through a share request, and opens the share sheet with the URL from that reply. Every way
 * of leaving goes through the overridden finish, which opens the scan screen.
 */
package com.jaltanix.fansee.app.sharevideo.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.sharesdk.onekeyshare.ShareManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.scan.activity.ScanActivity;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.jaltanix.fansee.system.media.MediaUploader;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.task.UpvideoShareTask;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.DisplayUtils;
import com.u14d.commonlib.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class ShareVideoPlayerActivity extends BaseTitleActivity implements View.OnClickListener, View.OnTouchListener{

	private VideoView videoView;
	private TextView cancelView;//取消
	private TextView shareView;//分享
	private ImageView backButton;
	private ImageView playButton;

	private String shareType;
	private String filePath;
	/**
	 * Starts false because playback begins in initData, and it is kept in step with the play
	 * button, which is visible only while paused.
	 */
	private boolean paused;
	
	@Override
	public int getLayoutResId(){
		return R.layout.activity_sharevideoplayer;
	}

	@Override
	public void initView(){
		setTitleFlag(TITLE_FLAG_SHOW_BACK);
		setTitleText(R.string.srec_share);
		videoView = (VideoView) findViewById(R.id.videoCanvas);
		backButton = (ImageView)findViewById(R.id.iv_title_back);
		playButton = (ImageView)findViewById(R.id.imageViewBtnPlay);
		cancelView = (TextView)findViewById(R.id.textViewCancel);
		shareView = (TextView)findViewById(R.id.textViewShare);
	}

	@Override
	public void initListener(){
		videoView.setOnTouchListener(this);
		backButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		shareView.setOnClickListener(this);
	}

	@Override
	public void initData(){
		LOG_TAG = "ShareVideoPlayerActivity";
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("fansee_type_key")) {
			shareType = intent.getStringExtra("fansee_type_key");
		}
		if (intent != null && intent.hasExtra("file_path_key")) {
			filePath = intent.getStringExtra("file_path_key");
			videoView.setVideoPath( filePath);
			videoView.requestFocus();
			videoView.start();
			playButton.setVisibility(View.INVISIBLE);
		} else {
			// Without a file path there is nothing to play, and the overridden finish sends the
			// user back to the scan screen.
			finish();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    // Once the window has focus, the video view is sized to the stored display width and
	    // height and centred in its parent.
	    if(hasFocus){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.mDisplayMetrics.widthPixels,
                    	DisplayUtils.heightPixels);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(params);
	    }
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the down event toggles playback, so one tap pauses or resumes once rather than
		// again on release; returning true consumes every touch on the video view.
		if(v.getId() == videoView.getId() && event.getAction() == MotionEvent.ACTION_DOWN){
    		if(paused){
    			videoView.start();
    			playButton.setVisibility(View.INVISIBLE);
    		}else{
    			videoView.pause();
    			playButton.setVisibility(View.VISIBLE);
    		}
    		paused = paused ? false : true;
    	}
		return true;
	}

	@Override
	public void onClick(View v){
		switch (v.getId()){
			case R.id.imageViewBtnPlay:
				if(paused){
					videoView.start();
					playButton.setVisibility(View.INVISIBLE);
				}else{
					videoView.pause();
					playButton.setVisibility(View.VISIBLE);
				}
				paused = paused ? false : true;
				break;
			case R.id.textViewCancel:
				finish();
				break;
			case R.id.textViewShare:
                // Uploading needs a logged-in user; otherwise the login prompt is shown and
                // nothing is sent.
                if (checkUserLogin()) {
                    MediaUploader.uploadVideo(filePath, new AbsCallback() {

                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            showWaitingDlg(true);
                        }

                        @Override
                        public void onSuccess(Object o, Call call, Response response) {
                            String body = (String) o;
                            if (body != null) {
                                JSONObject object = JSON.parseObject(body);
                                String name = object.getString("name");
                                // The upload reply carries the stored file name, and the literal
                                // "error" marks a rejected upload. For a name such as "a.mp4", the
                                // shared address becomes IMAGES_DOWNLOAD_URL followed by "a.mp4".
                                if (name != null && !name.equals("error")) {
                                    String uploadUrl = RuntimeConfig.IMAGES_DOWNLOAD_URL + name;

                                    // The user name from preferences falls back to "10000" when
                                    // none is stored.
                                    UpvideoShareTask task = new UpvideoShareTask( InitRequest.initUpvideoShareReq(shareType, "", uploadUrl, PreferenceHelper.getString("user_name", "10000")), new IResponseListener() {

                                        @Override
                                        public void onTaskSuccess(BaseResponse response) {
                                            dismissWaitingDlg();
                                            // Any status other than "true" only closes the waiting
                                            // dialog and shows no message.
                                            if (response.getStatus().equals("true")) {

                                                JSONObject object = JSON.parseObject(response.getDatas());

                                                String url = object.getString("url");

                                                // The share sheet gets the URL returned by the share
                                                // request, together with the local file path and a
                                                // fixed caption.
                                                ShareManager.Instance().showShare(ShareVideoPlayerActivity.this, 0, url, filePath, "我在这里打怪兽");
                                            }
                                        }

                                        @Override
                                        public void onTaskError(long taskId, int responseCode, String responseMsg) {
                                            dismissWaitingDlg();
                                            ToastUtils.toastLong("分享失败");
                                        }
                                    });
                                    excuteTask(task);

                                } else {
                                    dismissWaitingDlg();
                                    ToastUtils.toastLong("上传失败...");
                                }
                            }
                        }

                        @Override
                        public Object convertSuccess(Response response) throws IOException {
                            // Hands the raw response body to onSuccess as a String, which is why
                            // onSuccess casts its argument.
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            dismissWaitingDlg();
                            ToastUtils.toastLong("上传失败...");
                        }
                    });
                } else {
                    showNeedLoginDialog();
                }

				break;
			case R.id.iv_title_back:
				finish();
				break;
		}
	}
	
	/**
	 * Every exit, including cancel, the back icon and a missing file path, launches the scan
	 * screen before this activity closes.
	 */
	@Override
	public void finish(){
		Intent intent = new Intent(this, ScanActivity.class);
		startActivity(intent);
		super.finish();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onPause(){
		super.onPause();
		if(videoView != null && videoView.isPlaying()){
			videoView.pause();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		videoView.start();
	}
}
