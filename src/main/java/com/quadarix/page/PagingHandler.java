/*
 * Runs on the handler's thread when PagingTask fires every 60 s; it replaces pageItems with the
 * next 20-item batch of allItems and redraws the current page.
 */
package com.quadarix.page;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class PagingHandler extends Handler {
    final EveryOneWatchingPage page;

    PagingHandler(EveryOneWatchingPage page) {
        super();
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        List allTemp = new ArrayList();
        List itemsTmp = new ArrayList();
        allTemp.addAll(page.allItems);
        // With 45 items the cycle is: batch 1 shows 20 to 40; batch 2 has 5 left, shows 40 to 45
        // and resets to 0; batch 0 shows 0 to 20 and moves to 1.
        int index = 20 * page.batchIndex;
        if (allTemp != null && allTemp.size() > 0) {
            int curSize = allTemp.size() - index;
            if (curSize > 20) {
                itemsTmp = allTemp.subList(index, index + 20);
                page.pageItems = itemsTmp;
                page.batchIndex++;
                EveryOneWatchingPage.refreshPage(page, page.currentPage);
            } else if (curSize > 0) {
                // Exactly 20 remaining items also land here, since curSize > 20 fails.
                page.batchIndex = 0;
                itemsTmp = allTemp.subList(index, allTemp.size());
                page.pageItems = itemsTmp;
                EveryOneWatchingPage.refreshPage(page, page.currentPage);
            }
        }
    }

}
