/*
 * Builds a two-pane list screen: a vertical tag list on the left and a poster wall on the right,
 * shown twelve posters per page. onCreate inflates the layout, takes the list type from the page
 * info, and loads the tag list from DataManager, or from KidParserHelper for "kids".
 * loadProgramList then picks the current tag and asks DataManager for poster pages, which report
 * back through pageLoadCallback. Key and voice input is routed by focusMode, with 0 for the tag
 * list and 1 for the wall. onStop saves a Bounds under "listPage_longVideo", and onCreate reads it
 * back as restoredState when NavController is recovering.
 */
package com.quadarix.page;

import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.adapter.MenuIconAdapter;
import com.quadarix.app.BasePage;
import com.quadarix.app.Bounds;
import com.quadarix.app.NavController;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.baseView.ScrollListener;
import com.quadarix.baseView.OnTagSelectListener;
import com.quadarix.baseView.VerticalTagImageListView;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.VoiceExecHelper;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.model.Banner;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;
import com.quadarix.model.ListPage;
import com.quadarix.model.PageInfo;
import com.quadarix.model.VoiceParams;
import com.quadarix.util.CursorState;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class ProgramListPage extends BasePage {
	
	String logTag = "ProgramListActivity";
	VerticalTagImageListView tagList = null;
	private MenuIconAdapter tagAdapter = null;
	private TextView pageNumView = null;
	private TextView subTitleView = null;
	String listType = "";
	private View tagBgView = null;
	ImageView tagSelectView = null;
	private ImageView tagFocusView = null;
	private ImageView tagIconView = null;
	/**
	 * Stays -1 until loadProgramList sets it to 0 (tag list) or to the restored value; onRightKey
	 * and voice commands switch it to 1 (poster wall).
	 */
	int focusMode = -1;
	/**
	 * Zero-based; requests add one because DataManager pages are one-based.
	 */
	int pageIndex = 0;
	/**
	 * Left at 0 means "not yet known", and loadPosterPage computes it from posterData only in that
	 * case.
	 */
	int pageCount;
	Banner currentItem = null;
	ListPosterLayoutView posterListView = null;
	/**
	 * Makes the next updateTagPosition or startTagAnimation anchor the marker at the list's select
	 * position before moving it.
	 */
	boolean pendingTagAnimation = false;
	private boolean skipNextTagPosition = false;
	private ProgressBar loadingView = null;
	/**
	 * Count of leading tag items whose count is 6 or 2, so it is also the index of the first
	 * ordinary tag.
	 */
	int contentIndex = 0;
	/**
	 * Non-null only when recovering. Its fields are reused: left = focusMode, top = tag focus
	 * index, right/bottom = tag list scroll offset and gap, width = pageIndex, height = poster
	 * focus index.
	 */
	Bounds restoredState = null;
	private CountdownTimer focusTimer;
	private CountdownTimer tagTimer = null;
	CountdownTimer kidsTimer = null;
	private TextView messageView = null;
	/**
	 * Local poster list used for the "program_collect_old" item, paged in memory by loadPosterPage
	 * rather than fetched page by page.
	 */
	ArrayList posterData = new ArrayList();
	private ArrayList voiceTagNames = new ArrayList();
	private ArrayList voiceNames = new ArrayList();
	private VoiceParams voiceParams = null;
	View rootView;
	
	private OnTagSelectListener tagCallback = new TagFocusCallback(this);
	
	ScrollListener posterCallback = new PageEventListener(this);
	
	private RefreshCallback posterFocusCallback = new PlayClickListener(this);
	
	private Callback tagTimerCallback = new DataReadyListener(this);
	private Callback kidsTimerCallback = new RefreshListener(this);
	StateCallback pageLoadCallback = new ProgramListCallback(this);
	private StateCallback listLoadCallback = new ProgramListCollectCacheCallback(this);
	private Callback tagHideCallback = new ItemSelectListener(this);
	
	
	/**
	 * A null or unrecognised listType keeps the movie icon.
	 */
	private void applyTagIcon() {
		int iconId = R.drawable.list_icon_movie;
		
		if (listType != null) {
			if (listType.equals("tv")) {
				iconId = R.drawable.list_icon_tv;
			} else if (listType.equals("zongyi")) {
				iconId = R.drawable.list_icon_zongyi;
			} else if (listType.equals("jilu")) {
				iconId = R.drawable.list_icon_jishi;
			} else if (listType.equals("kids")) {
				iconId = R.drawable.list_icon_child;
			} else if (listType.equals("comic")) {
				iconId = R.drawable.list_icon_comic;
			}
		}
		tagIconView.setBackgroundResource(iconId);
	}
	
	/**
	 * When the flag is set, the focus marker is first snapped to the select position and the flag
	 * is cleared. A 120 ms translation with fillAfter then leaves the marker drawn at the end
	 * point until switchFocusMode(false) clears the animation.
	 */
	final void startTagAnimation(float fromX, float fromY, float toX, float toY) {
		if (pendingTagAnimation) {
			pendingTagAnimation = false;
			updateTagPosition(true, true);
		}
		Animation anim = new TranslateAnimation(fromX, toX, fromY, toY);
		anim.setDuration(120L);
		anim.setFillAfter(true);
		tagFocusView.startAnimation(anim);
	}
	
	/**
	 * Key code 1 at the first ordinary tag runs tagHideCallback at once. Otherwise the select
	 * marker is shown when the next index up equals contentIndex; the increment changes only the
	 * local copy. Key code 3 at contentIndex gives the list focus, and past it hides the select
	 * marker.
	 */
	void moveTagFocus(int keyCode) {
		int focusIndex = tagList.getView().getFocusIndex();
		if (keyCode == 1) {
			LogReporter.logDebug("tag", "up index:" + focusIndex + " contentIndex:" + contentIndex);
			if (focusIndex == contentIndex) {
				tagHideCallback.onComplete();
			} else {
				focusIndex++;
				if (focusIndex == contentIndex) {
					tagSelectView.setVisibility(View.VISIBLE);
					tagList.getView().setFocusSelectFlag(true);
				}
			}
		} else if (keyCode == 3) {
			LogReporter.logDebug("tag", "down index:" + focusIndex + " contentIndex:" + contentIndex);
			if (focusIndex == contentIndex) {
				tagList.setFocus(true);
			} else if (focusIndex > contentIndex) {
				tagList.getView().setFocusSelectFlag(false);
				tagSelectView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Both numbers are capped for display, so 1234 shows as "999+". The first number is coloured
	 * through Html.fromHtml.
	 */
	void setPageNumber(int pageIndex, int pageCount) {
		StringBuilder sb = new StringBuilder("<font color='#dbb634'>%s</font>/%s페이지");
		String pageIndexStr = String.format("%d", new Object[] {Integer.valueOf(pageIndex)});
		String pageCountStr = String.format("%d", new Object[] {Integer.valueOf(pageCount)});
		if (pageIndex > 999) {
			pageIndexStr = "999+";
		}
		if (pageCount > 999) {
			pageCountStr = "999+";
		}
		Spanned text = Html.fromHtml(String.format(sb.toString(), new Object[] {pageIndexStr, pageCountStr}));
		pageNumView.setText(text);
		pageNumView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Clearing the animation matters when focus leaves the tags, because fillAfter would otherwise
	 * keep the focus marker drawn at its last animated spot.
	 */
	void switchFocusMode(boolean hasFocus) {
		if (hasFocus) {
			tagFocusView.setVisibility(View.VISIBLE);
			tagSelectView.setVisibility(View.INVISIBLE);
		} else {
			tagFocusView.clearAnimation();
			tagFocusView.setVisibility(View.INVISIBLE);
			tagSelectView.setVisibility(View.VISIBLE);
		}
		tagList.setFocus(hasFocus);
	}
	
	// Places the focus or select marker next to the current tag item
	void updateTagPosition(boolean isFocus, boolean isSelect) {
		int focusIndex = 0;
		int[] listSelectLoc = null;
		AbsoluteLayout.LayoutParams listParams = null;
		ImageView selectView = tagSelectView;
		if (isFocus) {
			selectView = tagFocusView;
		}
		RelativeLayout.LayoutParams tagParams = (RelativeLayout.LayoutParams)selectView.getLayoutParams();
		listParams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
		tagList.getView().fillSelectLocation(listParams);
		if (isSelect) {
			listParams.y = ViewScaler.getInstance(NavController.getContext()).scaleUniform(54);
		} else {
			focusIndex = tagList.getView().getFocusIndex();
			listSelectLoc = new int[2];
			tagList.getView().getLocationInWindow(listSelectLoc);
			if ((focusIndex > 0 && listParams.y != ViewScaler.getInstance(NavController.getContext()).scaleUniform(54))
					|| (focusIndex >= 0 && listParams.y == ViewScaler.getInstance(NavController.getContext()).scaleUniform(54) && pendingTagAnimation)) {
				if (skipNextTagPosition) {
					listParams.y = ViewScaler.getInstance(NavController.getContext()).scaleUniform(54) + (focusIndex * ViewScaler.getInstance(NavController.getContext()).scaleUniform(77));
					skipNextTagPosition = false;
				} else {
					listParams.y = listParams.y - listSelectLoc[1] + ViewScaler.getInstance(NavController.getContext()).scaleUniform(54);
				}
			} else {
				listParams.y = ViewScaler.getInstance(NavController.getContext()).scaleUniform(54) + (focusIndex * ViewScaler.getInstance(NavController.getContext()).scaleUniform(77));
			}
		}
		tagParams.topMargin = listParams.y - ViewScaler.getInstance(NavController.getContext()).scaleUniform(21);
		selectView.setLayoutParams(tagParams);
	}
	
	/**
	 * Must run after rootView is inflated and after listType is set, because initPosterList passes
	 * listType to the wall. It also has to run before loadProgramList, which uses every view found
	 * here.
	 */
	private void initViews() {
		tagBgView = rootView.findViewById(R.id.list_tagBg);
		tagIconView = (ImageView)rootView.findViewById(R.id.list_tagIcon);
		tagList = (VerticalTagImageListView)rootView.findViewById(R.id.list_tagList);
		tagList.setCallBack(tagCallback);
		tagAdapter = new MenuIconAdapter(NavController.getContext());
		messageView = (TextView)rootView.findViewById(R.id.list_posterMessage);
		tagSelectView = (ImageView)rootView.findViewById(R.id.list_tagSelect);
		tagFocusView = (ImageView)rootView.findViewById(R.id.list_tagFocus);
		// Both markers start hidden until loadProgramList has tag data to place them on.
		setFocusImageVisible(false);
		subTitleView = (TextView)rootView.findViewById(R.id.list_pageSubTitle);
		pageNumView = (TextView)rootView.findViewById(R.id.list_pageNum);
		// The page counter starts as 0/0 until real data arrives.
		setPageNumber(0, 0);
		CursorState cursorState = new CursorState();
		cursorState.pageSize = 100;
		cursorState.pageIndex = ViewScaler.getInstance(NavController.getContext()).scaleUniform(5);
		cursorState.total = 300;
		tagList.setParams(cursorState);
		loadingView = (ProgressBar)rootView.findViewById(R.id.list_loading);
		focusTimer = new CountdownTimer();
		initPosterList();
	}
	
	/**
	 * The slice uses the parameter, while the counter, the last-page count and the wall's page
	 * index use the pageIndex field, so callers keep the two equal. With 25 items, pageCount = (25
	 * + 11) / 12 = 3. Page 2 slices 24..25 (end clamped from 36), and the last-page count is 25 -
	 * 24 = 1.
	 */
	void loadPosterPage(int pageIndex) 
	{
		ArrayList posterData = this.posterData;
		// An empty list on a page with no known count hides the wall and shows the message view
		// instead; the early return still happens when pageCount is already set.
		if (posterData == null || posterData.size() <= 0) {
			if (this.pageCount == 0) {
				this.posterListView.setVisibility(View.INVISIBLE);
				setPageNumber(0, 0);
				setMessageVisible(true);
				this.pageNumView.setVisibility(View.GONE);
			}
			return;
		}
		if (this.pageCount == 0) {
			this.pageCount = (posterData.size() + 11) / 12;
			setPageNumber(this.pageIndex + 1, this.pageCount);
		}
		int startIndex = pageIndex * 12;
		int endIndex = startIndex + 12;
		if (endIndex >= posterData.size()) {
			endIndex = posterData.size();
		}
		if (this.pageIndex + 1 >= this.pageCount) {
			int dataCount = posterData.size() - (this.pageIndex * 12);
			if (dataCount >= 0) {
				this.posterListView.setLastPageDataCount(dataCount);
			}
		}
		// The restored poster focus is clamped into the slice, so a saved focus of 11 on a page of
		// one item becomes 0.
		if (this.restoredState != null) {
			int size = endIndex - startIndex;
			if (this.restoredState.height >= size) {
				this.restoredState.height = size - 1;
			}
			this.posterListView.loadShowPage(this.restoredState.height, this.pageIndex, this.pageCount, posterData.subList(startIndex, endIndex));
		} else {
			this.posterListView.updateShowPage(this.pageIndex, this.pageCount, posterData.subList(startIndex, endIndex));
		}
		this.posterListView.setVisibility(View.VISIBLE);
	}
	
	void setFocusImageVisible(boolean isVisible) {
		if (isVisible) {
			tagFocusView.setVisibility(View.VISIBLE);
		} else {
			tagSelectView.setVisibility(View.INVISIBLE);
			tagFocusView.setVisibility(View.INVISIBLE);
		}
	}
	
	private void initPosterList() {
		posterListView = (ListPosterLayoutView)rootView.findViewById(R.id.list_posterListWall);
		posterListView.updateWallsSelection(165, 308);
		posterListView.applyLayoutType(2, 6, 0, listType);
		posterListView.setVisibility(View.INVISIBLE);
		posterListView.setListeners(posterCallback, posterFocusCallback);
	}
	
	/**
	 * Apart from the collect item, this only redraws a page that DataManager already caches under
	 * the item name and one-based page number. If it is not cached but a grid position is known,
	 * the last-page count (positionX - pageIndex * 12) is applied once the page is at or past
	 * positionY.
	 */
	void loadPageFromCache(int pageIndex) 
	{
		if (currentItem.image.equals("program_collect_old")) {
			loadPosterPage(pageIndex);
		} else {
			GridPosition gridPosition = DataManager.getInstance().getGridPosition(currentItem.name);
			ItemPage itemPage = DataManager.getInstance().getItemPage(currentItem.name, pageIndex + 1);
			if (itemPage != null && gridPosition != null) {
				posterListView.updateShowPage(pageIndex, pageCount, itemPage.items);
			} else {
				if (gridPosition != null && this.pageIndex + 1 >= gridPosition.positionY) {
					int count = gridPosition.positionX - this.pageIndex * 12;
					if (count >= 0) {
						posterListView.setLastPageDataCount(count);
						return;
					}
				}
			}
		}
	}
	
	void setLoadingVisible(boolean isVisible) {
		if (isVisible) {
			loadingView.setVisibility(View.VISIBLE); 
		} else {
			loadingView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Bails out when the tag source is missing or has two or fewer items, leaving focusMode at -1
	 * so key handlers do nothing.
	 */
	final void loadProgramList() 
	{
		ListPage listPage = null;
		
		if (listType != null && listType.equals("kids")) {
			listPage = KidParserHelper.getInstance().getSiteInfo(NavController.getPageInfo().code);
		} else {
			listPage = DataManager.getInstance().getListPage(listType);
		}
		if (listPage == null || listPage.items == null || listPage.items.size() <= 2) {
			return;
		}
		this.focusMode = 0;
		this.pageIndex = 0;
		setFocusImageVisible(true);
		// Restoring here, before the adapter is set, lets the tag list reopen at its saved scroll
		// offset.
		if (this.restoredState != null) {
			this.focusMode = this.restoredState.left;
			this.tagList.getView().setScrollOffset(this.restoredState.right, this.restoredState.bottom);
		}
		this.tagAdapter.setItems(listPage.items);
		this.tagList.setAdapterData(this.tagAdapter, 8);
		
		int focusIndex = 0;
		// Stops at the first item whose count is neither 6 nor 2; counts [6, 2, 1, ...] give
		// contentIndex 2.
		for (int i = 0; i < listPage.items.size(); i++) {
			Banner item = (Banner)listPage.items.get(i);
			if (item.count != 6 && item.count != 2) break;
			focusIndex = i + 1;
		}
		this.contentIndex = focusIndex;
		if (this.restoredState != null) {
			focusIndex = this.restoredState.top;
			this.pageIndex = this.restoredState.width;
		}
		this.tagList.getView().setFocusIndex(focusIndex);
		// If focus sits on one of the leading entries, the selection is put on the first ordinary
		// tag while focus stays where it was, and the posters load for that tag.
		if (focusIndex < this.contentIndex) {
			this.tagList.getView().setFocusSelectFlag(true);
			this.tagList.getView().setFocusIndex(this.contentIndex);
			this.tagList.setFocus(true);
			this.tagList.getView().setSelectIndex(this.contentIndex);
			this.tagList.getView().setFocusIndex(focusIndex);
			this.tagList.getView().clearPendingFocus();
			focusIndex = this.contentIndex;
		} else if (this.restoredState != null) {
			this.tagList.setFocus(true);
			this.tagList.getView().setSelectIndex(this.restoredState.top);
		}
		// The flag is set before each call because updateTagPosition clears it, so both markers
		// are placed by the slot formula on first display.
		this.skipNextTagPosition = true;
		this.pendingTagAnimation = true;
		updateTagPosition(false, false);
		this.skipNextTagPosition = true;
		updateTagPosition(true, false);
		// A saved focusMode of 1 means the wall had focus, so the tag focus marker stays hidden.
		if (this.restoredState != null && this.restoredState.left == 1) {
			this.tagFocusView.setVisibility(View.INVISIBLE);
		} else {
			this.tagList.setFocus(true);
		}
		// tagTimer exists whenever restoredState does, because both are created only when
		// recovering.
		if (this.restoredState != null) {
			this.tagTimer.start(5, this.tagTimerCallback);
		}
		this.currentItem = ((Banner)listPage.items.get(focusIndex));
		if (this.listType != null && this.listType.equals("kids")) {
			View parentView = rootView.findViewById(R.id.parent);
			if (this.currentItem.image.equals("no_frame")) {
				CommonUtil.getInstance().setViewBackgroundFromFile(parentView, "kids_anim_bg_star", 2);
			} else {
				CommonUtil.getInstance().setViewBackgroundFromFile(parentView, "kids_anim_bg_other", 2);
			}
		}
		if (NavController.getPageInfo() != null) {
		    // With jumpMode 1 on a fresh open, the first poster request is left to
		    // kidsTimerCallback after the 5-unit timer. Without page info no posters are requested
		    // at all.
		    if (NavController.getPageInfo().jumpMode == 1) {
		    	if (this.restoredState == null) {
		    		if (this.kidsTimer == null) {
		    			this.kidsTimer = new CountdownTimer();
		    		}
		    		this.kidsTimer.start(5, this.kidsTimerCallback);
		    		return;
		    	}
		    }
		    requestPosterPage(0);
		    showSubTitle();
		}
	}
	
	/**
	 * gotoDetail is true when the requested page differs from the shown one, as with
	 * prefetchNextPage. "no_frame" tags switch DataManager to program mode 1. The request asks for
	 * 12 items on the one-based page.
	 */
	void requestPosterPage(int pageIndex) {
		if (this.currentItem != null) {
			boolean gotoDetail = false;
			if (pageIndex != this.pageIndex) gotoDetail = true;
			if (this.currentItem.image.equals("no_frame")) {
				DataManager.getInstance().setProgramMode(1);
			} else {
				DataManager.getInstance().setProgramMode(0);
			}
			DataManager.getInstance().requestProgramPage(listType, this.currentItem.name, this.currentItem.count, 
				 		12, pageIndex + 1, gotoDetail, this.pageLoadCallback);
		}
	}
	
	private void setMessageVisible(boolean isVisible) {
		if (isVisible) {
			messageView.setVisibility(View.VISIBLE);
		} else {
			messageView.setVisibility(View.GONE);
		}
	}
	
	final void updateTagSelectPosition() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tagSelectView.getLayoutParams();
		int selectIndex = tagList.getView().getSelectIndex();
		int viewIndex = tagList.getView().getItemIndexAt(selectIndex);
		if (viewIndex >= 0) {
			params.topMargin = (ViewScaler.getInstance(NavController.getContext()).scaleUniform(54) + viewIndex * ViewScaler.getInstance(NavController.getContext()).scaleUniform(77)) - ViewScaler.getInstance(NavController.getContext()).scaleUniform(21);
			tagSelectView.setLayoutParams(params);
			tagSelectView.setVisibility(View.INVISIBLE);
		}
	}
	
    /**
     * Count 2 and count 6 entries open another page and return true. Ordinary tags return false so
     * callers handle them in place.
     */
    private boolean openItem(int position) 
    {
    	ListPage listPage = null;
    	
		if (listType != null && listType.equals("kids")) {
			listPage = KidParserHelper.getInstance().getSiteInfo(NavController.getPageInfo().code);
		} else {
			listPage = DataManager.getInstance().getListPage(listType);
		}
		
		Banner bannerItem = (Banner) listPage.items.get(position);
		if (bannerItem.count == 2) {
			PageInfo params = new PageInfo();
			params.title = this.listType;
			params.cover = "";
			params.sourceId = "search_kids_bg";
			NavController.pushPage(5, params);
			return true;
		} else { 
			if (bannerItem.count == 6) {
				PageInfo params = new PageInfo();
				params.title = this.listType;
				params.cover = "";
				params.language = bannerItem.name;
				NavController.pushPage(3, params);
				return true;
			}
		}
		return false;
    }

	/**
	 * With pageIndex 0 and pageCount 3, zero-based page 1 is requested unless one-based page 2 is
	 * already cached. On the last page, pageIndex + 2 exceeds pageCount and nothing is fetched.
	 */
	final void prefetchNextPage() {
		if (pageIndex + 2 > pageCount) return;
		if (DataManager.getInstance().getItemPage(currentItem.name, pageIndex + 2) != null) return;
		LogReporter.logDebug(logTag, "------curPageCount:" + pageIndex);
		requestPosterPage(pageIndex + 1);
	}
	
	/**
	 * Uses the collect list once DataManager has loaded it, else the local settings set. When both
	 * are missing it starts the loader with listLoadCallback and returns without touching
	 * posterData.
	 */
	final void reloadPosterData() {
		ArrayList dataList = null;
		if (DataManager.getInstance().isCollectLoaded()) {
			dataList = DataManager.getInstance().getCollectList(listType);
		} else {
			dataList = AppSettings.getInstance().getLocalSet(listType);
			if (dataList == null) {
				DataManager.getInstance().requestLoaderF(listLoadCallback);
				return;
			}
		}
		posterData.clear();
		if (dataList != null) {
			posterData.addAll(dataList);
		}
		// Keeps a restored page inside the new data. With 24 items and a saved pageIndex of 3,
		// pageCount is 2, so pageIndex becomes 1. Because 24 is a multiple of 12, the poster focus
		// goes to the last slot, 11.
		if (restoredState != null) {
			int pageCount = (posterData.size() + 11) / 12;
			if (pageIndex + 1 > pageCount) {
				pageIndex = pageCount - 1;
				if (posterData.size() % 12 == 0 && restoredState != null) {
					restoredState.height = 11;
				}
			}
		}
		// Calls the page-load callback directly with state 2, as if a network page had arrived.
		pageLoadCallback.onStateChanged(2);
	}
	
	final void showSubTitle() {
		subTitleView.setText(currentItem.tag);
	}
	
	/**
	 * The poster focus is stored only when the wall had focus, so a tag-list save always restores
	 * the poster focus to 0.
	 */
	private void saveRestoreState() {
		Bounds bounds = new Bounds();
		bounds.left = focusMode;
		bounds.top = tagList.getView().getFocusIndex();
		bounds.right = tagList.getView().getOffset();
		bounds.bottom = tagList.getView().getDownGap();
		bounds.width = pageIndex;
		if (focusMode == 0) {
			bounds.height = 0;
		} else {
			bounds.height = posterListView.getFocusIndex();
		}
		NavController.putAttribute("listPage_longVideo", bounds);
    }
	
	/**
	 * Runs on both onStop and onDestroy. It detaches the list listeners and the DataManager
	 * callbacks so late events no longer reach this page's views.
	 */
	private void releaseResources() {
		DataManager.getInstance().cancelCallbacks(1);
		tagList.setCallBack(null);
		posterListView.setListeners(null, null);
		tagList.clearList();
		if (kidsTimer != null) {
			kidsTimer.cancel();
		}
	}
	
	/**
	 * Only items with image "program_recommenddescription" replace the subtitle with the focused
	 * poster's title, and a null title leaves the subtitle unchanged.
	 */
	final void updateRecommendTitle() {
        if (currentItem.image.equals("program_recommenddescription")) {
            String recommendTitle = posterListView.getFocusRecommendTitle();
            if (recommendTitle != null) {
                subTitleView.setText(Html.fromHtml(recommendTitle));
            }
        }
	}
	
	/**
	 * Moves tag focus by replaying one DPAD_DOWN per step up to the site index DataManager reports
	 * for this code, then runs tagHideCallback on the final tag.
	 */
	final void focusLastTag() {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
		int count = DataManager.getInstance().getSiteIndex(listType, NavController.getPageInfo().code);
		for (int i = 0; i < count; i++) {
			tagList.dispatchKeyEvent(event);
		}
		tagHideCallback.onComplete();
	}
	
	/**
	 * Left presses go only to the wall; in tag mode they return false.
	 */
	public boolean dispatchPosterKey(final KeyEvent event) {
		boolean handled = false;
		if (focusMode == 1) {
			handled = posterListView.dispatchKeyEvent(event);
		}
		return handled;
	}
	
	public boolean onRightKey(final KeyEvent event) {
		boolean handled = false;
		
		switch (focusMode) {
		case 0:
			// Focus moves to the wall only when it has valid data and the 500 ms timer started by
			// up/down has stopped.
			if (posterListView.getDataVaild() && !focusTimer.isRunning()) {
				int selectIndex = tagList.getView().getSelectIndex();
				// Leaving from the first ordinary tag moves focus onto the selection and clears
				// the select flag so the tag list's state matches the selection.
				if (selectIndex == contentIndex) {
					tagList.getView().setFocusIndex(selectIndex);
					tagList.getView().setFocusSelectFlag(false);
				}
				focusMode = 1;
				focusTimer.cancel();
				switchFocusMode(false);
				posterListView.setFocus(true);
			}
			break;
		case 1:
			handled = posterListView.dispatchKeyEvent(event);
			break;
		}
		return handled;
	}
	
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		boolean handled = false;
		// Only key-down events are handled; up events return false without reaching the base page.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return handled;
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
			handled = onDpadUp(event);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			handled = onDpadDown(event);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			handled = onRightKey(event);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			handled = onEnterKey(event);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			handled = dispatchPosterKey(event);
			break;
		case KeyEvent.KEYCODE_BACK:
			handled = onBackKey(event);
			break;
		default:
			handled = super.dispatchKeyEvent(event);
			break;
		}
		return handled;
	}
	
	public boolean onDpadUp(final KeyEvent event) {
		boolean handled = false;
		
		switch (focusMode) {
		case 0:
			// The timer is started before the move, so tagHideCallback follows each step.
			focusTimer.start(500, tagHideCallback);
			handled = tagList.dispatchKeyEvent(event);
			break;
		case 1:
			handled = posterListView.dispatchKeyEvent(event);
			break;
		}
		return handled;
	}
	
	public boolean onDpadDown(final KeyEvent event) {
		boolean handled = false;
		switch(focusMode) {
		case 0:
			int focusIndex = tagList.getView().getFocusIndex();
			int selectIndex = tagList.getView().getSelectIndex();
			// On the last tag while it is also selected, the key is swallowed so the list does not
			// move.
			if (focusIndex + 1 == tagList.getView().getCount() && focusIndex == selectIndex) {
				handled = true;
			} else {				
				focusTimer.start(500, tagHideCallback);
				handled = tagList.dispatchKeyEvent(event);
			}
			break;
		case 1:
			handled = posterListView.dispatchKeyEvent(event);
			break;
		}
		return handled;
	}
	
	public boolean onEnterKey(final KeyEvent event) {
		int index = 0;
		boolean success = true;
		boolean handled = false;
		
		switch (focusMode) {
		case 0:
			index = tagList.getView().getFocusIndex();
			// For an ordinary tag openItem returns false and the key is consumed here. Only count
			// 2 or 6 entries, after opening their page, pass the key on to the tag list.
			success = openItem(index);
			if (!success) {
				handled = true;
				break;
			}
			handled = tagList.dispatchKeyEvent(event);
			break;
		case 1:
			handled = posterListView.dispatchKeyEvent(event);
			break;
		}
		return handled;
	}

	@Override
	public void execVoiceOperation(final String exec) {
		// voiceNames holds tag ids in list order, so an index found there is also the tag
		// position. If getVoiceParams has not filled it yet, every command falls through to the
		// poster branch.
		int index = voiceNames.indexOf(exec);
		
		if (index >= 0) {
			boolean flag = openItem(index);
			
			if (flag) return;
			// Returns focus from the wall to the tags and re-anchors the focus marker before the
			// selection changes.
			if (focusMode == 1) {
				focusMode = 0;
				posterListView.setFocus(false);
				pendingTagAnimation = true;
				updateTagPosition(true, false);
			}
			int focusIndex = tagList.getView().getFocusIndex();
			if (focusIndex < contentIndex) {
				tagList.getView().setFocusCancel(focusIndex);
			}
			tagList.setVoiceExec(index);
			switchFocusMode(true);
			tagList.getView().setSelectIndex(index);
			focusTimer.start(500, tagHideCallback);
		} else {
			if (posterListView != null) {
				int posterIndex = 0;
				ArrayList voiceList = null;
				
				voiceList = posterListView.getVoiceExecList();
				posterIndex = voiceList.indexOf(exec);
				// Poster commands first move focus to the wall, the same way onRightKey does, then
				// select the poster and schedule an Enter key press for it.
				if (posterIndex >= 0) {
					if (focusMode == 0) {
						int selectIndex = tagList.getView().getSelectIndex();               
						if (selectIndex == contentIndex) {
							tagList.getView().setFocusIndex(selectIndex);
							tagList.getView().setFocusSelectFlag(false);
						}
						focusMode = 1;
						focusTimer.cancel();
						switchFocusMode(false);
					}
					posterListView.setVoiceExec(posterIndex);  
					VoiceExecHelper.getInstance().scheduleEnterKey();
				}
			}
		}
	}
	
	/**
	 * Returns false even though navigation has already happened.
	 */
	public boolean onBackKey(final KeyEvent event) {
		if (tagTimer != null && tagTimer.isRunning()) {
			tagTimer.cancel();
		}
		DataManager.getInstance().clearCache(1);
		NavController.goBack();
		return false;
	}
	
	@Override
	public VoiceParams getVoiceParams() 
	{
		ListPage listPage = null;
		
		// Tag ids are collected only once; the combined list is rebuilt on every call with tag ids
		// first, then the wall's current poster names.
		if (voiceNames.size() == 0) {
			if (listType != null && listType.equals("kids")) {
				listPage = KidParserHelper.getInstance().getSiteInfo(NavController.getPageInfo().code);
			} else {
				listPage = DataManager.getInstance().getListPage(listType);
			}
			if (listPage != null) {
				for (int i = 0; i < listPage.items.size(); ++i) {
					voiceNames.add(((Banner)listPage.items.get(i)).id);
				}
			}
		}
		voiceTagNames.clear();
		voiceTagNames.addAll(voiceNames);
		if (posterListView != null) {
			voiceTagNames.addAll(posterListView.getVoiceExecList());
		}
		// The same VoiceParams instance is reused and refilled on each call.
		if (voiceParams == null) {
			voiceParams = new VoiceParams();
		}
		voiceParams.type = 2;
		voiceParams.names = voiceTagNames;
		return voiceParams;
	}
	
	@Override
	public void onCreate() {
		rootView = LayoutInflater.from(NavController.getContext()).inflate(R.layout.activity_programlist, null);
		
		// tagTimer is created only when recovering, which is also the only case in which
		// restoredState can be non-null.
		if (NavController.isRecovering()) {
			this.restoredState = (Bounds)NavController.getAttribute("listPage_longVideo");
			this.tagTimer = new CountdownTimer();
		}
		this.listType = NavController.getPageInfo().title;
		initViews();
		applyTagIcon();
		ViewScaler.getInstance(NavController.getContext()).scaleView(rootView);
		NavController.changeAnchor(rootView);
		
		if (this.listType != null && this.listType.equals("kids")) {
			NavController.setColorRes(R.color.transparent);
			if (!NavController.isRecovering()) {
				View parentView = rootView.findViewById(R.id.parent);
				CommonUtil.getInstance().setViewBackgroundFromFile(parentView, "kids_anim_bg_star", 2);
			}
			// Kids data is loaded from KidParserHelper when not cached, and LoadResultCallback
			// takes over after it arrives.
			if (KidParserHelper.getInstance().getSiteInfo(NavController.getPageInfo().code) == null) {
				KidParserHelper.getInstance().loadSiteList(new LoadResultCallback(this));
				return;
			} else {
				loadProgramList();
				return;
			}
		} else if (DataManager.getInstance().getListPage(listType) == null) {
			// LoadCallback calls loadProgramList once the site list request reports state 2.
			DataManager.getInstance().requestSiteList(new LoadCallback(this));
		} else {
			loadProgramList();
		}
	}
	
	@Override
	public void onResume() {
	}
	
	@Override
	public void onStop() {
		// Saving must come first, because releaseResources clears the tag list whose focus index
		// and offsets are saved.
		saveRestoreState();
		releaseResources();
	}
	
	@Override
	public void onDestroy() {
		releaseResources();
	}
}
