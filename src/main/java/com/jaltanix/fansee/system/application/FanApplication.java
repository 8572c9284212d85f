/*
 * Sets up process-wide services when the app process starts, and tears them down on exit. onCreate
 * configures the OkGo HTTP client, stores this instance for getApplication, logs a JSON device
 * summary and creates local folders. It then initialises screen metrics, Baidu map, the IM
 * manager, the crash handler, and Bugly crash reporting with its upgrade module. exit() clears the
 * user session, starts an asynchronous IM logout, posts a sticky ExitAppEvent and then kills its
 * own process.
 */
package com.jaltanix.fansee.system.application;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.app.im.IMManager;
import com.jaltanix.fansee.system.application.exception.CrashHandler;
import com.jaltanix.fansee.system.common.config.SystemConfig;
import com.jaltanix.fansee.system.util.UserSession;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.u14d.commonlib.event.ExitAppEvent;
import com.u14d.commonlib.utils.DisplayUtils;
import com.u14d.commonlib.utils.FileUtils;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.gps.BaiduMapUtil;

import org.greenrobot.eventbus.EventBus;

public class FanApplication extends MultiDexApplication {

	/**
	 * Passed to both Bugly.init and CrashReport.initCrashReport in initBugly.
	 */
	public  static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

	private static final String TAG = "FanApplication";
	private String LOG_TAG = FanApplication.class.getSimpleName();
	/**
	 * Assigned in onCreate, so getApplication returns null before onCreate has reached that
	 * assignment.
	 */
	private static FanApplication application = null;
	/**
	 * Message code that makes mHandler kill the current process.
	 */
	private static final int KILL_PS = 1;
	@Override
	public void onCreate() {
		MultiDex.install(this);
		super.onCreate();

		//定义所有组件
		OkGo.init(this);
		// Configures the OkGo singleton, which relies on the OkGo.init call just above having run
		// first.
		initNetWork();

		//初始化定义全局
		application = this;
		// getDeviceInfo returns null when anything fails, and that null is logged as is.
		LogCat.i(LOG_TAG,getDeviceInfo(this));
		//初始化文件目录
		initSDCardFolder();
		//屏幕分辩率
		DisplayUtils.init(this);
		//百度地图初始化
		initBaiduMap();
		//环信初始化及监听
		IMManager.getInstance().init(this);
		//全局异常捕捉
		CrashHandler.getInstance().init(getApplicationContext());
		//bugly初始化
		initBugly();
	}


	/**
	 * Every Beta setting below is assigned before Bugly.init at the end, which is where the
	 * upgrade module reads them. Beta.initDelay is 1 * 1000 ms, so the automatic upgrade check
	 * starts one second after launch.
	 */
	public void initBugly(){

        /***** Beta高级设置 *****/
        /**
         * true表示app启动自动初始化升级模块；
         */
        Beta.autoInit = true;
         /**
         * true表示初始化时自动检查升级
         */
        Beta.autoCheckUpgrade = true;
        /**
         * 设置启动延时为1s
         */
        Beta.initDelay = 1 * 1000;
         /**
         * 设置通知栏大图标，largeIconId为项目中的图片资源；
         */
        Beta.largeIconId = R.drawable.app_icon;
        /**
         * 设置状态栏小图标，smallIconId为项目中的图片资源Id;
         */
        Beta.smallIconId = R.drawable.notify_icon ;
         /**
         * 设置更新弹窗默认展示的banner，defaultBannerId为项目中的图片资源Id;
         */
        Beta.defaultBannerId = R.drawable.notify_icon;
         /**
         * 设置sd卡的Download为更新资源保存目录;
         */
        Beta.storageDir =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

         Beta.showInterruptedStrategy = true;
        /**
         * 只在HomeActivity上显示更新弹窗
         */

        Beta.canShowUpgradeActs.add(HomeActivity.class);

        /***** Beta UI设置 *****/
        /**
         * 设置自定义对话框；
         */
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog;
        // Custom layout for Beta's tips dialog, alongside the custom upgrade dialog layout above.
        Beta.tipsDialogLayoutId = R.layout.tips_dialog;
        /**
         * 设置对话框生命周期事件监听器；
         */
        Beta.upgradeDialogLifecycleListener = new UILifecycleListener<UpgradeInfo>() {
            // The dialog lifecycle callbacks only log the stage name under TAG and never change
            // the dialog or its view.
            @Override
            public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.d(TAG, "onCreate");
            }

            @Override
            public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.d(TAG, "onStart");
            }

