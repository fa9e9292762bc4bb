/*
 * Plain holder for one slot: its index, absolute-layout params, scale and visibility flag.
 */
package com.quadarix.baseView;

import android.widget.AbsoluteLayout;

public class LayoutSlot {
	public int index;// index of slot
	public AbsoluteLayout.LayoutParams layoutParams;
	public float scale;
	public boolean visible;
}
