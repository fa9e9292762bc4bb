package com.quadarix.baseCtrl;

import android.content.Context;

/**
 * A PromptDialog called by message: setContent shows the title, text and prompt type, and the
 * dismiss listener gets the index of the button chosen.
 */
public class MessageDialog extends PromptDialog {

	public MessageDialog(Context context) {
		super(context);
	}

	public void setContent(String title, String message, int type) {
		showPrompt(title, message, type);
	}

	public void setOnDismissListener(IndexListener listener) {
		setOnIndexSelectedListener(listener);
	}
}
