/*
 * Callbacks a ScrollController uses to create, bind, refresh, attach and detach item views, and to
 * read the shared LayoutConfig and item count.
 */
package com.quadarix.baseCtrl.support;

import android.widget.AbsoluteLayout;

public interface ListHost {
	ListItem obtainItem();
	void bindItem(ListItem item, int index);
	void updateItem(ListItem item, int index, boolean selected);

	void removeItem(ListItem item);
	void addItem(ListItem item, AbsoluteLayout.LayoutParams root);
	/**
	 * In the shown controllers, su and sd receive the scroll offset before and after the move.
	 */
	void moveItem(ListItem from, ListItem to, int su, int sd);

	LayoutConfig getLayoutState();

	int getItemCount();
	boolean isVertical();
	int getScrollOffset();
	int getCurrentIndex();
	boolean isEnabled();
	void clearViews();
	
	void removeItemAt(int idx);
	void setItemPosition(int currentIndex, int i);
	boolean isAtStart();
	boolean isAtEnd();
}
