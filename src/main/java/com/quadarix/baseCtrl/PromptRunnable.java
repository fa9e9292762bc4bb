/*
 * Reports index 0 to the prompt's result listener when one is set, then runs the prompt's dismiss
 * action.
 */
package com.quadarix.baseCtrl;

class PromptRunnable implements Runnable {
	final PromptDialogView prompt;
	
	PromptRunnable(PromptDialogView owner) {
		prompt = owner;
	}

	@Override
	public void run() {
        if (prompt.resultListener != null) {
        	prompt.resultListener.onIndexChanged(0);
        }
        prompt.dismissListener.onAction();
	}

}
