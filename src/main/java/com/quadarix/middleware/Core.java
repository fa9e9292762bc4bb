package com.quadarix.middleware;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;
import android.util.Log;

import com.quadarix.middleware.apk.AppManager;
import com.quadarix.middleware.webauth.WebAuthTask;
import com.quadarix.middleware.config.ServerInfo;
import com.quadarix.middleware.config.UrlConfig;
import com.quadarix.middleware.daemon.IMoretvDaemon;
import com.quadarix.middleware.daemon.MoretvDaemon;
import com.quadarix.middleware.externalcall.ExternalCallDispatcher;
import com.quadarix.middleware.externalcall.ExternalCallListener;
import com.quadarix.middleware.handler.RemoteService;
import com.quadarix.middleware.logcat.LogReporter;
import com.quadarix.middleware.logcat.LogUploadQueue;
import com.quadarix.middleware.logcat.LogcatCollector;
import com.quadarix.middleware.playback.StatusCallback;
import com.quadarix.middleware.playback.ResponseBuilder;
import com.quadarix.middleware.player.PlayerFactory;
import com.quadarix.middleware.timesync.TimeService;
import com.quadarix.middleware.timesync.TimeServer;
import com.quadarix.middleware.sysinfo.NetworkUtil;
import com.quadarix.middleware.sysinfo.DeviceInfo;
import com.quadarix.middleware.sysinfo.LogUtil;
import com.quadarix.middleware.sysinfo.SessionState;
import com.quadarix.middleware.sysinfo.DeviceInfoProvider;
import com.quadarix.middleware.sysinfo.AndroidDeviceInfo;
import com.quadarix.middleware.service.MoreTVService;
import com.quadarix.middleware.heartbeat.HeartbeatManager;
import com.quadarix.middleware.heartbeat.NetworkDetails;

import java.util.Map;

/**
 *  中间件入口，所有中间件接口都从本类提供。
 *
 */

public class Core{

	/**
	 * Everything here is static and process-wide, and only the first init after startup or unInit
	 * starts components.
	 */
	private static final String TAG = "Core";

	public static Context mContext; // 上下文
	static MidGlobalCallback midGlobalCallback; // Mid向数据层抛出事件回调
	private static ServerInfo userInfo; // 签权/获取api 服务器IP和端口
	private static TimeService timeServer = null;

	/**
	 * Set by the first init and cleared by unInit, so a later init can run again.
	 */
	private static boolean protect = false; // 是否已经初始化
	private static DeviceInfoProvider terminalInfo = null;
	/**
	 * ture: all command will be worked as normally false: Pin is not ready, all
	 * command should be blocking
	 */
	static boolean mPinReady = true;
	/**
	 * Set and cleared only by DaemonServiceConnection, and while it is null, log uploads go to
	 * LogUploadQueue.
	 */
	static IMoretvDaemon mMoretvDaemon = null;
	private static ServiceConnection mMoretvDaemonConnection = new DaemonServiceConnection();
	private static boolean isBindService =false ;
	
	/**
	 * Mid core callback;
	 */
	private static MidGlobalCallback coremidCallback = new CoreGlobalCallback();

	/**
	 * 返回 apk包管理对象
	 *
	 * @param context
	 * @return
	 */
	public static AppManager getAppManager(Context context) {
		return AppManager.getInstance(context);
	}

