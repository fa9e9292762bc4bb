package com.quadarix.baseView.tag.flash;

/**
 * Flash listener, for example, flash-end listener.
 */
public interface FlashListener {
    /**
     * Called from drawOverlay during a draw pass, right after the final flash frame.
     */
    void onFlashEnd();
}
