package com.media.sdk.core.stats.logservice.report;

import com.e.a.a.c.params.RequestParams;
import com.media.sdk.core.stats.logservice.model.LogItem;

/**
 * 事件日志
 */
public class EventParams extends LogItem {

	private static final long serialVersionUID = 1L;

	public EventParams() {
		super(3, RequestParams.eventKeys);
	}
}