	/**
	 * 获取回调信息
	 * @param callbackId 事件id
	 * @return String
	 */
	public static String getCallbackResult(int callbackId) {
		// Only id 100 returns the pin, and any other id gives an empty string.
		String result = "";
		switch (callbackId) {
		case 100: // pin码
			result = SessionState.getPin();
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 返回Logcat管理对象
	 *
	 * @return
	 */
	public static LogReporter getLogReportload() {
		// Needs userInfo and mContext, which are set only by an init given a non-null ServerInfo
		// and context.
		LogReporter.getInstance(mContext).setUserInfo(
				userInfo.getName(),
				NetworkUtil.getMacAddress(mContext),
				DeviceInfo.getDevice(),
				NetworkDetails.getIpAddress());
		return LogReporter.getInstance(mContext);
	}

	/**
	 * 获取签权接口信息
	 *
	 * @return （String）
	 */
	public static String getMobileInfo() {
		return SessionState.getAccessToken();
	}

	/**
	 * 获取电视码，如果pin码没有拿回来则再获取一次
	 *
	 * @return
	 */
	public static String getPinCode() {
		String pinCode = "";
		// An empty pin returns "" at once and starts an auth thread, and each such call starts
		// another one.
		if (!SessionState.getPin().equals("")) {
			mPinReady = true;
			pinCode = SessionState.getPin();
		} else {
			// Clearing mPinReady lets CoreGlobalCallback forward exactly one event to
			// midGlobalCallback.
			mPinReady = false;
			Thread thread = new Thread(new WebAuthTask(mContext,coremidCallback));
			thread.start();
		}
		return pinCode;
	}

	/**
	 * 返回 终端类型
	 *
	 * @return
	 */
	public static DeviceInfoProvider getTerminalInfo() {
		if(terminalInfo==null)
			terminalInfo = new AndroidDeviceInfo();
		return terminalInfo;
	}

	/**
	 * Return the TimeService instance
	 *
	 * @return TimeService
	 */
	public static TimeService getTimeServer() {
		// Before init, mContext is still null when this lazy creation runs.
		if (timeServer == null) {
			timeServer = TimeServer.getInstance();
			timeServer.init(mContext);
		}
		return timeServer;
	}

	/**
	 * 获取版本更新检测器管理对象
	 *
	 * @param context
	 * @return
	 */
	public static HeartbeatManager getUpdateChecker(Context context) {
		return HeartbeatManager.getInstance(context, userInfo);
	}

	/**
	 * Function：需要调用的中间件的初始化操作
	 *
	 * @param mContext the activity contest
	 * @param callback callback function
	 * @param info ServerInfo, include server IP and port
	 */
	public static void init(Context mContext,
			MidGlobalCallback callback, ServerInfo info) {
		init(mContext, callback, info, null);
	}

	/**
	 * Function：需要调用的中间件的初始化操作
	 *
	 * @param mContext the activity contest
	 * @param callback callback function
	 * @param info ServerInfo, include server IP and port
	 * @param urlConf  url configure
	 */
	public static void init(Context mContext,
			MidGlobalCallback callback, ServerInfo info, Map urlConf) {

		// These settings are applied on every call, before the protect check, so a repeated init
		// still updates them.
		if (urlConf != null) {
			UrlConfig.updateFromMap(urlConf);
		}

		if (info != null) {
			userInfo = info;
			SessionState.setUserId(userInfo.getName());
			SessionState.setSessionKey(userInfo.getIp());
		}
		PlayerFactory
				.setListener(new com.quadarix.middleware.playback.PlaybackListener());
		// 设置网络状态监听的context
		NetworkUtil.setContext(mContext);

		initMiddleware(mContext, callback);
	}

	/**
	 * Function：重构中间件的初始化操作
	 *
	 * @param mContext the activity context
	 * @param callback call back
	 */
	private static void initMiddleware(Context mContext,
			MidGlobalCallback callback) {

		// Later calls return here and keep the first context and callback.
		if (protect) {
			Log.i(TAG, "init aleady");
			return;
		} else {
			Log.i(TAG, "init first");
			protect = true;
		}

		Core.mContext = mContext;
		// A null callback keeps the one already stored.
		if (callback != null) {
			midGlobalCallback = callback;
		}

		/**
		 * Start Time component
		 */
		timeServer = TimeServer.getInstance();
		timeServer.init(mContext);

		/**
		 * Start worker thread
		 */
		CoreBootThread bootThread = new CoreBootThread("Core_Thread");
		bootThread.start();

		/**
		 * Start Server
		 */
		if(UrlConfig.enableParse){
			// MoreTVService is started only when UrlConfig.enableParse is true.
			Log.i(TAG, "server start background");
			Intent intent = new Intent();
			intent.setClass(Core.mContext, MoreTVService.class);
			mContext.startService(intent);
		}
		
		initMoretvDaemon(mContext);

	}
	
    private static void initMoretvDaemon(Context mContext) {  
        Intent intent = new Intent();
		intent.setClass(mContext, MoretvDaemon.class);
		mContext.startService(intent);
		// Started as well as bound, so the service outlives unbind, and the binding delivers
		// IMoretvDaemon through DaemonServiceConnection.
		mContext.bindService(intent, mMoretvDaemonConnection, Context.BIND_AUTO_CREATE);
		// Lets uninitMoretvDaemon unbind only once.
		isBindService = true;
    }  


	/**
	 * Function：中间件的初始化操作，适合没有MoreTVService的其他apk
	 *
	 * @param mContext mContext
	 * @param callback midGlobalCallback
	 * @param info ServerInfo,include server ip and port
	 * @param urlConf UrlConfig
	 */
	public static void initWithoutService(Context mContext, MidGlobalCallback callback, ServerInfo info, Map urlConf) {

		/**
		 * set parameter about DataProvider module
		 */
		if (urlConf != null) {
			UrlConfig.updateFromMap(urlConf);
		}

		if (info != null) {
			userInfo = info;
			SessionState.setUserId(userInfo.getName());
			SessionState.setSessionKey(userInfo.getIp());
		}
		PlayerFactory
				.setListener(new com.quadarix.middleware.playback.PlaybackListener());
		// 设置网络状态监听的context
		NetworkUtil.setContext(mContext);

		// Same guard as initMiddleware, but this path starts no MoreTVService and uses
		// CoreWorkerThread.
		if (!protect) {
			Log.i(TAG, "init first");
			protect = true;
		} else {
			Log.i(TAG, "init aleady");
			return;
		}

		Core.mContext = mContext;
		if (callback != null) {
			midGlobalCallback = callback;
		}

		/**
		 * Start Time component
		 */
		timeServer = TimeServer.getInstance();
		timeServer.init(mContext);

		/**
		 * Start worker thread
		 */
		CoreWorkerThread workerThread= new CoreWorkerThread("Core_Thread");
		workerThread.start();
		
		initMoretvDaemon(mContext);
	}

	/**
	 * 通过联网状态判断网络连接是否正常
	 *
	 * @return true 网络正常 false 网络不正常
	 */
	public static boolean isNetWorkOnline() {
		return NetworkUtil.isNetworkAvailable();
	}
	/*
	 * 可通过传入context检查网络状态
	 */
	public static boolean isNetWorkOnline(Context mContext) {
		// Only the active network is checked, and having none returns false.
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isAvailable();
	}

	/**
	 * 开启logcat跟踪日志上报
	 *
	 * @param context the activity context
	 */
	public static void openLogcatUpload(Context context) {
		LogcatCollector.start(context);
	}
	/**
	 *
	 * @param map
	 */
	public static void setApiUrls(Map map) {
		if (map != null) {
			UrlConfig.updateFromMap(map);
		}
	}
	/**
	 * 设置Core的广播事件监听器
	 *
	 * @param listener
	 */
	public static void setExternalCallback(ExternalCallListener listener) {
		ExternalCallDispatcher.setListener(listener);
	}

	/**
	 * 设置Mobile端默认回调
	 *
	 * @param status
	 */
	public static void setMobileEventCallback(ResponseBuilder status) {
		RemoteService.setErrorListener(status);
	}

	/**
	 * Function：设置遥控器回调的标志位
	 *
	 * @param status
	 */
	public static void setRemoteControlCallback(StatusCallback status) {
		RemoteService.setCallback(status);
	}

	/**
	 * Function：开始网络状态监听
	 *
	 * @param listener 网络状态改变的回调接口
	 * @param context the activity context
	 */
	public static void startNetStateListener(NetStateListener listener,
			Context context) {
		com.quadarix.middleware.netstate.NetStateMonitor.startListen(listener, context);
	}

	/**
	 * Function：停止网络状态监听
	 *
	 * @param context
	 */
	public static void stopNetStateListener(Context context) {
		com.quadarix.middleware.netstate.NetStateMonitor.stopListen(context);
	}

	/**
	 * 解初始化入口
	 *
	 * @param context the activity context
	 */
	public static void unInit(Context context) {
		Log.i(TAG, "unInit");
		// Does nothing unless init ran, and it tears down only logcat, heartbeat and the daemon
		// binding.
		if (protect == true) {
			protect = false;
			LogcatCollector.stop(context);
			HeartbeatManager.stop();
			uninitMoretvDaemon(context);
		}
	}
	
    private static void uninitMoretvDaemon(Context mContext) {  
        if(isBindService){
        	mContext.unbindService(mMoretvDaemonConnection);  
			isBindService = false;
        }
    }  
    
    /**
     * 直接上报日志
     * @param type
     * @param event
     */
	public static void uploadLog(String type, String event) {
		// A RemoteException only logs a warning, and the event is not queued.
		if(mMoretvDaemon == null){
	        LogUploadQueue.addLog(type, event);	
		}else{
			try {
				mMoretvDaemon.execute(type,event);
			} catch (RemoteException e) {
				LogUtil.warn(TAG, "upload Log failed!");
				e.printStackTrace();
			}
		}
	}
    /**
     * 直接上报日志
     * @param server
     * @param type
     * @param event
     */
	public static void uploadLog(String server , String type, String event) {
		if(mMoretvDaemon == null){
			// The upload url is set on the queue before this event is added.
			LogUploadQueue.setUploadUrl(server); 
	        LogUploadQueue.addLog(type, event);	
		}else{
			try {
				mMoretvDaemon.executeWithArgs(server,type,event);	        
			} catch (RemoteException e) {
				LogUtil.warn(TAG, "upload Log failed!");
				e.printStackTrace();
			}
		}
	}
}
