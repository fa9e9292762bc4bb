/*
 * Base for list hosts plugged into a ViewportView. It keeps the layout config, item count, focus
 * flag and an AbsoluteLayout that item views are added to and removed from. onAttach and
 * onFocusChanged record the focus state and hand off to subclass hooks, while key events are
 * filtered by handlesKey and split into down and up handlers. End-of-list queries go to the public
 * scroller. Creating, binding, updating and moving items is left to subclasses.
 */
package com.quadarix.baseCtrl.support;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

public abstract class AbstractViewportListener implements ViewportListener {

	protected ViewportView viewport;
	protected AbsoluteLayout container;
	protected LayoutConfig layoutState;
	/**
	 * Not assigned here. isAtStart and isAtEnd dereference it, so it must be set before either is
	 * called.
	 */
	public ScrollController scroller; 
	public Context context;
	public int currentIndex;
	public boolean focused;
	protected int itemCount;
	
	public AbstractViewportListener(Context context, LayoutConfig layoutState, int itemCount) {
		this.context = context;
		this.layoutState = layoutState;
		this.itemCount = itemCount;
		
		this.container = new AbsoluteLayout(context);
		
	}
	
	@Override
	public void onAttach(ViewportView parent, boolean state) {
		this.viewport = parent;
		this.focused = state;
		onActivate();
	}

	@Override
	public void onDetach(ViewportView parent) {
		parent.removeAllViews();
	}

	protected abstract void onActivate();
	
	protected abstract void onDeactivate();
	
	/**
	 * Runs onDeactivate on every focus change, whether state becomes true or false.
	 */
	@Override
	public void onFocusChanged(ViewportView parent, boolean state) {
		this.focused = state;
		onDeactivate();
	}
	
	/**
	 * Keys rejected by handlesKey, and actions other than down and up, return false and stay
	 * unhandled.
	 */
	@Override
	public boolean onKeyEvent(ViewportView parent, KeyEvent event) {
		boolean handled = false;
		
		int keyCode = event.getKeyCode();

		if (handlesKey(keyCode)) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				handled = this.onKeyDown(keyCode);
				break;
			case KeyEvent.ACTION_UP:
				handled = this.onKeyUp(keyCode);
				break;
			}
		}

		return handled;
	}

	
	protected abstract boolean handlesKey(int keyCode);

	protected abstract boolean onKeyDown(int keyCode);
	
	protected abstract boolean onKeyUp(int keyCode);

	/**
	 * The item must be a View, or the cast throws ClassCastException.
	 */
	@Override
	public void addItem(ListItem item, AbsoluteLayout.LayoutParams root) {
		container.addView((View) item, root);
	}

	@Override
	public void removeItem(ListItem item) {
		container.removeView((View) item);
	}

	/**
	 * Returning false keeps ViewportView.dispatchDraw from saving edge layers unless a subclass
	 * returns true.
	 */
	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public boolean isVertical() {
		return this.layoutState.vertical;
	}
	
	@Override
	public boolean isAtStart() {
		return this.scroller.isAtStart();
	}

	@Override
	public boolean isAtEnd() {
		return this.scroller.isAtEnd();
	}
	
	/**
	 * Returns the current scroll offset from the shared config, which clampScrollOffset keeps at
	 * zero or below.
	 */
	@Override
	public int getScrollOffset() {
		return layoutState.scrollLimit;
	}

	@Override
	public int getItemCount() {
		return this.itemCount;
	}

	@Override
	public int getCurrentIndex() {
		return this.currentIndex;
	}

	@Override
	public void clearViews() {
		container.removeAllViews();
	}
	
	@Override
	public LayoutConfig getLayoutState() {
		return layoutState;
	}
	

	
}
