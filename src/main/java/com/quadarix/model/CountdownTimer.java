/*
 * Schedules a callback after a delay on a Handler. start first cancels any pending task, so only
 * one timeout is outstanding at a time. schedule and stop simply call start and cancel.
 */
package com.quadarix.model;

import android.os.Handler;

/**
 * 类名:  CountdownTimer.java<br>
 * 描述:  CountdownTimer类<br>
 */
public class CountdownTimer {
	
	Handler handler;
	private Runnable timeoutTask;
	Callback callback = null;
	boolean running = false;
	boolean repeating = false;
	int delay = 0;
	
	public CountdownTimer() {
		this.handler = new CountdownHandler(this);
		this.timeoutTask = new HandlerKicker(this);
	}
	
	public void cancel() {
		this.repeating = false;
		this.running = false;
		this.callback = null;
		try {
			this.handler.removeCallbacks(timeoutTask);
		} catch (Exception e) {
		}
	}
	
	public void start(int millis, Callback cb) {
		cancel();
		this.delay = millis;
		this.running = true;
		this.callback = cb;
		this.handler.postDelayed(timeoutTask, millis);
	}
	
	public void startRepeating(int millis, Callback cb) {
		start(millis, cb);
		// Set after start, because the cancel inside start clears repeating.
		this.repeating = true;
	}
	
	public boolean isRunning() {
		return this.running;
	}

	public void schedule(int millis, Callback cb) {
		start(millis, cb);
	}

	public void stop() {
		cancel();
	}
}
