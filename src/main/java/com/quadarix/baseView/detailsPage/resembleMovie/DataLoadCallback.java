/*
 * Runs when the resemble-list load started by ResembleMovieFragment.loadData finishes. It copies
 * the list out of the fragment's DataManager, derives the page count, resets the page labels and
 * the list's pages, and shows page 0. It writes straight into the fragment's package-private view
 * fields, so those views must already be bound.
 */
package com.quadarix.baseView.detailsPage.resembleMovie;

import android.view.View;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

import java.util.List;

class DataLoadCallback implements StateCallback{
    @Override
    public void onStateChanged(int ret) {

        this.fragment.programList = this.fragment.dataManager.getResembleList();
        LogReporter.logDebug("ResembleMovieFragment", "programItemInfo.size():" + this.fragment.programList.size());

        // Ceiling of size/10: 23 items give 2 full pages plus 1, so 3; 20 items give 2; an empty
        // list gives 0.
        this.fragment.pageCount = (this.fragment.programList.size()%10==0?this.fragment.programList.size()/10:this.fragment.programList.size()/10+1);
        this.fragment.currentPageText.setText("1");
        this.fragment.totalPageText.setText("/" + this.fragment.pageCount + "페이지");

        this.fragment.listView.resetPages();
        this.fragment.currentPage = 0;

        List pageItems = this.fragment.getPageItems(this.fragment.currentPage);
        this.fragment.listView.updateShowPage(this.fragment.currentPage, this.fragment.pageCount, pageItems);
        this.fragment.listView.setVisibility(View.VISIBLE);
    }

    DataLoadCallback(ResembleMovieFragment fragment){
        this.fragment = fragment;
    }

    final ResembleMovieFragment fragment;
}
