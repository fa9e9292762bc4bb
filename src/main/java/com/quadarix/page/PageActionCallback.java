package com.quadarix.page;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

class PageActionCallback
        implements IndexListener {
    final HistoryPage page;

    PageActionCallback(HistoryPage page) {
        this.page = page;
    }

    @Override
    public void onIndexSelected(int index) {
        // Index 0 leaves delete mode and resets the page. The history tab first deletes all history
        // records, and subscription clears new flags. Index 1 dismisses every dialog.
        if (index == 0) {
            page.deleteSelected = false;
            if (page.tabType.equalsIgnoreCase("history")) {
                DataManager.getInstance().requestHistoryDeleteAll((StateCallback) null);
                AppSettings.getInstance().refreshDataStore();
			} else if (page.tabType.equals("subscription")) {
				page.clearNewFlags();
			}
			
			page.resetPage();
		}
        else if (index == 1) {
            CommonUtil.getInstance().dismissAllDialogs();
		}
	}
}
