/*
 * Opens the detail page for the poster the wall has selected. It builds a PageInfo from the
 * program and the current menu item and picks a target page from the program's link type. For
 * ordinary live types it also updates collect and episode state before pushing the page, and
 * unsupported types get a dialog instead.
 */
package com.quadarix.page;

import com.quadarix.baseView.RefreshCallback;
import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.dralavan.moa.R;

class PlayProgramAction implements RefreshCallback {
    final KidsAnimPage owner;

    PlayProgramAction(KidsAnimPage animPage) {
        owner = animPage;
    }

    @Override
    public void onRefresh() {
        ProgramItem selectedProgramItem = owner.posterWall.getSelectProgramItem();
        if (selectedProgramItem != null) {
            // Default target page 4; linkType 4 switches to 15 and linkType 10 to 6, e.g. a
            // linkType 10 program pushes page 6 carrying its linkValue.
            int liveDetail = 4;
            PageInfo ppms = new PageInfo();
            ppms.cover = selectedProgramItem.sid;
            ppms.title = selectedProgramItem.contentType;
            ppms.sourceCode = owner.currentItem.name;
            // Only live channel types other than 12 open a page; the rest fall through to the
            // unsupported dialog.
            if (CommonUtil.isLiveChannelType(selectedProgramItem.linkType) && selectedProgramItem.linkType != 12) {
                if (selectedProgramItem.linkType == 4) {
                    ppms.code = owner.currentItem.name;
                    liveDetail = 15;
                } else if (selectedProgramItem.linkType == 10) {
                    ppms.code = owner.currentItem.name;
                    ppms.linkValue = selectedProgramItem.linkValue;
                    liveDetail = 6;
                } else {
                    boolean collected = DataManager.getInstance().containsCollect(selectedProgramItem.contentType, selectedProgramItem.sid);
                    boolean relSub = DataManager.getInstance().hasEpisodeSid(selectedProgramItem.sid);
                    // An updated item has its flag cleared and the wall refocused before the
                    // collect episode and status are rewritten with the current item's name.
                    if (selectedProgramItem.hasUpdate) {
                        selectedProgramItem.hasUpdate = false;
                        owner.posterWall.resetWallFocus();
                        DataManager.getInstance().updateCollectEpisode(selectedProgramItem.contentType, owner.currentItem.name, selectedProgramItem.sid);
                        DataManager.getInstance().updateStatus(selectedProgramItem.sid, selectedProgramItem.episode, collected, relSub);
                    } else if (!selectedProgramItem.contentType.equals("movie") && (collected || relSub)) {
                        DataManager.getInstance().updateCollectEpisode(selectedProgramItem.contentType, "", selectedProgramItem.sid);
                        DataManager.getInstance().updateStatus(selectedProgramItem.sid, selectedProgramItem.episode, collected, relSub);
                    }
                    LogReporter.getInstance().reportDetail(2, owner.currentItem.name, ppms.title, ppms.cover);
                }
                ppms.sourceType = 10;
                NavController.pushPage(liveDetail, ppms);
                return;
            }
            CommonUtil.getInstance().showDialog(NavController.getStringRes(R.string.app_nosupport_type), "", null, 1);
        }
    }
}
