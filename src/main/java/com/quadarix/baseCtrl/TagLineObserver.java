/*
 * DataSetObserver that passes each data-change notification on to TagLineView.refresh;
 * invalidation keeps the default behaviour, which does nothing.
 */
package com.quadarix.baseCtrl;

import android.database.DataSetObserver;

class TagLineObserver extends DataSetObserver {

	final TagLineView tagLine;
	
	TagLineObserver(TagLineView tagLine) {
		this.tagLine = tagLine;
	}
	
	@Override
	public void onChanged() {
		tagLine.refresh();
	}
}
