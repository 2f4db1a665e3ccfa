/*
 * Android creates one Application instance in each of the app's processes, so onCreate first sets
 * up the shared AppContext and then branches on the current process name. The main process shows a
 * persistent notification, initializes logging, images, maps, accounts, sound and feedback, then
 * starts the background service two seconds later. The remote process only sets up image loading,
 * and the map process only starts the exit helper. restartProcess undoes the main-process setup,
 * tells the map process to exit, and kills this process shortly afterwards.
 */
package com.cynotro.pingo.frame;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.baidumap.BaiduMapHelper;
import com.cynotro.common.baidumap.ProcessExitHelper;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.log.LogManager;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.AppInfoUtils;
import com.cynotro.common.util.NotificationUtils;
import com.cynotro.common.util.ProcessUtils;
import com.cynotro.pingo.LoadingActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.setting.UmengFeedbackHelper;
import com.cynotro.pingo.notify.SoundPlayer;

public class BrotherApplication extends Application {

	public static final String PACKAGE_NAME = "com.cynotro.pingo";				// 主进程包名
	public static final String REMOTE_PROCESS_NAME = "com.cynotro.pingo:remote";	// 远程进程名
	public static final String BAIDUMAP_PROCESS_NAME = "com.cynotro.pingo:remote_baidumap";	// Baidu地图进程名
	private static final String TAG = BrotherApplication.class.getSimpleName();
	
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.log("tag", "BrotherApplication onCreate " + Thread.currentThread().getId());
		// 【必须要设置】初始化Context
		AppContext.init(getApplicationContext());
		// setup runs after init and before any branch, so every process gets it;
		// showForegroundNotification reads AppContext.getContext, so this order matters.
		AppContext.setup();

		Logger.log("tag", "BrotherApplication onCreate : " + ProcessUtils.getProcessName(this));
		// A process whose name matches none of the three constants gets only the AppContext setup
		// above.
		if (ProcessUtils.getProcessName(getApplicationContext()).equals(PACKAGE_NAME)) {
			showForegroundNotification();
			initAppComponents();
			startBackstageDelayed();
		} else if (ProcessUtils.getProcessName(getApplicationContext()).equals(REMOTE_PROCESS_NAME)) {
			initRemoteProcess();
		} else if (ProcessUtils.getProcessName(getApplicationContext()).equals(BAIDUMAP_PROCESS_NAME)) {
			initBaiduMapProcess();
		}
	}

	// 主进程组件初始化
	public void initAppComponents() {
		LogManager.getInstance().init(this);
		ImageLoader.getInstance().init(this);			// 图片处理组件初始化

		// 百度地图初始化
		BaiduMapHelper.getInstance();
		BaiduMapHelper.getInstance().initialize();
		
		AccountManager.getInstance();
		// The listener is registered before initUser runs, so account events raised during
		// initUser are delivered to it.
		registerAccountListener();
		
		AccountManager.getInstance().initUser();

		// 启动SoundPlayer
		SoundPlayer.getInstance();
		
		UmengFeedbackHelper.checkFeedback(AppContext.getContext());
	}

	private void registerAccountListener() {
		final AccountListener accountListener = new AccountListener(this);
		AccountManager.getInstance().registerListener(accountListener);
	}
	
	private void startBackstageDelayed() {
		StartBackstageTask task = new StartBackstageTask(this);
		// new Handler() binds to the calling thread's looper, the main looper here in onCreate,
		// and runs the task after 2000 ms.
		new Handler().postDelayed(task, 2000);
	}

	private void initRemoteProcess() {
		// 图片处理组件初始化
		ImageLoader.getInstance().init(this);
	}

	// 百度Map专用进程
	private void initBaiduMapProcess() {
		ProcessExitHelper.getInstance();
		ProcessExitHelper.getInstance().start();
	}
	
	/********************************************************************
	 * 释放资源重启进程
	 ********************************************************************/
	// 释放主进程资源
	private void releaseBaiduMap() {
		// 百度地图退出
		BaiduMapHelper.getInstance().release();
		// 图片加载退出
		ImageLoader.getInstance().release();
	}
	
	// 重启进程
	public void restartProcess() {
		// 释放资源
		releaseBaiduMap();

		// 发送百度地图进程退出消息
		ProcessExitHelper.sendExitBroadcast(getApplicationContext());

		// 杀死主进程
		KillProcessTask killTask = new KillProcessTask(this);
		// The kill runs 100 ms later on the caller's looper, after the exit broadcast has been
		// sent; restartProcess therefore needs a thread with a Looper, such as the main thread.
		new Handler().postDelayed(killTask, 100);
	}

	// 设置通知栏
	private void showForegroundNotification() {
		Context context = AppContext.getContext();
		String appName = AppInfoUtils.getAppName(context);
		int smallIcon = R.drawable.ic_logo;
		String appVersion = AppInfoUtils.getVersionName(context);
		// Notification taps launch LoadingActivity, passed by its fully qualified class name.
		String launchActivityName = LoadingActivity.class.getName();
		NotificationUtils.showNotification(context, appName, smallIcon, appVersion, launchActivityName);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
