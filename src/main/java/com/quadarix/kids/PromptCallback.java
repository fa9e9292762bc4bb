/*
 * Timeout and dismiss notifications, handed to KidsClockPromptView through KidsPromptCallbackImpl.
 */
package com.quadarix.kids;

public interface PromptCallback {
	void onPromptTimeout();
	void onPromptDismiss();
}
