/*
 * On any key event, sets the key pad's input field to InputType.TYPE_NULL and returns true, which
 * consumes every key sent to this listener.
 */
package com.quadarix.baseView.searchPage;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;

class KeyPadKeyListener implements android.view.View.OnKeyListener {
	final SearchPageKeyPadView keyPadView;

	KeyPadKeyListener(SearchPageKeyPadView keyPadView) {
		this.keyPadView = keyPadView;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		keyPadView.inputText.setInputType(InputType.TYPE_NULL);
		return true;
	}
}
