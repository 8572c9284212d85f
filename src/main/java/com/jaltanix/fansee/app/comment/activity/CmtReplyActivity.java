/*
 * Runs one screen for writing a comment, writing a reply, or posting a picture, chosen by the
 * action_model_key extra. initView sets the title and which fields show. initData reads the target
 * ids and loads the picture preview from the intent. The right title button calls clickRight,
 * which checks the text and then sends one request. Comment and reply requests go out at once;
 * send mode first uploads the picture through MediaUploader, and uploadCallback then posts the
 * image record with the returned file name.
 */
package com.jaltanix.fansee.app.comment.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.media.MediaUploader;
import com.jaltanix.fansee.system.network.request.CommentCommentReq;
import com.jaltanix.fansee.system.network.request.CommentImageReq;
import com.jaltanix.fansee.system.network.request.FunnyShopReplyReq;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.CommentCommentTask;
import com.jaltanix.fansee.system.network.task.CommentImageTask;
import com.jaltanix.fansee.system.network.task.FunnyShopReplyTask;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.bumptech.glide.Glide;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.widget.ClearEditText;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * CmtReplyActivity.java -
 * <p>
 * Description: 发表/评论/回复页面
 */
public class CmtReplyActivity extends BaseTitleActivity
		implements View.OnClickListener {

	/**
	 * Holds model_comment, model_reply or model_send, and every switch in this class branches on
	 * it. It stays null when the intent has no mode extra.
	 */
	private String actionModel;
	/** 图片名称 */
	private ClearEditText imagesNameEdit;
	/** 评论/回复内容 */
	private ClearEditText inputText;
	/**
	 * Like/dislike choice read by all three submit methods; with neither checked, the request's
	 * isLike is an empty string.
	 */
	private RadioButton zhanButton, buzhanButton;
	/** 图片 */
	private ImageView picView;
	/**
	 * Id of the item being commented on or posted to, used by submitComment and submitImage.
	 */
	private String typeId;
	/** 被回复者昵称 */
	private String nickname;
	/**
	 * Read from the same type_id_key extra as typeId, so it holds the same value; only the reply
	 * request uses it.
	 */
	private String replyTypeId;
	private String replyPerson;
	/**
	 * Passed only to the reply request.
	 */
	private String fanseeType;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_cmt_reply;
	}

	@Override
	protected void initView() {
		setTitleFlag(TITLE_FLAG_SHOW_BACK | TITLE_FLAG_SHOW_RIGHT);
		Intent intent = getIntent();
		// Without the mode extra the method returns before any findViewById, so every view field
		// stays null.
		if (intent == null || !intent.hasExtra("action_model_key")) return;
		actionModel     = intent.getStringExtra("action_model_key");
		picView         = (ImageView)    findViewById(R.id.iv_pic);
		zhanButton      = (RadioButton)  findViewById(R.id.rb_zhan);
		buzhanButton    = (RadioButton)  findViewById(R.id.rb_buzhan);
		inputText       = (ClearEditText)findViewById(R.id.cet_input);
		imagesNameEdit  = (ClearEditText)findViewById(R.id.cet_images_name);
		// Comment mode hides the picture-name field; reply and send modes keep it.
		switch (actionModel) {
			case "model_comment":
				setTitleText("评论");
				imagesNameEdit.setVisibility(View.GONE);
				break;
			case "model_reply":
				setTitleText("回复");
				break;
			case "model_send":
				setTitleText("发表图片");
				break;
		}
		setRightText("发表");
	}

	@Override
	protected void initListener() {
		setRightClickListener(this);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("fanseetype_key")) {
			fanseeType = intent.getStringExtra("fanseetype_key");
		}
		if (intent != null && intent.hasExtra("type_id_key")) {
			typeId = intent.getStringExtra("type_id_key");
		}

		if (intent != null && intent.hasExtra("type_id_key")) {
			replyTypeId = intent.getStringExtra("type_id_key");
		}
		if (intent != null && intent.hasExtra("nikename_key")) {
			nickname = intent.getStringExtra("nikename_key");
		}
		if (intent != null && intent.hasExtra("reply_person_key")) {
			replyPerson = intent.getStringExtra("reply_person_key");
		}
		if (intent != null && intent.hasExtra("pic_path_key")) {
			// The string is parsed as a Uri only for logging and for send mode's file path;
			// comment and reply modes give the raw string to Glide.
			Uri fileUri = Uri.parse(intent.getStringExtra("pic_path_key"));
			LogCat.d(LOG_TAG, "---file path:" + fileUri.getPath());
			switch (actionModel) {
				case "model_send":
					Glide.with(context)
							.load("file://" + fileUri.getPath())
							.into(picView);
					break;
				case "model_comment":
					Glide.with(context)
							.load(intent.getStringExtra("pic_path_key"))
							.into(picView);
					break;
				case "model_reply":
					Glide.with(context)
							.load(intent.getStringExtra("pic_path_key"))
							.into(picView);
					// In reply mode the name field becomes a read-only "@nickname" hint naming the
					// person being answered.
					imagesNameEdit.setHint("@" + nickname);
					imagesNameEdit.setEnabled(false);
					break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_title_back:
				clickBack(view);
				break;
			case R.id.tv_text_title_right:
				clickRight(view);
				break;
		}
	}

	@Override
	public void clickRight(View view) {
		// An empty text box stops here; verify shakes the box instead of sending.
		if (!verify()) {
			return;
		}
		Intent intent = getIntent();
		switch (actionModel) {
			case "model_comment":
				// Comment and reply send text only, so the image-name argument is empty.
				submitComment("", inputText.getText().toString());
				break;
			case "model_reply":
				submitReply("", inputText.getText().toString());
				break;
			case "model_send":
				// Send mode needs a picture path; without one the click does nothing. The upload
				// result arrives in uploadCallback.
				if (intent == null || !intent.hasExtra("pic_path_key")) return;
				MediaUploader.uploadImg(intent.getStringExtra("pic_path_key"), uploadCallback);
				break;
		}
	}

	/**
	 * Posts a comment on typeId as the stored user_name, with isLike "true", "false" or "". The
	 * screen closes only when the response status equals the network_success string; any other
	 * status dismisses the dialog and stays open.
	 */
	private void submitComment(String newImageName, String comment) {
		String isLike = "";
		if (zhanButton.isChecked()) {
			isLike = "true";
		}
		if (buzhanButton.isChecked()) {
			isLike = "false";
		}
		CommentCommentReq req = new CommentCommentReq();
		req.setId(typeId);
		req.setPersonId(PreferenceHelper.getString("user_name", ""));
		req.setContent(comment);
		req.setIsLike(isLike);
		excuteTask(new CommentCommentTask(req, new IResponseListener() {
			@Override
			public void onTaskSuccess(BaseResponse response) {
				onTaskSuccessDismissDialog();
				BaseFanseeResBean baseResponse = (BaseFanseeResBean) response;
				LogCat.d(LOG_TAG, "---res getDatas:" + baseResponse.getDatas());
				if (getString(R.string.network_success).equals(baseResponse.getStatus())){
					ToastUtils.toastShort("评论成功");
					finish();
				}
			}

			@Override
			public void onTaskError(long taskId, int errorCode, String error) {
				LogCat.d(LOG_TAG, "---onTaskError called.");
				onTaskErrorDismissDialog(taskId, errorCode, error);
			}
		}));
	}

	/**
	 * Sends a reply to replyPerson on replyTypeId. Unlike submitComment, it closes on any success
	 * without checking the status, and it also closes after an error.
	 */
	private void submitReply(String newImageName, String comment) {
		String isLike = "";
		if (zhanButton.isChecked()) {
			isLike = "true";
		}
		if (buzhanButton.isChecked()) {
			isLike = "false";
		}
		FunnyShopReplyReq req = InitRequest.initFunnyShopReplyReq(replyTypeId, replyPerson,
				PreferenceHelper.getString("user_name", ""), comment, fanseeType);
		excuteTask(new FunnyShopReplyTask(req, new IResponseListener() {
			@Override
			public void onTaskSuccess(BaseResponse response) {
				// The callback can arrive while the screen is already closing; the toast and
				// second finish are then skipped.
				if (isFinishing()) {
					return;
				}
				ToastUtils.toastLong("回复成功");
				finish();
			}

			@Override
			public void onTaskError(long taskId, int errorCode, String error) {
				onTaskErrorDismissDialog(taskId, errorCode, error);
				finish();
			}
		}));
	}

	/**
	 * Registers the uploaded picture under typeId with the name field, the description text and
	 * the like choice.
	 */
	private void submitImage(String imagePath, String text) {
		String isLike = "";
		if (zhanButton.isChecked()) {
			isLike = "true";
		}
		if (buzhanButton.isChecked()) {
			isLike = "false";
		}
		CommentImageReq req = InitRequest.initCommentImageReq(typeId, imagePath, imagesNameEdit.getText().toString(),
				text, isLike, PreferenceHelper.getString("user_name", ""));
		CommentImageTask task = new CommentImageTask(req, new IResponseListener() {
			@Override
			public void onTaskSuccess(BaseResponse response) {
				onTaskSuccessDismissDialog();
				BaseFanseeResBean baseResponse = (BaseFanseeResBean) response;
				LogCat.d(LOG_TAG, "---res getDatas:" + baseResponse.getDatas());
				if (getString(R.string.network_success).equals(baseResponse.getStatus())){
					ToastUtils.toastShort("发表成功");
					finish();
				}
			}

			@Override
			public void onTaskError(long taskId, int errorCode, String error) {
				LogCat.d(LOG_TAG, "---onTaskError called.");
				onTaskErrorDismissDialog(taskId, errorCode, error);
			}
		});
		// The timeout is set before excuteTask so the task starts with it.
		task.setRequestTimeOut(120000);
		excuteTask(task);
	}


	/**
	 * Handles the picture upload. It shows a wait dialog before the request starts, and on failure
	 * it dismisses the dialog and shows a toast. On success it reads the server's JSON for the
	 * stored file name and calls the submit method for the current mode.
	 */
	private final AbsCallback uploadCallback = new AbsCallback() {
		@Override
		public void onBefore(BaseRequest request) {
			super.onBefore(request);
			showWaitingDlg(false);
		}

		@Override
		public void onError(Call call, Response response, Exception e) {
			super.onError(call, response, e);
			dismissWaitingDlg();
			ToastUtils.toastShort("头像上传失败");
		}

		@Override
		public void onSuccess(Object object, Call call, Response response) {
			// Once the activity is closing, no follow-up request is started.
			if (isFinishing()) return;
			try {
				// The body is expected to be a JSON object whose "name" field is the stored file
				// name; if the field is absent, fileName is null.
				JSONObject jsonObject = JSON.parseObject(response.body().string());
				String fileName = jsonObject.getString("name");
				switch (actionModel) {
					case "model_comment":
						submitComment(fileName, inputText.getText().toString());
						break;
					case "model_reply":
						submitReply(fileName, inputText.getText().toString());
						break;
					case "model_send":
						submitImage(fileName, inputText.getText().toString());
						break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public Object convertSuccess(Response response) throws IOException {
			// 在工作线程读入整个响应体，onSuccess 在主线程只从内存读取
			response.body().source().request(Long.MAX_VALUE);
			// Returning null means onSuccess gets no converted object and reads the response body
			// itself.
			return null;
		}
	};

	/**
	 * 检查输入信息的合法性
	 */
	public boolean verify() {
		// Only the text box is checked; the picture name and the like choice may be empty.
		boolean ret = true;
		String comment = inputText.getText().toString();
		if (TextUtils.isEmpty(comment)) {
			inputText.startAnimation(ClearEditText.shakeAnimation(3));
			ret = false;
		}
		return ret;
	}

}
