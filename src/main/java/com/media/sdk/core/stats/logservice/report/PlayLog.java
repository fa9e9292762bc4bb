package com.media.sdk.core.stats.logservice.report;

import com.e.a.a.c.params.RequestParams;
import com.media.sdk.core.stats.logservice.model.LogItem;

/**
 * 播放日志: 播放开始, 结束和进度
 */
public class PlayLog extends LogItem {

	private static final long serialVersionUID = 1L;

	public PlayLog() {
		super(1, RequestParams.playKeys);
	}
}
