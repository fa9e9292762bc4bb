package com.media.sdk.core.stats.logservice.sender;

/**
 * 通用日志, 存为".db"文件
 */
public class DbLogSender extends LogSender {

	public DbLogSender(int fileCapacity) {
		super(fileCapacity, ".db");
	}
}
