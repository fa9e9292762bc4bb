package com.e.a.c.handler;

final class ShowTask implements Runnable {
    private ToastWindow window;

    ShowTask(ToastWindow window1) {
        this.window = window1;
    }

    @Override
    public final void run() {
        // Posted through the window's handler so the view is added on that handler's thread.
        window.show();
    }
}
