/*
 * AbsoluteLayout that hands key events and focus state to one ViewportListener. When a title view
 * is set, it puts the list into a child ViewportView below the title. When the listener reports
 * isEnabled, dispatchDraw wraps child drawing in layers along each end the list has not reached.
 * setTitleLayout must come before setShowListener for the title split to apply.
 */
package com.quadarix.baseCtrl.support;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.sport.SportTitleDimens;
import com.quadarix.helper.ViewScaler;

public class ViewportView extends AbsoluteLayout {
    /**
     * Scaled once when the class loads, and used both as the child's top offset and as the amount
     * taken off the listener's viewportHeight.
     */
    private static final int titleHeight = ViewScaler.scaleUniform(60);
	private boolean state = false;
	private ViewportListener listener;
	/**
	 * Either this view itself or the child created for a title; the old listener is detached from
	 * it.
	 */
	private ViewportView listenerContainer;
	private View titleView;
	public ViewportView(Context context) {
		super(context);
	}
	
	public ViewportView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewportView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * With a title set, every call adds a new child sized from this view's LayoutParams, which
	 * must already exist. Each attach also takes titleHeight off the listener's config again, so
	 * passing the same config twice shrinks it twice.
	 */
	public void setShowListener(ViewportListener listener){
		ViewportView parent;
		if (titleView != null){
			parent = new  ViewportView(getContext());
			addView(parent, new AbsoluteLayout.LayoutParams(getLayoutParams().width, getLayoutParams().height - titleHeight, 0, titleHeight));
		}else{
			parent = this;
		}
		if(null != this.listener){
			this.listener.onDetach(listenerContainer);
		}
		this.listener = listener;
		this.listenerContainer = parent;
		if(null != this.listener){
		    if (titleView != null){
		        this.listener.getLayoutState().viewportHeight -= titleHeight;
		    }
			this.listener.onAttach(this.listenerContainer, state);
		}
	}
	
	public boolean getState(){
		return state;
	}
	
	/**
	 * The listener receives this view, not the child container, and AbstractViewportListener
	 * responds by running onDeactivate.
	 */
	public void setState(boolean state) {
		this.state = state;
		if(null != listener){
			listener.onFocusChanged(this, this.state);
		}
	}
	
	public ViewportListener getShowListener(){
		return listener;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// vertical true saves layers along the left and right edges, matching the controller's x
		// axis; false uses top and bottom. Each end not reached gets textSizeBase one-pixel
		// layers, with alpha rising by scaleRatio per pixel away from the edge, and count tallies
		// them.
		if(null != listener && listener.isEnabled()){
			boolean vertical = listener.isVertical();
			int view_width = canvas.getWidth();
			int view_height = canvas.getHeight();
			int count = 0;
			
			if(vertical){
				//left
				if (!listener.isAtStart()){
					for (int i = 0; i < SportTitleDimens.textSizeBase; i++) {
						int w = (int) (SportTitleDimens.scaleRatio * i); 
						canvas.saveLayerAlpha((float)i, 0, (float)(i+1), (float)view_height, w, 1);
						count += 1;
					}
				}
				//right
				if (!listener.isAtEnd()){
					for (int i = 0; i < SportTitleDimens.textSizeBase; i++) {
						int w = (int) (SportTitleDimens.scaleRatio * i); 
						canvas.saveLayerAlpha((float)(view_width-i-1), 0, (float)(view_width-i), (float)view_height, w, 1);
						count += 1;
					}
				}
				
			}else{
				//top
				if (!listener.isAtStart()){
					for (int i = 0; i < SportTitleDimens.textSizeBase; i++) {
						int w = (int) (SportTitleDimens.scaleRatio * i); 
						canvas.saveLayerAlpha(0, (float)i, view_width, (float)(i+1), w, 1);
						count += 1;
					}
				}
				//bottom
				if (!listener.isAtEnd()){
					for (int i = 0; i < SportTitleDimens.textSizeBase; i++) {
						int w = (int) (SportTitleDimens.scaleRatio * i); 
						canvas.saveLayerAlpha(0, (float)(view_height-i-1), view_width, (float)(view_height-i), w, 1);
						count += 1;
					}
				}
			}
			
			super.dispatchDraw(canvas);
			
			// pop exactly the layers saved above
			canvas.restoreToCount(canvas.getSaveCount() - count);
		}else
			super.dispatchDraw(canvas);	
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(null != listener){
			return listener.onKeyEvent(this, event);
		}
		return false;
	}
	
	/**
	 * Replaces any earlier title and scales the new one through ViewScaler before adding it with
	 * default params. Passing null only drops the reference and leaves an already added title view
	 * in place.
	 */
	public void setTitleLayout(View layout){
	    if (layout != null){
	        if (titleView != null){
	            removeView(titleView);
	        }
	        ViewScaler scaler = ViewScaler.getInstance(getContext());
	        scaler.scaleView(layout);
	        addView(layout);
	        
	        titleView = layout;
	    }else{
	        titleView = null;
	    }
	}
}
