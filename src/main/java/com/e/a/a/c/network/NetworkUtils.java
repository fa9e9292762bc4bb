/*
 * Classifies the device's active connection into integer codes (WiFi, 2G, later mobile, Ethernet,
 * unknown, none) using ConnectivityManager and, for mobile links, TelephonyManager, and maps such
 * codes to display names. The same code table drives getNetworkType and getNetworkTypeName. It
 * also reports whether an active network is available and reads the Wi-Fi MAC address. All methods
 * are static and share no state; each queries system services through the passed Context.
 */
package com.e.a.a.c.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Network type utils
 */
public final class NetworkUtils {
	/**
	 * @return
	 * 0 = None 
	 * 1 = WiFi
	 * 3 = 2G
	 * 4 = 3G
	 * -1 = Unknown
	 * -2 = Ethernet
	 */
	public static int getNetworkType(Context context) {
        int netType = 0;
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        // A null or unavailable active network falls through to code 0.
        if (networkInfo != null && networkInfo.isAvailable()) {
            // The type name is lowercased before comparing, so "WIFI" and "wifi" both give 1.
            if (networkInfo.getTypeName().toLowerCase().equals("wifi")) {
                netType = 1;
            } else if (networkInfo.getTypeName().toLowerCase().equals("mobile")) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Only EDGE and GPRS count as 2G (3); every other mobile subtype, including
                // unknown ones, is reported as 4.
                switch (tm.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        netType = 3;
                        break;
                    default:
                        netType = 4;
                }
            } else {
                // Any other non-Ethernet transport gives -1.
                if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET)
                    netType = -2;
                else
                    netType = -1;
            }
        } else {
        	netType = 0;
        }

        return netType;
    }

	/**
	 * @return
	 * 0 = None 
	 * 1 = WiFi 
	 * 2 = Mobile
	 * 3 = 2G
	 * 4 = 3G
	 * -2 = Ethernet
	 * other = Unknown
	 */
	public static String getNetworkTypeName(int netType) {
		String name = "Unknown";
		
		switch (netType) {
		case 0:
			name = "None";
			break;

		case 1:
			name = "WiFi";
			break;

		case 2:
			name = "Mobile";
			break;
		case 3:
			name = "2G";
			break;
		case 4:
			name = "3G";
			break;
		case -2:
			name = "Ethernet";
			break;
		// Codes not listed, such as -1, keep the "Unknown" default.
		default:
			break;
		}
		return name;
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean b = false;
		// Any exception while querying connectivity makes the result false.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			b = connectivity.getActiveNetworkInfo() != null ? connectivity.getActiveNetworkInfo().isAvailable()
					: false;
		} catch (Exception e) {
			b = false;
		}
		return b;
	}

	/**
	 * wifi状态下的MAC地址获取方法
	 */
	public static String getWifiMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// A missing WifiManager or connection info yields an empty string.
		WifiInfo info = (wifi != null ? wifi.getConnectionInfo() : null);
		return (info != null ? info.getMacAddress() : "");
	}

}