            @Override
            public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.d(TAG, "onResume");
            }

            @Override
            public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.d(TAG, "onPause");
            }

            @Override
            public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.d(TAG, "onStop");
            }

            @Override
            public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.d(TAG, "onDestory");
            }
        };
        /**
         * 升级状态监听，手动检查时显示Toast
         */

        Beta.upgradeStateListener = new UpgradeStateListener() {
            // Each state callback shows a toast only when isManual is true, so the automatic check
            // at startup stays silent.
            @Override
            public void onUpgradeSuccess(boolean isManual) {
                if (isManual) {
                    Toast.makeText(getApplicationContext(), "升级成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onUpgradeFailed(boolean isManual) {
                if (isManual) {
                    Toast.makeText(getApplicationContext(), "升级失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onUpgrading(boolean isManual) {
                if (isManual) {
                    Toast.makeText(getApplicationContext(), "检查更新", Toast.LENGTH_SHORT).show();
                }
            }

            // A completed download gets no handling here.
            @Override
            public void onDownloadCompleted(boolean b) {

            }

            @Override
            public void onUpgradeNoVersion(boolean isManual) {
                if (isManual) {
                    Toast.makeText(getApplicationContext(), "暂无更新", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Downloads the upgrade package automatically while on Wi-Fi, and shows the package
        // details in the upgrade dialog.
        Beta.autoDownloadOnWifi = true;
        Beta.canShowApkInfo = true;

        /***** 统一初始化Bugly产品,包含Beta *****/
        Bugly.init(getApplicationContext(), BUGLY_APP_ID, false);
        //崩溃报告
        CrashReport.initCrashReport(getApplicationContext(), BUGLY_APP_ID, false);
	}

	//网络请求初始化
	public void initNetWork(){
		// Sets 60000 ms (60 s) connect, read and write timeouts, turns caching off, and keeps
		// cookies only in memory, so they are lost when the process ends. Any exception is printed
		// and swallowed, so startup continues.
		try {
			//必须调用初始化
			OkGo.getInstance().debug("OkGo")
					.setConnectTimeout(60000)  //全局的连接超时时间
					.setReadTimeOut(60000)     //全局的读取超时时间
					.setWriteTimeOut(60000)    //全局的写入超时时间
					.setCacheMode(CacheMode.NO_CACHE)
					.setCacheTime(-1)
					.setCookieStore(new MemoryCookieStore());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Static access to the instance stored in onCreate; returns null before that point.
	 */
	public static synchronized FanApplication getApplication() {
		return application;
	}

	@Override
	protected void attachBaseContext(Context base) {
		// attachBaseContext runs before onCreate, so installing MultiDex here makes classes in
		// secondary dex files loadable from then on.
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
	//临时文件以及展示图片文件路径
	private void initSDCardFolder(){
		// Creates the temp and picture directories at the paths held in SystemConfig.
		FileUtils.makeDirs(SystemConfig.TEMP_PATH);
		FileUtils.makeDirs(SystemConfig.PICTURE_PATH);
	}
	//初始化百度地图
	private void initBaiduMap() {
		//注册百度地图
		BaiduMapUtil.initBaiduMap(getApplicationContext());
	}

	/**
	 * A message whose what equals KILL_PS kills this process; any other code only reaches the
	 * default Handler handling.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case KILL_PS:
					android.os.Process.killProcess(android.os.Process.myPid());
					break;
			}
			super.handleMessage(msg);
		}
	};
	//删除用户信息并退出应用
	public void exit() {
		// The stored session is cleared before the IM logout and before the process is killed.
		UserSession.getInstance().clear();

		//退出过环信
		EMClient.getInstance().logout(true, new EMCallBack() {
			@Override
			public void onSuccess() {
				LogCat.d(LOG_TAG, "---环信退出成功");
			}
			@Override
			public void onProgress(int i, String s) {
			}
			@Override
			public void onError(int i, String s) {
				LogCat.d(LOG_TAG, "---环信退出失败");
			}
		});
		//关闭页面以及其他页面
		EventBus.getDefault().postSticky(new ExitAppEvent());
		android.os.Process.killProcess(android.os.Process.myPid());
	}

//获取设备信息
private String getDeviceInfo(Context context) {
	try{
		org.json.JSONObject json = new org.json.JSONObject();
		android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String device_id = tm.getDeviceId();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		String mac = wifi.getConnectionInfo().getMacAddress();
		// Android's JSONObject.put removes the key when the value is null, so "mac" is absent when
		// no MAC is reported.
		json.put("mac", mac);
		if( TextUtils.isEmpty(device_id) ){
			device_id = mac;
		}
		if( TextUtils.isEmpty(device_id) ){
			device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
		}
		json.put("device_id", device_id);
		return json.toString();
	}catch(Exception e){
		e.printStackTrace();
	}
	return null;
}
}
