/*
 * Shared result callback for every request. It looks up the pending event by request id and
 * forwards the result to that event's own KEY_CALLBACK_HTTP callback. It then drops the entry and
 * wakes the dispatcher waiting on its lock, so the next event can be sent.
 */
package com.quadarix.event;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ResultCallback;

class HttpResultNotifier implements ResultCallback {
	final SingleEventDispatcher owner;
	HttpResultNotifier(SingleEventDispatcher dispatcher) {
		owner = dispatcher;
	}
	
	@Override
	public void onResult(String result, int code, int reqId) {
		Event evtValue = (Event) owner.pendingResults.get(reqId);
		ResultCallback callback = (ResultCallback) evtValue.getValue(EventKey.KEY_CALLBACK_HTTP);
		callback.onResult(result, code, reqId);
		owner.pendingResults.remove(reqId);
		LogReporter.logDebug(owner.tag, "execEvent notify");
		synchronized(owner.lock) {
			owner.lock.notify();
		}
	}
}
