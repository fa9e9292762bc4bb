/*
 * Completion callback for the detail page's background image load; when loading is done it asks
 * NavController to refresh the activity.
 */
package com.quadarix.apprecommend;

import com.quadarix.app.NavController;
import com.quadarix.model.LoadCallback;

class AppRecDetailCallback implements LoadCallback {
    final AppRecDetailView view;
    
     AppRecDetailCallback(AppRecDetailView view) {
        this.view = view;
    }
    
    @Override
    public void onDone() {
        NavController.refreshActivity();
    }
}
