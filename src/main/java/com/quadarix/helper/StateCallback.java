/*
 * A callback that receives an integer state code. The listeners in this package act only when the
 * code is 2.
 */
package com.quadarix.helper;

public interface StateCallback {
	public void onStateChanged(int state);
}
