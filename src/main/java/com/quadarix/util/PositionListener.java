/*
 * Single callback that receives a position and a total as ints.
 */
package com.quadarix.util;

public interface PositionListener {
	public void onPositionChanged(int pos, int total);
}
