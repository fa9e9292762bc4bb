/*
 * Drives a filtered poster browser with three focus areas, held in focusArea: the sort bar (0),
 * the tag columns (1) and the poster grid (2). Key presses are routed by focusArea to the page's
 * own handlers or to the child views. Any change of sort or tag rebuilds a query path in
 * requestPage and asks DataManager for a page, whose result comes back through the poster load
 * callback. The callback classes in this package read and write the package-private fields
 * directly. saveState and onCreate carry focus, sort, tag and page position across a stop and a
 * recovery.
 */
package com.quadarix.page;

import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.BasePage;
import com.quadarix.app.Carousel;
import com.quadarix.app.GridCell;
import com.quadarix.app.NavController;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.baseView.RetrievalTagListView;
import com.quadarix.baseView.ScrollListener;
import com.quadarix.baseView.SortListView;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.VoiceExecHelper;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.DetailGroup;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;
import com.quadarix.model.ResultListener;
import com.quadarix.model.VoiceParams;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.Collection;

public class RetrievalPage extends BasePage {
	View rootView;
	
	SortListView sortList = null;
	RetrievalTagListView tagList = null;
	ImageView sortFocus = null;
	
	private TextView tagTitle = null;
	private TextView pageTitle = null;
	private TextView listTagTitle = null;

	TextView noMessageText = null;
	
	private View stripingRight = null;
	ListPosterLayoutView posterList = null;
	
	private ProgressBar loadingBar = null;
	
	/**
	 * Items per request: 10 by default and 6 for the "mv" layout.
	 */
	private int pageSize = 10;
	/**
	 * Zero-based page on screen; DataManager page keys and requestPage arguments are one-based,
	 * hence the frequent pageIndex + 1.
	 */
	int pageIndex = 0;
	/**
	 * Total pages, taken from the grid position after the first load; 0 means not yet known and
	 * makes the next load reset the grid.
	 */
	int pageCount = 0;
	
	/**
	 * Only created when recovering; onBackKey cancels it while it runs.
	 */
	CountdownTimer dataManager;

	/**
	 * The sort code followed by each selected tag code, joined with "-"; used in log reports and
	 * by the play callback.
	 */
	String currentPath = "";
	String parentPath = "";
	String pageType;
	
	/**
	 * Set when the sort focus slide starts; the right key is ignored while it is true.
	 */
	boolean animating = false;
	
	/**
	 * Non-null only while restoring after recovery; the refresh listener clears it.
	 */
	Carousel savedState = null;
	
	/**
	 * selectedSort is the sort applied to the query and focusedSort the one under the highlight;
	 * they differ while the user moves along the bar without pressing enter.
	 */
	int selectedSort = 0;
	int focusedSort = 0;
	int focusArea = -1;
	
	/**
	 * List 0 holds the sort names and list i + 1 the names of tag column i, built once in
	 * getVoiceParams.
	 */
	private ArrayList voiceWords = new ArrayList();
	private VoiceParams voiceParams = null;
	
	Callback tagChangeListener = new RetrievalRefreshListener(this);
	private StateCallback dataCallback = new RetrievalDataLoadCallback(this);
	
	private ResultListener tagCallback = new RetrievalTagEventCallback(this);	
	private ScrollListener listCallback = new RetrievalListEventCallback(this);
	private RefreshCallback posterCallback = new RetrievalPlayCallback(this);

	private StateCallback loadCallback = new RetrievalPosterLoadCallback(this);

