/*
 * One-method callback reporting whether the source is now leftmost.
 */
package com.quadarix.baseView;

public interface PositionListener {
	void onPositionChanged(boolean isLeftmost);
}
