/*
 * On state 2, and only at navigation level 7, loads the message center into the history page and
 * shows page 0. This happens only when the tab is msgcenter and loadMsgCenter succeeds.
 */
package com.quadarix.page;

import com.quadarix.app.NavController;
import com.quadarix.helper.StateCallback;

class MsgCenterCallback implements StateCallback{
	final HistoryPage page;
    MsgCenterCallback(HistoryPage page){
        this.page = page;
    }
    @Override
    public void onStateChanged(int state) {
           if ((state == 2) && (NavController.getCurrentLevel() == 7)) {
               // Because of short-circuiting, loadMsgCenter runs only on the msgcenter tab.
               if (!page.tabType.equals("msgcenter") || !page.loadMsgCenter())
                   return;
               page.showEmptyMessage(false, 0);
               page.loadPage(0);
           }
		
	}
}
