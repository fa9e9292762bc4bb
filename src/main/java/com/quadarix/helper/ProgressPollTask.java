/*
 * Queues progress message 0 and, once attempts has reached 100, also finish message 1 to
 * progressHandler.
 */
package com.quadarix.helper;

class ProgressPollTask implements Runnable {
	final UpdateManager owner;
	
	ProgressPollTask(UpdateManager manager) {
		this.owner = manager;
	}
	
	@Override
	public void run() {
		this.owner.progressHandler.sendEmptyMessage(0);
		// sendEmptyMessage only queues, so this check can see the progress stored by an earlier
		// poll.
		if (this.owner.attempts == 100)
			this.owner.progressHandler.sendEmptyMessage(1);
	}
}
