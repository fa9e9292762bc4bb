/*
 * Process-wide singleton that starts APK downloads on a five-thread pool, tracks them by package
 * name, and answers install-status and progress queries. startDownload records the package in both
 * the missions map and the downloading list before submitting, and cancelDownload removes it from
 * both; missions call cancelDownload themselves when the download completes. Construction
 * registers a package-added receiver on the given context and deletes leftover APK files from app
 * storage.
 */
package com.quadarix.middleware.apk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.quadarix.middleware.sysinfo.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppManager {
	private static AppManager instance;

	private Context context;
	/**
	 * Package name to AppDownloadMission; package-private so AppReceiver can reach a mission's
	 * file.
	 */
	HashMap missions;
	/**
	 * Package names currently downloading; getInstallStatus reports DOWNLOADING for these before
	 * looking at installed apps.
	 */
	private List downloadingPackages;
	AppListener listener;
	private ExecutorService executor;
	private final int poolSize = 5;
	private AppReceiver receiver;

	private AppManager(Context context) {
		this.context = context;
		this.downloadingPackages = new ArrayList();
		this.missions = new HashMap();
		executor = Executors.newFixedThreadPool(poolSize);
		registerReceiver();

		cleanOldApks();
	}

	/**
	 * The first caller's context is kept for the life of the instance; contexts passed later are
	 * ignored.
	 */
	public static AppManager getInstance(Context context) {
		if (instance == null)
			instance = new AppManager(context);
		return instance;
	}

	/**
	 * Deletes each .apk file directly in the files directory except one fixed file name.
	 */
	private void cleanOldApks() {
		File dir = new File(context.getFilesDir() + File.separator);
		File[] files = dir.listFiles();
		for (File f : files) {
			if (f.isFile() && f.getName().endsWith(".apk")) {
				if (!f.getName().equals("MoreTV.apk"))
					f.delete();
			}
		}
	}

	private void registerReceiver() {
		receiver = new AppReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addDataScheme("package");
		context.registerReceiver(receiver, intentFilter);
	}

	/**
	 * An installed app is TO_UPDATE only when the requested version is greater than its
	 * versionCode, e.g. 5 requested against 4 installed; equal or lower gives LATEST, and a lookup
	 * failure leaves NOT_INSTALLED.
	 */
	public AppStatus getInstallStatus(String packageName, int version) {
		AppStatus result = AppStatus.NOT_INSTALLED;
		if (downloadingPackages.contains(packageName)) {
			result = AppStatus.DOWNLOADING;
		} else {
			PackageManager pm = context.getPackageManager();
			List<ApplicationInfo> list = pm.getInstalledApplications(0);
			for (ApplicationInfo ai : list) {
				String pkgName = ai.packageName;
				if (pkgName.equals(packageName)) {

					try {
						PackageInfo pi = pm.getPackageInfo(pkgName, 0);
						Log.i("AppManager", "found,  versionCode:" + pi.versionCode + pi.activities);
						result = version > pi.versionCode ? AppStatus.TO_UPDATE : AppStatus.LATEST;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
		return result;
	}

	AppListener getListener() {
		return listener;
	}

	public void startDownload(DownloadTask task) {
		// A second request for the same package is ignored until the first is cancelled or
		// completes.
		if (downloadingPackages.contains(task.getPackageName())) {
			LogUtil.warn("AppManager", "APK is already in downloading list");
		} else {
			AppDownloadMission mission = new AppDownloadMission(context, task);
			missions.put(task.getPackageName(), mission);
			downloadingPackages.add(task.getPackageName());
			executor.submit(mission);
		}
	}

	public void setListener(AppListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns false when the package has no launch intent, such as when it is not installed.
	 */
	public boolean launchApp(String packageName) {
		boolean success = false;
		PackageManager pm = context.getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(packageName);
		if(intent != null) {
			context.startActivity(intent);
			success = true;
		} else {
			LogUtil.info("AppManager", "App " + packageName + " not found!");
		}
		return success;
	}

	/**
	 * Only flags the mission, whose thread stops after its current chunk; the maps drop it at
	 * once, so the same package can be started again.
	 */
	public void cancelDownload(String packageName) {
		AppDownloadMission mission = (AppDownloadMission)missions.get(packageName);
		if(mission != null) {
			mission.cancel();
			downloadingPackages.remove(packageName);
			missions.remove(packageName);
		} else {
			LogUtil.warn("AppManager", packageName +" is not in the mission list!");
		}
	}
	
	/**
	 * Unknown packages, including ones already finished and removed, report 0.
	 */
	public double getProgress(String packageName) {
		AppDownloadMission mission = (AppDownloadMission)missions.get(packageName);
		double result = 0.0;
		if(mission != null)
			result = mission.getProgress();
		else
			LogUtil.warn("AppManager", packageName +" is not in the mission list!");
		return result;
	}

}
