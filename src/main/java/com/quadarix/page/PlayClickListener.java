/*
 * Opens the selected poster when the poster wall fires a refresh. It builds a PageInfo from the
 * item and the current tag, picks a target page type from the item's linkType, and pushes it
 * through NavController. Unsupported link types show a dialog instead. The default link types also
 * sync collect and record state in DataManager and report the detail view.
 */
package com.quadarix.page;

import com.quadarix.app.NavController;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.dralavan.moa.R;

class PlayClickListener implements RefreshCallback {

    final ProgramListPage page;

    PlayClickListener(ProgramListPage page){
        this.page=page;
    }

    @Override
    public void onRefresh() {
        ProgramItem item = page.posterListView.getSelectProgramItem(); //获取选中的海报
        if (item != null) {
            PageInfo params = new PageInfo();
            params.cover = item.sid;
            params.title = item.contentType;
            params.episodeTitle = page.currentItem.name;
            // 4 stays the page type unless linkType 4 or 10 selects 15 or 6 below.
            int pageType = 4;
            // linkType 12 is rejected even when isLiveChannelType accepts it.
            if (!CommonUtil.isLiveChannelType(item.linkType) || item.linkType==12) {
                CommonUtil.getInstance().showDialog(NavController.getStringRes(R.string.app_nosupport_type), "", null , 1);
            } else {
                if (item.linkType == 4) {
                    params.language = page.currentItem.name;
                    pageType = 15;
                } else if (item.linkType == 10) {
                    params.language = page.currentItem.name;
                    params.shareUrl = item.linkValue;
                    pageType = 6;
                } else {
                    // Both flags are captured before any update below and passed unchanged to
                    // updateStatus.
                    boolean recorded = DataManager.getInstance().containsCollect(item.contentType, item.sid); //已记录
                    boolean collected = DataManager.getInstance().hasEpisodeSid(item.sid); //已收藏
                    // The flag is cleared and the wall focus reset first, so one click consumes
                    // it; the episode is stored under the current tag name.
                    if (item.hasUpdate) {   //如果需要刷新
                        item.hasUpdate = false;
                        page.posterListView.resetWallFocus();
                        DataManager.getInstance().updateCollectEpisode(item.contentType, page.currentItem.name, item.sid);
                        DataManager.getInstance().updateStatus(item.sid, item.episode, recorded, collected);
                    } else if (!item.contentType.equals("movie") && (recorded || collected)) {
                        DataManager.getInstance().updateCollectEpisode(item.contentType, "", item.sid);
                        DataManager.getInstance().updateStatus(item.sid, item.episode, recorded, collected);
                    }

                    // Only default link types are reported; types 4 and 10 navigate without a
                    // report.
                    LogReporter.getInstance().reportDetail(2, page.currentItem.name, params.title, params.cover);
                }
                NavController.pushPage(pageType, params);
            }
        }
    }
}
