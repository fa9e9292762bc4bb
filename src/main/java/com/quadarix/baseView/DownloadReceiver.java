/*
 * Passes download progress broadcasts to CommonUtil only while their URL matches
 * WallpaperView.downloadingUrl; any other URL, including after ResetHandler blanks that field, is
 * ignored.
 */
package com.quadarix.baseView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadarix.helper.CommonUtil;

class DownloadReceiver extends BroadcastReceiver {
	final WallpaperView wallpaperView;

	DownloadReceiver(WallpaperView traffic) {
		wallpaperView = traffic;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String url = intent.getStringExtra("url");
		Long value = intent.getLongExtra("value", 0);
		if (url.equals(wallpaperView.downloadingUrl)) {
			CommonUtil.getInstance().dispatchKeyCode(value.intValue());
			// At 100 the value is sent once more as 0 and every open dialog is dismissed.
			if (value == 100) {
				CommonUtil.getInstance().dispatchKeyCode(0);
				CommonUtil.getInstance().dismissAllDialogs();
			}
		}
	}
};
