package com.quadarix.baseView.tag.flash;

import android.graphics.Canvas;

import com.quadarix.baseView.tag.focus.FocusableView;

/**
 * Flash painter.
 */
public abstract class FlashPainter {

    protected FocusableView view;
    protected FlashListener listener;
    /**
     * flash持续时间
     */
    protected long duration;
    protected boolean running;
    protected long startTime;

    /**
     * 判断是否超时
     */
    private boolean isExpired() {
        // Expired once elapsed time reaches duration; a duration of 0 or less ends the flash after
        // its first drawn frame.
        return duration <= System.currentTimeMillis() - startTime;
    }

    /**
     * Draw flash. This is called only when flash is running.
     *
     * @param canvas the canvas
     */
    protected abstract void drawFlash(Canvas canvas);

    /**
     * Draw backdrop of flash. This is called only when flash is running.
     *
     * @param canvas the canvas
     */
    protected abstract void drawBackdrop(Canvas canvas);

    /**
     * Draw flash over the other views.
     * This is called by flash layout after its content in onDraw or dispatchDraw.
     *
     * @param canvas the canvas
     */
    public void drawOverlay(Canvas canvas) {
        // The last frame is still drawn before expiry is checked, and each unexpired frame
        // requests the next redraw.
        if (running) {
            drawFlash(canvas); // the special painter draws flash
            if (isExpired()) {
                // Cleared before the callback so the end is reported once per run.
                running = false;
                if (listener != null) {
                    listener.onFlashEnd();
                }
            } else {
                // view must be set whenever running is true.
                view.postInvalidate(); // invalidate flash view rect
            }
        }
    }

    /**
     * Draw backdrop under the other views.
     * This is called by flash layout before its content in onDraw or dispatchDraw.
     *
     * @param canvas the canvas
     */
    public void drawUnderlay(Canvas canvas) {
        if (running) {
            drawBackdrop(canvas); // the special painter draws backdrop if necessary
        }
    }
}
