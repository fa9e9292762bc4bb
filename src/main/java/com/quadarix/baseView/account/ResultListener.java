/*
 * Receives the integer code a ReloginDialog closes with; it is 1 for Back or a failed scan.
 */
package com.quadarix.baseView.account;

public interface ResultListener {
	public void onResult(int result);
}
