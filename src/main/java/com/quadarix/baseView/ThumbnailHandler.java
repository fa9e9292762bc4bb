/*
 * Sets the app background from the drawable carried by message 0 and ignores other codes; messages
 * run on the looper that was current when WallpaperView created this handler.
 */
package com.quadarix.baseView;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.quadarix.app.NavController;

class ThumbnailHandler extends Handler {
	final WallpaperView wallpaperView;

	ThumbnailHandler(WallpaperView traffic) {
		wallpaperView = traffic;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			NavController.setBackground((Drawable) msg.obj);
			break;
		}
	}
};
