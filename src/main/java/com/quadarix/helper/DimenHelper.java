package com.quadarix.helper;

import android.content.Context;

/**
 * The screen scaling calls under the name most views use; ViewScaler holds them.
 */
public class DimenHelper extends ViewScaler {
	private static DimenHelper instance = null;

	private DimenHelper(Context context) {
		super(context);
	}

	/**
	 * Runs ViewScaler's one-time layout scaling first, then keeps one DimenHelper.
	 */
	public static DimenHelper getInstance(Context context) {
		if (instance == null) {
			ViewScaler.getInstance(context);
			instance = new DimenHelper(context);
		}
		return instance;
	}

	public static int scale(int value) {
		return scaleUniform(value);
	}
}
