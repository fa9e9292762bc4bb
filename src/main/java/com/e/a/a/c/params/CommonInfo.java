package com.e.a.a.c.params;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.e.a.a.c.network.NetworkUtils;

import java.util.List;

/**
 * SDK的公共信息: 应用上下文, 渠道和版本, 前后台状态和运行时长
 */
public final class CommonInfo {

	private static final CommonInfo instance = new CommonInfo();

	/** 收到过日志服务的运行广播 */
	static boolean receivedLog = false;

	/** 计时开始的时间, 未计时为0 */
	private static long startTime = 0;

	/** 之前各段计时的累计时长 */
	private static long runTime = 0;

	boolean screenOff = false;

	int activityCount = 0;

	boolean foreground = false;

	private Context context;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private CommonInfo() {
	}

	public static CommonInfo getInstance() {
		return instance;
	}

	/**
	 * 取SdkInitializer的上下文, 注册屏幕, 日志服务和界面计数的监听, 并开始计时
	 */
	static void initialize() {
		Context context = SdkInitializer.getInstance().getContext();
		if (context == null || instance.context != null) {
			return;
		}
		instance.context = context;
		IntentFilter screen = new IntentFilter();
		screen.addAction(Intent.ACTION_SCREEN_OFF);
		screen.addAction(Intent.ACTION_SCREEN_ON);
		screen.addAction(Intent.ACTION_USER_PRESENT);
		context.registerReceiver(new ScreenReceiver(instance), screen);
		context.registerReceiver(new LogReceiver(instance),
				new IntentFilter("com.sohu.app.logsystem.broadcast.log_statistics"));
		if (context instanceof Application) {
			((Application) context).registerActivityLifecycleCallbacks(new ActivityCounter(instance));
		}
		instance.start();
	}

	/**
	 * 累计运行时长(毫秒), 包括正在进行的一段
	 */
	static synchronized long getRunTime() {
		return runTime + (startTime > 0 ? System.currentTimeMillis() - startTime : 0);
	}

	/**
	 * 前台任务的包名, 取不到时为空串
	 */
	static String getCurrentPackage(CommonInfo info, Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
			return tasks.get(0).topActivity.getPackageName();
		}
		return "";
	}

	void setForeground(boolean foreground) {
		this.foreground = foreground;
	}

	/**
	 * 在主线程更新前后台状态
	 */
	void updateForeground(boolean foreground) {
		handler.post(new ForegroundTask(this, foreground));
	}

	public Object getSystemService(String name) {
		return context.getSystemService(name);
	}

	public Context getContext() {
		return context;
	}

	public boolean isNetworkAvailable() {
		return context != null && NetworkUtils.isNetworkAvailable(context);
	}

	public String getChannel() {
		return VersionInfo.getInstance().getParterno();
	}

	public String getAppVersion() {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public String getVersion() {
		return VersionInfo.getInstance().getVersion();
	}

	/**
	 * 开始一段计时, 已在计时则不变
	 */
	public void start() {
		synchronized (CommonInfo.class) {
			if (startTime == 0) {
				startTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * 结束当前一段计时, 时长计入累计
	 */
	public void stop() {
		synchronized (CommonInfo.class) {
			if (startTime > 0) {
				runTime += System.currentTimeMillis() - startTime;
				startTime = 0;
			}
		}
	}

	/**
	 * 清空累计时长, 正在进行的一段从现在重新计时
	 */
	public void reset() {
		synchronized (CommonInfo.class) {
			runTime = 0;
			if (startTime > 0) {
				startTime = System.currentTimeMillis();
			}
		}
	}
}
