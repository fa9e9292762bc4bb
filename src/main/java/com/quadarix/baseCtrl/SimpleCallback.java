/*
 * Interface with one no-argument onCallback method to notify callers.
 */
package com.quadarix.baseCtrl;

public interface SimpleCallback {
	public void onCallback();
}
