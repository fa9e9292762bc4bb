/*
 * Callback with three onData overloads: plain object, network-flagged object, map.
 */
package com.quadarix.baseCtrl.support;

import java.util.Map;

public interface DataCallback {
	void onData(Object data);
	void onData(boolean isNetwork, Object data);
	void onData(Map result);
}
