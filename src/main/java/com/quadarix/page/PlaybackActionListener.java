/*
 * Handles the two options of the collect edit view. Index 0 updates the stored favourites, using
 * syncCollectLocal for mv and removeVideoCollect otherwise. It then hides the edit view and
 * reloads page 0. Index 1 dismisses all dialogs.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;

class PlaybackActionListener implements IndexListener {
    final ShortProgramListPage page;

    PlaybackActionListener(ShortProgramListPage shortProgramListPage) {
        this.page = shortProgramListPage;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 0) {
            if (this.page.category.equals("mv")) {
                AppSettings.getInstance().syncCollectLocal(true);
            } else {
                AppSettings.getInstance().removeVideoCollect(this.page.category, true);
            }
            this.page.collectEditView.setFocus(false);
            this.page.collectEditView.setVisibility(View.INVISIBLE);
            // The reload of page 0 runs only after the edit view has lost focus and been hidden.
            this.page.loadPage(0);
        } else if (index == 1) {
            CommonUtil.getInstance().dismissAllDialogs();
        }
    }
}
