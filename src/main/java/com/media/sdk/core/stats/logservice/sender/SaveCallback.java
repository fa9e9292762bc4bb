package com.media.sdk.core.stats.logservice.sender;

/**
 * 日志保存成功回调
 */
public interface SaveCallback {

	void onSaved();
}
