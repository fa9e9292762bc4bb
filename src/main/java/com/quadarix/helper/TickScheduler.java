package com.quadarix.helper;

import com.quadarix.model.Callback;

import java.lang.ref.WeakReference;

/**
 * Fans a shared tick out to callbacks due every 5, 30 and 60 ticks. startTicking registers the
 * TickTask with TimeServerHelper. The TickTask sets the missed flags when a tick falls due with no
 * callback, and each setter checks its flag.
 */
public class TickScheduler {
	public static long tickCount;
	static TickScheduler instance;
	private boolean active = true;
	public static boolean missedFiveTicks = false;
	public static boolean missedThirtyTicks = false;
	public static boolean missedSixtyTicks = false;
	/**
	 * Weak references, so the scheduler does not keep the callbacks reachable.
	 */
	WeakReference listener5, listener30, listener60;
	
	public static TickScheduler getInstance() {
		if (instance == null) {
			instance = new TickScheduler();
		}
		return instance;
	}
	
	private TickListener tickCallback = new TickTask(this);
	
	public void startTicking() {
		TimeServerHelper.addTickListener(tickCallback);
	}
	
	public void setListener5(Callback l) {
		// A pending missed tick, or the first registration, fires the callback at once and clears
		// active.
		if (missedFiveTicks || listener5 == null) {
			missedFiveTicks = false;
			l.onComplete();
			active = false;
		}
		listener5 = new WeakReference(l);
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setListener30(Callback l) {
		if (missedThirtyTicks || listener30 == null) {
			missedThirtyTicks = false;
		}
		listener30 = new WeakReference(l);
	}
	
	public void setListener60(Callback l) {
		if (missedSixtyTicks || listener60 == null) {
			missedSixtyTicks = false;
			l.onComplete();
		}
		listener60 = new WeakReference(l);
	}
}
