/*
 * Process-wide singleton around a native peer-to-peer player. Creating it loads the native
 * libraries, and its public methods forward directly to native calls.
 */
package com.quadarix.peertopeer;

import android.content.Context;

public class Moretvp2p {
	private static Moretvp2p instance = null;
	private static String libPath = "";
	private Context context = null;

	private Moretvp2p() {
		// With no path set, libraries load by name from the app's library directories. Otherwise
		// each loads as an absolute file under libPath, so setLibPath must run before the first
		// getInstance.
		if(libPath.isEmpty()) {
			System.loadLibrary("PocoFoundation");
			System.loadLibrary("PocoNet");
			System.loadLibrary("");
		} else {
			System.load(libPath + "/" + "libPocoFoundation.so");
			System.load(libPath + "/" + "libPocoNet.so");
			System.load(libPath + "/" + "");
		}
	}
	
	private native void nativeSetUrl(String streamUrl, String playType, String addr);

	private native void nativeStop();

	private native void nativeInit();

	private native String nativeGetPlayUrl();

	/**
	 * Not synchronized; the first caller creates the instance and triggers the library loads.
	 */
	public static Moretvp2p getInstance() {
		if (instance == null) {
			instance = new Moretvp2p();
		}
		return instance;
	}
	
	/*
	 * res为需加载的库的路径。
	 * 必须在调用getInstance前调用，否则无效
	 */
	public static void setLibPath(String res) {
		libPath = res;
	}

	public void setUrl(String streamUrl, String playType, String addr) {
		// A null URL becomes an empty string before it crosses into native code.
		if(streamUrl == null) {
			streamUrl = "";
		}
		nativeSetUrl(streamUrl, playType, addr);
	}

	public void init() {
		nativeInit();
	}

	public String getPlayUrl() {
		return nativeGetPlayUrl();
	}

	public void stop() {
		nativeStop();
	}
	
}
