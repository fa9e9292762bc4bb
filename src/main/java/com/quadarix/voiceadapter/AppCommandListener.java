/*
 * Receives app commands from the voice service, ties the service's Feedback to the intent, then
 * passes the intent's "_command" extra to IflytekService.dispatchCommand.
 */
package com.quadarix.voiceadapter;

import android.content.Intent;
import android.util.Log;

import com.iflytek.xiri.AppService;

class AppCommandListener implements AppService.IAppListener {
	final IflytekService service;

	AppCommandListener(IflytekService service) {
		this.service = service;
	}

	@Override
	public void onExecute(Intent intent) {
		Log.d("IflytekService_Moretv", "onExecute " + intent.toURI());
		// Must run before dispatchCommand, which speaks through this Feedback.
		service.feedback.begin(intent);
		final String linkdata = intent.getStringExtra("_command");
		service.dispatchCommand(linkdata);
	}
}
