/*
 * Receives the result of a poster page request. It hides the loading view, then on state 2 fills
 * the poster wall, either from the local collect cache or from DataManager's stored page for the
 * current tag. The first reply sets the page total, and each shown page triggers a prefetch of the
 * next one.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;

//请求页面的回调
class ProgramListCallback implements StateCallback {


    final ProgramListPage page;

    ProgramListCallback(ProgramListPage page){
        this.page=page;
    }

    @Override
    public void onStateChanged(int state) {
        page.setLoadingVisible(false);
        if (state == 2) { //成功请求到数据
            if (page.currentItem.image.equals("program_collect_old"))
                page.loadPageFromCache(page.pageIndex);
            else if (DataManager.getInstance().getRequestCode().equals(page.currentItem.name)) {
                GridPosition gridPos = DataManager.getInstance().getGridPosition(page.currentItem.name);
                // getItemPage takes a one-based page number, so pageIndex 0 asks for page 1.
                ItemPage itemPage = DataManager.getInstance().getItemPage(page.currentItem.name, page.pageIndex + 1);
                if ((itemPage != null) && (gridPos != null)) {
                    // A pageCount of 0 means unknown; with positionY 5 and pageIndex 0, the bottom
                    // shows page 1 of 5.
                    if (page.pageCount == 0) { //页数未知时更新页数，并且展示页面数（底部）
                        page.pageCount = gridPos.positionY;
                        page.setPageNumber(page.pageIndex + 1, page.pageCount);
                    }
                    // While restoredState is set, loadShowPage also applies the saved height.
                    if (page.restoredState != null) {
                        page.posterListView.loadShowPage(page.restoredState.height, page.pageIndex, page.pageCount, itemPage.items);
                    } else {
                        page.posterListView.updateShowPage(page.pageIndex, page.pageCount, itemPage.items);  //将页数据写入到PosterView中
                    }
                    page.posterListView.setVisibility(View.VISIBLE);//显示海报View
                    page.prefetchNextPage();//预取下一页
                } else if (page.pageCount == 0) {
                    page.posterListView.setVisibility(View.INVISIBLE); //隐藏海报View
                    page.setPageNumber(0, 0); //设置页数
                }
            }
        } else {
            LogReporter.logDebug("test", "programList: data error ");
        }
    }
}
