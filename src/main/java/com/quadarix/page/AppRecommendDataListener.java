/*
 * Receives DataManager state changes for AppRecommendPage. Any change clears the page's waiting
 * flag, but only state 2 fetches data: the app detail for the current PageInfo.cover in detail
 * mode, otherwise the app list. The matching view is shown only when the fetched data is non-null.
 */
package com.quadarix.page;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.PageInfo;
import com.quadarix.app.NavController;

class AppRecommendDataListener implements StateCallback {
    final AppRecommendPage page;

    AppRecommendDataListener(AppRecommendPage appRecommendPage) {
        this.page = appRecommendPage;
    }

    @Override
    public void onStateChanged(int state) {
        // Cleared for every state, so non-back keys are forwarded to currentView afterwards even
        // when no view was built; the page then reports them unhandled.
        page.waitingForData = false;

        if (2 == state) {
            if (page.isDetailMode) {
                PageInfo pp = NavController.getPageInfo();
                // Uses the same cover string that requestData passed to requestAppDetail.
                page.detailData = DataManager.getInstance().getAppDetail(pp.cover);
                if (null != page.detailData) {
                    page.showDetailView();
                }
            } else {
                page.listData = DataManager.getInstance().getAppList();
                if (null != page.listData) {
                    page.showListView();
                }
            }
        }
    }
}
