package com.e.a.a.c.logservice;

import android.text.TextUtils;

/**
 * 记录每次上报缓冲信息
 */
final class ReportItem {

	String extra;
	String url;

	/*
	 * 缓冲记录中的code是否为4或6
	 */
	final boolean isRetryResult() {
		boolean result = false;
		if (!TextUtils.isEmpty(url)) {
			// Only the one character after the first "code=" is checked; "code=" at the very end
			// of url gives false.
			final int pos = url.indexOf("code=");
			if (pos != -1 && pos + 6 <= url.length()) {
				final String value = url.substring(pos + 5, pos + 6);
				result = value.equals("4") || value.equals("6");
			}
		}
		return result;
	}
}
