package com.d.a.a.a.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.d.a.a.a.log.Logger;

import java.io.File;
import java.security.MessageDigest;

/**
 * 广告SDK工具: 字符串判断, 网络状态和广告素材的本地缓存
 */
public class StringUtils {

	/** 预加载要求缓存目录至少有的剩余空间 */
	private static final long MIN_PRELOAD_SPACE = 50L * 1024 * 1024;

	private static Context context;

	/**
	 * 设置应用上下文, 同时交给SwitchPrefs.
	 */
	public static void setContext(Context c) {
		context = c.getApplicationContext();
		SwitchPrefs.setContext(context);
	}

	public static boolean isNotEmpty(String str) {
		return str != null && str.trim().length() > 0;
	}

	public static void log(String msg) {
		Logger.log(msg);
	}

	public static String getDeviceModel() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	public static boolean isRemoteUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	public static boolean isNetworkAvailable() {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 前贴片素材的缓存目录, 没有上下文或外部存储时为null.
	 */
	public static File getCacheDir() {
		if (context == null) {
			return null;
		}
		return context.getExternalFilesDir("ADCACHE");
	}

	public static boolean isCacheAvailable() {
		File dir = getCacheDir();
		return dir != null && (dir.isDirectory() || dir.mkdirs());
	}

	/**
	 * 素材地址对应的缓存文件名: 地址的MD5加上原扩展名.
	 */
	public static String getCacheFileName(String url) {
		String name = url;
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		int slash = name.lastIndexOf('/');
		int dot = name.lastIndexOf('.');
		String ext = dot > slash ? name.substring(dot) : "";
		return md5(url) + ext;
	}

	public static boolean isCached(String url) {
		return isCacheAvailable() && new File(getCacheDir(), getCacheFileName(url)).exists();
	}

	/**
	 * 预加载开关, 由SwitchPrefs的"preload"键控制.
	 */
	public static boolean isPreloadEnabled() {
		return isCacheAvailable() && SwitchPrefs.isSwitchOn("preload");
	}

	/**
	 * 有网络且缓存目录空间足够时才预加载.
	 */
	public static boolean canPreload() {
		return isNetworkAvailable() && isCacheAvailable()
				&& getCacheDir().getUsableSpace() > MIN_PRELOAD_SPACE;
	}

	private static String md5(String input) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				sb.append(String.format("%02x", bytes[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(input.hashCode());
		}
	}
}
