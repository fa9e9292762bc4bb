/*
 * Image-loader listener that reports a finished load to the owning ImageLoadView by calling its
 * loadListener. The start, failure and cancel events are ignored.
 */
package com.quadarix.baseCtrl;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadViewListener implements ImageLoadingListener {
	final ImageLoadView view;
	
	ImageLoadViewListener(ImageLoadView owner) {
		view = owner;
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		// The owner's loadListener may be unset, so it is checked before each call.
		if (view.loadListener != null) {
			view.loadListener.onCallback();
		}
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
	}

}
