package com.quadarix.helper;

import android.content.Context;

/**
 * The screen scaling calls under the name some views use; ViewScaler holds them.
 */
public class ScreenScaler extends ViewScaler {
	private ScreenScaler(Context context) {
		super(context);
	}
}
