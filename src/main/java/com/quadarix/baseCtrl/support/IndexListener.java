/*
 * Single callback that receives a current index value when notified.
 */
package com.quadarix.baseCtrl.support;

public interface IndexListener {
	public void onIndexChanged(int currentIndex);
}
