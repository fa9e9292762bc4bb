/*
 * Runs a single upload pass for LogService, started by ServiceHandler when no earlier pass is
 * still alive. The pass uses the service's file picker, sender list, network wait and URL sender,
 * and it raises the shared sent counter. When the pass ends offline, with no files left, or after
 * repeated failures, it broadcasts the cause and every counter.
 */
package com.e.a.a.c.logservice;

import android.content.Intent;
import android.text.TextUtils;

import com.media.sdk.core.stats.logservice.model.LogItem;
import com.media.sdk.core.stats.logservice.sender.LogSender;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One upload pass. It repeatedly takes the newest log file, sends its items and rewrites the
 * failures. It stops when offline, when no files remain, when no sender matches, when the
 * failures cannot be rewritten, or after three consecutive failed sends.
 */
final class SendThread extends Thread {
	private LogService service;

	public SendThread(LogService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		long start = System.currentTimeMillis();
		// Counts failed sends across files. Any success resets it to 0, so only an unbroken run of
		// failures ends the pass.
		int retryTime = 0;
		while (true) {
			// Gives up after about four seconds offline, then broadcasts a no-network result
			// without touching any files.
			if (!service.waitForNetwork()) {
				String text = "cause:无网, received:%d, realtime send:%d, saved:%d, savedFailLogNum:%d, logFileNum:%d";
				Object[] params = new Object[] { Integer.valueOf(service.stats.receivedCount), Integer.valueOf(service.stats.realtimeSentCount), Integer.valueOf(service.stats.savedCount), Integer.valueOf(service.stats.savedFailCount), Integer.valueOf(service.stats.getLogFileCount()) };
				text = String.format(text, params);
				Intent intent = new Intent();
				intent.setAction("com.sohu.app.logsystem.broadcast.log_statistics");
				intent.putExtra("com.sohu.app.logsystem.param.log_statistics_result", new LogStatisticsResult("无网", service.stats.receivedCount, service.stats.realtimeSentCount, service.stats.savedCount, service.stats.sentCount, service.stats.savedFailCount, service.stats.getLogFileCount()));
				service.stats.service.sendBroadcast(intent);
				break;
			}

			// No file left means the directory is drained, so the pass broadcasts a completed
			// result.
			File file = service.getFileToSend();
			boolean isNull = (file == null);
			if (isNull) {
				String cause = "cause:完成, received:%d, realtime send:%d, saved:%d, savedFailLogNum:%d, logFileNum:%d";
				Object[] params = new Object[] { Integer.valueOf(service.stats.receivedCount), Integer.valueOf(service.stats.realtimeSentCount), Integer.valueOf(service.stats.savedCount), Integer.valueOf(service.stats.savedFailCount), Integer.valueOf(service.stats.getLogFileCount()) };
				cause = String.format(cause, params);
				Intent intent = new Intent();
				intent.setAction("com.sohu.app.logsystem.broadcast.log_statistics");
				intent.putExtra("com.sohu.app.logsystem.param.log_statistics_result", new LogStatisticsResult("完成", service.stats.receivedCount, service.stats.realtimeSentCount, service.stats.savedCount, service.stats.sentCount, service.stats.savedFailCount, service.stats.getLogFileCount()));
				service.stats.service.sendBroadcast(intent);
				break;
			}
			String suffix = null;
			if (file == null) {
				suffix = null;
			} else {
				String absolutePath = file.getAbsolutePath();
				if (TextUtils.isEmpty(absolutePath)) {
					suffix = null;
				} else {
					// The suffix keeps the dot, so a path ending in 1700.log gives ".log". A path
					// with no dot leaves the suffix null, which matches no sender.
					int pos = absolutePath.lastIndexOf(".");
					if (pos == -1) {
						suffix = null;
					} else {
						suffix = absolutePath.substring(pos);
					}
				}
			}
			// Takes the first sender in list order whose suffix matches, ignoring case. If none
			// matches, the pass ends and the file stays, so the next pass picks it again.
			LogSender foundSender = null;
			Iterator<LogSender> iterator = service.pendingSenders.iterator();
			while (true) {
				if (iterator.hasNext()) {
					LogSender sender = iterator.next();
					if (sender.getSuffix().equalsIgnoreCase(suffix)) {
						foundSender = sender;
						break;
					}

				} else {
					foundSender = null;
					break;
				}
			}

			if (foundSender == null) {
				break;
			}

			List<LogItem> logItems = null;
			try {
				// Read errors are swallowed and treated like an empty result. The file is then
				// deleted and the loop moves on to the next file.
				logItems = foundSender.readItems(file);
			} catch (Exception ex) {
			}

			if (logItems == null || (logItems.isEmpty())) {
				boolean deleted = file.delete();
				new StringBuilder("read null items, and delete file ").append(deleted ? "success" : "fail").toString();
				continue;
			}
			List<LogItem> failedItem = new ArrayList<LogItem>();

			try {
				// Each item is sent once, and failures are kept for rewriting. For example, with
				// retryTime at 1, two failures and then a success leave it at 0, while three
				// failures in a row reach 3 and end the pass after this file is handled.
				for (LogItem logItem : logItems) {
					logItem.getType();
					String url = logItem.getUrl();
					boolean success = service.sendUrl(url);
					if (!success) {
						failedItem.add(logItem);
						retryTime += 1;
					} else {
						synchronized (service.stats.lockSent) {
							service.stats.sentCount += 1;
						}
						retryTime = 0;
					}
				}
			} catch (ClassCastException ex) {
				ex.printStackTrace();
				file.delete();
			}
			// The failed items are first written to a temporary file. The original is then deleted
			// and the temporary file takes its name, which keeps its time stem the largest, so it
			// is picked first again. If the failures cannot be written, the original is kept and
			// the pass ends.
			boolean failedIsNull = failedItem.isEmpty();
			File tempFile = null;
			if (!failedIsNull) {
				try {
					// Creating the temporary file in the same directory keeps the later rename on
					// one file system.
					tempFile = File.createTempFile("send", null, file.getParentFile());
					foundSender.writeItems(failedItem, tempFile);
				} catch (Exception ex) {
					if (tempFile != null) {
						tempFile.delete();
					}
					break;
				}
			}
			boolean deleted = file.delete();
			new StringBuilder("after sending, delete file:").append(file.getAbsolutePath()).append(", result:").append(deleted ? "success" : "fail").toString();
			if (tempFile != null) {
				tempFile.renameTo(file);
			}

			// A 10 ms pause comes between files. Reaching three consecutive failures instead
			// broadcasts that count and stops the pass.
			if (retryTime < 3) {
				try {
					sleep(10);
				} catch (Exception ex) {
				}
			} else {
				String cause = "cause:有网，但连续失败：%d次, received:%d, realtime send:%d, saved:%d, savedFailLogNum:%d, logFileNum:%d";
				Object[] params = new Object[] { Integer.valueOf(retryTime), Integer.valueOf(service.stats.receivedCount), Integer.valueOf(service.stats.realtimeSentCount), Integer.valueOf(service.stats.savedCount), Integer.valueOf(service.stats.savedFailCount), Integer.valueOf(service.stats.getLogFileCount()) };
				cause = String.format(cause, params);
				Intent intent = new Intent();
				intent.setAction("com.sohu.app.logsystem.broadcast.log_statistics");
				intent.putExtra("com.sohu.app.logsystem.param.log_statistics_result", new LogStatisticsResult(String.format("有网，但连续失败：%d次", retryTime), service.stats.receivedCount, service.stats.realtimeSentCount, service.stats.savedCount, service.stats.sentCount, service.stats.savedFailCount, service.stats.getLogFileCount()));
				service.stats.service.sendBroadcast(intent);
				break;
			}
		}

		long elapse = System.currentTimeMillis() - start;
		String.format("Send process elapsed %d ms", new Object[] { Long.valueOf(elapse) });
	}
}
