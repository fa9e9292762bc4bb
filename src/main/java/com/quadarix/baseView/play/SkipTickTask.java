/*
 * Background loop: while the timer runs and is not paused, sends a skip roughly every 100 ms; any
 * exception is swallowed.
 */
package com.quadarix.baseView.play;

class SkipTickTask implements Runnable {

	SkipTickTask(SkipTimer timer) {
		super();
		this.timer = timer;
	}

	@Override
	public void run() {
		while (timer.running) {
			try {
				if (!timer.skipPaused) {
					timer.listener.onSkip(timer.nextSkip());
				}
				Thread.sleep(100L);
			} catch (Exception exception) {
			}
		}

	}

	final SkipTimer timer;
}
