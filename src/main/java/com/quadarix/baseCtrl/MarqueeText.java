/*
 * Single-line TextView that scrolls its text by hand while setFocus(true) is in effect. When the
 * text is wider than the view, it waits delay ms and then slides left at speed px per ms, drawing
 * a second copy gap px behind the first. After one full pass it stops and calls the listener set
 * by setMarqueeOver. Text that fits is drawn once and finishes at once. requestFocus is refused,
 * so only setFocus starts a scroll.
 */
package com.quadarix.baseCtrl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView 
{
	/**
	 * Pixels per millisecond: 0.04 is 40 px per second.
	 */
	private double speed = 0.04;
	private int gap = 50;
	private boolean focused;
	/**
	 * Milliseconds the text stays still before scrolling starts.
	 */
	private long delay = 1000;
	private long startTime;
	private boolean startPending;
	private int measureSpec;
	private ActionCallback marqueeListener = null;

	public MarqueeText(Context context) 
	{
		super(context);
		init();
	}
	
	public MarqueeText(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}
	
	public MarqueeText(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init();
	}
	
	private void init()
	{
		this.setSingleLine(true);
		setFocus(false);
		startPending = true;
		// An UNSPECIFIED spec lets measure report the text's full natural width.
		measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}
	
	@SuppressLint("WrongCall")
	private void drawMarquee(Canvas canvas)
	{
		long deltaTime = System.currentTimeMillis() - startTime;
		
		// Measuring during draw overwrites the measured size with the unconstrained text width.
		// This call is the reason for the WrongCall suppression.
		measure(measureSpec, measureSpec);
		int textW = getMeasuredWidth();
		int viewW = getWidth();
		if(textW>viewW){//重绘字符
			if(deltaTime<=delay)
			{
				super.onDraw(canvas);
				// Each invalidate asks for the next frame, which keeps the animation loop running.
				invalidate();
			}
			else
			{
				// Example: 3500 ms after start with text width 400, offset is 100, so copies sit
				// at padding -100 and 350. The pass ends once offset exceeds 450, at about 12250
				// ms.
				int offset = (int) ((deltaTime-delay)*speed);
				if(offset>(textW+gap)) {
					super.onDraw(canvas);
					setFocus(false);
					// The listener is called without a null check, so setMarqueeOver must run
					// before the view is focused.
					marqueeListener.onAction();
					
				}
				else
				{
					int firstWidth = -1*offset;
					int secondWidth = firstWidth + textW + gap;
					this.setPadding(firstWidth, 0, 0, 0);
					super.onDraw(canvas);
					this.setPadding(secondWidth, 0, 0, 0);
					super.onDraw(canvas);
					// Padding is reset so layout and later draws are not shifted.
					this.setPadding(0, 0, 0, 0);
					invalidate();
					
				}
				
			}
		}else{//正常绘制
			super.onDraw(canvas);
			setFocus(false);
			marqueeListener.onAction();
		}
	}
	
	@Override  
    protected void onDraw(Canvas canvas) {  
        if (focused) 
        {
            if (startPending)
            {
            	startTime = System.currentTimeMillis();
            	startPending = false;
            }
            drawMarquee(canvas);
        } 
        else
        {
        	super.onDraw(canvas);
        }
    }  
	
	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect)
	{
		// Returning false keeps the view from taking system focus.
		return false;
	}
	
    public void setFocus(boolean focus)
    {
    	this.focused = focus;
    	// Resetting startPending makes the next focused draw restart the timing from zero.
    	startPending = true;
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
    	invalidate();
    }
    
    public void setMarqueeOver(ActionCallback listener) {
   	 	this.marqueeListener = listener;
    }
}
