/*
 * Posted by SkipTimer after a delay; clears the pause flag so repeated skipping starts.
 */
package com.quadarix.baseView.play;

class ResumeSkipTask implements Runnable {

	ResumeSkipTask(SkipTimer timer) {
		super();
		this.timer = timer;
	}

	@Override
	public void run() {
		timer.skipPaused = false;
	}

	final SkipTimer timer;
}
