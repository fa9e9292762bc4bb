/*
 * Runs when the load started by ResembleMovieView.setData finishes. It hides the progress bar,
 * takes the list from DataManager, recomputes the page count, and then either restores a stored
 * position or starts at page 0.
 */
package com.quadarix.baseView.detailsPage.resembleMovie;

import android.view.View;

import com.quadarix.helper.StateCallback;

import java.util.List;

class ViewDataCallback implements StateCallback{
    @Override
    public void onStateChanged(int ret) {

        this.view.showLoading(false);
        this.view.programList = this.view.dataManager.getResembleList();

        // Ceiling division as in the fragment: 23 items give 3 pages, and 20 items give 2.
        this.view.pageCount = (this.view.programList.size()%10==0?this.view.programList.size()/10:this.view.programList.size()/10+1);
        this.view.currentPageText.setText((this.view.currentPage+1)+"");
        this.view.totalPageText.setText("/" + this.view.pageCount + "페이지");

        this.view.listView.resetPages();
        // Set through restoreFocus, with the position taken from setFocusPosition. The flag is
        // cleared here so that only this one load restores that position.
        if(this.view.pendingFocus){
            this.view.pendingFocus=false;
            //更新显示页面
            this.view.listView.loadShowPage(this.view.currentIndex, this.view.currentPage, this.view.pageCount, this.view.getPageItems(this.view.currentPage));
            this.view.listView.setFocus(true);
        }else{
            this.view.currentPage = 0;
            this.view.currentPageText.setText((this.view.currentPage+1)+"");
            List pageItems = this.view.getPageItems(this.view.currentPage);
            this.view.listView.loadShowPage(0,this.view.currentPage,this.view.pageCount,pageItems);
        }
        this.view.listView.setVisibility(View.VISIBLE);
    }

    ViewDataCallback(ResembleMovieView p){
        this.view = p;
    }

    final ResembleMovieView view;
}
