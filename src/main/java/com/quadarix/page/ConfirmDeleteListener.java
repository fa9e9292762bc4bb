/*
 * Handles the answer to the delete-all prompt. Choice 0 empties the grid and then deletes data for
 * the current tag: history items one by one, all collects of tagType at once, or, for tag 2, a
 * reset of the stored history. Choice 1 closes the dialogs.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.kids.KidsImageBinder;
import com.quadarix.model.CollectItem;

import java.util.Iterator;

class ConfirmDeleteListener implements IndexListener {
	final KidsHistoryPage page;

	ConfirmDeleteListener(KidsHistoryPage page) {
		this.page = page;
	}

	@Override
	public void onIndexSelected(int index) {
		if (index == 0) {
			page.clearCurrentList();
			switch (page.tagIndex) {
			case 0:
				// historyItems still holds the list last shown on tag 0, because clearCurrentList
				// does not change it.
				Iterator iterator = page.historyItems.iterator();
				while (iterator.hasNext()) {
					CollectItem item = (CollectItem) iterator.next();
					page.deleteItem(item);
				}
				KidsImageBinder.bindImage(page.clearButton, 65);
				break;
			case 1:
				DataManager.getInstance().deleteAllCollect(page.tagType, null);

				AppSettings.getInstance().removeDataItemKey(page.tagType);
				break;
			case 2:
				AppSettings.getInstance().resetHistory(true);
			}

		} else if (index == 1) {
			CommonUtil.getInstance().dismissAllDialogs();
		}
	}
}
