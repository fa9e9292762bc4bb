/*
 * Runnable that hides the window's shown view and clears its pending view, so a later show does
 * nothing until a new view is set.
 */
package com.e.a.c.handler;

final class HideTask implements Runnable {
    private ToastWindow window;

    HideTask(ToastWindow window) {
        this.window = window;
    }

    @Override
    public final void run() {
        window.hide();
        window.pendingView = null;
    }
}
