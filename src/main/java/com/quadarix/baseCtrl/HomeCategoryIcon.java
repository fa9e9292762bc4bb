/*
 * Draws a small badge bitmap near the top-right corner on top of the normal image while the new
 * flag is set. The bitmap is decoded on the first draw that needs it. Its offsets from the right
 * and top edges are multiplied by ViewScaler.scale.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class HomeCategoryIcon extends ExactSizeImageView {
    private Paint paint = new Paint();
    private boolean showNewFlag = false;
    private Bitmap newFlagIcon = null;
    
    /**
     * Offsets in unscaled units; isExactSize overrides them.
     */
    private int iconOffsetX = 30;
    private int iconOffsetY = 40;
    
    public HomeCategoryIcon(Context context) {
        this(context, null);
    }
    public HomeCategoryIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public HomeCategoryIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Only stores the badge offsets; nothing is redrawn until the next invalidate.
     */
    public void isExactSize(int offsetX, int offsetY){
    	this.iconOffsetX = offsetX;
    	this.iconOffsetY = offsetY;
    }
    
    @Override 
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if(this.showNewFlag) {
        	if (newFlagIcon == null) {
                newFlagIcon = CommonUtil.loadBitmapScaled(getContext(), R.drawable.common_settings_small_icon);
            }
            // Example: width 200, badge width 20, offsetX 30 and scale 1.5 give x = 200 - 20 - 45
            // = 135, and offsetY 40 gives y = 60.
            canvas.drawBitmap(newFlagIcon, getWidth()-newFlagIcon.getWidth() - iconOffsetX*ViewScaler.scale, iconOffsetY*ViewScaler.scale, paint);
        	
        }
    }
    
    public void setNewFlag(boolean newFlag) {
    	// Returning early skips a redraw when the flag is unchanged.
    	if (this.showNewFlag == newFlag)
    		return;
    	
    	this.showNewFlag = newFlag;
    	this.invalidate();
    }
}
