/*
 * Receives the status codes 0 to 3 that BaiduCloudView reports.
 */
package com.quadarix.baseView;

public abstract interface BaiduCloudCallback {
	public abstract void onStatusChanged(int status);
}
