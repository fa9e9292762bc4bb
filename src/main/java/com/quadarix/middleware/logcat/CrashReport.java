/*
 * Starts ACRA crash reporting for the application and attaches three custom fields to every
 * report: the session key under "version", a device MAC under "Mac", and the fixed value "crash"
 * under "type". The MAC is read first from the eth0 sysfs file. If that read throws IOException,
 * it comes from the Wi-Fi connection info, with a constant used when neither source yields one.
 */
package com.quadarix.middleware.logcat;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.quadarix.middleware.sysinfo.LogUtil;
import com.quadarix.middleware.sysinfo.NetworkUtil;
import com.quadarix.middleware.sysinfo.SessionState;

import java.io.IOException;

import org.acra.ACRA;

public class CrashReport {

	public static void init(Application app) {
		LogUtil.info("CrashReport", "ACRA init");
		ACRA.init(app);

		String mac = getMacAddress(app);

		ACRA.getErrorReporter().putCustomData("version",
				SessionState.getSessionKey());
		ACRA.getErrorReporter().putCustomData("Mac", mac);
		ACRA.getErrorReporter().putCustomData("type","crash");
	}

	private static String getMacAddress(Application app) {
		String macSrc = null;
		try {
			macSrc = NetworkUtil.readFile("/sys/class/net/eth0/address");
			String upperMac = macSrc.toUpperCase();
			// Keeps the first 17 characters, six colon-separated pairs, then drops the colons, so
			// "aa:bb:cc:dd:ee:ff" followed by a newline becomes "AABBCCDDEEFF".
			return upperMac.substring(0, 17).replace(":", "");

		} catch (IOException ex) {
			WifiManager wifiManager = (WifiManager) app
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = (wifiManager == null ? null : wifiManager
					.getConnectionInfo());
			String macaddress = wifiInfo == null ? null : wifiInfo.getMacAddress();
			if (macaddress == null) {
				macaddress = "AABBCCDDEEFF";
			}

			return macaddress;
		}
	}

}
