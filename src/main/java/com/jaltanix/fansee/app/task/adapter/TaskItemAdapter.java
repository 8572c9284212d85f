/*
 * Shows home-screen tasks as grid cells with avatar, nickname and date, and controls how a tapped
 * task's detail screen is opened. A logged-out user gets a login prompt instead. A task with
 * isCode "0" opens TaskDetailActivity directly. With "1", a verify request is first sent with an
 * empty code; if the server answers with the success status and isVerify false, a CodeInputDialog
 * asks for the code. The dialog sends the typed code through the same TaskCodeVerifyTask and opens
 * the detail screen only on a success status with isVerify true. The context is cast to
 * HomeActivity for the waiting dialog, so the adapter must be built with that activity.
 */
package com.jaltanix.fansee.app.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.app.photo.adapter.PhotoTypeAdapter;
import com.jaltanix.fansee.app.task.activity.TaskDetailActivity;
import com.jaltanix.fansee.system.common.bean.task.HomeTaskItem;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.TaskCodeVerifyReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.TaskCodeVerifyTask;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表（首页）
 */
public class TaskItemAdapter extends PhotoTypeAdapter {
	
	/**
	 * Backing list for getCount, getItem, bindView and the click handlers; adapter positions index
	 * straight into it.
	 */
	protected final List<HomeTaskItem> items = new ArrayList<>();

	public TaskItemAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public void addData(List data) {
		// Null or empty input is ignored with no refresh; otherwise the items are appended after
		// the existing ones rather than replacing them.
		if(data != null && !data.isEmpty()){
			items.addAll(data);
			notifyDataSetChanged();
		}
	}

	/**
	 * Unlike the list overload this does not call notifyDataSetChanged, so the caller must refresh
	 * the view after adding.
	 */
	public void addData(HomeTaskItem item) {
		if(item != null){
			items.add(item);
		}
	}
	
	@Override
	public void clearData() {
		// No refresh is triggered here either; callers clear, add and then notify.
		items.clear();
	}

