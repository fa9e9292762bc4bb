/*
 * Holds a toast-style overlay window. Callers set pendingView, then post showRunnable on handler;
 * show adds that view to the WindowManager, replacing any view shown before, and hide removes it.
 * shownView tracks what is currently added, so showing the same view again does nothing.
 */
package com.e.a.c.handler;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

final class ToastWindow {

    /**
     * The view to show next; read by show and cleared by HideTask.
     */
    View pendingView;
    final Runnable showRunnable;
    final Runnable hideRunnable;
    /**
     * The view currently added to the window manager, or null.
     */
    private View shownView;
    private final WindowManager.LayoutParams params;
    private WindowManager windowManager;
    final Handler handler;

    ToastWindow() {
        this.showRunnable = new ShowTask(this);
        this.hideRunnable = new HideTask(this);
        this.params = new WindowManager.LayoutParams();
        this.handler = new PostHandler(this);
        this.gravity = Gravity.CENTER;
        this.duration = Toast.LENGTH_SHORT;

        this.params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The overlay takes no touches or focus, so input reaches the window beneath it, and it
        // keeps the screen on while shown.
        this.params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        this.params.format = PixelFormat.TRANSLUCENT;
        this.params.windowAnimations = android.R.style.Animation_Toast;
        this.params.type = WindowManager.LayoutParams.TYPE_TOAST;
        this.params.setTitle("Toast");
    }

    public void show() {
        // Reference comparison, so showing the same view a second time is a no-op.
        if (shownView != pendingView) {
            hide();
            shownView = pendingView;

            // The application context is preferred; the view's own context is used when that is
            // null.
            final Context context = shownView.getContext().getApplicationContext();
            if (context == null) {
                windowManager = (WindowManager) shownView.getContext().getSystemService(Context.WINDOW_SERVICE);
            } else {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }

            params.gravity = gravity;

            // addView throws for a view that already has a parent, so the view is detached first.
            if (shownView.getParent() != null) {
                windowManager.removeView(shownView);
            }
            windowManager.addView(shownView, params);
        }
    }

    /**
     * Removes the shown view from the window, if any.
     */
    public void hide() {
        if (shownView != null) {
            // The view is removed only while still attached, but shownView is cleared either way.
            if (shownView.getParent() != null) {
                windowManager.removeView(shownView);
            }

            shownView = null;
        }
    }

    private int gravity;
    int duration;
}
