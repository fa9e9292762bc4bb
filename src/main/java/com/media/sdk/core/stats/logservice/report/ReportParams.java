package com.media.sdk.core.stats.logservice.report;

import com.e.a.a.c.params.RequestParams;
import com.media.sdk.core.stats.logservice.model.LogItem;

/**
 * 卡顿和缓冲日志
 */
public class ReportParams extends LogItem {

	private static final long serialVersionUID = 1L;

	public ReportParams() {
		super(2, RequestParams.statKeys);
	}
}
