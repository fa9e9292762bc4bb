/*
 * Shows search results for the query held in the page info's shareUrl as a paged poster wall of 12
 * items per page. Pages are requested from DataManager with one-based numbers, and results arrive
 * through pageCallback; the wall reports to the two listeners attached in initViews. On stop, the
 * wall focus and current page are saved under listPoster and the views are released. When
 * recovering, restoreState redraws from DataManager's cached pages instead of requesting again.
 */
package com.quadarix.page;

import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.app.Pair;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.baseView.ScrollListener;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.GridPosition;
import com.quadarix.model.PageInfo;
import com.dralavan.moa.R;

import java.util.List;

public class SearchPage extends BasePage {

	ListPosterLayoutView posterWall;
	private TextView titleText = null;

	private TextView pageNumText;
	ProgressBar loadingView;
	private TextView noResultText;
	/**
	 * Zero-based page index. DataManager pages are addressed as currentPage + 1.
	 */
	int currentPage;
	/**
	 * Zero means the page count is unknown. restoreState fills it from the cached search info's
	 * positionY.
	 */
	int totalPages;
	/**
	 * Read back in restoreState: minimum holds the wall focus index and maximum the page index.
	 */
	private Pair listPosterState;

	private StateCallback pageCallback = new PagedLoadListener(this);
	private ScrollListener wallClickListener = new PageSwitchListener(this);
	private RefreshCallback wallEventListener = new ProgramSelectListener(this);
	private PageInfo searchModel;

	private void updateTitle() {
		String text = "搜索\"" + searchModel.shareUrl + "\"结果：";
		titleText.setText(text);
	}

	/**
	 * Converts the zero-based index to the one-based page number DataManager expects. The result
	 * arrives through pageCallback.
	 */
	void loadPage(int pageIndex) {
		int pageSize = 12;
		DataManager.getInstance().requestSearch(searchModel.shareUrl, pageSize, pageIndex + 1, pageCallback);
	}

	/**
	 * Shows the current page in the highlight colour over the total. Callers pass a one-based
	 * index.
	 */
	final void showPageNum(int index, int pageCount) {
		String currentPage = String.format("%d", index);
		String total = String.format("%d", pageCount);

		// Either number above 999 is shown as 999+. Example: 1000 of 1200 shows 999+/999+.
		if (index > 999) {
			currentPage = "999+";
		}
		if (pageCount > 999) {
			total = "999+";
		}
		String text = String.format("<font color='#dbb634'>%s</font>/%s페이지", currentPage, total);
		pageNumText.setText(Html.fromHtml(text));
		pageNumText.setVisibility(View.VISIBLE);
	}

	private void onDownKey(KeyEvent event) {
		posterWall.dispatchKeyEvent(event);
	}

	/**
	 * searchModel is read here first, and updateTitle depends on it.
	 */
	private void initViews(View root) {
		// get search model
		searchModel = NavController.getPageInfo();
		titleText = (TextView) root.findViewById(R.id.title);
		pageNumText = (TextView) root.findViewById(R.id.list_pageNum);
		loadingView = (ProgressBar) root.findViewById(R.id.loadingView);
		noResultText = (TextView) root.findViewById(R.id.noResult);
		posterWall = (ListPosterLayoutView) root.findViewById(R.id.list_posterListWall);
		posterWall.updateWallsSelection(190, 308);
		posterWall.applyLayoutType(2, 6, 0, "movie");
		posterWall.setVerticalMoveMode(true);
		posterWall.setListeners(wallClickListener, wallEventListener);
		updateTitle();
	}

