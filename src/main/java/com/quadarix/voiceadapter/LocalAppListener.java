/*
 * Receives local-app commands from the voice service and only logs their "_command" extra,
 * starting no activity.
 */
package com.quadarix.voiceadapter;

import android.content.Intent;
import android.util.Log;

import com.iflytek.xiri.AppService;

class LocalAppListener implements AppService.ILocalAppListener {
	final IflytekService service;

	LocalAppListener(IflytekService service) {
		this.service = service;
	}

	@Override
	public void onExecute(Intent intent) {
		Log.d("IflytekService_Moretv",
				"ILocalAppListener onExecute "
						+ intent.getStringExtra("_command"));
	}
}
