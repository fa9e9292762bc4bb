/*
 * Reads and writes flags in the private "SWITCH" SharedPreferences file through a static Context.
 * setContext must run first. Until then each getSharedPreferences call throws a
 * NullPointerException that the calling method catches, so getDevice gives 0, putValue stores
 * nothing and isSwitchOn gives false.
 */
package com.d.a.a.a.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.d.a.a.a.log.Logger;

/**
 * 全局设置.
 */
public class SwitchPrefs {
	/**
	 * 应用上下文.
	 */
	private static Context context;

	/**
	 * 获取设备类型.
	 * 
	 * @return 设备类型
	 */
	public static int getDevice() {
		try {
			SharedPreferences sp = context.getSharedPreferences("SWITCH", Context.MODE_PRIVATE);
			// -1 means the device key was never stored; 0 comes only from the catch below.
			return sp.getInt("device", -1);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 设置上下文.
	 * 
	 * @param c
	 *            上下文
	 */
	public static void setContext(Context c) {
		context = c;
	}

	/**
	 * 保存变量到资源文件中,通过资源键区别
	 * 
	 * @param key
	 *            资源键
	 * @param value
	 *            变量
	 */
	public static void putValue(String key, Object value) {
		try {
			SharedPreferences sp = context.getSharedPreferences("SWITCH", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			if (value instanceof String) {
				editor.putString(key, (String) value);
			}
			if (value instanceof Integer) {
				editor.putInt(key, (Integer) value);
			}
			if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			}
			if (value instanceof Long) {
				editor.putLong(key, (Long) value);
			}
			// Values of other types, such as Float or null, match no branch, so commit writes
			// nothing new.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取开关资源开关,以键区别.
	 * 
	 * @param key
	 *            资源键
	 * @return 开关状态
	 */
	public static boolean isSwitchOn(String key) {
		boolean status = false;
		try {
			SharedPreferences sp = context.getSharedPreferences("SWITCH", Context.MODE_PRIVATE);
			// A missing key counts as on, and only the exact string "1" is on. A key saved as a
			// non-string, such as an Integer through putValue, throws ClassCastException and reads
			// as off.
			String value = sp.getString(key, "1");
			if (value.equals("1")) {
				Logger.log(key + "开关是:true");
				status = true;
			} else {
				Logger.log(key + "开关是:false");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}
}