	void setNoResultVisible(boolean visible) {
		if (visible) {
			noResultText.setVisibility(View.VISIBLE);
		} else {
			noResultText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Runs only when a listPoster entry exists; otherwise the page stays empty and nothing is
	 * requested.
	 */
	private void restoreState() {
		if (NavController.getAttribute("listPoster") != null) {
			listPosterState = (Pair) NavController.getAttribute("listPoster");
			GridPosition position = DataManager.getInstance().getSearchPageInfo();

			// With no known total, a positive cached positionY is adopted and the counter shows
			// the saved page plus one. Otherwise the wall is hidden, 0/0 is shown with the
			// no-result text, and the method stops.
			if (totalPages == 0) {
				// total pages check
				if (position.positionY > 0) {
					totalPages = position.positionY;
					showPageNum(listPosterState.maximum + 1, totalPages);
				} else {
					posterWall.setVisibility(View.INVISIBLE);
					showPageNum(0, 0);
					setNoResultVisible(true);
					return;
				}
			}

			// total pages ok, check current page data
			List pageData = DataManager.getInstance().getSearchPageList(currentPage + 1);
			// If the cached data for currentPage + 1 exists, it is shown with the saved focus and
			// page, and the page after it is prefetched. If not, the wall is left as it is.
			if (pageData != null) {
				posterWall.setVisibility(View.VISIBLE);
				posterWall.loadShowPage(listPosterState.minimum, listPosterState.maximum, totalPages, pageData);
				posterWall.setFocus(true);
				// prefetch next page
				prefetchNextPage();
				setNoResultVisible(false);
			}
		}
	}

	/**
	 * If the page is cached and the search info exists, the wall updates that page with positionY
	 * as the page count. Otherwise, on the last page, only a count of items for that page is
	 * passed.
	 */
	void refreshPage(int pageIndex) {
		GridPosition pos = DataManager.getInstance().getSearchPageInfo();
		List pageData = DataManager.getInstance().getSearchPageList(pageIndex + 1);
		if (pageData != null && pos != null) {
			posterWall.updateShowPage(pageIndex, pos.positionY, pageData);
		} else if (pos != null && currentPage + 1 >= pos.positionY) {
			// The count is positionX minus 12 for each page before currentPage. Example: positionX
			// 30 and currentPage 2 give 30 - 24 = 6. A negative count is skipped.
			int lastPageCount = pos.positionX - currentPage * 12;
			if (lastPageCount >= 0) {
				posterWall.setLastPageDataCount(lastPageCount);
			}
		}
	}

	private void onUpKey(KeyEvent event) {
		posterWall.dispatchKeyEvent(event);
	}

	/**
	 * Runs from both onStop and onDestroy.
	 */
	private void releaseViews() {
		posterWall.resetPages();
		NavController.getMainLayout().removeAllViews();
	}

	private void onLeftKey(KeyEvent event) {
		posterWall.dispatchKeyEvent(event);
	}

	/**
	 * Requests the one-based page currentPage + 2 only when it exists and is not cached yet.
	 * Example: with currentPage 0 and totalPages 3, page 2 is requested unless it is cached.
	 */
	final void prefetchNextPage() {
		if (currentPage + 2 <= totalPages && DataManager.getInstance().getSearchPageList(currentPage + 2) == null) {
			DataManager.getInstance().requestSearch(searchModel.shareUrl, 12, currentPage + 2, pageCallback);
		}
	}

	private void onRightKey(KeyEvent event) {
		posterWall.dispatchKeyEvent(event);
	}

	private void onSelectKey(KeyEvent event) {
		posterWall.dispatchKeyEvent(event);
	}

	private void onBackKey(KeyEvent event) {
		DataManager.getInstance().clearCache(3);
		NavController.goBack();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}

		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
			onDownKey(event);
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			onUpKey(event);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			onLeftKey(event);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			onRightKey(event);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			onSelectKey(event);
			break;
		case KeyEvent.KEYCODE_BACK:
			onBackKey(event);
			break;
		case KeyEvent.KEYCODE_MENU:
			onMenuKey(event);
			break;
		default:
			break;
		}
		// Returns false even for keys it forwarded, so every key appears unconsumed to the caller.
		return false;
	}

	private void onMenuKey(KeyEvent event) {

	}

	/**
	 * The value is cast to String as the new query, and a non-String value throws
	 * ClassCastException. index and name are not used.
	 */
	@Override
	public void mobileSyncEvent(int index, String name, Object value) {
		searchModel.shareUrl = (String) value;
		loadPage(0);
		updateTitle();
	}

	@Override
	public void onCreate() {
		LayoutInflater inflater = LayoutInflater.from(NavController.getContext());
		View pageLayout = inflater.inflate(R.layout.activity_phone_search, null);
		ViewScaler scaler = ViewScaler.getInstance(NavController.getContext());
		scaler.scaleView(pageLayout, true);
		initViews(pageLayout);
		NavController.changeAnchor(pageLayout);
		NavController.getActivity().active = true;
		// A recovering page redraws from cached data. A new page shows the spinner, focuses the
		// wall and requests page 1.
		if (NavController.isRecovering()) {
			this.restoreState();
		} else {
			loadingView.setVisibility(View.VISIBLE);
			posterWall.setFocus(true);
			loadPage(0);
		}
	}

	@Override
	public void onDestroy() {
		releaseViews();
	}

	@Override
	public void onResume() {

	}

	/**
	 * Saves the wall focus and current page under listPoster for restoreState before the views are
	 * released.
	 */
	@Override
	public void onStop() {
		Pair saved = new Pair();
		saved.minimum = posterWall.getFocusIndex();
		saved.maximum = this.currentPage;
		NavController.putAttribute("listPoster", saved);
		releaseViews();
	}

}
