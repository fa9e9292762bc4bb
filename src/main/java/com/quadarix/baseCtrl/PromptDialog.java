/*
 * Full-screen translucent dialog that hosts a PromptDialogView and passes input to it. The
 * constructor wires helper listeners. Dismiss events close the dialog and release it, and index
 * results go to the IndexListener the caller sets. show registers PromptKeyListener with
 * CallBackHelper so string keys reach the view, and release unregisters it. Hardware keys are
 * first translated by NavController. The center key acts only at key-up after a matching key-down,
 * and other keys act at key-down.
 */
package com.quadarix.baseCtrl;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quadarix.helper.CallBackHelper;
import com.quadarix.helper.KeyCallback;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.app.NavController;

import java.util.ArrayList;

public class PromptDialog extends Dialog {
	private String logTag = "PromptDialog";
	
	/**
	 * Set by onKeyDown and cleared once handled, so a center key-up acts only when this dialog saw
	 * its key-down.
	 */
	private boolean keyDownPending = false;
	
	PromptDialogView contentView;
	IndexListener listener = null;
	
	private KeyCallback keyEventHandler = new PromptKeyListener(this);
	ActionListener dismissListener = new PromptDismissListener(this);
	PromptResultListener indexListener = new PromptIndexListener(this);
	
	public PromptDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		contentView = new PromptDialogView(context);
		// The system-alert window type places the dialog above application windows.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		contentView.setOnDismissListener(dismissListener);
		contentView.setOnResultListener(indexListener);
	}
	
	public ArrayList getItems() {
		if (contentView != null) {
			return contentView.getButtonLabels();
		} else {
			// Returns an empty list rather than null when there is no content view.
			return new ArrayList();
		}
	}
	
	public void setSelectedIndex(int index) {
		contentView.setProgress(index);
	}
	
	public void setOnIndexSelectedListener(IndexListener l) {
		listener = l;
	}
	
	public void showPrompt(String title, String description, int maxProgress) {
		contentView.show(title, description, maxProgress);
		ViewScaler.getInstance(getContext()).scaleView(contentView);
	}
	
	public boolean dispatchKey(String key) {
		if (contentView != null) {
			return contentView.handleButtonClick(key);
		}
		return false;
	}
	
	public void release() {
		listener = null;
		CallBackHelper.getInstance().setStringListener(false, keyEventHandler);
	}
	
	public void setText(String text) {
		contentView.setProgressText(text);
	}
	
	public void dismissIfVisible() {
		if (contentView.getVisibility() == View.VISIBLE) {
			this.dismiss();
			release();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch down and touch up is sent to the view as a center-key down event. Any other
		// touch action is consumed by returning true.
		boolean result = true;
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			result = contentView.dispatchKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		} else if (MotionEvent.ACTION_UP == action) {
			result = contentView.dispatchKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		}
		return result;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		event = NavController.translateKeyEvent(event);
		keyCode = event.getKeyCode();
		keyDownPending = true;
		LogReporter.logDebug(logTag, "onKeyDown keyCode:" + keyCode + " hasKeyDown:" + keyDownPending);
		// Keys other than center are dispatched at once and clear the pending flag. Center waits
		// for onKeyUp.
		if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
			keyDownPending = false;
			return contentView.dispatchKey(event);
		}
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		event = NavController.translateKeyEvent(event);
		keyCode = event.getKeyCode();
		LogReporter.logDebug(logTag, "onKeyUp keyCode:" + keyCode + " hasKeyDown:" + keyDownPending);
		// A key-up with no key-down seen here is consumed and ignored.
		if (!keyDownPending) {
			return true;
		}
		keyDownPending = false;
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			return contentView.dispatchKey(event);
		}
		return false;
	}
	
	@Override
	public void show() {
		CallBackHelper.getInstance().setStringListener(true, keyEventHandler);
		super.show();
	}
	
}
