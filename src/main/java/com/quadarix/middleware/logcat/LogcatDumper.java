/*
 * Thread that runs logcat with timestamps through a shell grep on "(pid)" and appends matching
 * lines to logcat.txt in the log directory. Before each line it compares the file size with the
 * helper's maxSize and starts a LogcatFlushThread once that is exceeded. While the helper marks an
 * upload in progress, lines are held in a list. Once uploading is false they are written out in
 * order, so they land in the file after it has been emptied. All file writes happen under the
 * output stream's monitor.
 */
package com.quadarix.middleware.logcat;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

class LogcatDumper extends Thread {
	final LogcatHelper helper;
	private Process process;
	private BufferedReader reader = null;
	private final String tag;
	private String logDir;
	private String logFilePath;

	private volatile boolean running = false;
	private String command = null;
	private FileOutputStream outputStream = null;

	private List<String> buffer = new ArrayList<String> ();
	private boolean uploading = false;
	
	public LogcatDumper(LogcatHelper h, int pid, String logDir) {
		helper = h;
		this.tag = LogcatHelper.padPid(pid);
		this.logDir = logDir;
		
		// logcat.txt is opened in append mode, so lines from earlier runs stay until an upload
		// empties the file.
		File file = new File(this.logDir, "logcat.txt");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			logFilePath = file.toString();
			outputStream = new FileOutputStream(file, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		// Unlike LogDumper there is no level filter, and the grep includes the opening
		// parenthesis, e.g. "( 1234)".
		this.command = "logcat -v time | grep \"(" + this.tag + ")\"";
	}
	
	private boolean isFileTooLarge(String logFile) {
		File file = new File(logFile);
		// helper.maxSize is 100 * 1024 = 102400 bytes unless changed.
		if (file.exists() && file.length() > helper.maxSize) {
			return true;
		}

		return false;
	}
	
	public void setUploading(boolean uploading) {
		this.uploading = uploading;
	}
	
	public boolean isUploading() {
		return uploading;
	}
	
	public String getLogFilePath() {
		return logFilePath;
	}
	
	public void stopDumping() {
		running = false;
	}
	
	@Override
	public void run() {
		Log.i("LogcatHelper", "LogDumper start");

		running = true;
		String line = "";

		try {
			process = Runtime.getRuntime().exec(new String[] { "sh", "-c", command });
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
			
			// 匹配应用进程的日志信息
			while (running && (line = reader.readLine()) != null) {
				
				if (!running)
					break;
					
				if (line.length() == 0) {
					continue;
				}
					
				// The null check is repeated inside the monitor, and all writes to the file and
				// the held list happen while holding it.
				if (outputStream != null) synchronized (outputStream) {
					if (outputStream != null) {
						// Each line read while the file is still above the limit starts a flush
						// thread, until uploadLogFile empties the file.
						if (isFileTooLarge(getLogFilePath())) {
							LogcatFlushThread thread = new LogcatFlushThread(this);
							thread.start();
						}
						
						// During an upload, matching lines are kept in memory instead of written,
						// so they survive the file being emptied.
						if (isUploading()) {
							if (line.contains(tag)) {
								Log.i("LogcatHelper", "logsMessage add");
								buffer.add(line + "\r\n");
							}
						} else {
							
							// Held lines are written before the current line so the file keeps the
							// original order.
							if (buffer.size() > 0) {
								Log.i("LogcatHelper", "logsMessage clear");
								for(String b:buffer) {
									outputStream.write(b.getBytes());
								}
								buffer.clear();
							}
							
							if (line.contains(tag)) {
								outputStream.write(line.getBytes());
								outputStream.write("\r\n".getBytes());
							}
						}
					}
				}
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
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				outputStream = null;
			}
		}

	}
}
