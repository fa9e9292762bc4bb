/*
 * Base listener that turns view callbacks into template steps: attach stores the view and state,
 * calls onBind, and lays out content at once if both sizes are positive, otherwise at the first
 * size change. Later resizes relayout only if a dimension differs, state changes call
 * refreshState, and key events go to onKeyDown or onKeyUp only for keys isKeyHandled accepts.
 */
package com.quadarix.live.support;

import android.view.KeyEvent;

public abstract class ExhibitionListenerAdapter implements ExhibitionListener {

	public boolean visible;	        // 状态(显示状态)
	protected ExhibitionView exhibitionView;
	
	protected int viewWidth, viewHeight;

	/**
	 * Set once a size is stored; a non-positive size at attach clears it, so the next size change
	 * does the first layout.
	 */
	private boolean sized;	//尺寸是否已确定

	@Override
	public void onDetach(ExhibitionView view)
	{
		view.removeAllViews();
	}
	
	@Override
	public void onViewSizeChanged(ExhibitionView view, int w, int h)
	{
		if (sized) { //刷新
			if (viewWidth != w || viewHeight != h)
			{
				viewHeight = h;
				viewWidth = w;
				
				layoutContent();
			}
		}
		else { //初始化
			viewHeight = h;
			viewWidth = w;
			sized = true;
				
			layoutContent();
		}
	}
	
	@Override
	public void onAttach(ExhibitionView view, int w, int h, boolean state) {
		
		exhibitionView = view;
		visible = state;
		
		onBind();

		/*
		 * 尺寸参数判断， 
		 * 确定是否能在这里初始化
		 */
		if (w > 0 && h > 0) {	//在这里初始化
			viewWidth = w;
			viewHeight = h;
			sized = true;
			
			layoutContent();
		}
		else {					//在onSizeChanged里初始化
			sized = false;
		}
	}

	@Override
	public void onStateChanged(ExhibitionView view, boolean state) {

		visible = state;
		refreshState();
	}

	@Override
	public boolean onKeyEvent(ExhibitionView view, KeyEvent e) {
		
		boolean handled = false;
		int key = e.getKeyCode();
		
		if (isKeyHandled(key)) {
			// Actions other than down and up, such as ACTION_MULTIPLE, leave the event unhandled.
			switch (e.getAction()) {
				case KeyEvent.ACTION_DOWN:
					handled = onKeyDown(key);
					break;
				case KeyEvent.ACTION_UP:
					handled = onKeyUp(key);
					break;
			}
		}
		
		return handled;
	}

	protected abstract void refreshState();	  //刷新显示状态
	protected abstract void onBind();
	protected abstract void layoutContent();
	protected abstract boolean isKeyHandled(int key);
	protected abstract boolean onKeyDown(int key);
	protected abstract boolean onKeyUp(int key);
}
