/*
 * Progress bar that paints a full-size background rectangle, then a second rectangle from the left
 * sized by a progress value from 0 to 100.
 */
package com.quadarix.apprecommend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DownloadProgressView extends View {
    private Paint paint;
    /**
     * Percentage kept between 0 and 100 by setProgress.
     */
    private double progress;

    private void initPaint() {
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
    }

    public DownloadProgressView(Context context) {
        super(context);
        initPaint();
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DownloadProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        this.paint.setColor(1056964608);
        canvas.drawRect(0.0F, 0.0F, (float) width, (float) height, this.paint);
        this.paint.setColor(-16737025);
        // Width scales with progress as a percentage: 40 on a 300 px canvas fills 120 px.
        canvas.drawRect(0.0F, 0.0F, (float) ((this.progress * ((double) width)) / 100.0d), (float) height, this.paint);
    }

    public void setProgress(double progress) {
        this.progress = progress;
        // Values are clamped to 0..100. postInvalidate lets callers off the UI thread request the
        // redraw.
        if (this.progress <= 0.0d) {
            this.progress = 0.0d;
        }
        if (this.progress >= 100.0d) {
            this.progress = 100.0d;
        }
        postInvalidate();
    }
}
