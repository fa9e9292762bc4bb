/*
 * Three notifications KidsGoodnightView raises from its center and back keys.
 */
package com.quadarix.kids;

public interface GoodnightCallback {
	void onOtherOption();
	void onListenMusic();
	void onCancel();
}
