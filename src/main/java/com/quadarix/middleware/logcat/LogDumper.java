/*
 * Background thread that clears the logcat buffer, then runs logcat at info level and above
 * through a shell grep on this process's padded pid. Each matching line is appended to the
 * collector's shared buffer. Whenever the buffer exceeds the collector's maxSize it is uploaded
 * and replaced. After the loop ends, it adds the end marker if a stop was requested and uploads
 * what remains, and finally destroys the logcat process and closes the reader.
 */
package com.quadarix.middleware.logcat;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class LogDumper extends Thread {
	final LogCollector collector;
	private Process process;
	private BufferedReader reader = null;
	private final String tag;
	
	private volatile boolean running = false;
	private String clearCommand = "logcat -c";
	private String command = null;

	public LogDumper(LogCollector c, int pid, String logDir) {
		collector = c;
		this.tag = LogCollector.padPid(pid);

		// The grep keeps lines containing the padded pid followed by ")", e.g. " 1234)" for pid
		// 1234, from output already limited by the "*:i" filter.
		this.command =  "logcat -v time  *:i | grep \"" + this.tag + ")\"";
	}

	public void stopDumping() {
		running = false;
	}

	@Override
	public void run() {
		Log.i("LogReportload", "LogDumper start");

		running = true;
		String line = "";

		try {
			//清除日志缓存
			Process clearProcess = Runtime.getRuntime().exec(clearCommand);
			try {
				// Waiting for the clear to finish keeps lines logged before capture starts out of
				// the stream; on interruption the flag is restored and capture still goes ahead.
				clearProcess.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} finally {
				clearProcess.destroy();
			}
			//抓取日志
			process = Runtime.getRuntime().exec(new String[] { "sh", "-c", command });
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
			
			// running is checked again after readLine because readLine blocks on the pipe, so a
			// stopDumping call takes effect only once another line arrives or the stream closes.
			while (running && (line = reader.readLine()) != null) {
			
				if (!running)
					break;
				
				if (line.length() == 0) {
					continue;
				}
					
				// 匹配应用进程的日志信息
				if (line.contains(tag)) {
					// The begin marker is written only while state is 1; setting state to 0 keeps
					// later buffers from getting it until a stop cycle resets it.
					if (collector.buffer == null) {
						collector.buffer = new StringBuffer();
						// 产生log，会把log设置状态为0， 在每次stop之后LogDumper真正结束前执行最后一次上传
						if (LogCollector.state == 1) {
							LogCollector.state = 0;
							collector.buffer.append("MORETV_LOG_BEGIN").append(
									"\r\n");
						}
					}
					synchronized (collector.buffer) {
						collector.buffer.append(line).append("\r\n");
						
						//单次缓存超过阀值，上传日志
						if (collector.buffer.length() > collector.maxSize) {
							collector.uploadLog(collector.buffer.toString(), collector.filename,
									collector.sid, collector.type);
							collector.buffer = new StringBuffer();
						}
					}
				}

			}
			
			//停止logcat时，需要上次一次返回date
			
			if (LogCollector.state == 2 && collector.buffer != null) {
				collector.buffer.append("MORETV_LOG_END").append("\r\n");
				LogCollector.state = 1;
			}

			// 退出日志抓取循环后，如果还有日志，把剩余的可以读到的日志上传完毕
			if (collector.buffer != null && collector.buffer.length() > 10) {
				collector.uploadLog(collector.buffer.toString(), collector.filename, collector.sid, collector.type);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
				process = null;
			}
			if (reader != null) {
				try {
					reader.close();
					reader = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
