/*
 * Shows DataManager's reserve list in pages of ten on a poster wall, with page arrows, a page
 * counter, a hint line and an edit bar for deleting entries. On a fresh open, onCreate asks
 * DataManager to load the list, and SongListLoadListener calls refreshList when the load reports
 * state 2; on recovery it restores the page and focus that onStop saved under "listPoster".
 * dispatchKeyEvent sends key presses to the wall, or to handleCollectKey when in edit mode
 * (collectMode 2) with the wall unfocused, and MENU switches modes. The listener classes call back
 * into the package-private fields and refreshList, where forceReload and pendingRestore decide
 * where the wall puts focus on the next render.
 */
package com.quadarix.page;

import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.app.Pair;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.baseCtrl.PromptDialog;
import com.quadarix.baseView.HistoryCollectEditView;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.baseView.ScrollListener;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.PageInfo;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class SongCollectListPage extends BasePage {
    /**
     * Page parameters from NavController; onCreate leaves when this is null, so the other methods
     * rely on it being set.
     */
    PageInfo pageInfo;
    ListPosterLayoutView posterWall;
    /**
     * Zero-based page shown; the counter displays it plus one.
     */
    int currentPage;
    /**
     * Number of ten-item pages, computed in refreshList as the ceiling of size / 10, so 23 items
     * give 3.
     */
    int pageCount;
    ProgressBar loadingView;
    private TextView noResultView;
    private TextView hintView;
    private TextView pageNumView = null;
    HistoryCollectEditView editView = null;
    /**
     * 1 for browsing, 2 for edit mode, where the wall's action callback deletes the selected item
     * and the edit bar can take focus. It changes only through MENU, BACK or center on the edit
     * bar, and an empty list resets it.
     */
    int collectMode = 1;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private ImageLoadView titleImage;
    /**
     * Shared by the first load in onCreate and the delete-all reload in DeleteConfirmListener.
     */
    StateCallback loadListener = new SongListLoadListener(this);
    private ScrollListener posterWallListener = new PosterWallListener(this);
    private RefreshCallback posterActionListener = new CollectActionListener(this);
    private IndexListener dialogListener = new DeleteConfirmListener(this);
    /**
     * Set after a single deletion reloads. It makes the next refreshList keep focus inside the
     * shorter list and show the edit bar instead of the hint, and is then cleared.
     */
    boolean forceReload;
    /**
     * True from restoreSavedState until the next render, which places focus at the saved index in
     * posterState.
     */
    private boolean pendingRestore;
    /**
     * Saved position: minimum is the focus index within the page, maximum is the page.
     */
    private Pair posterState;
    private PromptDialog confirmDialog;

    /**
     * Re-renders the wall from DataManager's reserve list for currentPage. A null list shows the
     * no-result text without touching the wall; an empty list also hides the wall, counter and
     * edit bar and drops edit mode.
     */
    void refreshList() {
        ArrayList collectList = DataManager.getInstance().getReserveList();
        if (collectList != null) {
            if (collectList.size() == 0) {
                setNoResultVisible(true);
                pageNumView.setVisibility(View.INVISIBLE);
                editView.setVisibility(View.INVISIBLE);
                posterWall.setVisibility(View.INVISIBLE);
                if (collectMode == 2) {
                    collectMode = 1;
                }
            } else {
                int i;
                pageCount = (collectList.size() / 10);
                if (collectList.size() % 10 == 0) {
                    i = 0;
                } else {
                    i = 1;
                }
                pageCount = i + pageCount;
                // End index of the page slice. On the last partial page it is currentPage*10 plus
                // the remainder, so 23 items on page 2 give the slice [20, 23).
                if ((currentPage * 10) + 10 > collectList.size()) {
                    i = (collectList.size() % 10) + (currentPage * 10);
                } else {
                    i = (currentPage * 10) + 10;
                }
                // A restore uses the saved focus index. A deletion reload keeps focus, but moves
                // it back one when it equals i % 10, the slice length on a partial page: 22 items
                // on page 2 leave 2 items, so focus 2 becomes 1. A plain render replaces the items
                // without passing a focus index.
                if (pendingRestore) {
                    posterWall.loadShowPage(this.posterState.minimum, currentPage, pageCount, collectList.subList(currentPage * 10, i));
                } else if (forceReload) {
                    if (posterWall.getFocusIndex() == i % 10) {
                        if (posterWall.getFocusIndex() == 0) {
                            posterWall.loadShowPage(0, currentPage, pageCount, collectList.subList(currentPage * 10, i));
                        } else if (i > 0) {
                            posterWall.loadShowPage(posterWall.getFocusIndex() - 1, currentPage, pageCount, collectList.subList(currentPage * 10, i));
                        }
                    } else if (posterWall.getFocusIndex() != i % 10) {
                        posterWall.loadShowPage(posterWall.getFocusIndex(), currentPage, pageCount, collectList.subList(currentPage * 10, i));
                    }
                } else {
                    posterWall.updateShowPage(currentPage, pageCount, collectList.subList(currentPage * 10, i));
                }
                // Cleared after every non-empty render, so a later refresh does not reapply the
                // saved focus.
                pendingRestore = false;
                posterWall.setVisibility(View.VISIBLE);
                posterWall.setFocus(true);
                updatePaging(currentPage + 1, pageCount);
                setNoResultVisible(false);
                pageNumView.setVisibility(View.VISIBLE);
                // The hint shows after a plain render, but after a deletion reload
                // setHintVisible(false) swaps it for the edit bar.
                setHintVisible(true);
                if (forceReload) {
                    setHintVisible(false);
                    forceReload = false;
                }
                if (collectMode == 2 && collectList.size() >= 0) {
                    posterWall.setCollectMode(2);
                }
                if (collectMode == 1) {
                    posterWall.setFocus(true);
                    return;
                }
                return;
            }
            return;
        }
        setNoResultVisible(true);
        pageNumView.setVisibility(View.INVISIBLE);
        editView.setVisibility(View.INVISIBLE);
    }

    /**
     * pageIndex is one-based. The arrows change only while the wall is visible, but the page
     * number always updates.
     */
    final void updatePaging(int pageIndex, int pageTotal) {
        if (this.posterWall != null && this.posterWall.getVisibility() == View.VISIBLE) {
            if (pageTotal > 1 && pageIndex > 1) {
                this.leftArrow.setVisibility(View.VISIBLE);
            } else {
                this.leftArrow.setVisibility(View.INVISIBLE);
            }
            if (pageTotal > 1 && pageIndex < pageTotal) {
                this.rightArrow.setVisibility(View.VISIBLE);
            } else {
                this.rightArrow.setVisibility(View.INVISIBLE);
            }
        }
        updatePageNumber(pageIndex, pageTotal);
    }

    /**
     * Restores the page and focus that onStop saved under "listPoster" and renders at once,
     * without waiting for a load.
     */
    private void restoreSavedState() {
        this.pendingRestore = true;
        if (NavController.getAttribute("listPoster") != null) {
            this.posterState = (Pair) NavController.getAttribute("listPoster");
            // A pending index from ShortProgramListPage overrides the saved pair as a flat item
            // index, so 23 gives focus 3 on page 2. It is reset to -1 so it applies only once.
            if (ShortProgramListPage.pendingIndex != -1) {
                this.posterState.minimum = ShortProgramListPage.pendingIndex % 10;
                this.posterState.maximum = ShortProgramListPage.pendingIndex / 10;
                ShortProgramListPage.pendingIndex = -1;
            }
            this.currentPage = this.posterState.maximum;
            if (this.loadingView != null && this.loadingView.getVisibility() == View.VISIBLE) {
                this.loadingView.setVisibility(View.INVISIBLE);
            }
            refreshList();
        }
    }

    /**
     * The title image reads pageInfo.sourceId, so pageInfo must be set first, as onCreate does.
     * The wall's scroll and action reports go to PosterWallListener and CollectActionListener.
     */
    private void bindViews(View view) {
        this.titleImage = (ImageLoadView) view.findViewById(R.id.titleImage);
        this.titleImage.loadImage(this.pageInfo.sourceId, R.drawable.children_song_collect_logo);
        this.posterWall = (ListPosterLayoutView) view.findViewById(R.id.list_posterListWall);
        this.posterWall.updateWallsSelection(234, 242);
        this.posterWall.applyLayoutType(2, 5, 1, "kids_rank");
        this.posterWall.setVerticalMoveMode(false);
        this.posterWall.setListeners(this.posterWallListener, this.posterActionListener);
        this.leftArrow = (ImageView) view.findViewById(R.id.list_leftArrow);
        this.rightArrow = (ImageView) view.findViewById(R.id.list_rightArrow);
        this.loadingView = (ProgressBar) view.findViewById(R.id.loadingView);
        this.noResultView = (TextView) view.findViewById(R.id.noResult);
        this.hintView = (TextView) view.findViewById(R.id.singer_hot_note);
        this.pageNumView = (TextView) view.findViewById(R.id.list_pageNum);
        this.editView = (HistoryCollectEditView) view.findViewById(R.id.history_collect_eidt_view);
        // The edit bar stays hidden until edit mode or setHintVisible(false) shows it.
        this.editView.setVisibility(View.GONE);
    }

    /**
     * Slices extras from the shared detail info, not the collect list, into [pageIndex*10,
     * min(size, pageIndex*10+10)). For size 15 and page 1 that is items 10 to 14. Passes
     * currentPage, which callers set to pageIndex first.
     */
    void loadPage(int pageIndex) {
        DetailInfo detailInfo = KidParserHelper.getInstance().getDetailInfo();
        // With no detail info, or with empty extras, the wall is left unchanged.
        if (detailInfo != null && detailInfo.extras != null && detailInfo.extras.size() > 0) {
            List list = detailInfo.extras;
            int size = list.size();
            int start = pageIndex * 10;
            if (size > (pageIndex + 1) * 10) {
                size = start + 10;
            }
            List pageItems = new ArrayList();
            for (int index = start; index < size; index++) {
                pageItems.add(list.get(index));
            }
            this.posterWall.updateShowPage(this.currentPage, this.pageCount, pageItems);
        }
    }

    /**
     * Shared by onStop and onDestroy. It clears the wall's pages, detaches its listeners so later
     * wall events no longer reach this page, and empties the main layout.
     */
    private void releaseViews() {
        this.posterWall.resetPages();
        this.posterWall.setListeners(null, null);
        NavController.getMainLayout().removeAllViews();
    }

    /**
     * Writes "current/total" with the current number colored. Totals above 999 show as 999+ (1234
     * gives 999+), while the current number is never capped.
     */
    private void updatePageNumber(int pageIndex, int pageTotal) {
        String pageText = String.format("%d", new Object[]{Integer.valueOf(pageIndex)});
        String totalText = String.format("%d", new Object[]{Integer.valueOf(pageTotal)});
        if (pageTotal > 999) {
            totalText = "999+";
        }
        this.pageNumView.setText(Html.fromHtml(String.format("<font color='#dbb634'>%s</font>/%s페이지", new Object[]{pageText, totalText})));
        this.pageNumView.setVisibility(View.VISIBLE);
    }

    /**
     * Down always goes to the visible wall, even in edit mode.
     */
    private void handleDownKey(KeyEvent keyEvent) {
        if (this.posterWall.getVisibility() == View.VISIBLE) {
            this.posterWall.dispatchKeyEvent(keyEvent);
        }
    }

    private void setNoResultVisible(boolean visible) {
        // 0 and 4 are View.VISIBLE and View.INVISIBLE. Other methods read the INVISIBLE state as
        // meaning the list has items.
        this.noResultView.setVisibility(visible ? 0 : 4);
    }

    /**
     * In edit mode with the wall unfocused, the edit bar holds focus, so the key goes to
     * handleCollectKey; otherwise the visible wall gets it. Left, right and center follow the same
     * rule.
     */
    private void handleUpKey(KeyEvent keyEvent) {
        if (this.collectMode == 2 && !this.posterWall.getFocus()) {
            handleCollectKey(keyEvent);
        } else if (this.posterWall.getVisibility() == View.VISIBLE) {
            this.posterWall.dispatchKeyEvent(keyEvent);
        }
    }

    /**
     * The dialog is created once and reused. The listener is set again on each show, and
     * DeleteConfirmListener acts on the chosen index.
     */
    private void showClearConfirm() {
        if (this.confirmDialog == null) {
            this.confirmDialog = new PromptDialog(NavController.getContext());
        }
        this.confirmDialog.showPrompt("确定删除全部么？", "", 5);
        this.confirmDialog.setOnIndexSelectedListener(this.dialogListener);
        this.confirmDialog.show();
    }

    private void handleLeftKey(KeyEvent keyEvent) {
        if (this.collectMode == 2 && !this.posterWall.getFocus()) {
            handleCollectKey(keyEvent);
        } else if (this.posterWall.getVisibility() == View.VISIBLE) {
            this.posterWall.dispatchKeyEvent(keyEvent);
        }
    }

    private void handleRightKey(KeyEvent keyEvent) {
        if (this.collectMode == 2 && !this.posterWall.getFocus()) {
            handleCollectKey(keyEvent);
        } else if (this.posterWall.getVisibility() == View.VISIBLE) {
            this.posterWall.dispatchKeyEvent(keyEvent);
        }
    }

    private void handleOkKey(KeyEvent keyEvent) {
        if (this.collectMode == 2 && !this.posterWall.getFocus()) {
            handleCollectKey(keyEvent);
        } else if (this.posterWall.getVisibility() == View.VISIBLE) {
            this.posterWall.dispatchKeyEvent(keyEvent);
        }
    }

    /**
     * In edit mode BACK only leaves edit mode, whatever has focus. Otherwise it cancels the
     * request picked by pageInfo.rank (37 for rank 17, 38 for any other) and then leaves the page.
     */
    private void handleBackKey(KeyEvent keyEvent) {
        if (this.collectMode == 2) {
            handleCollectKey(keyEvent);
        } else {
            if (this.pageInfo.rank == 17) {
                KidParserHelper.getInstance().cancelRequest(37);
            } else {
                KidParserHelper.getInstance().cancelRequest(38);
            }
            NavController.goBack();
        }
    }

    /**
     * Keys for the edit bar: UP gives focus back to the wall and LEFT and RIGHT slide between its
     * buttons. CENTER asks to clear all when the clear button has focus; otherwise, like BACK, it
     * leaves edit mode.
     */
    private void handleCollectKey(KeyEvent keyEvent) {
        // Only ACTION_DOWN is handled, so a key press does not act twice.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (this.collectMode == 2) {
                        this.collectMode = 1;
                        this.posterWall.setCollectMode(1);
                        this.posterWall.setFocus(true);
                        this.editView.setFocus(false);
                        this.editView.setVisibility(View.INVISIBLE);
                        // The hint comes back only when the list has items, meaning the no-result
                        // text is hidden or absent.
                        if (this.noResultView == null || this.noResultView.getVisibility() == View.INVISIBLE) {
                            setHintVisible(true);
                            return;
                        }
                        return;
                    }
                    return;
                case KeyEvent.KEYCODE_DPAD_UP:
                    this.posterWall.setFocus(true);
                    this.editView.setFocus(false);
                    return;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    this.editView.slideButton(2);
                    return;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    this.editView.slideButton(1);
                    return;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (this.editView.getIsFocusClear()) {
                        showClearConfirm();
                        return;
                    }
                    this.collectMode = 1;
                    this.posterWall.setCollectMode(1);
                    this.posterWall.setFocus(true);
                    this.editView.setFocus(false);
                    this.editView.setVisibility(View.INVISIBLE);
                    if (this.noResultView == null || this.noResultView.getVisibility() == View.INVISIBLE) {
                        setHintVisible(true);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * The hint line and the edit bar show one at a time: showing the hint hides the bar, and
     * hiding it shows the bar. Null views are skipped.
     */
    public void setHintVisible(boolean visible) {
        if (visible) {
            if (this.hintView != null) {
                this.hintView.setText(Html.fromHtml("‘<font color='#dbb634'>옵션(菜单)</font>’버튼으로 즐겨찾기 편집이 가능합니다."));
                this.hintView.setVisibility(View.VISIBLE);
            }
            if (this.editView != null) {
                this.editView.setVisibility(View.INVISIBLE);
                return;
            }
            return;
        }
        if (this.hintView != null) {
            this.hintView.setVisibility(View.INVISIBLE);
        }
        if (this.editView != null) {
            this.editView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches between modes 1 and 2 and keeps the wall's mode in step. The edit bar appears only
     * when the list has items; leaving edit mode hides it and brings back the hint under the same
     * condition. Always reports the key as consumed.
     */
    public boolean toggleEditMode(KeyEvent keyEvent) {
        if (this.collectMode == 1) {
            this.collectMode = 2;
            this.posterWall.setCollectMode(2);
            if (this.noResultView == null || this.noResultView.getVisibility() == View.INVISIBLE) {
                if (this.posterWall.getFocus()) {
                    this.editView.setVisibility(View.VISIBLE);
                }
                setHintVisible(false);
            }
        } else if (this.collectMode == 2) {
            this.collectMode = 1;
            this.posterWall.setCollectMode(1);
            this.editView.setVisibility(View.INVISIBLE);
            if (this.noResultView == null || this.noResultView.getVisibility() == View.INVISIBLE) {
                setHintVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    handleBackKey(keyEvent);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    handleUpKey(keyEvent);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    handleDownKey(keyEvent);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    handleLeftKey(keyEvent);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    handleRightKey(keyEvent);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    handleOkKey(keyEvent);
                    break;
                case KeyEvent.KEYCODE_MENU:
                    toggleEditMode(keyEvent);
                    break;
            }
        }
        return true;
    }

    @Override
    public void onCreate() {
        this.pageInfo = NavController.getPageInfo();
        if (this.pageInfo == null) {
            NavController.goBack();
            return;
        }
        View inflate = LayoutInflater.from(NavController.getContext()).inflate(R.layout.activity_children_songs_collect_list, null);
        bindViews(inflate);
        ViewScaler.getInstance(NavController.getContext()).scaleView(inflate);
        NavController.changeAnchor(inflate);
        NavController.getActivity().active = true;
        if (NavController.isRecovering()) {
            restoreSavedState();
        } else {
            ShortProgramListPage.pendingIndex = -1;
            this.posterWall.setVisibility(View.INVISIBLE);
            DataManager.getInstance().requestLoaderB(this.loadListener);
        }
        CommonUtil.getInstance().setViewBackgroundFromFile(NavController.getBackgroundView(), "sport_bg", 0);
        NavController.refreshActivity();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
        // Saves the focus index and page under "listPoster" for restoreSavedState; this is read
        // before releaseViews resets the wall.
        Pair pair = new Pair();
        pair.minimum = this.posterWall.getFocusIndex();
        pair.maximum = this.currentPage;
        NavController.putAttribute("listPoster", pair);
        releaseViews();
    }

    @Override
    public void onDestroy() {
        releaseViews();
    }
}
