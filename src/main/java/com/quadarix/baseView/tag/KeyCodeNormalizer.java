/*
 * Maps remote-control key codes to one code per action: DPAD_CENTER becomes ENTER, ESCAPE becomes
 * BACK, and every other code is returned unchanged.
 */
package com.quadarix.baseView.tag;

import android.view.KeyEvent;

/**
 * 遥控器按键统一整理
 */
public class KeyCodeNormalizer {

	public static int normalizeKeyCode(KeyEvent event){
		
		int keyCode = event.getKeyCode();
		
    	switch (keyCode) {
		
    		//确定按键，两个按键都视为确定
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
			    keyCode = KeyEvent.KEYCODE_ENTER;
			    break;
			    
			//按压ESC键，视为回退
			case KeyEvent.KEYCODE_ESCAPE:
			    keyCode = KeyEvent.KEYCODE_BACK;
			    break;
		}
    	
    	return keyCode;

	}
}
