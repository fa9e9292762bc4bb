/*
 * Initializes the parser on its own thread. On success with URLs waiting, it posts message 2 so
 * one of them is submitted, and it always clears initializing so a later parse request can retry a
 * failed init.
 */
package com.quadarix.playcontrol;

import android.os.Message;

import com.quadarix.helper.LogReporter;

class InitThread extends Thread {
	final UrlParseManager owner;
	
	InitThread(UrlParseManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		boolean availabe = owner.parser.init();
		LogReporter.logDebug("UrlParseHelper", "self-----init--result--" + availabe);
		if (availabe) {
			if (!owner.pendingUrls.isEmpty()) {
				Message msg = Message.obtain(owner.handler, 2);
				owner.handler.sendMessage(msg);
			}
		}
		owner.initializing = false;
	}
}