	@Override
	public Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list is cleared or reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HomeTaskViewHolder viewHolder = null;
		// Only a new row inflates the layout and looks up its child views; a recycled row reuses
		// the holder stored in its tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_task_home, null);
			viewHolder = new HomeTaskViewHolder();
			viewHolder.avatar = (ImageView)convertView.findViewById(R.id.riv_head);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
			viewHolder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (HomeTaskViewHolder)convertView.getTag();
		}
		// Every call rebinds, so a recycled row always shows the data of its current position.
		bindView(viewHolder, position);
		// The listener is set again on each bind so that it captures the row's current position,
		// not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty stored user_name is treated as not logged in, and only the login dialog
				// is shown.
				if(TextUtils.isEmpty(PreferenceHelper.getString("user_name",""))){
					((HomeActivity)context).showNeedLoginDialog();
				}else {
					final HomeTaskItem item = items.get(position);
					// isCode "1" marks a coded task; the first request carries an empty code to
					// ask whether this user has already passed verification.
					if(item.getIsCode().equals("1")){
						TaskCodeVerifyReq req = InitRequest.initTaskCodeVerifyReq(item.getId(),"", PreferenceHelper.getString("user_name",""));
						((HomeActivity)context).showWaitingDlg(false);
						new TaskCodeVerifyTask(req, new IResponseListener() {
							@Override
							public void onTaskSuccess(BaseResponse res) {
								BaseFanseeResBean responseData = (BaseFanseeResBean)res;
								LogCat.d(simpleName, "---res getDatas:" + responseData.getDatas());
								((HomeActivity)context).dismissWaitingDlg();
								// The status is matched against the network_success resource;
								// success with isVerify true opens the detail screen.
								if(context.getString(R.string.network_success).equals(responseData.getStatus())){  //成功
									JSONObject json = JSON.parseObject(responseData.getDatas());
									boolean isVerify = json.getBoolean("isVerify");
									if(isVerify){
										context.startActivity(new Intent(context, TaskDetailActivity.class).putExtra("task_id_key", item.getId()));
									}
								}
								// Only the success status combined with isVerify false leads to
								// the code prompt (a refusal goes to onTaskError).
								if(context.getString(R.string.network_success).equals(responseData.getStatus())){  //成功, 未验证
									JSONObject json = JSON.parseObject(responseData.getDatas());
									boolean isVerify = json.getBoolean("isVerify");
									if(!isVerify){  //未验证的话弹出输入框
										showCodeDialog(context,item);
									}
								}
							}

							@Override
							public void onTaskError(long taskId, int errorCode, String errorMsg) {
								LogCat.d(simpleName, "---onTaskError called.");
								ToastUtils.toastShort("检验失败");
								((HomeActivity)context).dismissWaitingDlg();
							}
						}).excute(context);
					}
					// isCode "0" opens the detail screen at once; a value other than "0" or "1"
					// makes the tap do nothing.
					if(item.getIsCode().equals("0")){
						context.startActivity(new Intent(context, TaskDetailActivity.class).putExtra("task_id_key", item.getId()));
					}
				}
			}

		});
		return convertView;
	}
	
	private void bindView(HomeTaskViewHolder viewHolder, int position) {
		// An out-of-range position or a null item skips binding, so a recycled row keeps its old
		// content; for example, with getCount() at 5, position 5 binds nothing.
		if(viewHolder != null && position >= 0 && position < getCount()){
			HomeTaskItem item = items.get(position);
			if(item != null){
				viewHolder.nameView.setText(item.getNickname());
				viewHolder.timeView.setText(item.getDate());
				// The avatar is loaded at a fixed 100 by 100 pixel override size.
				Glide.with(context).load(item.getAvatarAddress()).override(100, 100).into(viewHolder.avatar);
			}
		}
	}

	/**
	 * Cached in each row's tag so findViewById runs only once per inflated row.
	 */
	private final class HomeTaskViewHolder{
		public ImageView avatar;
		public TextView nameView;
		public TextView timeView;
	}
	//---------------弹出验证码输入框-------------
	private void showCodeDialog(Context context, final HomeTaskItem item){
		// The title is hidden and outside touches do not close the dialog, so it is left through
		// its buttons.
		CodeInputDialog dialog = new CodeInputDialog(context, item);
		dialog.isTitleShow(false);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Builds its whole layout in code: an optional title and underline, the inflated input layout,
	 * a divider, and a row of up to three buttons. Left cancels, middle submits the code, right
	 * continues. The setters below must be called before show, because onCreateView and
	 * setUiBeforShow read the fields at that point.
	 */
	public class CodeInputDialog extends BaseDialog<CodeInputDialog> {
		protected String title;
		/**
		 * Bound to the left, middle and right buttons in that order; when a listener is null, left
		 * and right dismiss and middle runs the code verification.
		 */
		protected OnBtnClickL firstListener, secondListener, thirdListener;
		protected boolean titleShown = true;
		/**
		 * With the default of 2 the right button is hidden, leaving only cancel and confirm.
		 */
		protected int btnCount = 2;
		protected String cancelText = "取消", confirmText = "确定", continueText = "继续";
		protected float cancelTextSize = 15, confirmTextSize = 15, continueTextSize = 15;
		protected int pressColor = Color.parseColor("#E3E3E3");
		protected int titleColor, leftTextColor, middleTextColor, rightTextColor;
		protected float cornerRadius = 3, titleSize;
		protected int bgColor = Color.parseColor("#ffffff");
		protected LinearLayout root;
		protected TextView titleView;
		protected LinearLayout buttonRow;
		protected TextView leftButton, rightButton, middleButton;
		private ClearEditText codeInput;
		private View titleLine;
		private View contentDivider;
		private View dividerLeft;
		private View dividerRight;
		private int titleLineColor = Color.parseColor("#61AEDC");
		private float titleLineHeight = 1;
		private int dividerColor = Color.parseColor("#DCDCDC");
		private int style = 0;//0:左对齐 1:居中
		private HomeTaskItem item;
		public CodeInputDialog(Context context, HomeTaskItem item) {
			super(context);
			this.item = item;
			// This width is overridden to 0.85 when onCreateView runs.
			widthScale(0.88f);
			root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			titleView = new TextView(context);
			buttonRow = new LinearLayout(context);
			buttonRow.setOrientation(LinearLayout.HORIZONTAL);
			leftButton = new TextView(context);
			leftButton.setGravity(Gravity.CENTER);
			rightButton = new TextView(context);
			rightButton.setGravity(Gravity.CENTER);
			middleButton = new TextView(context);
			middleButton.setGravity(Gravity.CENTER);

			titleColor = Color.parseColor("#61AEDC");
			titleSize = 22;
			leftTextColor = middleTextColor = rightTextColor = Color.parseColor("#8a000000");
		}

		@Override
		public View onCreateView() {
			widthScale(0.85f);
			titleView.setVisibility(titleShown ? View.VISIBLE : View.GONE);
			// A null or empty title falls back to the fixed "温馨提示" text.
			titleView.setText(TextUtils.isEmpty(title) ? "温馨提示" : title);
			titleView.setTextColor(titleColor);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);

			View forCodeView = View.inflate(mContext, R.layout.dialog_input_edit,null);
			codeInput = (ClearEditText) forCodeView.findViewById(R.id.cet_input);

			leftButton.setText(cancelText);
			middleButton.setText(confirmText);
			rightButton.setText(continueText);
			leftButton.setTextColor(leftTextColor);
			middleButton.setTextColor(middleTextColor);
			rightButton.setTextColor(rightTextColor);
			leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelTextSize);
			middleButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, confirmTextSize);
			rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, continueTextSize);

			// 1 keeps only the right button, 2 keeps left and middle, and 3 keeps all three.
			if (btnCount == 1) {
				leftButton.setVisibility(View.GONE);
				middleButton.setVisibility(View.GONE);
			} else if (btnCount == 2) {
				rightButton.setVisibility(View.GONE);
			}

			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (firstListener != null) firstListener.onBtnClick();
					else dismiss();
				}
			});
			middleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A secondListener takes the place of code verification entirely.
					if(secondListener != null) secondListener.onBtnClick();
					else {
						if(item!=null) {
							final String code = codeInput.getText().toString();
							// An empty code is never sent; the field shakes instead.
							if (!TextUtils.isEmpty(code)) {
								TaskCodeVerifyReq req = InitRequest.initTaskCodeVerifyReq(item.getId(), code, PreferenceHelper.getString("user_name", ""));
								new TaskCodeVerifyTask(req, new IResponseListener() {
									@Override
									public void onTaskSuccess(BaseResponse res) {
										BaseFanseeResBean responseData = (BaseFanseeResBean) res;
										LogCat.d(simpleName, "---res getDatas:" + responseData.getDatas());
										// Only a success status with isVerify true closes the
										// dialog and opens the detail screen; any other answer
										// leaves the dialog open with no message.
										if (context.getString(R.string.network_success).equals(responseData.getStatus())) {  //成功
											JSONObject json = JSON.parseObject(responseData.getDatas());
											boolean isVerify = json.getBoolean("isVerify");
											if (isVerify) {
												ToastUtils.toastShort("检验成功");
												dismiss();
												context.startActivity(new Intent(context, TaskDetailActivity.class).putExtra("task_id_key", item.getId()));
											}
										}
									}

									@Override
									public void onTaskError(long taskId, int errorCode, String errorMsg) {
										// A failed request shows a toast and shakes the field, and
										// the dialog stays open for another try.
										LogCat.d(simpleName, "---onTaskError called.");
										ToastUtils.toastShort("检验失败");
										codeInput.startAnimation(ClearEditText.shakeAnimation(3));
									}
								}).excute(context);
							} else {
								codeInput.startAnimation(ClearEditText.shakeAnimation(3));
							}
						}
					}
				}
			});

			rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (thirdListener != null) thirdListener.onBtnClick();
					else dismiss();
				}
			});

			// Full width, height fitted to the text.
			titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			root.addView(titleView);

			titleLine = new View(mContext);
			root.addView(titleLine);

			root.addView(forCodeView);

			contentDivider = new View(mContext);
			// A full-width line one pixel high separating the input from the button row.
			contentDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
			root.addView(contentDivider);

			// Row order is left, divider, right, divider, middle, so confirm sits at the far end;
			// each button has weight 1 and is 45dp high. With btnCount 2 the visible row is
			// cancel, divider, confirm.
			leftButton.setLayoutParams(new LinearLayout.LayoutParams(0, dp2px(45), 1));
			buttonRow.addView(leftButton);

			dividerLeft = new View(mContext);
			dividerLeft.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
			buttonRow.addView(dividerLeft);

			rightButton.setLayoutParams(new LinearLayout.LayoutParams(0, dp2px(45), 1));
			buttonRow.addView(rightButton);

			dividerRight = new View(mContext);
			dividerRight.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
			buttonRow.addView(dividerRight);

			middleButton.setLayoutParams(new LinearLayout.LayoutParams(0, dp2px(45), 1));
			buttonRow.addView(middleButton);

			root.addView(buttonRow);
			return root;
		}

		@Override
		public void setUiBeforShow() {
			// Style 0 gives a left-aligned title at least 48dp high with 15dp left padding and an
			// underline; style 1 centres it and never shows the underline.
			if (style == 0) {
				titleView.setMinHeight(dp2px(48));
				titleView.setGravity(Gravity.CENTER_VERTICAL);
				titleView.setPadding(dp2px(15), dp2px(5), dp2px(0), dp2px(5));
				titleView.setVisibility(titleShown ? View.VISIBLE : View.GONE);
			} else if (style == 1) {
				titleView.setGravity(Gravity.CENTER);
				titleView.setPadding(dp2px(0), dp2px(15), dp2px(0), dp2px(0));
			}
			titleLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(titleLineHeight)));
			titleLine.setBackgroundColor(titleLineColor);
			titleLine.setVisibility(titleShown && style == 0 ? View.VISIBLE : View.GONE);

			contentDivider.setBackgroundColor(dividerColor);
			dividerLeft.setBackgroundColor(dividerColor);
			dividerRight.setBackgroundColor(dividerColor);

			// This repeats the visibility rules for the dividers: with 2 buttons dividerLeft goes,
			// and dividerRight stays between cancel and confirm.
			if (btnCount == 1) {
				leftButton.setVisibility(View.GONE);
				middleButton.setVisibility(View.GONE);
				dividerLeft.setVisibility(View.GONE);
				dividerRight.setVisibility(View.GONE);
			} else if (btnCount == 2) {
				rightButton.setVisibility(View.GONE);
				dividerLeft.setVisibility(View.GONE);
			}

			float cRadius = dp2px(cornerRadius);
			root.setBackgroundDrawable(CornerUtils.cornerDrawable(bgColor, cRadius));
			leftButton.setBackgroundDrawable(CornerUtils.btnSelector(cRadius, bgColor, pressColor, 0));
			middleButton.setBackgroundDrawable(CornerUtils.btnSelector(cRadius, bgColor, pressColor, 1));
			// The right button gets the corner radius only when it is the sole button; otherwise
			// its radius is 0.
			rightButton.setBackgroundDrawable(CornerUtils.btnSelector(btnCount != 1 ? 0 : cRadius, bgColor, pressColor, -1));
		}

		public CodeInputDialog style(int style) {
			this.style = style;
			return this;
		}

		public CodeInputDialog titleLineColor(int titleLineColor) {
			this.titleLineColor = titleLineColor;
			return this;
		}

		public CodeInputDialog titleLineHeight(float titleLineHeight) {
			this.titleLineHeight = titleLineHeight;
			return this;
		}

		public CodeInputDialog dividerColor(int dividerColor) {
			this.dividerColor = dividerColor;
			return this;
		}

		public CodeInputDialog title(String title) {
			this.title = title;
			return this;
		}

		public CodeInputDialog titleTextColor(int titleTextColor) {
			this.titleColor = titleTextColor;
			return this;
		}

		public CodeInputDialog titleTextSize(float titleTextSize) {
			this.titleSize = titleTextSize;
			return this;
		}

		public CodeInputDialog isTitleShow(boolean isTitleShow) {
			this.titleShown = isTitleShow;
			return this;
		}

		public CodeInputDialog btnNum(int btnNum) {
			// Any count outside 1 to 3 throws IllegalStateException.
			if (btnNum < 1 || btnNum > 3)
				throw new IllegalStateException("btnNum is [1,3]!");
			this.btnCount = btnNum;
			return this;
		}

		public CodeInputDialog btnText(String... btnTexts) {
			if (btnTexts.length < 1 || btnTexts.length > 3)
				throw new IllegalStateException(" range of param btnTexts length is [1,3]!");
			// One value sets only the right (continue) label, two set left and middle, and three
			// set all; colors, sizes and listeners below use the same mapping.
			if (btnTexts.length == 1) continueText = btnTexts[0];
			else if (btnTexts.length == 2) {
				cancelText = btnTexts[0];
				confirmText = btnTexts[1];
			} else if (btnTexts.length == 3) {
				cancelText = btnTexts[0];
				confirmText = btnTexts[1];
				continueText = btnTexts[2];
			}
			return this;
		}

		public CodeInputDialog btnTextColor(int... textColors) {
			if (textColors.length < 1 || textColors.length > 3)
				throw new IllegalStateException(" range of param textColors length is [1,3]!");
			// For example, btnTextColor(a, b) colors cancel with a and confirm with b, leaving the
			// right button's color as it was.
			if (textColors.length == 1) rightTextColor = textColors[0];
			else if (textColors.length == 2) {
				leftTextColor = textColors[0];
				middleTextColor = textColors[1];
			} else if (textColors.length == 3) {
				leftTextColor = textColors[0];
				middleTextColor = textColors[1];
				rightTextColor = textColors[2];
			}
			return this;
		}

		public CodeInputDialog btnTextSize(float... btnTextSizes) {
			if (btnTextSizes.length < 1 || btnTextSizes.length > 3)
				throw new IllegalStateException(" range of param btnTextSizes length is [1,3]!");
			// A single size applies to the right button only.
			if (btnTextSizes.length == 1) continueTextSize = btnTextSizes[0];
			else if (btnTextSizes.length == 2) {
				cancelTextSize = btnTextSizes[0];
				confirmTextSize = btnTextSizes[1];
			} else if (btnTextSizes.length == 3) {
				cancelTextSize = btnTextSizes[0];
				confirmTextSize = btnTextSizes[1];
				continueTextSize = btnTextSizes[2];
			}
			return this;
		}

		public CodeInputDialog btnPressColor(int pressColor) {
			this.pressColor = pressColor;
			return this;
		}

		public CodeInputDialog cornerRadius(float cornerRadius) {
			this.cornerRadius = cornerRadius;
			return this;
		}

		public CodeInputDialog bgColor(int bgColor) {
			this.bgColor = bgColor;
			return this;
		}

		public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
			if (onBtnClickLs.length < 1 || onBtnClickLs.length > 3)
				throw new IllegalStateException(" range of param onBtnClickLs length is [1,3]!");
			// For example, setOnBtnClickL(a, b) binds a to cancel and b to confirm, so b replaces
			// the built-in code check.
			if (onBtnClickLs.length == 1) thirdListener = onBtnClickLs[0];
			else if (onBtnClickLs.length == 2) {
				firstListener = onBtnClickLs[0];
				secondListener = onBtnClickLs[1];
			} else if (onBtnClickLs.length == 3) {
				firstListener = onBtnClickLs[0];
				secondListener = onBtnClickLs[1];
				thirdListener = onBtnClickLs[2];
			}
		}
	}
}
