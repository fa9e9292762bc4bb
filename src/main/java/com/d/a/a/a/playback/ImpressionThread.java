/*
 * When started, runs posterItem.notifyExternal with the given URL, vendor and event on its own
 * thread, so the caller does not wait for it.
 */
package com.d.a.a.a.playback;

class ImpressionThread extends Thread {

	final ActorPosterItem posterItem;

	private final String url;

	private final String vendor;

	private final String event;

	ImpressionThread(ActorPosterItem posterItem, String url, String vendor,
			String event) {
		this.posterItem = posterItem;
		this.url = url;
		this.vendor = vendor;
		this.event = event;
	}

	@Override
	public void run() {
		posterItem.notifyExternal(url, vendor, event);
	}
}
