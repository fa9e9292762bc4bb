/*
 * Single-method callback that receives one String result.
 */
package com.quadarix.helper;

public interface StringCallback {
	 void onResult(String event);
}
