package com.media.sdk.core.stats.logservice.sender;

/**
 * 日志保存失败回调
 */
public interface FailCallback {

	void onFailed();
}
