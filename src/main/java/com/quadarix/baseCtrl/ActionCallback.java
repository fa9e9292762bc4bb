package com.quadarix.baseCtrl;

/*
 * Callback for a generic action which requires no parameter.
 */
public interface ActionCallback {
	/**
	 * Implementations get no context, so they must capture whatever state they need.
	 */
	public void onAction();
}
