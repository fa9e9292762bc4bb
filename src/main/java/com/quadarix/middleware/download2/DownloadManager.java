/*
 * Process-wide singleton that runs URL downloads on a five-thread pool and tracks each by its URL.
 * startDownload and cancelDownload are synchronized because missions call cancelDownload from pool
 * threads when they end. A URL stays in both pendingUrls and missions until cancelled or finished,
 * and repeat requests are ignored meanwhile. Construction registers a package-added receiver on
 * the context passed to the first getInstance call.
 */
package com.quadarix.middleware.download2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quadarix.middleware.sysinfo.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
	private static DownloadManager instance;

	private Context context;
	/**
	 * URL to AppInstallMission; package-private so DownloadReceiver can reach it.
	 */
	HashMap missions;
	private List pendingUrls;
	DownloadListener listener;
	private ExecutorService executor;
	private final int poolSize = 5;
	private DownloadReceiver receiver;

	private DownloadManager(Context context) {
		this.context = context;
		this.pendingUrls = new ArrayList();
		this.missions = new HashMap();
		executor = Executors.newFixedThreadPool(poolSize);
		registerReceiver();
	}

	public static DownloadManager getInstance(Context context) {
		/**
		 * First check if DownloadManager is null
		 */
		if (instance == null)
			instance = new DownloadManager(context);
		return instance;
	}

	private void registerReceiver() {
		receiver = new DownloadReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addDataScheme("package");
		context.registerReceiver(receiver, intentFilter);
	}

	DownloadListener getListener() {
		return listener;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public synchronized void startDownload(String url) {
		if (url == null) {
			LogUtil.warn("AppManager", "Url is null");
		} else if (pendingUrls.contains(url)) {
			LogUtil.warn("AppManager", "APK is already in downloading list");
		} else {
			AppInstallMission mission = new AppInstallMission(context, url);
			missions.put(url, mission);
			pendingUrls.add(url);
			executor.submit(mission);
		}
	}
	
	/**
	 * Flags the mission and drops it from both collections at once, so the same URL can be started
	 * again while the old thread finishes its current chunk.
	 */
	public synchronized void cancelDownload(String url) {
		AppInstallMission mission = (AppInstallMission)missions.get(url);
		if(mission != null) {
			mission.cancel();
			pendingUrls.remove(url);
			missions.remove(url);
		} else {
			LogUtil.warn("AppManager", url +" is not in the mission list!");
		}
	}
}
