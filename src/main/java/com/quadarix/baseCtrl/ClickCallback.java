/*
 * Interface with one no-argument onClick method for click notifications.
 */
package com.quadarix.baseCtrl;

public interface ClickCallback {
	public void onClick();
}
