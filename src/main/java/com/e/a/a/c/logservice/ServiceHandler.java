/*
 * Drives the upload loop for LogService. While the service runs, message 0 starts a new SendThread
 * unless one is alive, then reposts itself two minutes later. Once the service stops, the next
 * message clears any queued loop messages.
 */
package com.e.a.a.c.logservice;

import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {
	ServiceHandler(LogService service) {
		this.service = service;
	}

	private LogService service;

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (!service.isRunning()) {
			removeMessages(0);
		} else {
			switch (msg.what) {
			case 0: {
				if (service.sendThread == null || !service.sendThread.isAlive()) {
					service.sendThread = new SendThread(service);
					service.sendThread.setName("send_thread");
					service.sendThread.start();
				}
				service.handler.sendEmptyMessageDelayed(0, 120000L);
				break;
			}
			}
		}
	}
}
