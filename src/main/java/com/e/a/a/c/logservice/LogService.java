/*
 * An Android Service that takes log items from start intents and tries to send each one at once on
 * its own thread. Items that are not sent are saved through one of five senders, which store them
 * in a logger directory under the app's files directory. While the service runs, a handler loop
 * starts an upload thread every two minutes; that thread drains the saved files, taking the
 * largest time stem first. Counters in the shared LogStatistics object track items received,
 * saved, failed to save and sent, and are broadcast when an upload pass ends.
 */
package com.e.a.a.c.logservice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.media.sdk.core.stats.logservice.model.LogItem;
import com.media.sdk.core.stats.logservice.sender.DbLogSender;
import com.media.sdk.core.stats.logservice.sender.ErrorLogSender;
import com.media.sdk.core.stats.logservice.sender.FailCallback;
import com.media.sdk.core.stats.logservice.sender.FileLogSender;
import com.media.sdk.core.stats.logservice.sender.LogSender;
import com.media.sdk.core.stats.logservice.sender.NetLogSender;
import com.media.sdk.core.stats.logservice.sender.SaveCallback;
import com.media.sdk.core.stats.logservice.sender.SimLogSender;
import com.e.a.a.c.network.NetworkUtils;
import com.e.net.dispatch.RequestHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provide the log policy: when to save, when to upload, and when
 * this app exit.
 * 
 */
public class LogService extends Service {

	private LogSender simSender;

	final LogStatistics stats = new LogStatistics(this);

	private FileLogSender fileSender;
	private DbLogSender dbSender;
	private ErrorLogSender errorSender;
	private NetLogSender netSender;

	/**
	 * Guards only the running flag. All reads and writes go through setRunning and isRunning, so
	 * the handler and worker threads see the current value.
	 */
	private final Object lock = new Object();
	private boolean running = false;

	private void setRunning(boolean running) {
		synchronized (lock) {
			this.running = running;
		}
	}

	final boolean isRunning() {
		boolean result = false;
		synchronized (lock) {
			result = running;
		}
		return result;
	}

	final Handler handler = new ServiceHandler(this);

	/**
	 * Synchronized so that realtime threads saving at the same time do not race while senders are
	 * created. Maps a type to a sender: 0 db, 1 file, 2 error, 3 sim, 4 net. Any other type
	 * returns null.
	 */
	synchronized LogSender getSender(int logType) {
				this.initSenders();
		LogSender sender = null;
		switch (logType) {
			case 0 : {
				sender = dbSender;
				break;
			}
			case 1 :{
				sender = fileSender;
				break;
			}
			case 2 : {
				sender = errorSender;
				break;
			}
			case 3 : {
				sender = simSender;
				break;
			}
			case 4 : {
				sender = netSender;
				break;
			}
		}
		return sender;
	}

	/**
	 * Holds the senders in creation order. Upload threads match each file's suffix against this
	 * list, and initSenders fills it only while it is empty.
	 */
	final List pendingSenders = new ArrayList();
	final SaveCallback saveCallback = new SaveListener(this);
	final FailCallback failCallback = new FailListener(this);

	boolean sendUrl(String url) {
		long start = System.currentTimeMillis();
				int send = RequestHelper.execute(url, -1, false);
		// A result of 0, or any status from 200 to 399, counts as success. For example, 302
		// succeeds and 404 fails.
		boolean success = (send == 0 || ((send >= 200) && (send < 400)));
		String.format("onSend, ret:%d,url:%s, elapsed:%d", new Object[] {
				Integer.valueOf(send), url,
				Long.valueOf(System.currentTimeMillis() - start) });
		return success;
	}

	SendThread sendThread;

