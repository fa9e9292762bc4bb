package com.quadarix.helper;

import android.content.Context;
import android.view.View;

/**
 * The screen scaling calls under the name the detail page uses; ViewScaler holds them.
 */
public class ScreenAdapter extends ViewScaler {
	private static ScreenAdapter instance = null;

	private ScreenAdapter(Context context) {
		super(context);
	}

	public static ScreenAdapter getInstance(Context context) {
		if (instance == null) {
			ViewScaler.getInstance(context);
			instance = new ScreenAdapter(context);
		}
		return instance;
	}

	public static int scale(int value) {
		return scaleUniform(value);
	}

	public void adapt(View view) {
		scaleView(view);
	}
}
