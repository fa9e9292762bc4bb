/*
 * Scroll controller for items of differing sizes. updateBounds binds every index to one throwaway
 * view from the host, reads that view's LayoutParams and places it after the previous item plus
 * itemGap. It keeps these per index, and getItemParams and the content edges come from them.
 */
package com.quadarix.baseCtrl.support;

import android.widget.AbsoluteLayout;

public class ArrayScrollController extends ScrollController {

	/**
	 * Filled by updateBounds during the superclass constructor. With no initializer on this field
	 * the array survives; an initializer would run afterwards and replace it.
	 */
	private AbsoluteLayout.LayoutParams[] itemParams;
	
	public ArrayScrollController(ListHost host) {
		super(host);

	}

	@Override
	public AbsoluteLayout.LayoutParams getItemParams(int idx) {
		return itemParams[idx];
	}
	
	@Override
	protected void updateBounds() {
		int size = host.getItemCount();

		itemParams = new AbsoluteLayout.LayoutParams[size];

		int x = layout.startX;
		int y = layout.startY;
		
		AbsoluteLayout.LayoutParams params = null;
		
		// With no items params stays null and counts as zero size after the loop.
		LayoutItem dummyView = (LayoutItem) host.obtainItem();
		
		if (layout.vertical) {
			for (int i = 0; i < size; i ++) {
				host.bindItem(dummyView, i);
				params = dummyView.getItemLayoutParams();
				params.x = x;
				params.y = y;

				itemParams[i] = params;

				x += params.width + layout.itemGap;
			}
			// The gap added after the last item is taken back, so the extent ends at the last
			// item's far edge plus trailingX.
			layout.edgeInset = x + layout.trailingX - layout.itemGap;
			layout.edgeOffset = y + (params == null ? 0 : params.height) + layout.trailingY;
		} else {
			for (int i = 0; i < size; i ++) {
				host.bindItem(dummyView, i);
				params = dummyView.getItemLayoutParams();
				params.x = x;
				params.y = y;

				itemParams[i] = params;

				y += params.height + layout.itemGap;
			}

			layout.edgeInset = x + (params == null ? 0 : params.width) + layout.trailingX;
			// Example with itemGap 18, trailingY 18 and heights 42, 42, 90: y ends at 228, so
			// edgeOffset is 228 + 18 - 18 = 228.
			layout.edgeOffset = y + layout.trailingY - layout.itemGap;
		}

		
	}
	
}
