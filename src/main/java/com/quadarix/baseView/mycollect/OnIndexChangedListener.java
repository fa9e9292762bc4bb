/*
 * Receives page changes as a code and the new page index.
 */
package com.quadarix.baseView.mycollect;

public interface OnIndexChangedListener {
	public void onPageChanged(int code, int index);
}
