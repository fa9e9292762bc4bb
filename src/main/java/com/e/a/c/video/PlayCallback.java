/*
 * Callback with a single no-argument onFinish notification.
 */
package com.e.a.c.video;

public interface PlayCallback {

	void onFinish();

}
