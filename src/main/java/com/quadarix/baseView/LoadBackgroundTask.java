/*
 * When run, loads the theme drawable and hands it to WallpaperView's handler as message 0, which
 * sets the background; a null drawable sends nothing and leaves the background unchanged.
 */
package com.quadarix.baseView;

import android.graphics.drawable.Drawable;
import android.os.Message;

import com.quadarix.helper.AppSettings;

class LoadBackgroundTask implements Runnable {
	final WallpaperView wallpaperView;

	LoadBackgroundTask(WallpaperView traffic) {
		wallpaperView = traffic;
	}

	@Override
	public void run() {
		Drawable dr = AppSettings.getInstance().getThemeDrawable(wallpaperView.context,1);

		if (dr != null) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = dr;
			wallpaperView.handler.sendMessage(msg);
		}

	}
};
