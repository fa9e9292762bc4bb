package com.media.sdk.core.stats.logservice.sender;

/**
 * 计数日志, 存为".net"文件
 */
public class NetLogSender extends LogSender {

	public NetLogSender(int fileCapacity) {
		super(fileCapacity, ".net");
	}
}
