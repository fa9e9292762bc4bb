package com.quadarix.live.play;

import com.quadarix.baseCtrl.IndexListener;

/**
 * Continues start-up once the operating-instructions prompt has been dismissed. The prompt clears
 * its instruction flag, so resetProgress now loads the item instead of prompting again.
 */
class PromptDialogHandler implements IndexListener {
    final VodPlayController owner;

    PromptDialogHandler(final VodPlayController controller) {
        owner = controller;
    }

    public void onIndexSelected(int index) {
        if (owner.context != null) {
            owner.resetProgress();
        }
    }
}
