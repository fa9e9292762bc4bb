package com.quadarix.middleware;

/**
 * A single-method callback that takes an int type and can be written as a lambda.
 */
public interface ResultCallback{
	/**
	 * 接口与apk 同步回调
	 * @param type 
	 */
	public void onCallback(int type);
}
