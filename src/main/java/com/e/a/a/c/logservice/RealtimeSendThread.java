/*
 * Sends one received item on its own thread. A realtime item waits for network, then tries its URL
 * up to three times, or once for type 2. On success the realtime counter rises. Otherwise, if the
 * item asks to be saved, it goes to the sender for its type together with the service's callbacks,
 * and a successful save restarts the upload loop.
 */
package com.e.a.a.c.logservice;

import com.media.sdk.core.stats.logservice.model.LogItem;
import com.media.sdk.core.stats.logservice.sender.LogSender;

final class RealtimeSendThread extends Thread {
	private final LogItem item;

	RealtimeSendThread(LogService service, LogItem item) {
		this.service = service;
		this.item = item;
	}

	private LogService service;

	@Override
	public final void run() {
		boolean bIsSend = false;
		if (this.item.isRealtime()) {
			boolean bNetIsOn = this.service.waitForNetwork();
			if (bNetIsOn) {
				String url = this.item.getUrl();
				String.format("tryToSendRealtime, url : %s", new Object[] { url });
				if (this.item.getType() != 2) {
					for (int i = 0; i < 3; i += 1) {
						if (this.service.sendUrl(url)) {
							bIsSend = true;
							break;
						} else {
							bIsSend = false;
						}
					}
				} else {
					bIsSend = this.service.sendUrl(url);
				}
			}
		} else {
			bIsSend = false;
		}
		new StringBuilder("send real time log ").append(bIsSend ? "success" : "fail").toString();
		this.item.getType();
		if (bIsSend) {
			synchronized (this.service.stats.lockRealtime) {
				this.service.stats.realtimeSentCount += 1;
			}
		} else {
			if (this.item.shouldSave()) {
				LogSender sender = this.service.getSender(this.item.getType());
				sender.setSaveCallback(this.service.saveCallback);
				sender.setFailCallback(this.service.failCallback);
				sender.save(this.item);
			}
		}
	}
}
