package com.media.sdk.core.stats.logservice.sender;

/**
 * 播放日志, 存为".log"文件
 */
public class FileLogSender extends LogSender {

	public FileLogSender(int fileCapacity) {
		super(fileCapacity, ".log");
	}
}
