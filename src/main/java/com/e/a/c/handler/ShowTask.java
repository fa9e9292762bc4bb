/*
 * Runnable posted on the window's handler that shows the window's pending view.
 */
package com.e.a.c.handler;

final class ShowTask implements Runnable {
    private ToastWindow window;

    ShowTask(ToastWindow window) {
        this.window = window;
    }

    @Override
    public final void run() {
        window.show();
    }
}
