package com.quadarix.helper;

import com.quadarix.model.Callback;

/**
 * Counts ticks and calls whichever of the 5, 30 and 60 tick callbacks falls due, or records a
 * miss.
 */
class TickTask implements TickListener {
	final TickScheduler scheduler;
	
	TickTask(TickScheduler scheduler) {
		this.scheduler = scheduler;
	}
	
	@Override
	public void onTick() {
		scheduler.tickCount++;
		// Tick 60 is a multiple of all three intervals, so it reaches every callback in the order
		// 5, 30, 60.
		if (scheduler.tickCount % 5 == 0) {
			if (scheduler.listener5 != null && scheduler.listener5.get() != null) {
				((Callback)scheduler.listener5.get()).onComplete();
			} else {
				// A cleared or absent callback leaves this flag set for the next setListener5 to
				// pick up.
				scheduler.missedFiveTicks = true;
			}
		}
		if (scheduler.tickCount % 30 == 0) {
			if (scheduler.listener30 != null && scheduler.listener30.get() != null) {
				((Callback)scheduler.listener30.get()).onComplete();
			} else {
				scheduler.missedThirtyTicks = true;
			}
		}
		if (scheduler.tickCount % 60 == 0) {
			if (scheduler.listener60 != null && scheduler.listener60.get() != null) {
				((Callback)scheduler.listener60.get()).onComplete();
			} else {
				scheduler.missedSixtyTicks = true;
			}
		}
	}
}
