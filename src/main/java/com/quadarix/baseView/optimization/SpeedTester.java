/*
 * Holds the settings and flags of one speed test. The fields are package-private because
 * SpeedTestTask reads url, tag and callback and writes running and keepRunning from its own
 * thread.
 */
package com.quadarix.baseView.optimization;

import android.content.Context;

import com.quadarix.callback.PositionListener;
import com.quadarix.middleware.sysinfo.NetworkUtil;

public class SpeedTester {//网络速度测试实现类

	String url;
	String tag = "NetSpeedHelper";
	PositionListener callback;
	boolean running = false;
	boolean keepRunning = true;
	private Context context;
	
	public SpeedTester(Context context, PositionListener callback) {
		this.context = context;
		this.callback = callback;
	}
	
	/**
	 * Without a network, the callback's onStart runs at once on the caller's thread, and the view
	 * treats that as a failure.
	 */
	public void startTest(String url) {
		this.url = url;
		if (NetworkUtil.isNetworkAvailable()) {
			new Thread(new SpeedTestTask(this)).start();
		} else if (callback != null) {
			callback.onStart();
		}
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public void stop() {
		keepRunning = false;
	}
	
	
}
