/*
 * Handles a selection on the detail page's error prompt; the chosen index is ignored. On the first
 * record the page exits. Otherwise currentPid steps back through tempEpisodeList, falling back to
 * initialPid, and the page reloads with focus on the left.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.LogReporter;

class DetailErrorExitListener implements IndexListener {
    final AllDetailPageActivity page;

    DetailErrorExitListener(AllDetailPageActivity allActivity) {
        this.page = allActivity;
    }

    @Override
    public void onIndexSelected(int index) {
        LogReporter.logDebug("AllDetailPageActivity", "error exit detail");
        if (page.currentPid == page.initialPid) { //当前记录是第一个，退出程序
            page.isFocusOnLeft = true;
            page.exitPage();
        } else {    //回退一次
            // If the last entry is the failing pid it is dropped first, so the next pop gives the
            // previous one. For example [A,B] with current B gives current A and an empty list;
            // [A] with current A falls back to initialPid.
            if (!page.tempEpisodeList.isEmpty()) {
                if (page.currentPid == page.tempEpisodeList.get(page.tempEpisodeList.size() - 1)) {
                    page.tempEpisodeList.remove(page.tempEpisodeList.size() - 1);
                }

                if (page.tempEpisodeList.isEmpty()) {
                    page.currentPid = page.initialPid;
                } else {
                    page.currentPid = (String) page.tempEpisodeList.remove(page.tempEpisodeList.size() - 1);
                }
            } else {
                page.currentPid = page.initialPid;
            }

            // The refresh and focus flags are set after loadData is called.
            page.loadData();
            page.needRefresh = true;
            page.isFocusOnLeft = true;
        }
    }

}
