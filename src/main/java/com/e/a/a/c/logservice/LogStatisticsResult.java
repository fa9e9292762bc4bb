package com.e.a.a.c.logservice;

import java.io.Serializable;

/**
 * 一次发送过程结束时广播的日志统计
 */
public final class LogStatisticsResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 结束原因 */
	public final String cause;
	public final int receivedCount;
	public final int realtimeSentCount;
	public final int savedCount;
	public final int sentCount;
	public final int savedFailCount;
	public final int logFileCount;

	public LogStatisticsResult(String cause, int receivedCount, int realtimeSentCount,
			int savedCount, int sentCount, int savedFailCount, int logFileCount) {
		this.cause = cause;
		this.receivedCount = receivedCount;
		this.realtimeSentCount = realtimeSentCount;
		this.savedCount = savedCount;
		this.sentCount = sentCount;
		this.savedFailCount = savedFailCount;
		this.logFileCount = logFileCount;
	}

	@Override
	public String toString() {
		return "cause:" + cause + ", received:" + receivedCount + ", realtime send:" + realtimeSentCount
				+ ", saved:" + savedCount + ", sent:" + sentCount + ", savedFailLogNum:" + savedFailCount
				+ ", logFileNum:" + logFileCount;
	}
}
