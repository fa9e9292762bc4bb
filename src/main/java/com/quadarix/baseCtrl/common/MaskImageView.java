/*
 * Base class for image views whose visible shape comes from a mask bitmap that a subclass builds
 * in createMask. onDraw paints the drawable into an offscreen layer and then draws the cached mask
 * over it with DST_IN, so only pixels under opaque parts of the mask survive when the layer is
 * merged back. onSizeChanged clears the cache so the next draw builds a mask that matches the new
 * size.
 */
package com.quadarix.baseCtrl.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskImageView extends ImageView {
    /**
     * the mask which has been select area and become the color of ImageView to show as it is.
     */
    private Bitmap maskBitmap;
    private Paint maskPaint;
    //draw the combination of the mask
    private static final Xfermode maskMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskImageView(Context context) {
        super(context);
    }

    /**
     * Called from onDraw when the cache is empty or recycled, after the view has a size. Opaque
     * pixels in the returned bitmap mark what stays visible.
     */
    public abstract Bitmap createMask();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dropping the cached mask forces the next onDraw to rebuild it at the new width and
        // height.
        this.maskBitmap = null;
    }

    /**
     * super.onDraw is not called, so the ImageView scale type and image matrix play no part and
     * the drawable is stretched to the full view bounds. With no drawable, nothing is drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = this.getDrawable();
        if (drawable != null) {
            try {
                if (this.maskPaint == null) {
                    this.maskPaint = new Paint();
                    this.maskPaint.setFilterBitmap(false);
                    this.maskPaint.setXfermode(maskMode);
                }
                // The offscreen layer confines DST_IN to the drawable's pixels. Without the layer,
                // the mask would also erase whatever the parent drew behind this view.
                int saveCount = canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(canvas);
                // The mask is built once and reused; it is rebuilt when missing, recycled, or after a size change.
                if (this.maskBitmap == null || this.maskBitmap.isRecycled()) {
                    this.maskBitmap = createMask();
                }
                // DST_IN keeps each layer pixel scaled by the mask's alpha at that point, so
                // transparent mask areas erase the image.
                canvas.drawBitmap(this.maskBitmap, 0, 0, this.maskPaint);
                // Restoring merges the masked layer onto the view's canvas.
                canvas.restoreToCount(saveCount);
            } catch (Exception e) {
                StringBuilder message = new StringBuilder();
                message.append("Attempting to draw with recycled bitmap. View ID = ");
                System.out.println("localStringBuilder==" + message);
            }
        }
    }

}
