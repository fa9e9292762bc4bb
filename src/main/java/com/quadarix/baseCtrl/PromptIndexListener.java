/*
 * Forwards index changes from the prompt view to the dialog's IndexListener, if one is set.
 */
package com.quadarix.baseCtrl;

class PromptIndexListener implements PromptResultListener {
	final PromptDialog dialog;
	
	PromptIndexListener(PromptDialog owner) {
		dialog = owner;
	}
	
	@Override
	public void onIndexChanged(int index) {
		if (dialog.listener != null) {
			dialog.listener.onIndexSelected(index);
		}
	}

}
