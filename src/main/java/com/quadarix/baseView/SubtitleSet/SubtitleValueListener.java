/*
 * Callback for a style row's new value, tagged with the row's mode number.
 */
package com.quadarix.baseView.SubtitleSet;

public interface SubtitleValueListener {
	public void onValueChanged(int mode, int value);
}
