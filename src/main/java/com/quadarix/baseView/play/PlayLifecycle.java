/*
 * Show, hide, reset and release hooks for play-screen components.
 */
package com.quadarix.baseView.play;

public interface PlayLifecycle {

	public void onShow();
	
	public void onHide();
	
	public void reset();
	
	public void release();
	
}
