/*
 * Produces skip amounts for an OnSkipListener. The constructor starts the tick thread paused and
 * binds a Handler to the constructing thread. Each tickAndNotify sends one skip and pushes
 * ResumeSkipTask 500 ms ahead. After 500 ms without another call, the thread repeats skips until
 * pauseSkipping or stop.
 */
package com.quadarix.baseView.play;

import android.os.Handler;
import android.util.Log;

public class SkipTimer {
	private Handler handler;
	private Runnable resumeTask;
	private long baseOffset;
	private SkipTickTask tickTask;
	private long timeStep, tickCount, lastValue;
	private double decayFactor;
	volatile boolean running, skipPaused;
	OnSkipListener listener;

	public SkipTimer(OnSkipListener listener, long disappearDuration) {
		resumeTask = new ResumeSkipTask(this);
		baseOffset = 0L;
		timeStep = disappearDuration / 100L;
		decayFactor = 0.04000000000000001D;
		tickCount = 0L;
		lastValue = 0L;
		this.listener = listener;
		tickTask = new SkipTickTask(this);
		running = true;
		skipPaused = true;
		new Thread(tickTask).start();
		handler = new Handler();
	}

	/**
	 * Synchronized because the tick thread and callers share the counters; the return is value(n)
	 * minus value(n - 1), which grows with n while baseOffset is 0.
	 */
	final synchronized long nextSkip() {
		tickCount++;
		long currentValue = (long) ((double) (timeStep * tickCount) - (Math.log(
				decayFactor * (double) tickCount + 1.0D)
				* (double) (timeStep - baseOffset) / decayFactor));
		long result = currentValue - lastValue;
		lastValue = currentValue;
		Log.e("Skip", (new StringBuilder(String.valueOf(tickCount)))
				.append("\t:\t").append(result).toString());
		return result;
	}

	public void pauseSkipping() {
		handler.removeCallbacks(resumeTask);
		skipPaused = true;
	}

	public void tickAndNotify() {
		handler.removeCallbacks(resumeTask);
		handler.postDelayed(resumeTask, 500L);
		listener.onSkip(nextSkip());
	}

	public void stop() {
		handler.removeCallbacks(resumeTask);
		running = false;
	}
}
