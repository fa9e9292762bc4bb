/*
 * Downloads from the tester's URL on a worker thread for up to 10 seconds and reports a running
 * average speed through the tester's callback. Progress goes out as onPosition and normal
 * completion as onEnd. Any exception, including a timeout, goes out as onStart. running is set to
 * true only after the stream opens and is cleared at whichever end is reached.
 */
package com.quadarix.baseView.optimization;

import com.quadarix.helper.LogReporter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

class SpeedTestTask implements Runnable {

	final SpeedTester helper;
	
	SpeedTestTask(SpeedTester helper) {
		this.helper = helper;
	}
	
	@Override
	public void run() {
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		try {
			helper.keepRunning = true;
			URL url = new URL(helper.url);
			connection = (HttpURLConnection) url.openConnection();
			// A connect slower than 2 s, or a read stalled for more than 3 s, throws
			// SocketTimeoutException and ends the test as a failure.
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(3000);
			connection.connect();
					
			inputStream = connection.getInputStream();
			long beginTime = System.currentTimeMillis();
			long lastTime = beginTime;
			long timeInterval = 00;
			long totalData = 0;
			byte[] buffer = new byte[1024*4];
			helper.running = true;
			// Runs until stop() clears keepRunning or 10000 ms have passed. At end of stream, read
			// returns -1, nothing is added, and the loop keeps going until one of those holds.
			while (helper.keepRunning && lastTime - beginTime <= 10000) {
				long data = inputStream.read(buffer);
				if (data != -1) {
					totalData += data;
				}
				lastTime = System.currentTimeMillis();
				timeInterval = lastTime - beginTime;
				if (timeInterval > 200) {
					// Averaged over the whole test and reported only after 200 ms have passed.
					// Example: 500000 bytes after 1000 ms gives 1024*500000*4/1000 = 2048000.
					long speed = 1024 * totalData * 4 / timeInterval;
					LogReporter.logDebug(helper.tag, "speed = " + speed);
					if (helper.callback != null) {
						helper.callback.onPosition(speed);
					}
				}
			}
			
			if (helper.callback != null) {
				helper.callback.onEnd();
				helper.running = false;
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			if (helper.callback != null) {
				helper.callback.onStart();
				helper.running = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (helper.callback != null) {
				helper.callback.onStart();
				helper.running = false;
			}
			helper.running = false;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignored) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		
	}

}
