/*
 * Passes tag list moves in directions 1 and 3 to the page: it re-places the select marker when
 * selecting, updates tag focus state, then animates the focus marker from the item's old to new y.
 */
package com.quadarix.page;

import com.quadarix.baseView.OnTagSelectListener;
import com.quadarix.model.ItemBounds;

class TagFocusCallback implements OnTagSelectListener {

	final ProgramListPage page;
	TagFocusCallback(ProgramListPage page) {
		this.page = page;
	}

	@Override
	public void onTagSelected(int direction, boolean isSelect, ItemBounds item) {
		switch (direction) {
		case 1:
		case 3:
			if (item != null) {
				if (page.tagList.getView().getSelectIsVisibility()) {
					if (isSelect) {
						page.updateTagSelectPosition();
					}
				}
				page.moveTagFocus(direction);
				page.startTagAnimation(0.0f, item.fromY, 0.0f, item.toY);
			}
			break;
		default:
			break;
		}
	}
}
