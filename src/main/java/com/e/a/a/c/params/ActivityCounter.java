package com.e.a.a.c.params;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities; the app is in the foreground while one is started.
 */
final class ActivityCounter implements Application.ActivityLifecycleCallbacks {

	private final CommonInfo info;

	ActivityCounter(CommonInfo info) {
		this.info = info;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		info.activityCount++;
		info.updateForeground(!info.screenOff);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		info.activityCount--;
		if (info.activityCount <= 0) {
			info.activityCount = 0;
			info.updateForeground(false);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
