/*
 * Runs the page's message codes on the handler's thread. Codes 1 and 3 load the pending preview
 * into the MV view, 2 and 7 request an MV page, 4 and 5 pause the MV view, and 8 resets the page.
 * The state lives on ShortProgramListPage, and the starters and the selection handler post these
 * codes instead of calling the page directly.
 */
package com.quadarix.page;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quadarix.helper.DataManager;
import com.quadarix.model.Banner;
import com.quadarix.model.PageType;
import com.quadarix.model.ProgramItem;

class PageMessageHandler extends Handler {
    final ShortProgramListPage page;

    PageMessageHandler(ShortProgramListPage shortProgramListPage) {
        this.page = shortProgramListPage;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A preview starts only when the page is ready, the pending page has items and the
                // MV view is visible.
                if (this.page.mvView != null && this.page.pendingPage != null && this.page.pendingPage.items.size() > 0 && this.page.pageReady && this.page.mvView.getVisibility() == View.VISIBLE) {
                    // removeIndex chooses which pending item is previewed and must lie within
                    // pendingPage.items.
                    this.page.mvView.setPlayInfo((ProgramItem) this.page.pendingPage.items.get(this.page.removeIndex), this.page.playParams);
                    return;
                }
                return;
            case 2:
                if (this.page.mvList.size() > 0 && this.page.mvView != null) {
                    if (this.page.pageType == PageType.MvPage) {
                        this.page.mvView.setFocus(true);
                    }
                    // requestId is random: it is drawn below requestPage when requestPage exceeds
                    // 1, and is 999900 plus randomInt(99) otherwise.
                    if (this.page.requestPage - 1 > 0) {
                        this.page.requestId = this.page.randomInt(this.page.requestPage);
                    } else {
                        this.page.requestId = 999900 + this.page.randomInt(99);
                    }
                    // Ten items are requested for the banner at mvIndex, and mvDataCallback
                    // receives the result.
                    DataManager.getInstance().requestMvPage(this.page.category, ((Banner) this.page.mvList.get(this.page.mvIndex)).name, ((Banner) this.page.mvList.get(this.page.mvIndex)).count, 10, this.page.requestId, this.page.mvDataCallback);
                    return;
                }
                return;
            case 3:
                try {
                    // needRefresh replays the pending preview instead of loading more. Any
                    // exception from either path is printed and swallowed, so the handler keeps
                    // running.
                    if (this.page.needRefresh) {
                        if (this.page.mvView != null && this.page.mvView.getVisibility() == View.VISIBLE) {
                            this.page.mvView.setPlayInfo((ProgramItem) this.page.pendingPage.items.get(this.page.removeIndex), this.page.playParams);
                            return;
                        }
                        return;
                    }
                    this.page.loadMoreMv();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 4:
                if (this.page.mvView != null) {
                    this.page.mvView.pausePlayback(true);
                    // pageReady is cleared only when the MV view exists; the starters and preview
                    // code check this flag.
                    this.page.pageReady = false;
                    return;
                }
                return;
            case 5:
                // Unlike code 4, this pause is skipped on mv_station and clears mvPlaying instead
                // of pageReady.
                if (this.page.mvView != null && !this.page.currentItem.image.equals("mv_station")) {
                    this.page.mvView.pausePlayback(true);
                    this.page.mvPlaying = false;
                    return;
                }
                return;
            case 6:
                this.page.mvList.size();
                return;
            case 7:
                // Unlike code 2, this reuses the current requestId and expects mvList to already
                // hold an entry at mvIndex.
                DataManager.getInstance().requestMvPage(this.page.category, ((Banner) this.page.mvList.get(this.page.mvIndex)).name, ((Banner) this.page.mvList.get(this.page.mvIndex)).count, 10, this.page.requestId, this.page.mvDataCallback);
                return;
            case 8:
                // Pending code-8 messages are removed first, so selections that arrive in quick
                // succession lead to one reset.
                this.page.handler.removeMessages(8);
                this.page.resetPage();
                return;
            default:
                return;
        }
    }
}
