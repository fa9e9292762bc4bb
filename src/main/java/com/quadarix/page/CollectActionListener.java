/*
 * Acts on the poster wall's selected item when the wall fires its refresh callback. In edit mode
 * (collectMode 2) it deletes that item's record and reloads the list, and
 * ReloadAfterResultListener re-renders it; otherwise, while the wall is visible, it opens another
 * page with a PageInfo describing the selection.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.app.NavController;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.DataManager;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;

class CollectActionListener implements RefreshCallback {
    final SongCollectListPage owner;

    CollectActionListener(SongCollectListPage songCollectListPage) {
        this.owner = songCollectListPage;
    }

    @Override
    public void onRefresh() {
        ProgramItem selectProgramItem = this.owner.posterWall.getSelectProgramItem();
        if (selectProgramItem == null) {
            return;
        }
        // The record is deleted before the reload, so the reload result already lacks the item.
        // The callback then sets forceReload, which moves focus back when it would point past the
        // new end.
        if (this.owner.collectMode == 2) {
            AppSettings.getInstance().deleteVideoRecord(selectProgramItem, true);
            DataManager.getInstance().requestLoaderB(new ReloadAfterResultListener(this));
        } else if (this.owner.posterWall.getVisibility() == View.VISIBLE) {
            selectProgramItem = this.owner.posterWall.getSelectProgramItem();
            if (selectProgramItem != null) {
                PageInfo params = new PageInfo();
                params.title = "sports";
                params.pageUrl = "sport_collect";
                params.subtitle = this.owner.pageInfo.cover;
                params.cover = selectProgramItem.sid;
                params.author = "体育收藏";
                params.totalEpisodes = this.owner.posterWall.getSelectIndex();
                params.width = 10;
                LogReporter.getInstance().setInterviewId("");
                NavController.pushPage(8, params);
            }
        }
    }
}
