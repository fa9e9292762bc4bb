/*
 * When a grid poster is chosen, reads the selected item, reports it, records flag 1001 and opens
 * page 4 with its cover and title. On recovery the watching page reads the flag back to refocus
 * the grid.
 */
package com.quadarix.page;

import com.quadarix.app.NavController;
import com.quadarix.baseView.everyOneWatching.OnReadyListener;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;

class ProgramClickHandler implements OnReadyListener {
    final EveryOneWatchingPage page;

    ProgramClickHandler(EveryOneWatchingPage page) {
        this.page = page;
    }

    @Override
    public void onReady() {
        if (page.posterLayout != null) {
            ProgramItem item = page.posterLayout.getSelectProgramItem();
            if (item != null) {
                PageInfo params = new PageInfo();
                params.cover = item.cover;
                params.title = item.title;
                // An item with a null title does nothing, not even the report.
                if (item != null && item.title != null) {
                    LogReporter.getInstance().reportDetail(2, "", params.title, params.cover);
                    NavController.putAttribute("everyone_click_flag", 1001);
                    NavController.pushPage(4, params);
                }
            }
        }

    }

}
