package com.media.sdk.core.stats.logservice.sender;

/**
 * 事件日志, 存为".sim"文件
 */
public class SimLogSender extends LogSender {

	public SimLogSender(int fileCapacity) {
		super(fileCapacity, ".sim");
	}
}