	/**
	 * Only a call made while the service is stopped posts message 0. Later calls do nothing until
	 * the flag is cleared, so repeated saves do not stack handler loops.
	 */
	final void startSendThread() {
		if (!isRunning()) {
			setRunning(true);
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Picks the file whose name stem before the last dot parses as the largest long, so 1700.log
	 * beats 1600.log. A file with no dot, an empty stem or a non-numeric stem is deleted on the
	 * spot. Returns null if the directory is missing or no file qualifies.
	 */
	final File getFileToSend() {
		File result = null;
		File logDir = new File(getLogDir());
		if (logDir.exists()) {
			File[] files = logDir.listFiles();
			if (files != null && files.length != 0) {
				long time = 0;
				for (File file : files) {
					long filenameAsTime;
					try {
						String filename = file.getName();
						if (TextUtils.isEmpty(filename)) {
							throw new RuntimeException(
									"unexpected empty filename");
						}
						int dotIndex = filename.lastIndexOf(".");
						if (dotIndex <= 0) {
							throw new RuntimeException(
									"unexpected filename, no suffix");
						}
						String timeString = filename.substring(0, dotIndex);
						filenameAsTime = Long.parseLong(timeString);

					} catch (Exception e) {
						String.format("getFileToSend e:%s",
								new Object[] { e.toString() });
						file.delete();
						filenameAsTime = 0;
					}
					if (filenameAsTime > time) {
						time = filenameAsTime;
						result = file;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Checks connectivity up to four times, one second apart, and also sleeps after the last
	 * failed check. Offline, it therefore returns false after about four seconds.
	 */
	final boolean waitForNetwork() {
		boolean result = false;
		for (int i = 0; i <= 3; i += 1) {
			if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				result = true;
				break;
			}
			try {
				Thread.sleep(1000L);
			} catch (Exception ex) {
				ex.toString();
			}
		}
		return result;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sendBroadcast(new Intent("servicerunning"));
		stats.receivedCount = 0;
		stats.savedCount = 0;
		stats.sentCount = 0;
		initSenders();
		startSendThread();
	}

	@Override
	public void onDestroy() {
		this.setRunning(false);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int result;
		try {
			Log.d("LogService", "onStartCommand() ");
			result = super.onStartCommand(intent, flags, startId);
			// The exit action stops the service. A log-received action counts the item and hands
			// it to a new thread, which keeps network work off the main thread. Any exception
			// falls back to START_STICKY.
			if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
				String action = intent.getAction();
				if ("com.sohu.app.logsystem.cmd.exit".equals(action)) {
					stopSelf();
				} else if ("com.sohu.app.logsystem.cmd.log_received".equals(action)) {
					LogItem realTimeItem = (LogItem) intent
							.getSerializableExtra("com.sohu.app.logsystem.param.log_item");
					if (realTimeItem != null) {
						String.format("onReceived, item type:%d",
								new Object[] { Integer.valueOf(realTimeItem.getType()) });
						synchronized (stats.lockReceived) {
							stats.receivedCount += 1;
						}

						Thread realtimeThread = new RealtimeSendThread(this,
								realTimeItem);
						realtimeThread.setName("received_thread");
						realtimeThread.start();
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			result = START_STICKY;
		}

		return result;
	}

	private void initSenders() {
		if (pendingSenders.isEmpty()) {
			if (fileSender == null) {
				fileSender = new FileLogSender(1);
				fileSender.setLogDir(getLogDir());
				pendingSenders.add(fileSender);
			}

			if (dbSender == null) {
				dbSender = new DbLogSender(1);
				dbSender.setLogDir(getLogDir());
				pendingSenders.add(dbSender);
			}

			if (errorSender == null) {
				errorSender = new ErrorLogSender(1);
				errorSender.setLogDir(getLogDir());
				pendingSenders.add(errorSender);
			}

			if (simSender == null) {
				simSender = new SimLogSender(1);
				simSender.setLogDir(getLogDir());
				pendingSenders.add(simSender);
			}
			
			if (netSender == null) {
				netSender = new NetLogSender(1);
				netSender.setLogDir(getLogDir());
				pendingSenders.add(netSender);
			}
		}
	}

	final String getLogDir() {
		String result = null;
		result = new StringBuilder(getFilesDir() + File.separator)
				.append("logger").toString();
		String.format("getLogDir:%s", new Object[] { result });
		return result;
	}

}
