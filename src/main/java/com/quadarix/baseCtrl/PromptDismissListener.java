/*
 * Dismiss action for a PromptDialog. When the content view is visible, it dismisses the dialog and
 * unregisters its key listener.
 */
package com.quadarix.baseCtrl;

import android.view.View;

class PromptDismissListener implements ActionListener {
	final PromptDialog dialog;
	
	PromptDismissListener(PromptDialog owner) {
		dialog = owner;
	}
		
	@Override
	public void onAction() {
		if (dialog.contentView.getVisibility() == View.VISIBLE) {
			dialog.dismiss();
			dialog.release();
		}
	}

}
