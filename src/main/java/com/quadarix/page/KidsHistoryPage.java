/*
 * Shows a kids history screen: a tag list next to a paged grid. The grid holds the history
 * (tagIndex 0) or the kids collect list (1), both in historyLayout at ten per page, or the song
 * collect list (2) in songLayout at eight per page. Lists arrive from DataManager through small
 * callback classes that read and set this page's package-private fields, and failed requests fall
 * back to cached or locally stored copies. focusArea, songEditing and editState together decide
 * whether a key drives the tag list, the edit and clear buttons, or a grid.
 */
package com.quadarix.page;

import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.baseCtrl.PromptDialog;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.baseView.ScrollListener;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.kids.KidsHistoryLeftTagListView;
import com.quadarix.kids.KidsImageBinder;
import com.quadarix.kids.ValueListener;
import com.quadarix.model.CollectItem;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.ProgramItem;
import com.quadarix.parser.CollectParser;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class KidsHistoryPage extends BasePage {
	int focusArea = 0; // focus area, 0 for the tag list, 1 for the content
	/**
	 * Log tag that the callback classes pass to LogReporter.
	 */
	String tag = getClass().getName();
	private View rootView;
	KidsHistoryLeftTagListView tagList = null;
	TextView emptyText = null;
	ListPosterLayoutView historyLayout = null;
	ListPosterLayoutView songLayout = null;
	private ArrayList cachedItems = null;
	/**
	 * Source of the collect list: 0 before any result, 1 after a server result (read from
	 * DataManager), 2 after a cache result (read from AppSettings). onResume skips its check while
	 * this is 0.
	 */
	int loadMode = 0;
	boolean dataLoaded = false;
	/**
	 * Names the list on screen. This class sets "kids" in loadKidsData and compares this value
	 * with "history", "kids", "msgcenter" and "phonecollect".
	 */
	String tagType = "";
	private ProgressBar loadingBar = null;
	private RelativeLayout contentLayout = null;
	private RelativeLayout editLayout = null;
	private CountdownTimer scheduler = null;
	/**
	 * Page to load next. It is reset to 0 whenever the tag list gets up or down, and onStop saves
	 * it.
	 */
	int pageIndex = 0;
	/**
	 * Grid cell to focus after a restore. It is -1 when the kids collect list is empty, and onStop
	 * saves it.
	 */
	int selectIndex = -1;
	/**
	 * Selected tab, going by the load methods' guards: 0 history, 1 kids collect, 2 songs. It is
	 * -1 until onCreate sets it.
	 */
	int tagIndex = -1;
	/**
	 * Page currently drawn in historyLayout. pageCount is shared by both grids and is recomputed
	 * by showPage and by loadSongPage.
	 */
	int currentPage = 0;
	int pageCount = 0;
	/**
	 * 1 is normal mode and 2 is edit mode. In edit mode the grids get mode 2, and reloads leave
	 * out selectedItem or excludedItem.
	 */
	int editState = 1;
	private TextView tagTitle = null;
	private TextView pageTitle = null;
	ArrayList items = null;
	/**
	 * True while the clear button, not the edit button, holds focus in the button bar.
	 */
	private boolean clearButtonFocused;
	/**
	 * Items of the history tab. showPage replaces them whenever tagIndex is 0, and
	 * ConfirmDeleteListener deletes them one by one.
	 */
	ArrayList historyItems = new ArrayList<CollectItem>();
	CollectItem selectedItem = null;
	int lastFocusIndex = 0;
	/**
	 * With lastFocusIndex, asks the next showPage or loadSongPage call to refocus a cell. That
	 * call clears the flag.
	 */
	boolean needFocusRestore = false;
	ProgramItem excludedItem = null;
	boolean restoredFromState = false;
	private PromptDialog confirmDialog = null;
	ImageView editButton;
	ImageView clearButton;
	private View historyView;
	private RelativeLayout editHintLayout = null;
	TextView editHintText = null;

	/**
	 * Acts only on the song tab. It hides the grid and requests the kids music collect list, which
	 * answers through songCollectCallback.
	 */
	final void hideSongList() {
		if (tagIndex != 2)
			return;
		songLayout.setVisibility(View.INVISIBLE);
		DataManager.getInstance().requestKidsMusicCollect(false, songCollectCallback);
		return;
	}

	/**
	 * Acts only on tag 1. If DataManager already holds the collect list, the list is shown at once
	 * by calling collectDataCallback with 2. Otherwise it is requested online, or read from the
	 * cache when offline.
	 */
	final void loadKidsData() {
		if (tagIndex != 1)
			return;

		tagType = "kids";
		if (!DataManager.getInstance().isCollectLoaded()) {
			loadMode = 0;
			if (CommonUtil.getInstance().isNetworkOnline())
				DataManager.getInstance().requestCollect(false, collectDataCallback);
			else
				DataManager.getInstance().loadCollectCache(collectCacheCallback);
		} else {
			loadMode = 1;
			collectDataCallback.onStateChanged(2);
		}
	}

	/**
	 * Passed to DataManager for history loads. Every result ends up in historyLoadCallback.
	 */
	StateCallback historyCallback = new ForwardCallback(this);

	/**
	 * Acts only on tag 0. It selects the first tag entry, then either reuses history already
	 * loaded or requests it: from the server when online, from the cache when not.
	 */
	final void loadHistoryData() {
		if (tagIndex != 0)
			return;

		if (tagList != null)
			tagList.setSelectIndex(0);

		if (!DataManager.getInstance().isEpisodeHistoryLoaded()) {
			if (CommonUtil.getInstance().isNetworkOnline())
				DataManager.getInstance().requestHistory(false, historyCallback);
			else
				DataManager.getInstance().loadHistoryCache(historyCallback);
		} else
			historyLoadCallback.onStateChanged(2);
	}

	/**
	 * With isVisible false it only hides the text, and type is ignored. Otherwise type picks the
	 * message (0 no message, 1 no viewed history, 2 no kids collect, 3 no song collect; any other
	 * value keeps the old text). The page then leaves edit mode, returns focus to the tag list,
	 * and hides the grids, page title, edit bar, loading bar and edit hint. initViews must have
	 * run first, since only emptyText is null-checked.
	 */
	void showEmptyHint(boolean isVisible, int type) {
		if (emptyText == null) {
			return;
		}
		if (!isVisible) {
			emptyText.setVisibility(View.INVISIBLE);
			return;
		}
		switch (type) {
		case 0:
			emptyText.setText(NavController
					.getStringRes(R.string.history_nomessage));
			break;
		case 1:
			emptyText.setText(NavController
					.getStringRes(R.string.kids_comic_history_noview));
			break;
		case 2:
			emptyText.setText(NavController
					.getStringRes(R.string.kids_comic_history_nocollect));
			break;
		case 3:
			emptyText.setText(NavController
					.getStringRes(R.string.kids_song_collect_nocollect));
			break;
		}
		if (editState == 2) {
			editState = 1;
		}
		focusArea = 0;
		clearButtonFocused = false;
		songEditing = false;
		tagList.setFocus(true);
		historyLayout.setFocus(false);
		songLayout.setFocus(false);
		pageTitle.setVisibility(View.GONE);
		emptyText.setVisibility(View.VISIBLE);
		setHistoryVisibility(View.GONE);
		if (tagIndex == 2) {
			songLayout.setVisibility(View.GONE);
		}
		setEditLayoutVisible(false);
		setLoadingVisible(false);
		if (editHintText != null)
			editHintText.setVisibility(View.INVISIBLE);
	}

	private void removeFromHistory(CollectItem item) {
		DataManager.getInstance().removeCollect(false, item);
	}

	private void setLoadingVisible(boolean isVisible) {
		if (isVisible)
			loadingBar.setVisibility(View.VISIBLE);
		else {
			loadingBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Affects only historyLayout, and does nothing while tagType is "msgcenter".
	 */
	void setHistoryVisibility(int visibility) {
		if (tagType.equals("msgcenter"))
			return;

		if (tagType.equals("history")) {
			historyLayout.setVisibility(visibility);
		} else
			historyLayout.setVisibility(visibility);
	}

	/**
	 * Matches names without regard to case. "kids_music_collect" is accepted but loads nothing,
	 * other names are ignored, and the boolean results are dropped.
	 */
	void loadByTag(String tagName) {
		if (tagName.equalsIgnoreCase("history"))
			loadHistoryList();
		else if (tagName.equalsIgnoreCase("kids_music_collect"))
			;
		else if (tagName.equalsIgnoreCase("kids"))
			loadKidsCollect();
	}

	/**
	 * True while focus sits on the edit and clear buttons instead of in a grid. handleKey sends
	 * keys there while this is set.
	 */
	boolean songEditing;

	/**
	 * The menu key toggles edit mode. From edit mode it shows the edit hint text, gives the active
	 * grid focus only if focusArea is 1, and puts that grid back into mode 1. From normal mode it
	 * shows the button layout, puts the active grid into mode 2 and re-applies focus if the grid
	 * had it.
	 */
	private void handleMenuKey(KeyEvent event) {
		if (editState == 2) {
			setEditHintVisible(true);
			if (focusArea == 0) {
				historyLayout.setFocus(false);
				songLayout.setFocus(false);
			} else {
				if (tagIndex == 2) {
					songLayout.setFocus(true);
				} else {
					historyLayout.setFocus(true);
				}
			}
			if (tagIndex == 2)
				songLayout.setCollectMode(1);
			else
				historyLayout.setHistoryMode(1);
			editState = 1;
		} else {
			setEditHintVisible(false);
			if (editState == 1) {
				editState = 2;
				if (tagIndex == 2) {
					songLayout.setCollectMode(2);
					if (songLayout.getFocus())
						songLayout.setFocus(true);
				} else {
					historyLayout.setHistoryMode(2);
					if (historyLayout.getFocus())
						historyLayout.setFocus(true);
				}
			} else if (editState == 2) {
				exitEditMode();
			}
			editState = 2;
		}
	}

	// Empties the list of the current tag and shows the empty hint
	final void clearCurrentList() {
		historyLayout.setVisibility(View.INVISIBLE);
		focusArea = 0;
		tagList.setFocus(true);
		historyLayout.setFocus(false);
		pageIndex = 0;
		// For history it clears DataManager cache 5 and requests deleting all history before
		// showing hint 1. The kids list is only removed from CollectParser. Any other tagType just
		// loses the grid and focus.
		if (tagType.equals("history")) {
			DataManager.getInstance().clearCache(5);
			DataManager.getInstance().requestHistoryDeleteAll(null);
			showEmptyHint(true, 1);
		} else if (tagType.equals("kids")) {
			CollectParser.getInstance().removeType(tagType);
			showEmptyHint(true, 2);
		}
	}

	/**
	 * Shows page pageIndex of the song collect list, eight per page, leaving out excludedItem in
	 * edit mode. An empty list shows hint 3 instead. pageIndex must be below the new pageCount, or
	 * subList throws.
	 */
	final void loadSongPage() {
		ArrayList songList = DataManager.getInstance().getKidsMusicCollectList();
		if ((editState == 2) && (songList.size() > 0) && (excludedItem != null))
			songList.remove(excludedItem);
		if ((songList != null) && (songList.size() > 0)) {
			// Ceiling division: 19 songs give 2 + 1 = 3 pages, and page 2 shows items 16 to 18.
			pageCount = (songList.size() / 8);
			pageCount += (songList.size() % 8 == 0 ? 0 : 1);
			songLayout.updateShowPage(pageIndex, pageCount, songList.subList(
					pageIndex * 8, Math.min((pageIndex + 1) * 8, songList.size())));
			showPageIndicator(pageIndex + 1, pageCount);
			songLayout.setVisibility(View.VISIBLE);
			setLoadingVisible(false);
			if (emptyText != null
					&& emptyText.getVisibility() == View.VISIBLE)
				emptyText.setVisibility(View.GONE);

			// On the last page the old cell may not exist. With 19 songs and lastFocusIndex 5,
			// last is 3, so 6 > 3 picks cell 2. A full last page picks 8, which is clamped to 7,
			// the final cell.
			if (needFocusRestore) {
				needFocusRestore = false;
				int last = songList.size() % 8;
				if (pageIndex == pageCount - 1) {
					if ((songList.size() > 0) && (songList.size() % 8 == 0))
						selectIndex = 8;
					else if (lastFocusIndex + 1 > last)
						selectIndex = (last - 1);
					else
						selectIndex = lastFocusIndex;
				} else {
					selectIndex = lastFocusIndex;
				}

				if (selectIndex > 7)
					selectIndex = 7;
				songLayout.setWallFocusIndex(selectIndex);
			}
			setEditLayoutVisible(true);
		} else {
			showEmptyHint(true, 3);
		}

		
	}

	/**
	 * Builds the history list from DataManager's episode history, or from AppSettings' local list
	 * when that history is empty. It returns true only when items were passed to setItems.
	 */
	final boolean loadHistoryList() {
		ArrayList songList = DataManager.getInstance().getEpisodeHistoryList();
		if (songList.size() == 0) {
			songList = AppSettings.getInstance().getLocalCollectList();
		}

		ArrayList<CollectItem> list = new ArrayList();
		for (int i = 0; i < songList.size(); i++) {
			CollectItem item = (CollectItem) songList.get(i);
			// This is a substring test: an item passes when its contentType occurs within "kids".
			if ("kids".contains(item.contentType))
				list.add(item);
		}
		// In edit mode the reloaded list leaves out selectedItem. ArrayList.remove matches it by
		// equals.
		if (editState == 2) {
			list.remove(selectedItem);
		}
		boolean showView = false;
		if ((list == null) || (list.size() == 0)) {
			focusArea = 0;
			showEmptyHint(true, 1);
		} else {
			setItems(list, 2, pageIndex);
			setLoadingVisible(false);
			showView = true;
		}

		return showView;
	}

	/**
	 * Reads the list for tagType from DataManager when loadMode is 1, otherwise from AppSettings,
	 * and shows it starting at pageIndex. A null or empty list shows hint 2, clears selectIndex
	 * and returns false. For "phonecollect" nothing is read, and setItems gets null.
	 */
	final boolean loadKidsCollect() {
		ArrayList songList = null;
		if (!tagType.equals("phonecollect")) {
			if (loadMode == 1)
				songList = DataManager.getInstance().getCollectList(tagType);
			else
				songList = AppSettings.getInstance().getLocalList(tagType);

			if ((editState == 2) && (songList != null)) {
				songList.remove(selectedItem);
			}

			if ((songList == null) || (songList.size() == 0)) {
				focusArea = 0;
				selectIndex = -1;
				showEmptyHint(true, 2);
				return false;
			}
		}
		setItems(songList, 1, pageIndex);
		setLoadingVisible(false);
		return true;
	}

	/**
	 * Creates the prompt once and reuses it. Its answer goes to confirmDeleteListener, which
	 * clears the list on choice 0.
	 */
	private void showClearConfirm() {
		if (confirmDialog == null) {
			confirmDialog = new PromptDialog(NavController.getContext());
		}
		confirmDialog.showPrompt("确定删除全部么？", "", 5);
		confirmDialog.setOnIndexSelectedListener(confirmDeleteListener);
		confirmDialog.show();
	}

	/**
	 * Runs from onStop and onDestroy. It detaches both listeners from historyLayout.
	 */
	private void releaseViews() {
		if (tagList != null) {
			tagList.onShow();
		}
		if (historyLayout != null) {
			historyLayout.setListeners(null, null);
		}
	}

	public CollectItem getSelectedHistoryItem() {
		if (historyLayout != null) {
			return historyLayout.getSelectHistoryItem();
		}
		return null;
	}

	/**
	 * Removes the item on both sides: the server call and the local copy. History is keyed by sid;
	 * collects use sid plus link type and value, and addCollect(false, ...) drops the local copy.
	 */
	public void deleteItem(CollectItem item) {
		if (tagType.equals("history")) {
			DataManager.getInstance().deleteHistory(item.sid, null);
			removeFromHistory(item);
		} else {
			DataManager.getInstance().requestProgramCollect(false, item.sid, item.linkType, item.linkValue, null);
			DataManager.getInstance().addCollect(false, item);
		}
	}

	/**
	 * showPage must run before showPageIndicator, because it recomputes pageCount from the new
	 * list. old becomes currentPage.
	 */
	public void setItems(ArrayList items, int type, int old) {
		this.items = items;
		currentPage = old;
		historyLayout.clearFocusImageAnim();
		historyLayout.resetPages();
		showPage(currentPage, items);
		showPageIndicator(currentPage + 1, pageCount);

	}

	/**
	 * Draws page curPage of items, ten per page, into historyLayout. A null or empty list leaves
	 * the layout and pageCount unchanged.
	 */
	void showPage(int curPage, List items) {
		if (tagIndex == 0)
			historyItems = (ArrayList) items;
		if (items != null && items.size() > 0) {
			// 23 items give 2 + 1 = 3 pages, and page 2 covers indexes 20 to 22.
			pageCount = (items.size() / 10);
			pageCount += (items.size() % 10 == 0 ? 0 : 1);
			int index = curPage * 10;
			int end = Math.min((curPage + 1) * 10, items.size());
			List pageItems = items.subList(index, end);
			historyLayout.updateHistoryPage(curPage, pageCount, pageItems);
			historyLayout.setVisibility(View.VISIBLE);
		}
		// Uses the same last-page rule as loadSongPage, with ten cells. 23 items and
		// lastFocusIndex 4 give last 3, so cell 2 is chosen. A full last page selects cell 9.
		if (needFocusRestore) {
			needFocusRestore = false;
			int last = items.size() % 10;
			if (pageIndex == pageCount - 1) {
				if ((items.size() > 0) && (items.size() % 10 == 0))
					selectIndex = 9;
				else if (lastFocusIndex + 1 > last) {
					selectIndex = last - 1;
				} else
					selectIndex = lastFocusIndex;
			} else {
				selectIndex = lastFocusIndex;
			}
			historyLayout.setWallFocusIndex(selectIndex);
		}
		setEditLayoutVisible(true);
	}

	/**
	 * Renders page/count with the page number in color, followed by the page suffix. Values above
	 * 999 show as "999+", so page 3 of 12 reads 3/12.
	 */
	void showPageIndicator(int page, int count) {
		String p = String.format("%d", page);
		String c = String.format("%d", count);
		String s = String
				.format("<font color='#dbb634'>%s</font>/%s페이지",
						page > 999 ? "999+" : p, count > 999 ? "999+" : c);
		this.pageTitle.setText(Html.fromHtml(s));
		this.pageTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * While the clear button holds focus, flag picks the clear button's image, and the edit button
	 * always gets its false image. Otherwise flag picks the edit button's image.
	 */
	public void setEditIconState(boolean flag) {
		if (clearButtonFocused) {
			if (flag)
				KidsImageBinder.bindImage(clearButton, 64);
			else {
				KidsImageBinder.bindImage(clearButton, 65);
			}
			flag = false;
		}

		if (flag)
			KidsImageBinder.bindImage(editButton, 74);
		else
			KidsImageBinder.bindImage(editButton, 75);
	}

	/**
	 * In the tag list the left key is swallowed. In the grid it goes to handleKey.
	 */
	public boolean onLeftKey(KeyEvent event) {
		if (focusArea == 1) {
			return handleKey(event);
		}
		return true;
	}

	/**
	 * Needs rootView from onCreate. bindListeners runs before scaling and already requests the
	 * collect list. The countdown timer started last is given scrollTickCallback.
	 */
	public void initViews() {
		tagList = ((KidsHistoryLeftTagListView) rootView
				.findViewById(R.id.histroy_tagList));
		emptyText = ((TextView) rootView.findViewById(R.id.kids_histroy_noresult));
		historyLayout = ((ListPosterLayoutView) rootView
				.findViewById(R.id.kids_history_defaultLayout));
		songLayout = ((ListPosterLayoutView) rootView
				.findViewById(R.id.kids_song_defaultLayout));
		KidsImageBinder.bindImage(NavController.getBackgroundView(), 77);
		loadingBar = ((ProgressBar) rootView.findViewById(R.id.list_loading));
		contentLayout = ((RelativeLayout) rootView
				.findViewById(R.id.kids_history_contentLayout));
		editLayout = ((RelativeLayout) rootView
				.findViewById(R.id.kids_edit_histroy));
		historyView = rootView.findViewById(R.id.kids_history_view);
		tagTitle = ((TextView) rootView
				.findViewById(R.id.collect_tagTitle));
		pageTitle = ((TextView) rootView
				.findViewById(R.id.collect_pageTitle));
		editButton = ((ImageView) rootView
				.findViewById(R.id.button_edit));
		clearButton = ((ImageView) rootView
				.findViewById(R.id.button_clear));
		KidsImageBinder.bindImage(clearButton, 65);
		bindListeners();
		ViewScaler.getInstance(NavController.getContext()).scaleView(rootView);

		tagList.setTagEventCallBack(tagEventCallback);
		// Uses the same id as editLayout, so setEditHintVisible and setEditLayoutVisible drive one
		// view.
		editHintLayout = ((RelativeLayout) rootView
				.findViewById(R.id.kids_edit_histroy));
		editHintText = ((TextView) rootView
				.findViewById(R.id.text_show_eidt));
		editHintText.setText(Html
				.fromHtml("按‘<font color='#dbb634'>菜单</font>’键编辑历史"));
		scheduler = new CountdownTimer();
		scheduler.start(500, scrollTickCallback);

	}

	private ScrollListener historyListListener = new HistoryListListener(this);
	private ScrollListener collectListListener = new CollectListListener(this);

	/**
	 * Sets up both grids and their listeners. historyLayout also serves the kids collect list.
	 */
	private void bindListeners() {
		historyLayout.applyLayoutType(2, 5, 3, "phonecollect");
		historyLayout.setListeners(historyListListener, historyListActionListener);
		DataManager.getInstance().requestCollect(false, collectDataCallback);
		songLayout.updateWallsSelection(234, 242);
		songLayout.applyLayoutType(2, 4, 1, "kids_rank");
		songLayout.setVerticalMoveMode(true);
		songLayout.setListeners(collectListListener, collectListActionListener);

	}

	/**
	 * Right from the tag list enters the grid only when the empty hint is not visible.
	 */
	public boolean onRightKey(KeyEvent event) {
		boolean flag = true;
		if (focusArea == 0) {
			if (emptyText.getVisibility() == View.VISIBLE)
				return flag;
			focusArea = 1;
			tagList.setSelected(true);
			if (tagIndex == 2) {
				songLayout.setFocus(true);
			} else {
				historyLayout.setFocus(true);
			}

		} else if (focusArea == 1) {
			flag = handleKey(event);
		}
		return flag;
	}

	/**
	 * While the empty hint is visible, both edit views are hidden. Otherwise true shows the hint
	 * text and hides the button layout; when that layout exists, it also ends edit mode and
	 * button-bar focus. false hides the text and shows the layout.
	 */
	void setEditHintVisible(boolean hide) {

		if (emptyText != null && emptyText.getVisibility() == View.VISIBLE) {
			if (editHintText != null)
				editHintText.setVisibility(View.INVISIBLE);
			if (editHintLayout != null) {
				editHintLayout.setVisibility(View.INVISIBLE);
			}
			return;
		}

		if (hide) {
			if (editHintText != null)
				editHintText.setVisibility(View.VISIBLE);
			if (editHintLayout != null) {
				editHintLayout.setVisibility(View.INVISIBLE);
				setEditIconState(false);
				editState = 1;
				songEditing = false;
			}

		} else {
			if (editHintText != null)
				editHintText.setVisibility(View.INVISIBLE);
			if (editHintLayout != null) {
				editHintLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setEditLayoutVisible(boolean show) {
		if (show) {
			if (editLayout != null) {
				editLayout.setVisibility(View.VISIBLE);
			}
		} else if (editLayout != null)
			editLayout.setVisibility(View.GONE);
	}

	/**
	 * Returns both grids to mode 1. The edit button image follows whether focus is still in the
	 * button bar.
	 */
	public void exitEditMode() {
		editState = 1;
		if (songEditing) {
			setEditIconState(true);
		} else {
			setEditIconState(false);
		}
		historyLayout.setHistoryMode(1);
		songLayout.setCollectMode(1);
	}

	/**
	 * In the tag list the key goes to tagList, and pageIndex resets so the next tab opens on its
	 * first page. In the grid the key goes to handleKey.
	 */
	public boolean onUpKey(KeyEvent event) {
		boolean flag = true;
		if (focusArea == 0) {
			pageIndex = 0;
			flag = tagList.dispatchKeyEvent(event);
		} else if (focusArea == 1) {
			flag = handleKey(event);
		}
		return flag;
	}

	public boolean onDownKey(KeyEvent event) {
		boolean flag = true;
		if (focusArea == 0) {
			pageIndex = 0;
			flag = tagList.dispatchKeyEvent(event);
		} else if (focusArea == 1) {
			flag = handleKey(event);
		}
		return flag;
	}

	/**
	 * Routes only key-down events to the handlers. Their results are discarded, and false is
	 * always returned.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				onLeftKey(event);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				onRightKey(event);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				onEnterKey(event);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				onUpKey(event);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				onDownKey(event);
				break;
			case KeyEvent.KEYCODE_MENU:
				handleMenuKey(event);
				break;
			case KeyEvent.KEYCODE_BACK:
				onBackKey(event);

		}

		return false;
	}

	/**
	 * Like onLeftKey: center is swallowed in the tag list and sent to handleKey in the grid.
	 */
	public boolean onEnterKey(KeyEvent event) {
		if (focusArea == 1) {
			return handleKey(event);
		}
		return true;
	}

	/**
	 * Returns true only when the event is consumed. For back, true means there was no edit mode to
	 * leave, which onBackKey takes as leaving the page. Other keys go to the button bar while
	 * songEditing is set, and to the active grid otherwise.
	 */
	public boolean handleKey(KeyEvent event) {
		boolean consumeEvent = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back in edit mode leaves that mode and puts focus back on the grid if focusArea is
			// 1. It returns false, so the page stays.
			if (editState == 2) {
				exitEditMode();
				setEditHintVisible(true);

				if (focusArea == 0)
					historyLayout.setFocus(false);
				else if (tagIndex == 2) {
					songLayout.setFocus(true);
				} else {
					historyLayout.setFocus(true);
				}
				editState = 1;
				songEditing = false;
			} else
				consumeEvent = true;
		} else {
			if (songEditing) {
				// Down: focus leaves the button bar for the grid.
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
					setEditIconState(false);
					songEditing = false;
					if (tagIndex == 2) {
						songLayout.setFocus(true);
					} else {
						historyLayout.setFocus(true);
						historyLayout.focusNextItem();
					}

				}

				// On the clear button OK asks for confirmation; on the edit button it toggles edit
				// mode.
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
					if (clearButtonFocused) {
						showClearConfirm();
						consumeEvent = true;
						return consumeEvent;
					}

					// Entering edit mode shows the clear button only on the history tab.
					if (editState == 1) {
						editState = 2;
						if (tagIndex == 0)
							clearButton.setVisibility(View.VISIBLE);
						if (tagIndex == 2) {
							songLayout.setCollectMode(2);
						} else {
							historyLayout.setHistoryMode(2);
						}
						setEditIconState(true);
					} else if (editState == 2) {
						editState = 1;
						if (tagIndex == 2) {
							songLayout.setCollectMode(1);
							songLayout.setFocus(true);
						} else {
							historyLayout.setHistoryMode(1);
							historyLayout.setFocus(true);
						}
						songEditing = false;
						setEditHintVisible(true);
					}

				}

				// Right reaches the clear button only while it is visible.
				if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) && (clearButton.getVisibility() == View.VISIBLE)) {
					clearButtonFocused = true;
					KidsImageBinder.bindImage(clearButton, 64);
					setEditIconState(true);
				}

				// Left from the clear button goes back to the edit button; otherwise focus moves to
				// the tag list and the key is not consumed.
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (clearButtonFocused) {
						clearButtonFocused = false;
						KidsImageBinder.bindImage(clearButton, 65);
						setEditIconState(true);
					} else {
						focusArea = 0;
						if (tagIndex == 2) {
							songLayout.setFocus(false);
						} else {
							historyLayout.setFocus(false);
						}
						tagList.setFocus(true);
						setEditIconState(false);
						songEditing = false;
						return consumeEvent;
					}

				}

				// Every key reaching the button bar is consumed, even ones with no effect there,
				// such as up.
				consumeEvent = true;
			} else if (tagIndex == 2) {
				consumeEvent = songLayout.dispatchKeyEvent(event);

			} else {
				consumeEvent = historyLayout.dispatchKeyEvent(event);
			}
			
		}

		return consumeEvent;
	}

	/**
	 * Leaves the page only when handleKey consumes back, cancelling DataManager callbacks
	 * registered under 5 first. It always reports the key as handled.
	 */
	public boolean onBackKey(KeyEvent event) {
		if (handleKey(event)) {
			DataManager.getInstance().cancelCallbacks(5);
			NavController.goBack();
		}
		return true;
	}

	private ValueListener tagEventCallback = new TabSelectListener(this);

	/**
	 * When NavController is recovering, focus starts in the grid, and tag, page and selection come
	 * from the attributes onStop wrote. Otherwise the history tab is selected. initViews must
	 * follow, since it needs rootView.
	 */
	@Override
	public void onCreate() {
		rootView = NavController.getActivity().getLayoutInflater()
				.inflate(R.layout.activity_kids_history, null);
		if (NavController.isRecovering()) {
			restoredFromState = true;
			focusArea = 1;
			selectIndex = ((Integer) NavController
					.getAttribute("history_curselectindex")).intValue();
			pageIndex = ((Integer) NavController
					.getAttribute("history_pageindex")).intValue();
			tagIndex = ((Integer) NavController
					.getAttribute("history_tagindex")).intValue();
		} else
			tagIndex = 0;
		initViews();
		NavController.changeAnchor(rootView);
		NavController.getActivity().active = true;
	}

	@Override
	public void onDestroy() {
		releaseViews();
	}

	/**
	 * Runs only after a collect list has loaded and DataManager reports a change. If CollectParser
	 * has no items left for tagType, the empty hint shows and focus moves to the tag list. The
	 * changed flag is then reset, so this runs once per change.
	 */
	@Override
	public void onResume() {
		if (NavController.getActivity().active
				&& (!(tagType.equals("msgcenter")))
				&& (!(tagType.equals("history")))
				&& (loadMode != 0) && DataManager.getInstance().isCollectChanged()) {
			if (!CollectParser.getInstance().hasItems(tagType)) {
				showEmptyHint(true, 2);
				if (historyLayout != null) {
					historyLayout.setVisibility(View.INVISIBLE);
				}
				focusArea = 0;
				historyLayout.setFocus(false);
				tagList.setFocus(true);
			}
			DataManager.getInstance().resetCollectChanged();
		}
	}

	/**
	 * Saves the keys that onCreate reads on recovery, then detaches the grid listeners.
	 */
	@Override
	public void onStop() {
		NavController.putAttribute("history_curselectindex",
				Integer.valueOf(selectIndex));
		NavController.putAttribute("history_pageindex",
				Integer.valueOf(pageIndex));
		NavController.putAttribute("history_tagindex",
				Integer.valueOf(tagIndex));
		Log.d("history", "onStop=" + tagIndex);

		releaseViews();
	}

	/**
	 * Package-visible because CollectDataCallback falls back to it.
	 */
	StateCallback collectCacheCallback = new KidsCollectCacheCallback(this);


	private StateCallback collectDataCallback = new CollectDataCallback(this);

	private RefreshCallback collectListActionListener = new KidsSongCollectListener(this);

	private RefreshCallback historyListActionListener = new HistoryCollectClickListener(this);

	private Callback scrollTickCallback = new KidsHistoryTabLoadCallback(this);

	StateCallback historyLoadCallback = new HistoryLoadCallback(this);

	private StateCallback songCollectCallback = new DataLoadCallback(this);

	private IndexListener confirmDeleteListener = new ConfirmDeleteListener(this);
}
