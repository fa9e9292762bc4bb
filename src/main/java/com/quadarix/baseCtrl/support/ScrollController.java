/*
 * Lays out items along one axis of a host: vertical true advances along x, false along y. The
 * shared LayoutConfig holds the sizes, the content extent in edgeInset and edgeOffset, and the
 * current offset in scrollLimit. That offset is zero or negative, so the visible window starts at
 * -scrollLimit and spans one viewport length. A ViewCache maps each attached index to its view and
 * keeps detached views for reuse. Moves recycle, then load, then pass both views and both offsets
 * to host.moveItem.
 */
package com.quadarix.baseCtrl.support;

import android.widget.AbsoluteLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScrollController {
	protected ViewCache cache;
	/**
	 * Same object the host returns, so the offsets and edges written here are what the host reads
	 * back.
	 */
	protected LayoutConfig layout;
	protected ListHost host;

	/**
	 * updateBounds runs inside this constructor, before any subclass field initializers, and may
	 * call back into the host.
	 */
	public ScrollController(ListHost host) {
		this.host = host;
		this.layout = host.getLayoutState();
		this.cache = new ViewCache();
		updateBounds();
	}
	
	public boolean isAtStart() {
		return getVisibility(layout.scrollLimit, 0) ==  ItemVisibility.ALL_IN;
	}
	
	public boolean isAtEnd() {
		return getVisibility(layout.scrollLimit, host.getItemCount() - 1) ==  ItemVisibility.ALL_IN;
	}
	
	/**
	 * itemStart is a scroll offset, and the result is true only when the item lies wholly inside
	 * the window. With offset -120 and viewportHeight 540 the window is 120 to 660, so an item at
	 * 600 with height 42 counts.
	 */
	public boolean isItemVisible(int itemStart, int itemIndex) {
		AbsoluteLayout.LayoutParams params = getItemParams(itemIndex);
		
		int viewStart = -itemStart;
		int viewEnd;

		int min, max;
		
		if (layout.vertical) {
			viewEnd = viewStart + layout.viewportWidth;
			min = params.x;
			max = min + params.width;
		} else {
			viewEnd = viewStart + layout.viewportHeight;
			min = params.y;
			max = min + params.height;
		}
		
		return max >= viewStart && viewStart <= min && max <= viewEnd;
	}
	
	/**
	 * Divides the scrolled distance by the uniform stride, truncating. Offset -130, startY 0 and
	 * stride 60 give 2, whose item spans 120 to 162 and is only partly shown. With no items, the
	 * two clamps yield -1.
	 */
	public int getFirstVisibleIndex() {
		int idx;
		
		if (layout.vertical) 
			idx = (-layout.scrollLimit - layout.startX) / (layout.itemWidth + layout.itemGap);
		else
			idx = (-layout.scrollLimit - layout.startY) / (layout.itemHeight + layout.itemGap);
		
		if (idx < 0)
			idx = 0;
		
		if (idx > host.getItemCount() - 1)
			idx = host.getItemCount() - 1;
		
		return idx;
	}
	
	/**
	 * Applies the same stride arithmetic to the far edge, then subtracts one. Offset -130,
	 * viewport 540 and stride 60 give 670 / 60 - 1 = 10, the item at 600 to 642, which is wholly
	 * visible.
	 */
	public int getLastVisibleIndex() {
		int idx;

		if (layout.vertical) 
			idx = (-layout.scrollLimit + layout.viewportWidth - layout.startX) / (layout.itemWidth + layout.itemGap) - 1;
		else
			idx = (-layout.scrollLimit + layout.viewportHeight - layout.startY) / (layout.itemHeight + layout.itemGap) - 1;

		if (idx < 0)
			idx = 0;
		
		if (idx > host.getItemCount() - 1)
			idx = host.getItemCount() - 1;

		return idx;
	}
	
	public void refreshAll() {
		Iterator iter = cache.entries();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			// The Integer key is unboxed for the comparison, so only the host's current index is
			// passed selected true.
			host.updateItem((ListItem) entry.getValue(), (Integer) entry.getKey(), (Integer) entry.getKey() == host.getCurrentIndex());
		}
	}
	
	/**
	 * Null when that index has no attached view.
	 */
	public ListItem getItem(int idx) {
		return (ListItem) cache.getItem(idx);
	}
	
	/**
	 * layout.scrollLimit is not changed here, so later end checks and moves still use the stored
	 * offset. Views leave the host before going onto the recycled stack, because Android refuses
	 * to add a view that still has a parent.
	 */
	public void resetTo(int scrollOffset, int currentIndex) {

		host.clearViews();

		cache.recycleAll();
		
		loadVisibleItems(scrollOffset);
		
		if (cache.hasItem(currentIndex)) {
			host.updateItem((ListItem) cache.getItem(currentIndex), currentIndex, true);
		}
		
	}
	
	public void transitionTo(int fromIndex, int toIndex) {
		if (fromIndex == toIndex)
			return;
		
		// A target that is not wholly visible triggers a scroll. Otherwise the offset stays, and
		// moveItem receives it twice.
		if (ItemVisibility.ALL_IN != getVisibility(layout.scrollLimit, toIndex)) {
			moveSelection(fromIndex, toIndex);
		} else {
			
			host.moveItem((ListItem) cache.getItem(fromIndex), (ListItem) cache.getItem(toIndex),
					layout.scrollLimit, layout.scrollLimit);
		}
		
	}
	
	/**
	 * Puts the target's leading edge at the start position; for example, index 5 with stride 60
	 * and startY 0 gives -300. Unlike moveSelection, this offset is not passed through
	 * clampScrollOffset. Recycling tests the old offset, and loading tests the new one.
	 */
	public void scrollToItem(int fromIndex, int targetIndex) {
		if (fromIndex == targetIndex)
			return;
		
		int fromOffset = layout.scrollLimit;
		int toOffset;
		
		if (layout.vertical) {
			toOffset = -getItemParams(targetIndex).x + layout.startX;
		} else {
			toOffset = -getItemParams(targetIndex).y + layout.startY;
		}
		
		recycleOutOfView(fromOffset);
		
		loadVisibleItems(toOffset);
		
		layout.scrollLimit = toOffset;
		host.moveItem((ListItem) cache.getItem(fromIndex), (ListItem) cache.getItem(targetIndex), fromOffset, toOffset);
		
	}
	
	/**
	 * Along the item axis the extent is the count times the stride, minus one gap, plus margins;
	 * across it is one item plus margins. Ten rows of height 42 with gap 18, startY 0 and
	 * trailingY 18 give edgeOffset 600. Zero rows give trailingY + startY - itemGap.
	 */
	protected void updateBounds() {
		
		int size = host.getItemCount();
		
		if (layout.vertical) {

			layout.edgeOffset = layout.itemHeight + layout.trailingY + layout.startY;
			layout.edgeInset = size * (layout.itemWidth + layout.itemGap) - layout.itemGap + layout.startX + layout.trailingX;
			
		} else {
			
			layout.edgeOffset = size * (layout.itemHeight + layout.itemGap) - layout.itemGap +layout.trailingY + layout.startY;
			layout.edgeInset = layout.itemWidth + layout.startX + layout.trailingX;
			
		}
	}
	
	protected void moveSelection(int fromIndex, int toIndex) {
		// The old offset is saved first: LinearScrollController's clampScrollOffset reads
		// layout.scrollLimit, and both recycling and moveItem need the value from before the move.
		int from = layout.scrollLimit;
		
		layout.scrollLimit = clampScrollOffset(fromIndex, toIndex);
		
		recycleOutOfView(from);
		loadVisibleItems(layout.scrollLimit);
		
		// cache.getItem returns null for an index with no attached view.
		host.moveItem((ListItem) cache.getItem(fromIndex), (ListItem) cache.getItem(toIndex), from, layout.scrollLimit);
	}
	
	/**
	 * Moving forward aligns the target's leading edge with the start. Moving back, or staying on
	 * the same index, puts the target's far edge plus the trailing margin at the viewport end. The
	 * result is then limited so the content end never sits inside the viewport, and capped at
	 * zero. Forward example: target y 600, startY 0, viewportHeight 540 and edgeOffset 900 give
	 * -600, which becomes 540 - 900 = -360.
	 */
	public int clampScrollOffset(int fromIndex, int toIndex) {
		int offset = 0;
		
		if (fromIndex < toIndex) {

			AbsoluteLayout.LayoutParams params = getItemParams(toIndex);
			
			if (layout.vertical) {
				offset = -params.x + layout.startX;

				if (layout.edgeInset < layout.viewportWidth - offset) 
					offset = layout.viewportWidth - layout.edgeInset;
					
			} else {
				offset = -params.y + layout.startY;
				
				if (layout.edgeOffset < layout.viewportHeight - offset) 
					offset = layout.viewportHeight - layout.edgeOffset;

			}
			
		} else { // move to previous item, the upper-left corner of the item should stay in viewport
			
			AbsoluteLayout.LayoutParams params = getItemParams(toIndex);
			
			if (layout.vertical) {
				offset = layout.viewportWidth - (params.x + params.width) - layout.trailingX;

				if (layout.edgeInset < layout.viewportWidth - offset) 
					offset = layout.viewportWidth - layout.edgeInset;
				
			} else {
				// Back example: an item at y 120 with height 42, viewport 540 and trailingY 18
				// gives 360, which the zero cap turns into 0.
				offset = layout.viewportHeight - (params.y + params.height) - layout.trailingY;

				if (layout.edgeOffset < layout.viewportHeight - offset) 
					offset = layout.viewportHeight - layout.edgeOffset;
			}
			
		}
		
		if (offset > 0)
			offset = 0;
		
		return offset;
	}
	
	/**
	 * Checks every index on each call and attaches each item that is not wholly outside the window
	 * at the given offset.
	 */
	private void loadVisibleItems(int scrollLimit) {
		int size = host.getItemCount();
		
		for (int i = 0; i < size; i ++) {
			
			if (ItemVisibility.ALL_OUT != getVisibility(scrollLimit, i))
				attachItem(i);
		}
	}

	private void recycleOutOfView(int scrollLimit) {
		// Keys are copied first because cache.removeItem changes the HashMap being iterated, which
		// would make the live iterator throw ConcurrentModificationException.
		List unused = new ArrayList();
		Iterator iter = cache.entries();
		
		while (iter.hasNext()) 
			unused.add(((Map.Entry) iter.next()).getKey());
		
		for (Integer key : (List<Integer>) unused) {
			int i = key;
			
			if (ItemVisibility.ALL_OUT == getVisibility(scrollLimit, i)) {
				host.removeItem((ListItem) cache.getItem(i));
				cache.removeItem(i);
			}
		}
	}
	
	/**
	 * Builds a new params object on each call, with the uniform item size. Index 3 with stride 60
	 * and startY 0 lands at y 180.
	 */
	public AbsoluteLayout.LayoutParams getItemParams(int idx) {
		int x = layout.startX;
		int y = layout.startY;
		
		if (layout.vertical) {
			
			x += (layout.itemWidth + layout.itemGap) * idx;
			
		} else {
			
			y += (layout.itemGap + layout.itemHeight) * idx;
			
		}

		return new AbsoluteLayout.LayoutParams(layout.itemWidth, layout.itemHeight, x, y);
	}

	/**
	 * Reuses a recycled view when one exists, binds it, refreshes it as unselected, then adds it
	 * at its params. resetTo and refreshAll set the selected flag afterwards.
	 */
	private void attachItem(int idx) {
		if (cache.hasItem(idx)) {
			// has old view for this item, refresh the content
			host.updateItem((ListItem) cache.getItem(idx), idx, false);
		} else {
			
			ListItem item = (ListItem) cache.popRecycled();
			
			if (null == item) // no old view for reuse, create a new one
				item = host.obtainItem();
			
			host.bindItem(item, idx);
			host.updateItem(item, idx, false);
			host.addItem(item, getItemParams(idx));
			
			cache.putItem(idx, item);
		}
	}

	/**
	 * The window runs from -offset for one viewport length. With offset -100 and viewport 540,
	 * giving 100 to 640, an item at 80 to 122 is HALF, one at 120 to 162 is ALL_IN, and one from
	 * 660 onward is ALL_OUT. An item ending exactly at 100 is HALF, because the first test is
	 * strict.
	 */
	private ItemVisibility getVisibility(int offset, int idx) {
		
		AbsoluteLayout.LayoutParams params = getItemParams(idx);
		
		int viewStart = -offset;
		int viewEnd;

		int min, max;
		
		if (layout.vertical) {
			viewEnd = viewStart + layout.viewportWidth;
			min = params.x;
			max = min + params.width;
		} else {
			viewEnd = viewStart + layout.viewportHeight;
			min = params.y;
			max = min + params.height;
		}
		
		if (max < viewStart)
			return ItemVisibility.ALL_OUT;
		else if (viewStart <= min && max <= viewEnd)
			return ItemVisibility.ALL_IN;
		else if (viewEnd < min)
			return ItemVisibility.ALL_OUT;
		
		return ItemVisibility.HALF;
	}
	
}
