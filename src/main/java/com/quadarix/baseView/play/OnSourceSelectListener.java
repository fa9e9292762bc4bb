/*
 * Receives the index SourceListView has selected when center is pressed.
 */
package com.quadarix.baseView.play;

public interface OnSourceSelectListener {

	public void onSourceSelected(int index);
	
}
