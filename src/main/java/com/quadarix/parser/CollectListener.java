/*
 * Callback handed over with program-update requests from the collect parser; it keeps that parser
 * and ignores every state change.
 */
package com.quadarix.parser;

import com.quadarix.helper.StateCallback;

class CollectListener implements StateCallback {
	final CollectParser parser;

	CollectListener(CollectParser collectParser) {
		parser = collectParser;
	}

	@Override
	public void onStateChanged(int msgType) {
		// state changes are ignored
	}
}
