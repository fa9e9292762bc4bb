/*
 * Receives each skip amount SkipTimer computes, from either calling thread.
 */
package com.quadarix.baseView.play;

public interface OnSkipListener {

	public void onSkip(long delta);
	
}