	private void initViews(){
		// pageType selects the layout, the titles and the cached filter group, so it must be set
		// first.
		pageType = NavController.getPageInfo().title;
		parentPath = NavController.getPageInfo().language;
		
		sortList = (SortListView)rootView.findViewById(R.id.retrieval_sortLayout);
		tagList = (RetrievalTagListView)rootView.findViewById(R.id.retrieval_tagListView);
		sortFocus = (ImageView)rootView.findViewById(R.id.retrieval_sortFocus);
		
		tagTitle = (TextView)rootView.findViewById(R.id.retrieval_tagTitle);
		pageTitle = (TextView)rootView.findViewById(R.id.retrieval_pageTitle);
		listTagTitle = (TextView)rootView.findViewById(R.id.retrieval_listTagTitle);
		
		noMessageText = (TextView)rootView.findViewById(R.id.retrievallistNoMessage);
		
		stripingRight = rootView.findViewById(R.id.retrieval_stripingRight);
		loadingBar = (ProgressBar)rootView.findViewById(R.id.list_loading);
		
		sortList.setVisibility(View.INVISIBLE);
		sortFocus.setVisibility(View.INVISIBLE);
		
		tagList.setKeyEventCB(tagCallback);
		
		updateListTitle();
		setPageTitle(0, 0);
		
		// initPosterList must run before adjustMvLayout, which changes posterList's layout params.
		initPosterList();
		
		if (pageType.equals("mv")) {
			adjustMvLayout();
		}
		
		ViewScaler.getInstance(NavController.getContext()).scaleView(rootView, true);
		
		// A cached group is handled at once through the same callback with state 2; otherwise the
		// callback fires when the request completes.
		DetailGroup detailGroup = DataManager.getInstance().getDetailGroup(pageType);
		if (detailGroup == null) {
			DataManager.getInstance().requestData(dataCallback);
		}
		else {
			dataCallback.onStateChanged(2);
		}
	}
	
	private void adjustMvLayout(){
		// 6 and the default 10 equal the products of the first two arguments given to
		// applyLayoutType for each layout (2×3 and 2×5).
		pageSize = 6;
		
		View v = rootView.findViewById(R.id.retrieval_stripingRight);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)v.getLayoutParams();
        lp.width = 772;
        v.setLayoutParams(lp);
        
        v = rootView.findViewById(R.id.retrieval_pageTitle);
        lp = (RelativeLayout.LayoutParams)v.getLayoutParams();
        lp.rightMargin = 65;
        v.setLayoutParams(lp);
        
        v = rootView.findViewById(R.id.retrieval_tagTitle);
        lp = (RelativeLayout.LayoutParams)v.getLayoutParams();
        lp.leftMargin = 110;
        v.setLayoutParams(lp);
        
