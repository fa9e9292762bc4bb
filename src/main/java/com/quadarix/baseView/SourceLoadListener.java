/*
 * Receives DataManager state changes for the source view. On state 2 it stores the parsed list on
 * the view and has the view build its rows; it ignores every other state.
 */
package com.quadarix.baseView;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

class SourceLoadListener implements StateCallback {
	 final SourceSpeedView owner;
	 SourceLoadListener(SourceSpeedView sourceSpeedView) {
	 this.owner=sourceSpeedView;
	 }
	 
	 @Override
    public void onStateChanged(int state)
    {
    	 // sourceList must be assigned before loadSources, because loadSources looks up each
    	 // source's URL in it.
    	 if (state == 2)
         {
    		 owner.sourceList= DataManager.getInstance().getSourceListParsed();
    		 owner.loadSources();
         }
    }         
}
