/*
 * Fills the poster wall on state 2, choosing the source by the current banner's image key. The
 * favourites key pages a list held in memory ten items at a time and sets arrows, page number, the
 * edit hint and focus. The danmu key reads pages from ContentRequestManager for the active
 * sortType. After either branch, when DataManager's request code equals the current banner name,
 * the cached item page goes to the poster wall or, for hot_station, to the short-video view.
 * Paging and focus state live on the shared ShortProgramListPage.
 */
package com.quadarix.page;

import android.text.Html;
import android.view.View;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;
import com.quadarix.model.PageType;

import java.util.ArrayList;

class CollectDataLoader implements StateCallback {
    final ShortProgramListPage page;

    CollectDataLoader(ShortProgramListPage shortProgramListPage) {
        this.page = shortProgramListPage;
    }

    @Override
    public void onStateChanged(int newState) {
        if (newState == 2) {
            // The favourites list is held in memory, so paging is computed here rather than read
            // from a cached page.
            if (this.page.currentItem.image.equals("program_collect_old")) {
                // The mv category reads the MV favourites; every other category reads the general
                // list.
                ArrayList collectList = this.page.category.equals("mv") ? DataManager.getInstance().getMvCollectList() : DataManager.getInstance().getDataListAll();
                // A null list and an empty list both show the no-result view and hide the hint,
                // counter and edit view. Only the empty case also hides the wall and, on the
                // poster page, hands focus back to the tag list.
                if (collectList == null) {
                    this.page.showNoResult(true);
                    this.page.hotNoteText.setVisibility(View.INVISIBLE);
                    this.page.collectCountText.setVisibility(View.INVISIBLE);
                    this.page.collectEditView.setVisibility(View.INVISIBLE);
                    return;
                } else if (collectList.size() == 0) {
                    this.page.showNoResult(true);
                    this.page.hotNoteText.setVisibility(View.INVISIBLE);
                    this.page.collectCountText.setVisibility(View.INVISIBLE);
                    this.page.collectEditView.setVisibility(View.INVISIBLE);
                    this.page.posterWall.setVisibility(View.INVISIBLE);
                    if (this.page.pageType == PageType.ListPosterPage) {
                        this.page.pageType = PageType.TagImageListPage;
                        this.page.posterWall.setFocus(false);
                        this.page.tagListView.setFocus(true);
                        return;
                    }
                    return;
                } else {
                    // Ceiling division by the page size of ten: 23 items give 2 full pages plus 1
                    // for the remainder, so totalPages is 3.
                    this.page.totalPages = (collectList.size() / 10) + (collectList.size() % 10 == 0 ? 0 : 1);
                    // pageEnd is the exclusive end index of the current zero-based page. With 23
                    // items and currentPage 2, 2*10+10 = 30 exceeds 23, so pageEnd is 20 + 23 % 10
                    // = 23. On page 0 it is 0 + 10 = 10.
                    int pageEnd = this.page.currentPage * 10 + 10 > collectList.size() ? (this.page.currentPage * 10) + (collectList.size() % 10) : (this.page.currentPage * 10) + 10;
                    this.page.posterWall.updateShowPage(this.page.currentPage, this.page.totalPages, collectList.subList(this.page.currentPage * 10, pageEnd));
                    this.page.posterWall.setVisibility(View.VISIBLE);
                    // Arrows are shown one-based, so page index 2 of 3 is displayed as 3 of 3.
                    if (this.page.pageType == PageType.ListPosterPage) {
                        this.page.updateArrows(this.page.currentPage + 1, this.page.totalPages);
                    }
                    this.page.pageNumText.setVisibility(View.VISIBLE);
                    this.page.showPageNumber(this.page.currentPage + 1, this.page.totalPages);
                    this.page.hotNoteText.setVisibility(View.VISIBLE);
                    this.page.hotNoteText.setText(Html.fromHtml("‘<font color='#dbb634'>옵션(菜单)</font>’버튼으로 즐겨찾기 편집이 가능합니다."));
                    // A pageEnd that is not a multiple of ten marks the last, partial page. On the
                    // poster page, wall focus is reset there and the voice target is restored to
                    // restoredPosition.
                    if (pageEnd % 10 != 0 && this.page.pageType == PageType.ListPosterPage) {
                        this.page.posterWall.resetWallFocus();
                        this.page.posterWall.setVoiceExec(this.page.restoredPosition);
                    }
                    // collectMode 2 is passed on to the wall, while collectMode 1 gives the wall
                    // focus only on the poster page.
                    if (this.page.collectMode == 2) {
                        if (collectList.size() == 0) {
                            this.page.pageType = PageType.TagImageListPage;
                            this.page.posterWall.setFocus(false);
                            this.page.tagListView.setFocus(true);
                        } else {
                            this.page.posterWall.setCollectMode(2);
                        }
                    }
                    if (this.page.collectMode == 1 && this.page.pageType == PageType.ListPosterPage) {
                        this.page.posterWall.setFocus(true);
                    }
                }
            } else if (this.page.currentItem.image.equals("list_danmu")) {
                // A response for a danmu title other than the current sortType is ignored.
                if (!ContentRequestManager.getInstance().getDanmuProgramTitle().equals(ShortProgramListPage.sortType)) {
                    return;
                }
                // The returned grid position's positionY seeds totalPages when totalPages is still
                // 0.
                GridPosition danmuPosition = ContentRequestManager.getInstance().onTextSelected(ShortProgramListPage.sortType);
                ItemPage danmuPage = ContentRequestManager.getInstance().getDanmuProgramPage(ShortProgramListPage.sortType, this.page.currentPage + 1);
                if (danmuPage != null) {
                    if (this.page.totalPages == 0) {
                        this.page.totalPages = danmuPosition.positionY;
                        this.page.showPageNumber(this.page.currentPage + 1, this.page.totalPages);
                    }
                    this.page.posterWall.updateShowPage(this.page.currentPage, this.page.totalPages, danmuPage.items);
                    this.page.posterWall.setVisibility(View.VISIBLE);
                    if (this.page.collectMode == 1 && this.page.pageType == PageType.ListPosterPage) {
                        this.page.posterWall.setFocus(true);
                    }
                    // While the danmu sort has changed the wall gives up focus, even if it was set just
                    // above.
                    if (this.page.danmuSortChanged) {
                        this.page.posterWall.setFocus(false);
                    }
                    this.page.prefetchCurrent();
                } else {
                    this.page.posterWall.setVisibility(View.INVISIBLE);
                    this.page.updateArrows(0, 0);
                    this.page.showPageNumber(0, 0);
                }
            }
            // This check runs after either branch above, not instead of them. It applies only when
            // the latest DataManager request was made for the current banner name.
            if (DataManager.getInstance().getRequestCode().equals(this.page.currentItem.name)) {
                GridPosition gridPosition = DataManager.getInstance().getGridPosition(this.page.currentItem.name);
                ItemPage itemPage = DataManager.getInstance().getItemPage(this.page.currentItem.name, this.page.currentPage + 1);
                // Every key except hot_station shows the page on the poster wall, with arrows on
                // the poster page, and returns after prefetching. hot_station items go to the
                // short-video view with the page number hidden. A missing hot_station page does
                // nothing.
                if (!this.page.currentItem.image.equals("hot_station")) {
                    if (itemPage != null) {
                        if (this.page.totalPages == 0) {
                            this.page.totalPages = gridPosition.positionY;
                            this.page.showPageNumber(this.page.currentPage + 1, this.page.totalPages);
                        }
                        this.page.posterWall.updateShowPage(this.page.currentPage, this.page.totalPages, itemPage.items);
                        this.page.posterWall.setVisibility(View.VISIBLE);
                        if (this.page.pageType == PageType.ListPosterPage) {
                            this.page.updateArrows(this.page.currentPage + 1, this.page.totalPages);
                        }
                        this.page.prefetchCurrent();
                        return;
                    }
                    this.page.posterWall.setVisibility(View.INVISIBLE);
                    this.page.updateArrows(0, 0);
                    this.page.showPageNumber(0, 0);
                } else if (itemPage != null) {
                    this.page.shortVideoView.setDatas(itemPage.items);
                    this.page.pageNumText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
