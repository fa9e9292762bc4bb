/*
 * Callback pair with separate show and hide methods, neither taking arguments.
 */
package com.quadarix.baseCtrl;

public interface ShowHideCallback {
	public void show();
	public void hide();
}
