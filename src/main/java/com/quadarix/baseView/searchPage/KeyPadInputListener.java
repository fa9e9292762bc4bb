/*
 * Turns key-pad callbacks into edits of the key-pad view's input field. Direction 0 appends the
 * key code, 2 removes the last character, and any other value empties the field.
 */
package com.quadarix.baseView.searchPage;

import com.quadarix.baseView.keyboard.Direction;
import com.quadarix.baseView.keyboard.KeyboardListener;

class KeyPadInputListener implements KeyboardListener {
	final SearchPageKeyPadView keyPadView;

	KeyPadInputListener(SearchPageKeyPadView keyPad) {
		this.keyPadView = keyPad;
	}

	@Override
	public void onKeyInput(String keyCode, int direction) {
		// 0: 输入字符 2: 删除 其他: 清空
		if (direction == 0) {			
			keyPadView.inputText.append(keyCode);
		} else if(direction == 2){
			String previousText = keyPadView.inputText.getText().toString();
			// Backspace on an empty field does nothing, so substring never gets a negative end
			// index.
			if (previousText.length() > 0) {
				String newText = previousText.substring(0, previousText.length() - 1);
				keyPadView.inputText.setText(newText);
			}
		} else {
			keyPadView.inputText.setText("");
		}
	}

	@Override
	public void onFocusLeave(Direction direction) {
		
	}
}
