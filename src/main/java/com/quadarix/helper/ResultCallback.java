/*
 * Receives an int result; AuthManager passes code 1 to it directly.
 */
package com.quadarix.helper;

public interface ResultCallback {
	 void onResult(int event);
}
