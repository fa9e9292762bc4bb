/*
 * Reports each change of the key pad's input text to the view's echo listener, reading the whole
 * current string after the change. Empty text calls onClear, and any other text calls onTextChange
 * with that string.
 */
package com.quadarix.baseView.searchPage;

import android.text.Editable;
import android.text.TextWatcher;

class KeyPadTextWatcher implements TextWatcher {
	final SearchPageKeyPadView keyPadView;

	KeyPadTextWatcher(SearchPageKeyPadView keyPadView) {
		this.keyPadView = keyPadView;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		String string = keyPadView.inputText.getText().toString();

		if (string.equals("")) {
			// The echo listener is optional, and with none set, text changes go unreported.
			if (keyPadView.echoListener != null)
				keyPadView.echoListener.onClear();
		} else {
			if (keyPadView.echoListener != null)
				keyPadView.echoListener.onTextChange(string);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {

	}
}
