/*
 * On a successful load (state 2), stores the program detail for the view's pending page under the
 * page number minus one; in every state it then resets pendingPage to -1.
 */
package com.quadarix.kids;

import com.quadarix.helper.StateCallback;
import com.quadarix.helper.fetch.KidParserHelper;

class MusicRecLoadCallback implements StateCallback {
	final KidsMusicRecView view;

	MusicRecLoadCallback(KidsMusicRecView view) {
		this.view = view;
	}

	@Override
	public void onStateChanged(int state) {
		if (2 == state) {
			this.view.pages.put(this.view.pendingPage - 1,
					KidParserHelper.getInstance().getProgramDetail(
							this.view.query.id, this.view.pendingPage));
		}
		this.view.pendingPage = -1;
	}
}
