/*
 * Absolute-layout container that forwards its events to one replaceable ExhibitionListener and
 * keeps its last size and show state, so a newly set listener can be attached with them. When a
 * listener is set, key events go only to it and skip the default dispatch.
 */
package com.quadarix.live.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

public class ExhibitionView extends AbsoluteLayout {

	private ExhibitionListener listener;	// 事件监听
	private int width = 0;
	private int height = 0;
	private boolean state = false;			// 显示状态
	
	public ExhibitionView(Context context) {
		super(context);
	}
	public ExhibitionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ExhibitionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		return listener != null ?
				listener.onKeyEvent(this, e) : super.dispatchKeyEvent(e);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		width = w;
		height = h;
		
		if (listener != null) {
			// The listener gets the new size before the superclass call, so its layout runs inside
			// the size change.
			listener.onViewSizeChanged(this, width, height);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	public void setExhibitionListener(ExhibitionListener l) {

		// The old listener is detached first; the adapter's onDetach removes all child views.
		if (listener != null)
			listener.onDetach(this);
		
		listener = l;
		
		if (listener != null) {
			// Declared layout-param sizes win over the measured size, even when they are negative
			// MATCH_PARENT or WRAP_CONTENT values.
			ViewGroup.LayoutParams lp = getLayoutParams();
			if (lp != null)
				listener.onAttach(this, lp.width, lp.height, state);
			else
				listener.onAttach(this, width, height, state);
		}
	}
	
	public void setState(boolean visible) {
		state = visible;
		if (listener != null)
			listener.onStateChanged(this, state);
	}
}
