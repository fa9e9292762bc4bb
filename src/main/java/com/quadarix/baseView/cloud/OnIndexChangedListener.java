/*
 * Callback for the focused row's position within CloudGridView's row window.
 */
package com.quadarix.baseView.cloud;

/**
 * 焦点具体位置改变
 */
public interface OnIndexChangedListener {
	
	public void onIndexChanged (int index);
}
