/*
 * Records a feedback log to a file through one shared recorder. The first getInstance call creates
 * it and runs Core.getLogReportload once. startRecording names a file from the terminal id and
 * server time and passes it, with the error type, to the logcat reporter; stopRecording stops that
 * reporter. The recording flag makes a repeated start or stop do nothing.
 */
package com.quadarix.helper;

import com.quadarix.app.NavController;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.log.LogcatLogReporter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description 日志录制
 */

public class FeedbackLogRecorder {
	private final String tag = "FeedbackHelper";
	
	private static FeedbackLogRecorder instance = null;
	private boolean recording = false;
	/**
	 * Empty until the first start, and still holds the last name after stopping.
	 */
	private String fileName = "";
	
	private FeedbackLogRecorder() {
	
	}
	
	/**
	 * 该类持有一个实例，并且提供一个静态方法，返回该实例
	 */
	public static FeedbackLogRecorder getInstance() {
		if (instance == null) {
			instance = new FeedbackLogRecorder();
			Core.getLogReportload();
		}
		return instance;
	}
	
	private String createTimestamp() {
		Date d = TimeServerHelper.getServerDate();
		// Fourteen digits from year down to second, so the file names sort by time.
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sf.format(d);
	}
	
	public void startRecording(int type) {
		if (recording == false) {
			LogReporter.logDebug(tag, "FeedbackHelper  startLogRecord---errorType:" + type);
			fileName = CommonUtil.getTerminalId(NavController.getContext()) + "_" + createTimestamp() + ".txt";
			LogcatLogReporter.getInstance(NavController.getContext()).writeLog(fileName, "", type);
			recording = true;
		}
	}
	
	public void stopRecording() {
		if (recording) {
			LogReporter.logDebug(tag, "FeedbackHelper stopLogRecord");
			LogcatLogReporter.getInstance(NavController.getContext()).stop();
			recording = false;
		}
	}

	public String getFileName() {
		return fileName;
	}
	
	
}
