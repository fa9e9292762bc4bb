/*
 * One-method callback that receives a selected index as an int.
 */
package com.quadarix.baseCtrl;

public interface IndexListener {
	public void onIndexSelected(int index);
}
