package com.jaltanix.fansee.app.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.brand.activity.BrandActivity;
import com.jaltanix.fansee.app.comment.activity.HotCommentActivity;
import com.jaltanix.fansee.app.exchange.activity.ExchangeActivity;
import com.jaltanix.fansee.app.home.event.IndexItem;
import com.jaltanix.fansee.app.home.fragment.FanGalleryFragment;
import com.jaltanix.fansee.app.home.fragment.FanGiftTaskFragment;
import com.jaltanix.fansee.app.home.fragment.FanMapSearchFragment;
import com.jaltanix.fansee.app.im.IMMessageCounter;
import com.jaltanix.fansee.app.im.activity.IMHomeActivity;
import com.jaltanix.fansee.app.introduction.activity.IntroductionActivity;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.mapsearch.activity.EditSearchTreasureActivity;
import com.jaltanix.fansee.app.pay.activity.MyPayActivity;
import com.jaltanix.fansee.app.scan.activity.ScanActivity;
import com.jaltanix.fansee.app.setting.SettingActivity;
import com.jaltanix.fansee.app.usercenter.activity.UserCenterActivity;
import com.jaltanix.fansee.system.util.UserSession;
import com.jaltanix.fansee.system.application.FanApplication;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.bean.home.SignInBean;
import com.jaltanix.fansee.system.counter.Counter;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.PersonSignReq;
import com.jaltanix.fansee.system.network.task.PersonSignInTask;
import com.jaltanix.fansee.system.network.task.PersonWhenSignTask;
import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.base.BaseDialog;
import com.flyco.roundview.RoundTextView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.StatusBarUtil;
import com.u14d.commonlib.utils.string.StringUtils;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeActivity extends BaseTitleActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private RadioGroup navGroup;
	/**
	 * 扫描
	 */
	private TextView scanText;
	/**
	 * 支付
	 */
	private TextView payText;
	/**
	 * 点评
	 */
	private TextView commentText;

	/**
	 * 用户名text
	 */
	private TextView userNameText;
	/**
	 * 品牌
	 */
	private TextView brandText;
	/**
	 * 朋友
	 */
	private TextView friendText;
	/**
	 * 兑换
	 */
	private TextView exchangeText;
	/**
	 * 设置
	 */
	private TextView settingText;
	/**
	 * 签到text
	 */
	private TextView signText;
	/**
	 * 退出
	 */
	private TextView exitText;
	/**
	 * 侧滑菜单左上头像
	 */
	private ImageView headView;
	/**
	 * 标题栏头像
	 */
	private ImageView avatarView;
	/**
	 * 导航栏
	 */
	private NavigationView navView;
	/**
	 * 首页抽屉
	 */
	private DrawerLayout drawerLayout;

	/**
	 * 消息通知消息数rcv
	 */
	private RoundTextView msgText;
	/**
	 * 介绍图
	 */
	private ImageView introImage;
	/**
	 * 透明遮罩层
	 */
	private View introBackground;
	/**
	 * 初始值
	 */
	private int introIndex = 0;
	private int navIndex = 0;
	/**
	 * 介绍图资源数组
	 */
	private int[] introImageIds = new int[]{R.drawable.home_intro_a, R.drawable.home_intro_b, R.drawable.home_intro_c,
			R.drawable.home_intro_d, R.drawable.home_intro_e, R.drawable.home_intro_f};
	/**
	 * 侧栏签到Dialog
	 */
	private Dialog stateDialog;
	/**
	 * tab
	 */
	private SupportFragment fragments[] = new SupportFragment[3];
	/**
	 * 未读消息数变化时刷新"朋友"旁的消息数
	 */
	private Object messageCountListener = new Object() {
		@Subscribe
		public void onEventMainThread(Counter event) {
			final String count = IMMessageCounter.getInstance(HomeActivity.this).getMsgCountDisplayString();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					msgText.setText(count);
					msgText.setVisibility(TextUtils.isEmpty(count) ? View.GONE : View.VISIBLE);
				}
			});
		}
	};

	/**
	 * 收到即时消息时重新统计未读数
	 */
	private EMMessageListener messageListener = new EMMessageListener() {
		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			IMMessageCounter.getInstance(HomeActivity.this).getUnreadMsgCountTotal();
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageRead(List<EMMessage> messages) {
		}

		@Override
		public void onMessageDelivered(List<EMMessage> messages) {
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try { // 每个版本首次打开先看引导页, 其末页存下 "user_is_appintro"+versionCode 后再回到首页
			if (!PreferenceHelper.getBoolean("user_is_appintro" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode, false)) {
				startActivity(new Intent(this, IntroductionActivity.class));
				finish();
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		EventBus.getDefault().register(messageCountListener);
		if (savedInstanceState == null) {
			fragments[0] = FanMapSearchFragment.newInstance();
			fragments[1] = FanGalleryFragment.newInstance();
			fragments[2] = FanGiftTaskFragment.newInstance();
			loadMultipleRootFragment(R.id.flFragment, 0, fragments);
		} else {
			fragments[0] = findFragment(FanMapSearchFragment.class);
			fragments[1] = findFragment(FanGalleryFragment.class);
			fragments[2] = findFragment(FanGiftTaskFragment.class);
		}
	}

	@Override
	public void setActionBarLayout(int layoutId) {
		super.setActionBarLayout(-1);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initView() {
		StatusBarUtil.setColorForDrawerLayout(this, ((DrawerLayout) findViewById(R.id.drawer_layout)), getResources().getColor(R.color.title_gb), 0);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		scanText = (TextView) findViewById(R.id.tv_scan);
		payText = (TextView) findViewById(R.id.tv_pay);
		userNameText = (TextView) findViewById(R.id.tv_menu_usr_name);
		signText = (TextView) findViewById(R.id.rtv_sign);
		commentText = (TextView) findViewById(R.id.tv_comment);
		brandText = (TextView) findViewById(R.id.tv_brand);
		friendText = (TextView) findViewById(R.id.tv_friend);
		exchangeText = (TextView) findViewById(R.id.tv_exchange);
		settingText = (TextView) findViewById(R.id.tv_setting);
		exitText = (TextView) findViewById(R.id.tv_exit);
		avatarView = (ImageView) findViewById(R.id.civ_avatar);
		headView = (ImageView) findViewById(R.id.civ_head);
		msgText = (RoundTextView) findViewById(R.id.rtv_msg);
		navGroup = (RadioGroup) findViewById(R.id.rg_nav_group);
		ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
		ivTitleBack = (ImageView) findViewById(R.id.iv_title_back);
		introImage = (ImageView) findViewById(R.id.iv_slidingmenu_intro);
		introBackground = findViewById(R.id.view_slidingmenu_intro_background);
		navView = (NavigationView) findViewById(R.id.nav_view);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ivTitleBack.setVisibility(View.GONE);
		showAvatar(true);
		if (navIndex == 0) {
			setTitleText("寻宝");
		}
		if (!PreferenceHelper.getBoolean("user_is_slingmenu_intro", false)) {
			introImage.setVisibility(View.VISIBLE);
			introBackground.setVisibility(View.VISIBLE);
			introImage.setImageResource(introImageIds[introIndex++]);
		}
	}

	public boolean isMenuShowing() {
		return drawerLayout.isDrawerOpen(GravityCompat.START);
	}

	@Override
	protected void initListener() {
		navGroup.setOnCheckedChangeListener(this);
		exitText.setOnClickListener(this);
		commentText.setOnClickListener(this);
		introImage.setOnClickListener(this);
		brandText.setOnClickListener(this);
		friendText.setOnClickListener(this);
		exchangeText.setOnClickListener(this);
		settingText.setOnClickListener(this);
		headView.setOnClickListener(this);
		signText.setOnClickListener(this);
		ivTitleRight.setOnClickListener(this);
		payText.setOnClickListener(this);
		scanText.setOnClickListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void clickAvatar(View v) {
		drawerLayout.openDrawer(GravityCompat.START);
	}

	@Override
	public void clickRight(View v) {
		if (navIndex == 2) {
			((FanGiftTaskFragment) fragments[2]).clickRight(v);
			return;
		}
		if (!LoginManager.getInstance(this).checkLogin()) {
			showNeedLoginDialog();
			return;
		}
		startActivity(new Intent(this, EditSearchTreasureActivity.class));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = group.indexOfChild(group.findViewById(checkedId));
		showHideFragment(fragments[index], fragments[navIndex]);
		navIndex = index;
		if (navIndex == 0) {
			setTitleText("寻宝");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_right:
				clickRight(v);
				break;
			case R.id.iv_slidingmenu_intro:
				if (introIndex > introImageIds.length - 1) {
					introImage.setVisibility(View.GONE);
					introBackground.setVisibility(View.GONE);
					PreferenceHelper.putBoolean("user_is_slingmenu_intro", true);
					introIndex = 0;
				} else {
					introImage.setImageResource(introImageIds[introIndex++]);
				}
				break;
			case R.id.tv_scan: {
				Intent intent = new Intent(this, ScanActivity.class);
				intent.putExtra("cation_from_key", getClass().getName());
				intent.putExtra("action_model_key", "action_model_scan");
				intent.putExtra("type_id_key", "-1");
				startActivity(intent);
			}
			break;
			case R.id.tv_pay: {
				if (checkUserLogin()) {
					startActivity(new Intent(this, MyPayActivity.class));
				} else {
					showNeedLoginDialog();
				}
			}
			break;
			case R.id.tv_comment: {
				startActivity(new Intent(this, HotCommentActivity.class));
			}
			break;
			case R.id.civ_head: {
				if (checkUserLogin()) {
					Intent intent = new Intent(this, UserCenterActivity.class);
					intent.putExtra("person_id_key", PreferenceHelper.getString("user_name", ""));
					startActivity(intent);
				} else {
					showNeedLoginDialog();
				}
			}
			break;
			case R.id.tv_brand: {
				startActivity(new Intent(this, BrandActivity.class));
			}
			break;
			case R.id.tv_friend: {
				if (checkUserLogin()) {
					LoginManager.getInstance(this).reLoginEaseMob();
					startActivity(new Intent(this, IMHomeActivity.class));
				} else {
					showNeedLoginDialog();
				}
			}
			break;
			case R.id.tv_exchange:
				startActivity(new Intent(this, ExchangeActivity.class));
				break;
			case R.id.tv_setting: {
				startActivity(new Intent(this, SettingActivity.class));
			}
			break;
			case R.id.rtv_sign: {
				if (checkUserLogin()) {
					PersonSignReq signReq = InitRequest.initPersonSignReq(LoginManager.getInstance(this).getUserNameKey());
					new PersonSignInTask(signReq, new IResponseListener() {
						@Override
						public void onTaskSuccess(BaseResponse response) {
							if (response.getStatus().equals(getString(R.string.network_success))) {
								SignInBean signInBean = JSON.parseObject(response.getDatas(), SignInBean.class);
								signText.setEnabled(false);
								if (signInBean != null && signInBean.getLogStatus().equals("1")) {
									showSignStateDialog(signInBean.getTitle() == null || signInBean.getTitle().equals("") ? "签到失败" : "签到成功:" + signInBean.getTitle(),
											signInBean.getTitle() == null || signInBean.getTitle().equals("") ? "" : "目前积分:" + signInBean.getGold());
								}
							}
						}

						@Override
						public void onTaskError(long taskId, int errorCode, String error) {
						}
					}).excute(this);
				} else {
					showNeedLoginDialog();
				}
			}
			break;
			case R.id.tv_exit: {
				final NormalDialog logoutDialog = new NormalDialog(this);
				logoutDialog.content("确定退出当前的登录吗?").style(1).btnNum(2).btnText("取消", "确定")
						.show();
				logoutDialog.setOnBtnClickL(
						new OnBtnClickL() {
							@Override
							public void onBtnClick() {
								logoutDialog.dismiss();
							}
						},
						new OnBtnClickL() {
							@Override
							public void onBtnClick() {
								logoutDialog.dismiss();
								LoginManager.getInstance(HomeActivity.this).logout();
								recreate();
							}
						});
			}
			break;
		}
	}

	public void setUserDetail() {
		if (!checkUserLogin()) {
			return;
		}
		String userName = UserSession.getInstance().getUserBean().getNickname();
		if (!StringUtils.isEmpty(userName)) {
			userNameText.setText(userName);
		}
		String userHead = LoginManager.getInstance(this).getUserHeadKey();
		if (!StringUtils.isEmpty(userHead)) {
			Glide.with(context).load(userHead).into(avatarView);
			Glide.with(context).load(userHead).into(headView);
		}
		if (navIndex == 0) {
			if (UserSession.getInstance().getUserBean().isBrand()) {
				setRightText("发布");
			} else {
				setRightText("发金币");
			}
		}
		IMMessageCounter.getInstance(this).getSystemMsgCount();
		IMMessageCounter.getInstance(this).getUnreadMsgCountTotal();
		if (!signInChecked) {
			signInChecked = true;
			new PersonWhenSignTask(InitRequest.initPersonWhenSignReq(LoginManager.getInstance(this).getUserNameKey()), new IResponseListener() {
				@Override
				public void onTaskSuccess(BaseResponse response) {
					if (response.getStatus().equals(getString(R.string.network_success))) {
						SignInBean signInBean = JSON.parseObject(response.getDatas(), SignInBean.class);
						if (signInBean != null && signInBean.getLogStatus().equals("1")) {
							signText.setEnabled(true);
						} else {
							signText.setEnabled(false);
						}
					}
				}

				@Override
				public void onTaskError(long taskId, int errorCode, String error) {
				}
			}).excute(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
		EventBus.getDefault().postSticky(new IndexItem(navIndex));
		if (UserSession.getInstance().getUserBean() == null) {
			LoginManager loginManager = LoginManager.getInstance(this);
			final String userName = loginManager.getUserNameKey();
			String pwd = loginManager.getUserPwdKey();
			if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
				showWaitingDlg(true);
				loginManager.login(userName, pwd, new LoginManager.LoginCallback() {
					@Override
					public void loginSuccess() {
						if (!isFinishing()) {
							dismissWaitingDlg();
						}
						if (!isDestroyed()) {
							setUserDetail();
						}
					}

					@Override
					public void loginFail(String message) {
						if (!isFinishing()) {
							dismissWaitingDlg();
						}
					}
				});
			}
		} else {
			setUserDetail();
		}
	}

	@Override
	protected void onStop() {
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(messageCountListener);
		super.onDestroy();
	}

	private NormalDialog exitDialog;

	public void showExitAppDialog() {
		if (!(context instanceof HomeActivity)) {
			return;
		}
		HomeActivity activity = (HomeActivity) context;
		if (exitDialog == null || !exitDialog.isShowing()) {
			if (exitDialog == null) {
				exitDialog = new NormalDialog(activity);
				exitDialog.content("您确定退出吗？").style(1).btnNum(2).btnText("取消", "确定");
				exitDialog.setOnBtnClickL(new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						exitDialog.dismiss();
						exitDialog = null;
					}
				}, new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						exitDialog.dismiss();
						exitDialog = null;
						FanApplication.getApplication().exit();
					}
				});
			}
			exitDialog.show();
		}
	}

	public void showSignStateDialog(final String title, final String coin) {
		if (!(context instanceof HomeActivity)) {
			return;
		}
		if (stateDialog == null || !stateDialog.isShowing()) {
			if (stateDialog == null) {
				stateDialog = new BaseDialog(this) {
					private TextView stateText;
					private TextView coinText;
					private TextView sureView;
					private TextView closeView;

					@Override
					public View onCreateView() {
						View view = View.inflate(getContext(), R.layout.dialog_sign_state_view, null);
						stateText = (TextView) view.findViewById(R.id.tv_sign_state);
						coinText = (TextView) view.findViewById(R.id.tv_coin_count);
						sureView = (TextView) view.findViewById(R.id.rtv_sure);
						closeView = (TextView) view.findViewById(R.id.tv_close);
						coinText.setText(coin);
						stateText.setText(title);
						return view;
					}

					@Override
					public void setUiBeforShow() {
						sureView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								stateDialog.dismiss();
								stateDialog = null;
							}
						});
						closeView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								stateDialog.dismiss();
								stateDialog = null;
							}
						});
					}
				};
			}
			stateDialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			showExitAppDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	boolean signInChecked = false;
}
