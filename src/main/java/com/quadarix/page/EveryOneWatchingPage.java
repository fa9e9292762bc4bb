/*
 * Shows a city map beside a poster grid of four posters per page, with focus split between the
 * location view (focusArea 0) and the grid (1). onCreate either requests the list through
 * DataLoadListener or, when recovering, calls loadData at once; loadData takes a batch of up to 20
 * items and showPage slices it into pages. Two timers post to handlers: every 60 s PagingHandler
 * swaps in the next batch of 20, and every 300 s ReloadHandler requests the list again. onStop
 * saves focus area, page and grid focus index through NavController so onCreate can restore them.
 */
package com.quadarix.page;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadarix.app.BasePage;
import com.quadarix.app.Bounds;
import com.quadarix.app.NavController;
import com.quadarix.baseView.OnTagSelectListener;
import com.quadarix.baseView.everyOneWatching.EveryOneLocationView;
import com.quadarix.baseView.everyOneWatching.EveryOneWatchingPosterLayoutView;
import com.quadarix.baseView.everyOneWatching.OnItemSelectedListener;
import com.quadarix.baseView.everyOneWatching.OnReadyListener;
import com.quadarix.baseView.everyOneWatching.WatchMapController;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Banner;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class EveryOneWatchingPage extends BasePage {
	View rootView;

	int focusArea; // 焦点区域 0=>地图脉络 ,1=>ItemGrid后的区域
	int totalPages; // 一共的页面数
	int currentPage; // 当前页数

	public TextView totalNumView;
	public TextView currentPageView;
	ImageView upArrow;
	ImageView bottomArrow;
	ProgressBar loadingBar;
	WatchMapController locationMap;

	/**
	 * Restored from NavController on recovery: left holds focusArea, width the page index and
	 * height the grid focus index, as written by saveState; showPage drops it once applied.
	 */
	Bounds savedState;
	TimerTask pageTask;
	TimerTask refreshTask;
	Timer pageTimer;
	Timer refreshTimer;
	List pageItems; // 页面数据
	List allItems; // 总的item集合
	EveryOneLocationView locationView;
	EveryOneWatchingPosterLayoutView posterLayout;
	/**
	 * 1000 after a click on the location view, 1001 after a click on a grid poster; read back on
	 * recovery to choose the focused area.
	 */
	Integer clickFlag; // 点的是哪个部分

	/**
	 * Index of the next 20-item batch PagingHandler will show; stopTimers resets it to 1 because
	 * loadData already shows batch 0.
	 */
	public int batchIndex; // 分批加载批次

	/**
	 * Set after the first failed load so DataLoadListener retries only once.
	 */
	boolean retried;

	Handler pagingHandler;
	Handler refreshHandler;
	StateCallback loadCallback;

	private Banner selectedEntry = null;

	// 监听事件
	private OnTagSelectListener itemListener;
	private OnReadyListener programListener;
	private OnItemSelectedListener pageListener;

	/**
	 * Renders page index page of pageItems into the grid; totalPages is computed only while it is
	 * 0, so a later batch keeps the earlier count.
	 */
	private void showPage(int page) // page -> 页面索引
	{
		int startIndex;
		int endIndex;

		// With no items the method returns; the grid is hidden and the labels read 0 / 0 only when
		// no page count exists yet.
		if (pageItems == null || pageItems.size() <= 0) {
			if (totalPages == 0) {
				posterLayout.setVisibility(View.INVISIBLE);
				setPageLabels(0, 0);
			}
			return;
		}

		// 每页4个
		if (totalPages == 0) {
			// Ceiling division: 18 items give (18 + 3) / 4 = 5 pages.
			totalPages = (pageItems.size() + 4 - 1) / 4;
			setPageLabels(currentPage + 1, totalPages);
		}

		startIndex = 4 * page;
		endIndex = startIndex + 4;
		// Clamps the slice at the list end: page 4 of 18 items gives indexes 16 to 18.
		if (endIndex >= pageItems.size()) {
			endIndex = pageItems.size();
		}

		// On the last page the grid is told how many posters it holds, e.g. 18 - 4 * 4 = 2.
		if (currentPage + 1 >= totalPages) {

			int n = pageItems.size() - 4 * currentPage;
			if (n >= 0)
				posterLayout.setLastPageDataCount(n);

		}

		// 恢复数据
		if (savedState != null) {
			// 初始化数据
			int width = endIndex - startIndex; // 页面数据长度
			// Keeps the restored grid index inside the page: a saved index 3 on a 2-item page
			// becomes 1.
			if (savedState.height >= width) {
				savedState.height = width - 1;
			}
			// Focus returns to the location view unless the grid was clicked last (1001) or focus
			// was saved on the grid; savedState is then dropped so the restore applies only once.
			if (clickFlag != 1001 && focusArea != 1) {
				posterLayout.setPageData(savedState.height, currentPage, totalPages,
						pageItems.subList(startIndex, endIndex));

				focusArea = 0;
				posterLayout.setFocus(false);
				locationView.setFocus(true);
				savedState = null;
			} else {
				posterLayout.setPageData(savedState.height, currentPage, totalPages,
						pageItems.subList(startIndex, endIndex));
				posterLayout.setFocus(true);
				locationView.setFocus(false);
				focusArea = 1;
				savedState = null;
			}
		} else {

			// 初始化数据
			if (focusArea == 0) {
				posterLayout.setFocus(false);
				locationView.setFocus(true);
				focusArea = 0;
			} else {
				posterLayout.setFocus(true);
				locationView.setFocus(false);
				focusArea = 1;
			}
			// Without saved state the current focus area is kept, and the slice is pushed without
			// a grid index.
			posterLayout.updatePageData(currentPage, totalPages, pageItems.subList(startIndex, endIndex));
		}

		// Shown only after data is set; initPosterLayout leaves the grid invisible.
		posterLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Callers pass the 1-based page number and the total, e.g. (1, 5) on the first of five pages.
	 */
	final void setPageLabels(int current, int total) {
		totalNumView.setText(String.valueOf(total));
		currentPageView.setText(String.valueOf(current));
	}

	/**
	 * Static entry point that lets the listener and handler classes in this package redraw the
	 * page at index.
	 */
	static void refreshPage(EveryOneWatchingPage page, int index) {
		page.showPage(index);
	}

	// 初始化views 以添加焦点
	private void initViews() {
		// Every lookup goes through rootView, so onCreate must inflate it before calling this.
		totalNumView = (TextView) rootView.findViewById(R.id.everyone_watching_total_num);
		currentPageView = (TextView) rootView.findViewById(R.id.everyone_watching_current_page);
		locationView = (EveryOneLocationView) rootView.findViewById(R.id.every_location_view);
		LocationClickHandler locationClickHandler = new LocationClickHandler(this);
		locationView.setOnEveryOneLocationClick(locationClickHandler);
		bottomArrow = (ImageView) rootView.findViewById(R.id.everyone_bottom_arrow);
		upArrow = (ImageView) rootView.findViewById(R.id.everyone_up_arrow);
		// Page 0 has nothing above it, so the up arrow starts hidden.
		upArrow.setVisibility(View.INVISIBLE);
		bottomArrow.setAlpha(50);
		upArrow.setAlpha(50);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.everyone_loading);
		setPageLabels(0, 0);
		// Must run before the focus block below, which calls posterLayout.setFocus.
		initPosterLayout();
		// On recovery the last click decides focus; a fresh page starts on the grid.
		if (savedState != null) {
			if (clickFlag == 1001) {

				focusArea = 1;
				posterLayout.setFocus(true);
				locationView.setFocus(false);

			} else {
				focusArea = 0;
				posterLayout.setFocus(false);
				locationView.setFocus(true);
			}
		} else {
			focusArea = 1;
		}
		refreshTask = new WatchingRefreshTask(this);
		refreshTimer = new Timer();
		// First refresh after 300 s, then every 300 s; the task only posts to refreshHandler, so
		// the request starts on the handler's thread.
		refreshTimer.schedule(refreshTask, 300 * 1000, 300 * 1000);
	}

	/**
	 * Used on page turns; WatchingPageListener sets currentPage to page first, so both
	 * updatePageData calls address the same page, first with the whole batch and then with its
	 * four-item slice.
	 */
	private void showPageAt(int page) {
		int startIndex;
		int endIndex;

		posterLayout.updatePageData(page, totalPages, pageItems);
		startIndex = 4 * page;
		endIndex = startIndex + 4;
		if (endIndex >= pageItems.size()) {
			endIndex = pageItems.size();
		}

		if (currentPage + 1 >= totalPages) {

			int n = pageItems.size() - 4 * currentPage;
			if (n >= 0)
				posterLayout.setLastPageDataCount(n);

		}
		posterLayout.updatePageData(currentPage, totalPages, pageItems.subList(startIndex, endIndex));
	}

	/*
	 * 停止batch轮播
	 */
	private void stopTimers() {
		// Batch 1 comes next because loadData shows items 0 to 19 itself before starting the
		// timer.
		batchIndex = 1;
		// Timer and task are dropped after cancel because neither can be scheduled again once
		// cancelled; startTimers builds fresh ones.
		if (pageTimer != null) {
			pageTimer.cancel();
			pageTimer = null;
		}
		if (pageTask != null) {
			pageTask.cancel();
			pageTask = null;
		}
	}

	/*
	 * 启动batch轮播定时器
	 */
	private void startTimers() {
		// Must follow stopTimers, as in loadData: scheduling a task that was already scheduled
		// throws IllegalStateException.
		if (pageTimer == null) {
			pageTimer = new Timer();
		}

		if (pageTask == null) {
			pageTask = new PagingTask(this);
		}
		// The next batch appears every 60 s, with the first swap after 60 s.
		pageTimer.schedule(pageTask, 60 * 1000, 60 * 1000);
	}

	/**
	 * Static entry point used by WatchingPageListener when the grid turns a page.
	 */
	static void turnToPage(EveryOneWatchingPage page, int index) {
		page.showPageAt(index);
	}

	private void initPosterLayout() {
		posterLayout = (EveryOneWatchingPosterLayoutView) rootView.findViewById(R.id.watching_page_container);
		posterLayout.setWallItemState(146, 245);
		posterLayout.applyLayoutType(2, 2, 9, "");
		posterLayout.setVisibility(View.INVISIBLE);
		// Listeners are wired here, and releaseResources clears them with nulls.
		posterLayout.setListeners(pageListener, programListener);
	}

	private void saveState() {
		// Bounds fields are reused as plain slots: left = focus area, width = page index, height =
		// grid focus index (0 when the location view has focus); onCreate reads them back under
		// the same key.
		Bounds attr = new Bounds();
		attr.left = focusArea;
		attr.width = currentPage;
		if (focusArea == 0)
			attr.height = 0;
		else
			attr.height = posterLayout.getFocusIndex();
		NavController.putAttribute("listPage_watching", attr);
	}

	private void releaseResources() {
		// Detaches the grid listeners, cancels the refresh timer and task, then ends batch paging;
		// it runs from both onStop and onDestroy, and the null checks let the second call pass.
		posterLayout.setListeners(null, null);
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}

		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		stopTimers();
	}

	protected void loadData() {
		// Batch paging restarts from the beginning on every load.
		stopTimers();
		if (allItems != null && allItems.size() > 0) {
			allItems.clear();
		}
		allItems = DataManager.getInstance().getEveryoneWatchingList();
		if (allItems != null && allItems.size() > 0) {
			// The map receives the full list, while the grid gets at most the first 20.
			locationMap.setCities(allItems);
			List nTempItems = new ArrayList();
			nTempItems.addAll(allItems);

			if (nTempItems == null || nTempItems.size() <= 0) {
				return;
			}
			int len = nTempItems.size();
			if (len > 20) {
				// subList is a view over nTempItems, the page's own copy, so later changes to
				// allItems do not shift it.
				pageItems = nTempItems.subList(0, 20);
			} else {
				pageItems = nTempItems;
			}
			// currentPage may be a recovered page index rather than 0.
			showPage(currentPage);
			startTimers();
		} else {
			// With no data, the 300 s refresh is swapped for RetryRefreshTask, which starts at
			// once (delay 0) and repeats every 300 s; this happens only while a refresh timer and
			// task both exist.
			savedState = null;
			if (refreshTask != null && refreshTimer != null) {
				refreshTask.cancel();
				refreshTimer.cancel();
				refreshTask = null;
				refreshTimer = null;
				refreshTask = new RetryRefreshTask(this);
				refreshTimer = new Timer();
				refreshTimer.schedule(refreshTask, 0, 300 * 1000);
			}
		}
	}

	/**
	 * Left reaches the grid only while it has focus; from the location view it goes unhandled.
	 */
	public boolean handleLeftKey(KeyEvent event) {
		switch (focusArea) {
		case 0:
			return false;
		case 1:
			return posterLayout.dispatchKeyEvent(event);
		default:
			break;
		}

		return false;
	}

	/**
	 * From the location view, Right moves focus to the grid but still reports the key as
	 * unhandled.
	 */
	public boolean handleRightKey(KeyEvent event) {
		switch (focusArea) {
		case 0:
			focusArea = 1;
			locationView.setFocus(false);
			posterLayout.setFocus(true);
			return false;
		case 1:
			return posterLayout.dispatchKeyEvent(event);
		default:
			break;
		}
		return false;
	}

	public boolean handleUpKey(KeyEvent event) {
		switch (focusArea) {
		case 0:
			return false;
		case 1:
			return posterLayout.dispatchKeyEvent(event);

		default:
			break;
		}

		return false;
	}

	/**
	 * Down only matters inside the grid.
	 */
	public boolean handleDownKey(KeyEvent event) {
		switch (focusArea) {
		case 1:
			return posterLayout.dispatchKeyEvent(event);
		default:
			break;
		}

		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only ACTION_DOWN events are routed; any other action returns false.
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return false;

		boolean handled = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
			handled = handleUpKey(event);
			break;

		case KeyEvent.KEYCODE_DPAD_DOWN:
			handled = handleDownKey(event);
			break;

		case KeyEvent.KEYCODE_DPAD_LEFT:
			handled = handleLeftKey(event);
			break;

		case KeyEvent.KEYCODE_DPAD_RIGHT:
			handled = handleRightKey(event);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			handled = handleEnterKey(event);
			break;

		case KeyEvent.KEYCODE_BACK:
			handled = handleBackKey(event);
			break;

		default:
			// Keys other than the D-pad and Back go to BasePage.
			handled = super.dispatchKeyEvent(event);
			break;
		}

		return handled;
	}

	public boolean handleEnterKey(KeyEvent event) {
		switch (focusArea) {
		// -1 is the constructor's starting focus area and is treated like the location view, so
		// Enter before any focus change goes to locationView.
		case -1:
		case 0:
			return locationView.dispatchKeyEvent(event);
		case 1:
			return posterLayout.dispatchKeyEvent(event);
		default:
			break;
		}

		return false;
	}

	public boolean handleBackKey(KeyEvent event) {
		// Navigates back but returns false, so dispatchKeyEvent reports Back as unhandled.
		NavController.goBack();
		return false;
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStop() {
		// The map cycle stops, then focus, page and grid index are recorded for recovery before
		// all timers are cancelled.
		if (locationMap != null)
			locationMap.stopCycle();
		saveState();
		releaseResources();
	}

	@Override
	public void onCreate() {
		rootView = LayoutInflater.from(NavController.getContext()).inflate(R.layout.activity_everyone_watching_page,
				null);
		// On recovery the click flag and saved Bounds are read before initViews, which uses both
		// to set focus; recovery assumes saveState stored an entry under the same key.
		if (NavController.isRecovering()) {
			clickFlag = (Integer) NavController.getAttribute("everyone_click_flag");
			savedState = (Bounds) NavController.getAttribute("listPage_watching");
			focusArea = savedState.left;
			currentPage = savedState.width;
		}
		this.initViews();

		ViewScaler.getInstance(NavController.getContext()).scaleView(rootView);
		NavController.changeAnchor(rootView);

		// locationMap is created before either load path because loadData passes the list to it.
		this.locationMap = new WatchMapController((AbsoluteLayout) rootView.findViewById(R.id.everyone_location_map));

		// A fresh page shows the loading bar and waits for DataLoadListener; a recovered page
		// calls loadData at once without a new request.
		if (savedState == null) {
			loadingBar.setVisibility(View.VISIBLE);
			DataManager.getInstance().requestEveryoneWatching(loadCallback);
		} else {
			loadingBar.setVisibility(View.GONE);
			loadData();
		}
	}

	@Override
	public void onDestroy() {
		releaseResources();
		DataManager.getInstance().clearCache(47);
	}

	public EveryOneWatchingPage() {
		// Starts with no focus area (-1), page 0, batch 1 and clickFlag 1000; all listener and
		// handler objects are created here so they exist before onCreate wires them.
		focusArea = -1;
		currentPage = 0;
		allItems = null;
		pageItems = null;
		selectedEntry = null;
		posterLayout = null;
		batchIndex = 1;
		clickFlag = 1000;
		retried = false;
		// Both handlers bind to the Looper of the thread running this constructor, which is where
		// the timer ticks end up being handled.
		pagingHandler = new PagingHandler(this);
		refreshHandler = new ReloadHandler(this);
		loadCallback = new DataLoadListener(this);
		itemListener = new EmptyItemListener(this);
		programListener = new ProgramClickHandler(this);
		pageListener = new WatchingPageListener(this);
	}

}
