package com.media.sdk.core.stats.logservice.sender;

/**
 * 卡顿和错误日志, 存为".err"文件
 */
public class ErrorLogSender extends LogSender {

	public ErrorLogSender(int fileCapacity) {
		super(fileCapacity, ".err");
	}
}
