/*
 * Callback through which WeiboList reports its net scroll count after each scroll.
 */
package com.quadarix.baseView.weibo;

public interface OnWeiboIndexListener {
	public void onIndexChanged(int index);
}
