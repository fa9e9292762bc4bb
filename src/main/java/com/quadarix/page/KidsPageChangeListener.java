/*
 * Forwards tag selection events 1 and 3 from the kids list to KidsAnimPage.onFocusMove; other
 * events, visibility and bounds are ignored.
 */
package com.quadarix.page;

import com.quadarix.baseView.OnTagSelectListener;
import com.quadarix.model.ItemBounds;

class KidsPageChangeListener implements OnTagSelectListener{
	
	final KidsAnimPage page;
	
	KidsPageChangeListener(KidsAnimPage page){
		this.page=page;
	}

	@Override
	public void onTagSelected(int event, boolean visibility, ItemBounds bounds) {
		switch (event) {
		case 1:
		case 3:	
		page.onFocusMove(event);
			break;
		}
		
	}

}
