package com.quadarix.baseCtrl;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadViewListener implements com.c.a.b.a.d {
	final ImageLoadView view;
	
	ImageLoadViewListener(ImageLoadView owner) {
		view = owner;
	}

	@Override
	public void a(String arg0, View arg1) {
	}

	@Override
	public void a(String arg0, View arg1, Bitmap arg2) {
		if (view.loadListener != null) {
			view.loadListener.onCallback();
		}
	}

	@Override
	public void a(String arg0, View arg1, com.c.a.b.a.a_2 arg2) {
	}

	@Override
	public void b(String arg0, View arg1) {
	}

}
