/*
 * Draws a translucent light outline and then a translucent dark fill over its whole bounds. One
 * Paint is used for both passes, with its style and colour switched between them.
 */
package com.quadarix.baseCtrl.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class FocusBorderView extends View {
    private float strokeWidth;
    private Paint paint;
    private RectF rect;

    public FocusBorderView(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        strokeWidth = 1;
        paint.setStrokeWidth(strokeWidth);

        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With strokeWidth 1 the offsets cancel, so the rect is exactly 0,0 to
        // getWidth(),getHeight().
        rect.left = strokeWidth-1;
        rect.top = strokeWidth-1;
        rect.right = getWidth()-strokeWidth+1;
        rect.bottom = getHeight()-strokeWidth+1;

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x1affffff);
        canvas.drawRect(rect, paint);

        // The fill goes second over the same rect, so it covers the inner half of the centred
        // stroke.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x1a000000);
        canvas.drawRect(rect, paint);
    }
}
