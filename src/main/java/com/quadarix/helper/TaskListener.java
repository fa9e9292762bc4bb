/*
 * One-method completion signal, carrying no arguments or result.
 */
package com.quadarix.helper;

public interface TaskListener {
	void onCompleted();
}
