/*
 * On prompt timeout, hides the prompt and shows the type 0 garden view in front of the other
 * children; dismissal does nothing.
 */
package com.quadarix.kids;

import android.view.View;

class KidsPromptCallbackImpl implements PromptCallback {
    final KidsMainView view;
    KidsPromptCallbackImpl(KidsMainView view) {
	this.view = view;
    }

    @Override
    public void onPromptTimeout() {
	view.promptView.setVisibility(View.GONE);
	view.bringChildToFront(view.gardenView);
	view.gardenView.setType(0);
	view.gardenView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPromptDismiss() {
    }
}
