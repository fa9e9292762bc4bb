/*
 * Adapts Universal Image Loader callbacks for a FullscreenImageLoadView. Only a completed load is
 * passed on, as onReady on the view's listener field. Start, failure and cancellation are ignored,
 * so a failed load never signals readiness.
 */
package com.quadarix.baseCtrl;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class FullscreenLoadListener implements ImageLoadingListener {
	final FullscreenImageLoadView loadView;
	
	FullscreenLoadListener(FullscreenImageLoadView loadView) {
		this.loadView = loadView;
	}
	
	@Override
	public void onLoadingStarted(String arg0, View arg1) {
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		// The field is read when loading completes, so a listener set after the load began is
		// still notified.
		if(loadView.listener != null) {
			loadView.listener.onReady();
		}
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
	}

}
