/*
 * Static getters for values used in log reports: SIM presence, the upload address for a log type,
 * a network flag and type name, the channel, and the app version. Most of them read from the
 * CommonInfo singleton, so that singleton must be set up before they are called.
 */
package com.e.a.a.c.logservice;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.e.a.a.c.network.NetworkUtils;
import com.e.a.a.c.params.CommonInfo;

public final class LogParams {

	private static boolean initialized = false;

	/** 获取SIM状态
	 * @return "-1" 未知, "0" 无, "1" 有
	 */
	public static String getSimState() {
		String simState = "";
		TelephonyManager tm = (TelephonyManager) CommonInfo.getInstance().getSystemService(
				Context.TELEPHONY_SERVICE);
		// Any state other than unknown or absent counts as present and gives "1", for example
		// PIN-locked or ready.
		if (tm.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) {
			simState = "-1"; // 未知状态
		} else if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			simState = "0"; // 无
		} else {
			simState = "1"; // 有
		}
		return simState;
	}
	
	/**
	 * @param type
	 *            日志类型
	 * @return 对应的上报地址，未知类型返回空串
	 */
	public static String getUrlByType(int type) {
		String prefix = "";
		// Types 5 and 6 share one address. Any other type, such as 7 or -1, leaves the prefix
		// empty.
		switch (type) {
		case 0:
			prefix = "http://127.0.0.1:18080/mcc/mc.gif?";
			break;
		case 1:
			prefix = "http://127.0.0.1:18080/mvv/mvv.gif?";
			break;
		case 2:
			prefix = "http://127.0.0.1:18080/caton/video/?";
			break;
		case 3:
			prefix = "http://127.0.0.1:18080/mcc/action.gif?";
			break;
		case 4:
			prefix = "http://127.0.0.1:18080/count/count.gif?";
			break;
		case 5:
		case 6:
			prefix = "http://127.0.0.1:18080/ctr.gif?";
			break;
		}	
		return prefix;
	}
	
	/**
	 * @return "1" 或 "0"
	 */
	public static String getNetworkAvailableFlag() {
		return CommonInfo.getInstance().isNetworkAvailable() ? "1" : "0";
	}
	
	/**
	 * 获取网络类型
	 * 
	 * @return String
	 */
	public static String getNetworkType() {
		String strType = NetworkUtils.getNetworkTypeName(NetworkUtils.getNetworkType(CommonInfo.getInstance().getContext()));
		// A "None" name from NetworkUtils is reported as an empty string instead of being passed
		// through.
		return "None".equals(strType) ? "" : strType;
	}

	/**
	 * 获取渠道号，为空时返回“0”
	 * 
	 * @return String AppChannelName
	 */
	public static String getAppChannel() {
		String appChannelName = CommonInfo.getInstance().getChannel();
		// A null or empty channel becomes "0", so the report always carries a value.
		return TextUtils.isEmpty(appChannelName) ? "0" : appChannelName;
	}
	
	/**
	 * app版本
	 * 
	 * @return String  AppVersioName
	 */
	public static String getAppVersion() {
		
		return CommonInfo.getInstance().getAppVersion();
	}
}
