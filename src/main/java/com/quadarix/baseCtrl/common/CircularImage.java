/*
 * Produces the mask for MaskImageView: a black, anti-aliased filled oval on a transparent bitmap
 * sized to the view. MaskImageView calls createMask when it needs a new mask, and the oval's
 * opaque pixels are the parts of the image that stay visible.
 */
package com.quadarix.baseCtrl.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskImageView {
    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The oval's bounds are the square of side getWidth() at the top-left. On a view of 100 by 80
     * the oval spans 0 to 100 on both axes and runs past the 80-high bitmap. The view must already
     * have a size, because Bitmap.createBitmap throws for a width or height of 0.
     */
    @Override
    public Bitmap createMask() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Paint.ANTI_ALIAS_FLAG smooths the circle's edge.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        int i = getWidth();
        int j = getHeight();
        canvas.drawOval(new RectF(0, 0, getWidth(), getWidth()), paint);
        return bitmap;
    }
}
