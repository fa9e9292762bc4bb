/*
 * Handles the answer from the delete-all confirmation dialog that showClearConfirm opens.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;

class DeleteConfirmListener implements IndexListener {
    final SongCollectListPage owner;

    DeleteConfirmListener(SongCollectListPage songCollectListPage) {
        this.owner = songCollectListPage;
    }

    @Override
    public void onIndexSelected(int selectedIndex) {
        // Index 0 syncs the records, hides the edit bar and reloads through the page's
        // loadListener; if the list comes back empty, refreshList also returns collectMode to 1.
        // Index 1 only closes the dialogs.
        if (selectedIndex == 0) {
            AppSettings.getInstance().syncSvRecord(true);
            this.owner.editView.setFocus(false);
            this.owner.editView.setVisibility(View.INVISIBLE);
            DataManager.getInstance().requestLoaderB(this.owner.loadListener);
        } else if (selectedIndex == 1) {
            CommonUtil.getInstance().dismissAllDialogs();
        }
    }
}
