package com.quadarix.baseCtrl;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image-load callback for FullscreenImageLoadView. Only the callback that receives a Bitmap does
 * anything.
 */
class FullscreenLoadListener implements com.c.a.b.a.d {
	final FullscreenImageLoadView loadView;
	
	FullscreenLoadListener(FullscreenImageLoadView loadView) {
		this.loadView = loadView;
	}
	
	@Override
	public void a(String arg0, View arg1) {
	}

	@Override
	public void a(String arg0, View arg1, Bitmap arg2) {
		// The listener may be unset. onReady fires only after a bitmap has arrived.
		if(loadView.listener != null) {
			loadView.listener.onReady();
		}
	}

	@Override
	public void a(String arg0, View arg1, com.c.a.b.a.a_2 arg2) {
	}

	@Override
	public void b(String arg0, View arg1) {
	}

}
