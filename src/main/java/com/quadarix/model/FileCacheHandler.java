/*
 * Main-thread side of FileCache downloads: message 1 carries {path, target, view}. Unless the
 * cache was cancelled, it shows the decoded file on the view and then calls the cache's listener.
 */
package com.quadarix.model;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

/**
 * 类名:  FileCacheHandler.java<br>
 * 描述:  FileCacheHandler类<br>
 */
class FileCacheHandler extends Handler {
	final FileCache cache;

	FileCacheHandler(FileCache cache) {
		// The no-argument Handler constructor binds to the Looper of the thread that creates the
		// FileCache.
		super();
		this.cache = cache;
	}

	@Override
	public void handleMessage(Message msg) {
		if (1 == msg.what) {
			if (!this.cache.cancelled) {
				Object[] arr = (Object[]) msg.obj;
				String path = (String) arr[0];
				DownloadTarget target = (DownloadTarget) arr[1];
				switch (target) {
				// A plain View gets the image as its background drawable, while IMAGE_VIEW gets it
				// as the bitmap.
				case VIEW:
					((View) arr[2]).setBackgroundDrawable(new BitmapDrawable(path));
					break;
				case IMAGE_VIEW:
					((ImageView) arr[2]).setImageBitmap(BitmapFactory.decodeFile(path));
					break;
				// Other targets, such as IMAGE_FILE, show nothing but still trigger the listener.
				default:
					break;
				}
				//回调
				if (this.cache.loadListener != null) {
					this.cache.loadListener.onDone();
				}
			}
		} else {
			super.handleMessage(msg);
		}
	}
}