        lp = (RelativeLayout.LayoutParams)posterList.getLayoutParams();
        lp.leftMargin = 402;
        lp.topMargin = 5;
        posterList.setLayoutParams(lp);
	}
	
	private void slideSortFocus(float fromX, float fromY, float toX, float toY) {
		TranslateAnimation ta = new TranslateAnimation(fromX, toX, fromY, toY);
		ta.setDuration(120);
		// Fill-after keeps the focus image at the end offset, which is how it stays on the new
		// entry after moveSortFocus has put its margin back at slot 0.
		ta.setFillAfter(true);
		ta.setAnimationListener(new PageAnimationEndListener(this));
		
		animating = true;
		sortFocus.startAnimation(ta);
	}
	
	void loadPosterPage(int pageIndex) {
		GridPosition gp = DataManager.getInstance().getGridPosition();
		// Callers set this.pageIndex before calling; the item page is looked up under
		// this.pageIndex + 1.
		ItemPage itemPage = DataManager.getInstance().getItemPage(this.pageIndex + 1);
		
		if (itemPage != null && gp != null)	{
			posterList.updateShowPage(this.pageIndex, this.pageCount, itemPage.items);
		}
		else if (this.pageIndex + 1 >= gp.positionY) {
			int count = gp.positionX - this.pageIndex * this.pageSize; 
			
			if (count >= 0) {
				posterList.setLastPageDataCount(count);
			}
		}
	}
	
	final void setPageTitle(int page, int total) {
		String pageText = String.format("%d", page);
		String totalText = String.format("%d", total);
		
		// Either number above 999 shows as 999+. The current page is coloured and a fixed suffix
		// follows the total, so page 3 of 12 renders as 3/12 plus the suffix.
		if (page > 999) {
			pageText = "999+";
		}
		if (total > 999) {
			totalText = "999+";
		}
		
		String pageIndex = String.format(
				"<font color='#dbb634'>%s</font>%s%s", 
				pageText, "/", totalText) + "페이지";
		
		pageTitle.setText(Html.fromHtml(pageIndex));
	}
	
	/**
	 * pageIndex here is the one-based page to load. fullRefresh resets paging and reports the
	 * path; fetchNew is passed on to DataManager, and only prefetchNextPage sets it.
	 */
	final void requestPage(int pageIndex, boolean fullRefresh, boolean fetchNew) {
		DetailGroup detailGroup = DataManager.getInstance().getDetailGroup(pageType);
		updateTagTitle();
		if (fullRefresh) {
			this.pageIndex = 0;
			this.pageCount = 0;
		}
		
		// Falls back to "all" when selectedSort is past the end of the tag list, including when
		// the list is empty.
		String sort = detailGroup.tags.size() > selectedSort ? detailGroup.tags.get(selectedSort).code : "all";
		String path = "";
		currentPath = sort;
		
		// items and actors are parallel: item i names the query key, and column i's selected entry
		// gives the value. With sort code s, items a and b and selected codes x and y, path
		// becomes &a=x&b=y&sort=s and currentPath becomes s-x-y.
		for (int i = 0; i < detailGroup.items.size(); i++) {
			String type = detailGroup.items.get(i);
			String code = detailGroup.actors.get(i).get(tagList.getColumnSelectIndex(i)).code;
			
			path += String.format("&%s=%s", type, code);
			currentPath += "-" + detailGroup.actors.get(i).get(tagList.getColumnSelectIndex(i)).code;
		}
		
		if (fullRefresh) {
			// A non-empty parentPath is prefixed with "-"; the play callback builds the same
			// string.
			String fullPath = parentPath.length() > 0 ? parentPath + "-" + currentPath : currentPath;
			LogReporter.getInstance().reportRetrieval(fullPath);
		}
		
		path += "&sort=" + sort;
		
		DataManager.getInstance().loadPage(this.pageType, path, this.pageSize, pageIndex, fullRefresh, fetchNew, loadCallback);
	}
	
	void showSortFocus(boolean show){
		if(show){
			moveSortFocus(focusedSort);
			sortList.setItemState(focusedSort, 1);
			sortFocus.setVisibility(View.VISIBLE);
		}else{
			// clearAnimation drops the fill-after offset, so the image does not stay at the
			// slide's end position.
			sortFocus.clearAnimation();
			sortFocus.setVisibility(View.INVISIBLE);
		}
	}
	
    void moveSortFocus(int index){
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)sortFocus.getLayoutParams(); 
		// The left margin is index item widths plus a scaled 16, so index 2 with width 100 and
		// scale 1 gives 216. onDirectionKey passes 0 and moves the image by animation instead.
		lp.leftMargin =  sortList.getItemWidth() * index + 
				ViewScaler.getInstance(NavController.getContext()).scaleUniform(16); 
		lp.topMargin = ViewScaler.getInstance(NavController.getContext()).scaleUniform(41);
		sortFocus.setLayoutParams(lp);
    }

	/**
	 * Used for voice commands: indexGroup 0 picks a sort entry, and higher values pick entry
	 * indexItem in tag column indexGroup - 1, matching the voiceWords layout. Paging then restarts
	 * at page 1.
	 */
	private void moveFocusTo(int indexGroup, int indexItem) {
		if (indexGroup == 0) {
			if (focusArea == 1) {
				tagList.setFocus(false);
			}
			
			sortList.setItemState(focusedSort, 0); 
			focusedSort = indexItem;
			selectedSort = indexItem;
			sortList.setItemState(focusedSort, 2); 
			showSortFocus(true);
			
			focusArea = 0;
		}
		else {
			if (focusArea == 0) {
				if (focusedSort == selectedSort){
					sortList.setItemState(focusedSort, 2);
				}else{
					sortList.setItemState(focusedSort, 0);
				}
				showSortFocus(false);
			}
			
			tagList.selectItem(indexGroup - 1, indexItem);
			focusArea = 1;
		}
		
		// The grid loses focus and goes back to its first item, since its contents are about to be
		// replaced.
		posterList.setFocus(false);
		posterList.focusWallItem(0);
		
		pageIndex = 0;
		pageCount = 0;
		setLoadingVisible(true);
		
		requestPage(1, true, false);
	}
	
	void setHeaderVisible(boolean visible) {
		if (visible) {
			pageTitle.setVisibility(View.VISIBLE);
			tagTitle.setVisibility(View.VISIBLE);
			stripingRight.setVisibility(View.VISIBLE);
		}
		else {
			pageTitle.setVisibility(View.INVISIBLE);
			tagTitle.setVisibility(View.INVISIBLE);
			stripingRight.setVisibility(View.INVISIBLE);
		}
	}

	private void initPosterList(){
		posterList = (ListPosterLayoutView)rootView.findViewById(R.id.retrieval_posterListWall);
		if (pageType.equals("mv")) {
			posterList.updateWallsSelection(274, 252);
			posterList.applyLayoutType(2, 3, 1, this.pageType);	
		}
		else {
			posterList.applyLayoutType(2, 5, 0, this.pageType);
		}
		posterList.setVisibility(View.INVISIBLE);
		// Both callbacks are removed again in releaseData.
		posterList.setListeners(listCallback, posterCallback);
	}
	
	void setLoadingVisible(boolean visible){
		if(visible){
			loadingBar.setVisibility(View.VISIBLE);
		}else{
			loadingBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Handles keys while the sort bar has focus; it returns true in every branch, so the key is
	 * consumed.
	 */
	private boolean onDirectionKey(int direction){
		int pre_index = focusedSort;
	    if(direction == 0){//left
	    	if(focusedSort != 0){
	    		// The entry being left keeps state 2 if it is the applied sort; otherwise it
	    		// returns to 0.
	    		if (focusedSort == selectedSort){
	    			sortList.setItemState(selectedSort, 2);
				}else{
					sortList.setItemState(focusedSort, 0);
				}
	    		focusedSort--;
	    		moveSortFocus(0);
	    		slideSortFocus(
	    				pre_index * sortList.getItemWidth(), 0, 
	    				focusedSort * sortList.getItemWidth(), 0);
	    	}
	    }
	    else if(direction == 2){//right
	    	// At the last visible sort entry, the right key jumps to the poster grid, but only
	    	// when the grid holds valid data and the no-result text is hidden.
	    	if ((focusedSort + 1) >= sortList.getMaxShowNum()) {
	    		if (posterList.getDataVaild()) {
					if(focusedSort == selectedSort){
						sortList.setItemState(focusedSort, 2);
					}else{
						sortList.setItemState(focusedSort, 0);
					}
					
					if (noMessageText.getVisibility() != View.VISIBLE) {
						showSortFocus(false);
						focusArea = 2;
						posterList.setFocus(true);
					}
				}
	    	}
	    	else {
	    		if (focusedSort == selectedSort){
	    			sortList.setItemState(selectedSort, 2);
				}else{
					sortList.setItemState(focusedSort, 0);
				}
	    		
	    		focusedSort++;
	    		moveSortFocus(0);
	    		
	    		slideSortFocus(
	    				pre_index * sortList.getItemWidth(), 0, 
	    				focusedSort * sortList.getItemWidth(), 0);
	    	}
	    }
	    else if(direction == 3){//down
	    	if(focusedSort == selectedSort){
	    		sortList.setItemState(focusedSort, 2);
			}else{
				sortList.setItemState(focusedSort, 0);
			}
			showSortFocus(false);
			focusArea = 1;
			tagList.setFocus(true);
	    }
	    else if(direction == 4){//enter
	    	// Enter applies the focused sort: the old selection is cleared, the new one is marked,
	    	// and a full refresh loads page 1.
	    	sortList.setItemState(selectedSort, 0);
	    	selectedSort = focusedSort;
	    	sortList.setItemState(selectedSort, 2);
			sortList.setItemState(selectedSort, 1);
			
			pageIndex = 0;
			pageCount = 0;
			setLoadingVisible(true);
			requestPage(1, true, false);
	    }
	    return true;
	}
	
	/**
	 * Runs only while a page follows the current one, for example pageIndex 3 with pageCount 5,
	 * and nothing is cached under key pageIndex + 2.
	 */
	final void prefetchNextPage() {
		if ((pageIndex + 2) <= pageCount) {
			ItemPage itemPage = DataManager.getInstance().getItemPage(pageIndex + 2);
			if (itemPage == null) {
				// fetchNew is true here, unlike the other page loads.
				requestPage(pageIndex + 2, false, true);
			}
		}
	}
	
	private void updateTagTitle() {
		String tagTitle = "";
		DetailGroup detailGroup = DataManager.getInstance().getDetailGroup(pageType);
		
		for (int i = 0; i < detailGroup.actors.size(); i++) {
			int index = tagList.getColumnSelectIndex(i);
			// Index 0 in a column is skipped, so only columns with a non-first choice appear, each
			// name followed by a space.
			if (index == 0) {
				continue;
			}
			
			tagTitle += detailGroup.actors.get(i).get(index).name + " ";
		}
		
		this.tagTitle.setText(tagTitle);
	}
	
	private void updateListTitle(){
		// Each listed pageType maps to its own title string, except that moababy and mv share one.
		int titleId  = 0;

		if(pageType.equals("movie"))
			titleId = R.string.retrieval_tag_movie;
		else if(pageType.equals("tv"))
			titleId= R.string.retrieval_tag_tv;
		else  if(pageType.equals("zongyi"))
			titleId = R.string.retrieval_tag_zongyi;
		else if(pageType.equals("comic"))
			titleId= R.string.retrieval_tag_comic;
		else if(pageType.equals("moamusic"))
			titleId = R.string.retrieval_tag_child;
		else  if(pageType.equals("jilu"))
			titleId = R.string.retrieval_tag_jilu;
		else if(pageType.equals("moababy"))
			titleId= R.string.retrieval_tag_mv;
		else if(pageType.equals("mv"))
			titleId= R.string.retrieval_tag_mv;


		String title=NavController.getAppResources().getString(titleId);
		listTagTitle.setText(title);

	}
	
	private void saveState() {
		Carousel attr = new Carousel();
		// Carousel's fields serve as a plain record: pageIndex holds focusArea and pageCount holds
		// selectedSort, and RetrievalDataLoadCallback reads them back in the same mapping.
		attr.pageIndex = focusArea;
		attr.pageCount = selectedSort;
		
		DetailGroup group = DataManager.getInstance().getDetailGroup(pageType);
		// Without a cached group the method returns before putAttribute, so nothing is stored.
		if (group == null) {
			return;
		}
		int itemCount = group.actors.size();
		
		attr.items = new ArrayList();
		attr.startIndex = tagList.getTagFocusIndex();
		
		for (int i = 0; i < itemCount; i++) {
			// Each cell records one tag column: row and column both take its selected index,
			// rowSpan its offset and columnSpan its down gap. These are restored through
			// setTagData and restoreSelection.
			GridCell item = new GridCell();
			item.row = tagList.getColumnSelectIndex(i);
			item.column = tagList.getColumnSelectIndex(i);
			item.rowSpan = tagList.getColumnOffset(i);
			item.columnSpan = tagList.getColumnDownGap(i);
			attr.items.add(item);
		}
		
		attr.endIndex = this.pageIndex;
		attr.cursor = posterList.getFocusIndex();
		
		NavController.putAttribute("retrievalPage", attr);
	}
	
	/**
	 * Runs on both stop and destroy, so a stopped page releases again when it is destroyed.
	 */
	private void releaseData() {
		DataManager.getInstance().clearCache(2);
		posterList.setListeners(null, null);
		tagList.release();
	}
	
	/**
	 * Takes the highlight off the sort bar or the tag list before focus moves elsewhere; area 2 is
	 * left as it is.
	 */
	private void resetFocus() {
		switch (focusArea) {
		case 0:
			if (focusedSort == selectedSort) {
				sortList.setItemState(focusedSort, 2);
			}
			else {
				sortList.setItemState(focusedSort, 0);
			}
			showSortFocus(false);
			break;
			
		case 1:
			tagList.setFocus(false);
			break;
			
		default:
			break;
		}
	}
	
	public boolean onLeftKey(KeyEvent event) {
		boolean intercepted = true;
		
		switch (focusArea) {
		case 0:
			intercepted = onDirectionKey(0);
			break;
			
		case 1:
			intercepted = tagList.dispatchKeyEvent(event);
			break;
			
		case 2:
			intercepted = posterList.dispatchKeyEvent(event);
			break;

		default:
			break;
		}
		
		return intercepted;
	}

	public boolean onRightKey(KeyEvent event) {
		boolean intercepted = true;
		
		switch (focusArea) {
		case 0:
			// The right key is ignored while the sort slide runs, but it is still reported as
			// handled.
			if (!animating) {
				intercepted = onDirectionKey(2);
			}
			break;
			
		case 1:
			intercepted = tagList.dispatchKeyEvent(event);
			break;
			
		case 2:
			intercepted = posterList.dispatchKeyEvent(event);
			break;
			
		default:
			break;
		}
		
		return intercepted;
	}

	public boolean onUpKey(KeyEvent event) {
		boolean intercepted = true;
		
		// Up in the sort bar does nothing but still consumes the key.
		switch (focusArea) {
		case 1:
			intercepted = tagList.dispatchKeyEvent(event);
			break;
			
		case 2:
			intercepted = posterList.dispatchKeyEvent(event);
			break;

		default:
			break;
		}
		
		return intercepted;
	}

	public boolean onDownKey(KeyEvent event) {
		boolean intercepted = true;
		
		switch (focusArea) {
		case 0:
			intercepted = onDirectionKey(3);
			break;
			
		case 1:
			intercepted = tagList.dispatchKeyEvent(event);
			break;
			
		case 2:
			intercepted = posterList.dispatchKeyEvent(event);
			break;
			
		default:
			break;
		}
		
		return intercepted;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean intercepted = true;

		// Only key-down events are routed; key-up events and unlisted keys return true and are
		// consumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch(event.getKeyCode()) {
	        case KeyEvent.KEYCODE_DPAD_UP:
	        	intercepted = onUpKey(event);
	        	break;
	        	
	        case KeyEvent.KEYCODE_DPAD_DOWN:
	        	intercepted = onDownKey(event);
	        	break;
	        	
	        case KeyEvent.KEYCODE_DPAD_LEFT:
	        	intercepted = onLeftKey(event);
	        	break;
	        	
	        case KeyEvent.KEYCODE_DPAD_RIGHT:
	        	intercepted = onRightKey(event);
	        	break;

	        case KeyEvent.KEYCODE_DPAD_CENTER:
	            intercepted = onEnterKey(event);
	            break;

	        case KeyEvent.KEYCODE_BACK:
	        	intercepted = onBackKey(event);
	        	break;
	        	
	        default:
	        	break;
	        }
		}

		return intercepted;
	}

	public boolean onEnterKey(KeyEvent event) {
		boolean intercepted = true;
		
		switch (focusArea) {
		case 0:
			intercepted = onDirectionKey(4);
			break;
			
		case 1:
			intercepted = tagList.dispatchKeyEvent(event);
			break;
			
		case 2:
			intercepted = posterList.dispatchKeyEvent(event);
			break;
			
		default:
			break;
		}
		
		return intercepted;
	}
	
	@Override
	public void execVoiceOperation(String voiceCommand) {
		int listIndex = -1;
		int itemIndex = -1;
		
		// The first list that contains the spoken word wins, and its index and position drive
		// moveFocusTo. voiceWords stays empty until getVoiceParams has run with data; until then
		// only poster entries can match.
		for (int i = 0; i < voiceWords.size(); i++) {
			ArrayList idp = (ArrayList)voiceWords.get(i);
			
			itemIndex = idp.indexOf(voiceCommand);
			if (itemIndex >= 0) {
				listIndex = i;
				break;
			}
		}
		
		if (itemIndex >= 0) {
			moveFocusTo(listIndex, itemIndex);
		}
		else {
			itemIndex = posterList.getVoiceExecList().indexOf(voiceCommand);
			if (itemIndex >= 0) {
				// A poster match clears the other highlight, moves focus to the grid, marks the
				// entry and then schedules an enter key.
				resetFocus();
				focusArea = 2;
				posterList.setVoiceExec(itemIndex);
				
				VoiceExecHelper.getInstance().scheduleEnterKey();
			}
		}
	}
	
	public boolean onBackKey(KeyEvent event) {
		if (dataManager != null && dataManager.isRunning()) {
			dataManager.cancel();
		}
		// Uses the same argument as clearCache(2) in releaseData.
		DataManager.getInstance().cancelCallbacks(2);
		
		NavController.goBack();
		return true;
	}
	
	@Override
	public VoiceParams getVoiceParams() {
		// The params object is created once, and its command list is refilled on every call.
		if (voiceParams == null) {
			voiceParams = new VoiceParams();
			voiceParams.commands = new ArrayList();
		}
	
		voiceParams.type = 3;
		voiceParams.commands.clear();

		DetailGroup detailGroup = DataManager.getInstance().getDetailGroup(pageType);
		// voiceWords is built only once, on the first call after the filter group is cached; later
		// calls reuse it.
		if (voiceWords.size() == 0 && detailGroup != null) {
			ArrayList idp = new ArrayList();
			for (int i = 0; i < detailGroup.tags.size(); i++) {
				idp.add(detailGroup.tags.get(i).name);
			}
			voiceWords.add(idp);
			
			for (int i = 0; i < detailGroup.actors.size(); i++) {
				idp = new ArrayList();
				for (int j = 0; j < detailGroup.actors.get(i).size(); j++) {
					idp.add(detailGroup.actors.get(i).get(j).name);
				}
				voiceWords.add(idp);
			}
		}
		
		for (int i = 0; i < voiceWords.size(); i++) {
			voiceParams.commands.addAll((Collection)voiceWords.get(i));
		}
		// Poster entries are appended last and fetched on each call, so they follow the grid's
		// current contents.
		voiceParams.commands.addAll(posterList.getVoiceExecList());
		
		return voiceParams;
	}

	@Override
	public void onResume() {

    }
	
	@Override
	public void onCreate() {
		// savedState must be set before initViews, because the data callback it triggers checks
		// savedState to choose between restoring and a fresh load.
		if (NavController.isRecovering()) {
			savedState = (Carousel)NavController.getAttribute("retrievalPage");
			
			dataManager = new CountdownTimer();
		}
		
		rootView = LayoutInflater.from(NavController.getContext()).inflate(R.layout.activity_retrievallist, null);
		initViews();
		NavController.changeAnchor(rootView);
    }

	@Override
	public void onDestroy() {
		releaseData();
	}

	@Override
	public void onStop() {
		// State is saved before releaseData, which releases the tag list that saveState reads.
		saveState();
		releaseData();
	}
}
