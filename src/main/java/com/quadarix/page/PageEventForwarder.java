/*
 * Passes every state change unchanged to the history page's clearListener, which is read at call
 * time, so a replaced listener is the one that receives it.
 */
package com.quadarix.page;

import com.quadarix.helper.StateCallback;

class PageEventForwarder implements StateCallback{
	
	final HistoryPage page;
    PageEventForwarder(HistoryPage page){
	this.page = page;
     }
    @Override
    public void onStateChanged(int state) {
        page.clearListener.onStateChanged(state);
    }
}
