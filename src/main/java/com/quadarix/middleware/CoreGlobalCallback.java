package com.quadarix.middleware;

/**
 *Core module callback which wrap the implementation of MidGlobalCallback
 */
class CoreGlobalCallback implements MidGlobalCallback {
	@Override
	public void onMidEvent(int eventId) {
		// Forwards only while a pin is pending, then sets mPinReady, so each miss sends one event.
		if (!Core.mPinReady) {
			Core.midGlobalCallback.onMidEvent(eventId);
			Core.mPinReady = true;
		}
	}
}
