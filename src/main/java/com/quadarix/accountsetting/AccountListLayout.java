/*
 * Computes how far AccountListPage's horizontal strip scrolls when focus moves, in steps of one
 * slot (itemWidth + gap), and keeps the offset at or below zero.
 */
package com.quadarix.accountsetting;

import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.ListHost;
import com.quadarix.baseCtrl.support.ScrollController;

public class AccountListLayout extends ScrollController {

	public AccountListLayout(ListHost host) {
		super(host);
	}

	@Override
	public int clampScrollOffset(int old, int now) {
		int tempOffset = 0;

		AbsoluteLayout.LayoutParams param = getItemParams(now);
		// With clampEnabled false the offset stays 0.
		if (layout.clampEnabled) {

			if (old < now) {
				tempOffset = -param.x + layout.marginLeft;
				// With viewport and container both 994 wide, any negative offset passes this test,
				// so the strip steps one slot left of focusOffset instead.
				if (layout.viewportWidth >= layout.containerWidth && layout.viewportWidth < layout.containerWidth - tempOffset) {
					tempOffset = layout.focusOffset - (layout.itemWidth + layout.gap);	
				}
			} else {
				tempOffset = layout.focusOffset + (layout.itemWidth + layout.gap);
				if (layout.viewportWidth < layout.containerWidth - tempOffset) {
					tempOffset += layout.viewportWidth - layout.containerWidth;
				}
			}

			if (tempOffset > 0) {
				tempOffset = 0;
			}

		}

		return tempOffset;

	}

}
