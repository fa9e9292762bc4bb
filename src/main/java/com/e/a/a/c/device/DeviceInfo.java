/*
 * Static helpers that read device facts from the Android platform: a telephony device id, screen
 * density and resolution, build model, manufacturer and OS release, and whether any media codec
 * lists an HEVC type. The methods keep no state, and each one is independent of the others.
 */
package com.e.a.a.c.device;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;

public final class DeviceInfo {
	public static String getEmptyId() {
		return null;
	}

	/**
	 * Returns null when the telephony call throws SecurityException, for example when the
	 * phone-state permission has not been granted.
	 */
	public static String getDeviceId(Context applicationContext) {
		TelephonyManager tm = (TelephonyManager) applicationContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static int getDensityDpi(Context applicationContext) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = applicationContext.getApplicationContext().getResources().getDisplayMetrics();
		return dm.densityDpi;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getScreenResolution(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("w", screenWidth);
		map.put("h", screenHeight);
		// Joins width and height in pixels with an x, so 1080 and 1920 give "1080x1920".
		return map.get("w") + "x" + map.get("h");
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 返回设备是否有支持HEVC的编解码器
	 */
	public static boolean isHevcSupported() {
		// Listing codecs by index needs API 16 or later, so older devices report false. Encoders
		// and decoders both count, and a case-insensitive substring test on the MIME type means
		// "video/hevc" matches.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
				MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
				boolean isEncoder = mediaCodecInfo.isEncoder();
				for (String type : mediaCodecInfo.getSupportedTypes()) {
					if ((type != null)&& type.toLowerCase(Locale.getDefault()).contains("hevc")) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
