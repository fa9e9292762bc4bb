/*
 * Draws a rounded-rectangle frame: an optional fill pass and then a stroke pass, both using one
 * Paint. Stroke width and corner radii go through ViewScaler.scaleWidth, so they are given in
 * design units and converted to screen pixels. The setters store the new colour or width and
 * request a redraw with postInvalidate.
 */
package com.quadarix.baseCtrl.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quadarix.helper.ViewScaler;

public class PosterFocusView extends View {
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    private Paint paint;
    private RectF rect;
    private float cornerX;
    private float cornerY;

    public PosterFocusView(Context context) {
        super(context);
        init();
    }

    public PosterFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PosterFocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        strokeWidth = ViewScaler.scaleWidth(2.0F);
        paint.setStrokeWidth(strokeWidth);
        strokeColor = 0xFF4ACAFF;
        // A fillColor of 0 makes onDraw skip the fill pass, so only the outline is drawn.
        fillColor = 0;
        rect = new RectF();
        cornerX = ViewScaler.scaleWidth(2.0F);
        cornerY = ViewScaler.scaleWidth(2.0F);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect sits strokeWidth-1 in from each edge. If the stroke scales to 2 px on a 100 px
        // wide view, left is 1 and right is 99, so the centred stroke covers 0 to 2 and 98 to 100.
        rect.left = strokeWidth-1;
        rect.top = strokeWidth-1;
        rect.right = getWidth()-strokeWidth+1;
        rect.bottom = getHeight()-strokeWidth+1;
        if (fillColor != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawRoundRect(rect, cornerX, cornerY, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        canvas.drawRoundRect(rect, cornerX, cornerY, paint);
    }

    public void setFillColor(int color) {
        fillColor = color;
        // postInvalidate queues the redraw on the view's message queue, so these setters can also
        // be called off the UI thread.
        this.postInvalidate();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        this.postInvalidate();
    }

    public void setStrokeWidth(float width) {
        // The argument is scaled the same way as the initial width, so pass design units, not
        // pixels.
        strokeWidth = ViewScaler.scaleWidth(width);
        paint.setStrokeWidth(strokeWidth);
        this.postInvalidate();
    }
}
