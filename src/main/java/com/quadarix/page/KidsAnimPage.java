/*
 * Shows a category list beside a poster wall. A KidsAnimGridView lists items from KidParserHelper
 * when the category, taken from the page title, is "kids", and from DataManager otherwise; a
 * ListPosterLayoutView shows 12 posters per page for the chosen item. Key presses are routed by
 * state, 0 for the list and 1 for the wall, and the helper callbacks built in the fields call back
 * into this page's package-level members. onStop saves the position under "listPage_longVideo";
 * when NavController is recovering, onCreate reads it back as restoreState, and loadData uses it
 * to restore list focus, poster page and poster focus.
 */
package com.quadarix.page;

import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.baseView.ScrollListener;
import com.quadarix.baseView.OnTagSelectListener;
import com.quadarix.model.Banner;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;
import com.quadarix.model.ListPage;
import com.quadarix.model.PageInfo;
import com.quadarix.model.VoiceParams;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.VoiceExecHelper;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.kids.KidsAnimGridView;
import com.quadarix.app.BasePage;
import com.quadarix.app.Bounds;
import com.quadarix.app.NavController;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class KidsAnimPage extends BasePage {

	String tag = "KidsAnimActivity";
	
	KidsAnimGridView kidsGridView = null;
	private TextView pageNumText = null;
	private TextView messageText = null;
	private TextView subTitleText = null;	
	
	/**
	 * Set from the page title in onCreate; "kids" switches data lookups to KidParserHelper and
	 * sets the star background.
	 */
	String category = "";
	
	//页面左右焦点（0-kids, 1-posters）
	int state = -1;
		
	//页面index
	int pageIndex = 0;
	/**
	 * Number of poster pages; while it is zero, the next loadPosterPage call computes it and
	 * updates the page number.
	 */
	int pageCount;

	//当前栏目信息
	Banner currentItem = null;
	
	ListPosterLayoutView posterWall = null;	
	private ProgressBar loadingBar = null;
	
	//积木项index（焦点列的index），记录第一项内容的index
	int contentIndex = 0;
	
	/**
	 * Saved position when recovering: left holds state, top the list focus index, width the poster
	 * page index, height the poster index within that page. Null on a fresh entry.
	 */
	Bounds restoreState = null;
	
	View rootView;
	/**
	 * Created only when recovering; loadData starts it with dataCallback after restoring a
	 * position.
	 */
	private CountdownTimer backTimer = null;	
	
	/**
	 * Runs scrollCallback after a 500 delay following up and down moves in the list; while it
	 * runs, moving right to the wall is refused.
	 */
	private CountdownTimer delayTimer;	
	/**
	 * Created on first use in reload mode 1, where it runs timerCallback instead of requesting the
	 * first page at once.
	 */
	CountdownTimer reloadTimer = null;
	
	/**
	 * Local list that loadPosterPage slices into pages; loadCachedList clears and refills it.
	 */
	ArrayList dataList = new ArrayList();
	private ArrayList voiceList = new ArrayList(); 	//时时变化的语音集合，供语音接口使用
	private ArrayList voiceNames = new ArrayList(); 	//儿童列表语音集合
	private VoiceParams voiceParams = null;	//语音参数
	
	/**
	 * Each listener and callback below wraps this page and calls back into it; releaseResources
	 * detaches the view listeners.
	 */
	private OnTagSelectListener kidsListener = new KidsPageChangeListener(this);	
	ScrollListener posterListener = new ItemEventHandler(this);
	
	private RefreshCallback posterCallback = new PlayProgramAction(this);
	
	private Callback dataCallback = new FocusRefreshTask(this);
	private Callback timerCallback = new ResetTask(this);
	StateCallback dataLoadCallback = new ProgramDataCallback(this);	
	private StateCallback cacheLoadCallback = new CollectCacheCallback(this);	
		
	private Callback scrollCallback = new ItemClickTask(this);
	
	/**
	 * Needs rootView and kidsGridView to exist already, since it looks up views in rootView and
	 * sets the list listener; pageNumText must be found before updatePageNum runs.
	 */
	private void initViews() {
				
		kidsGridView.setCallBack(kidsListener);
		
		messageText = (TextView) rootView.findViewById(R.id.activity_kids_anim_posterMessage);
		subTitleText = (TextView) rootView.findViewById(R.id.activity_kids_anim_pageSubTitle);
		pageNumText = (TextView)rootView.findViewById(R.id.activity_kids_anim_pageNum);
		updatePageNum(0, 0);
		
		loadingBar = (ProgressBar) rootView.findViewById(R.id.activity_kids_anim_loading);
		
		delayTimer = new CountdownTimer();
		
		initPosterWall();
	}
	
	/**
	 * Events 1 and 3 arrive from KidsPageChangeListener and act only when list focus sits on
	 * contentIndex, the first ordinary item: 1 runs scrollCallback at once, 3 gives the list
	 * focus.
	 */
	void onFocusMove(int event) {
		
		int index = kidsGridView.getFocusIndex();
		
		if (event == 1) {
			LogReporter.logDebug("tag", "up index:"+index+" contentIndex:"+contentIndex);
			if(index == contentIndex){
				scrollCallback.onComplete();
			}
		} else if (event == 3) {
			LogReporter.logDebug("tag", "down index:"+index+" contentIndex:"+contentIndex);
			if(index == contentIndex){
				kidsGridView.setFocus(true);
			}
		}
	}
	
	/**
	 * Values above 999 show as 999+; e.g. index 1200 of count 1500 shows 999+/999+. The index is
	 * wrapped in a font colour tag, a fixed suffix follows, and Html.fromHtml renders it.
	 */
	final void updatePageNum(int index, int count) {
		String idxStr = String.format("%d", index);
		String countStr = String.format("%d", count);
		
		String showIdxStr = (index>999)?"999+":idxStr;
		String showCountStr = (count>999)?"999+":countStr;
		String pageFormat = "<font color='#dbb634'>%s</font>/%s\ud398\uc774\uc9c0";
		String page = String.format(pageFormat,showIdxStr,showCountStr);
		pageNumText.setText(Html.fromHtml(page));
		pageNumText.setVisibility(View.VISIBLE);
	}

	
	void setKidsFocus(boolean bFocus){
		kidsGridView.setFocus(bFocus);
	}

	/**
	 * The wall stays invisible until loadPosterPage fills it.
	 */
	private void initPosterWall() {

		posterWall = (ListPosterLayoutView) rootView
				.findViewById(R.id.activity_kids_anim_posterListWall);
		posterWall.updateWallsSelection(165, 308);
		posterWall.applyLayoutType(2, 6, 0, category);
		posterWall.setVisibility(View.INVISIBLE);
		posterWall.setListeners(posterListener, posterCallback);
	}
	
	/**
	 * Slices dataList into 12-poster page pageIdx and shows it. E.g. 30 items give pageCount 3;
	 * with pageIndex and pageIdx both 2, the slice is items 24 to 30 and the last-page count is 30
	 * - 24 = 6.
	 */
	void loadPosterPage(int pageIdx){

		ArrayList list = dataList; 	

		if (list != null && list.size()>0){
			if (pageCount == 0) {	//第一次load数据
				
				//第一次加载数据时，计算页数
				int poster_count_per_page = 12;
				// Adding 11 before dividing rounds a partial page up, so 13 items make 2 pages.
				pageCount = (list.size() + poster_count_per_page - 1)
						/ poster_count_per_page; 
				//更新页码
				updatePageNum(pageIndex+1, pageCount);
				
			}
			
			int poster_count_per_page = 12;			
			
			int startIdx = pageIdx * poster_count_per_page;
			int endIdx = startIdx + poster_count_per_page;
			// Clamps the end so the last page's subList never runs past the list.
			if (endIdx >= list.size())
				endIdx = list.size();			
			

			int dataCount = 0;
			// Only the last page tells the wall how many posters it holds; a negative count is not
			// passed on.
			if (pageIndex+1 >= pageCount) {
				dataCount = list.size() - pageIndex
				* poster_count_per_page;	//最后一页特殊处理
				if(dataCount >= 0){
					posterWall.setLastPageDataCount(dataCount);
				}
			}
			
			// A restored poster index is clamped to the slice's last poster, e.g. a saved 11 on a
			// page of 6 becomes 5, before the wall loads with that focus.
			if (restoreState != null) {
				int maxIndex = endIdx - startIdx - 1;
				if (restoreState.height > maxIndex) {
					restoreState.height = maxIndex;
				}
				posterWall.loadShowPage(restoreState.height, pageIndex,
						pageCount, list.subList(startIdx, endIdx));
			} else {
				posterWall.updateShowPage(pageIndex, pageCount,
						list.subList(startIdx, endIdx));
			}
			posterWall.setVisibility(View.VISIBLE);
		} else {
			if (pageCount == 0) { 
				//当第一次是空的时候，隐藏posterwall，只显示”空“
				posterWall.setVisibility(View.INVISIBLE);
				updatePageNum(0, 0);
				setMessageVisible(true);
				// The page number is hidden even though updatePageNum just made it visible.
				pageNumText.setVisibility(View.GONE);
			}
		}		
	}
	
	void setLoadingVisible(boolean visibility) {
		if (visibility) {
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			loadingBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A missing list page, or one with 2 or fewer items, makes this return before state, pageIndex
	 * or the list view change.
	 */
	final void loadData(){
		ListPage listPage;
		//儿童栏目从儿童专版的配置中获取数据
		if(category!=null && category.equals("kids")){
			listPage = KidParserHelper.getInstance().getSiteInfo(NavController.getPageInfo().pageUrl);
		}else{
			listPage = DataManager.getInstance().getListPage(category);			
		}
		
		if (listPage == null||listPage.items == null || listPage.items.size() <= 2) {
			return;
		}

		state = 0;
		pageIndex = 0;
		
		if (restoreState != null) {
			state = restoreState.left;
		}
		
		kidsGridView.setData(listPage);	
		int index=0;	//记录第一项内容的Index
		// Skips leading items whose count is 6 or 2, which handleItemClick treats as items that
		// open other pages; e.g. counts 2, 6, 4 give contentIndex 2.
		for(index = 0; index < listPage.items.size(); ){
			Banner bannerRoot = (Banner) listPage.items.get(index);
			if (bannerRoot.count == 6 || bannerRoot.count == 2) {
				index++;
				continue;
			}
			break;
		}
		contentIndex = index;
		
		// A restored state overrides the default list focus and poster page.
		if (restoreState != null) {
			index = restoreState.top;
			pageIndex = restoreState.width;
		}
		
		kidsGridView.setFocusIndex(index);
		
		if (index < contentIndex) {	//焦点在内容项之前时，默认选中第一项内容
			kidsGridView.setFocusIndex(contentIndex);
			kidsGridView.setFocus(true);
			kidsGridView.setSelectIndex(contentIndex);
			// contentIndex is selected while the focus index is set back to the earlier value;
			// index then becomes contentIndex so currentItem is the first ordinary item.
			kidsGridView.setFocusIndex(index);
			kidsGridView.onShow();
			index = contentIndex;
		}else if(restoreState != null){
			kidsGridView.setFocus(true);
			kidsGridView.setSelectIndex(restoreState.top);
		}
			
		// The list takes focus unless the restored state had the wall (state 1) focused.
		if (restoreState == null || restoreState.left != 1) {
			kidsGridView.setFocus(true);
		}
		
		if (restoreState != null) {
			// restoreState is only set while recovering, which also creates backTimer, so
			// backTimer is not null here.
			backTimer.start(5, dataCallback);
		}
		
		// currentItem drives requestPage, loadPageData, preloadNextPage and the subtitle.
		currentItem = (Banner) listPage.items.get(index);

		// 儿童首页单独修改焦点背景
		if(category != null && category.equals("kids")){
			View parentView = rootView.findViewById(R.id.activity_kids_anim_parent);
			if(currentItem.image.equals("no_frame")){
				posterWall.setFocusImageBackground(R.drawable.kids_anim_star_poster_focus, true);
				CommonUtil.getInstance().setViewBackgroundFromFile(parentView, "kids_anim_bg_star245", 2);
			}else{
				posterWall.setFocusImageBackground(R.drawable.universal_poster_shade_selectfocus, false);
				CommonUtil.getInstance().setViewBackgroundFromFile(parentView, "kids_anim_bg_other245", 2);
			}	
		}
		
		// Reload mode 1 on a fresh entry defers the first request to reloadTimer and
		// timerCallback; otherwise page 0 is requested now.
		if(NavController.getPageInfo().reloadMode == 1 && restoreState == null){
			
			if(reloadTimer == null){
				reloadTimer = new CountdownTimer();
			}
			reloadTimer.start(5, timerCallback);
		}else{	
			requestPage(0);
			updateSubTitle();
		}
	}
	
	/**
	 * Items whose image is program_collect_old page through the local dataList. Others read the
	 * cached ItemPage for page pageIndex+1 and the GridPosition from DataManager; with no cached
	 * page and pageIndex+1 at or past positionY, the last-page count is positionX minus 12 per
	 * earlier page, e.g. positionX 30 at pageIndex 2 gives 6.
	 */
	void loadPageData(int pageIndex) {
		if(currentItem.image.equals("program_collect_old")){
			loadPosterPage(pageIndex);
		}else{
			GridPosition gridPosition = DataManager.getInstance().getGridPosition(currentItem.name);
			ItemPage itemPage = DataManager.getInstance().getItemPage(currentItem.name, pageIndex+1);			
			if(itemPage != null && gridPosition != null){
				posterWall.updateShowPage(pageIndex, pageCount,
						itemPage.items);
			}else if(gridPosition != null && this.pageIndex+1 >= gridPosition.positionY){
				int dataCount = gridPosition.positionX - this.pageIndex*12;	//最后一页
				if(dataCount >= 0){
					posterWall.setLastPageDataCount(dataCount);
				}
			}			
		}
	}
	
	void setMessageVisible(boolean visibility) {
		if (visibility) {
			messageText.setVisibility(View.VISIBLE);
		} else {
			messageText.setVisibility(View.GONE);
		}
	}

	/**
	 * Page numbers sent to DataManager are 1-based, so pageIndex+2 is the page after the current
	 * one; e.g. pageIndex 0 with pageCount 3 checks page 2 and, if it is not cached, requests
	 * index 1.
	 */
	final void preloadNextPage() {
		if (pageIndex + 2 <= pageCount) { 
			ItemPage nextPage = DataManager.getInstance().getItemPage(currentItem.name, pageIndex+2);
			if(nextPage==null){
				LogReporter.logDebug(tag, "------curPageCount:"+pageIndex);
				requestPage(pageIndex+1);
			}						
		}
	}
	
	/**
	 * Takes a 0-based index and sends index+1 with 12 per page; the flag is false when asking for
	 * the current page and true otherwise. Program mode is set to 1 for no_frame items, else 0,
	 * before the request, and results come back to dataLoadCallback. Does nothing while
	 * currentItem is null.
	 */
	void requestPage(int pageIndex){
		if(currentItem!=null){
			boolean requestPage = true;
			if(pageIndex == this.pageIndex){
				requestPage = false;	//请求的是当前页
			}
			if(currentItem.image.equals("no_frame")){
				DataManager.getInstance().setProgramMode(1);
			}else{
				DataManager.getInstance().setProgramMode(0);
			}
			DataManager.getInstance().requestProgramPage(currentItem.description, currentItem.name, currentItem.count, 12, pageIndex+1, requestPage, dataLoadCallback);		
		}				
	}
	
	/**
	 * Prefers DataManager's collect list once it is loaded, else the local set from AppSettings;
	 * if that is null too, it starts a load with cacheLoadCallback and returns with dataList
	 * untouched.
	 */
	final void loadCachedList(){
		ArrayList collectList;
		if(DataManager.getInstance().isCollectLoaded()){
			collectList = DataManager.getInstance().getCollectList(category);
		}else{
			collectList = AppSettings.getInstance().getLocalSet(category);
			if(collectList==null){
				DataManager.getInstance().requestLoaderF(cacheLoadCallback);
				return;
			}
		}
		
		dataList.clear();
		if(collectList != null){
			dataList.addAll(collectList);
		}
		
		//更新数据之后与页码之间的关系
		if (restoreState != null) {	//回退选中
			// A saved page beyond the new end is pulled back to the last page; e.g. 24 items give
			// 2 pages, so saved index 3 becomes 1, and because 24 fills it exactly, poster focus
			// moves to index 11.
			int poster_count_per_page = 12;			
			int totalPage = (dataList.size() + poster_count_per_page - 1)
					/ poster_count_per_page; //总页数
			if(pageIndex+1 > totalPage){
				pageIndex = totalPage - 1;
				if (dataList.size() % poster_count_per_page == 0 && restoreState != null) {
					restoreState.height = poster_count_per_page - 1;
				}
			}
		}
		
		// Hands off to dataLoadCallback with state 2, as a finished request does.
		dataLoadCallback.onStateChanged(2);
	}
	
	/**
	 * Returns true only when the item opened another page: count 2 pushes page 5 with sourceId
	 * search_kids_bg, count 6 pushes page 3 with the item name as language; both pass the category
	 * as title and playCount 10. Other items return false so callers select them in place.
	 */
	private boolean handleItemClick(int nIndex){
		
		ListPage listPage;
		//儿童栏目从儿童专版的配置中获取数据
		if(category!=null && category.equals("kids")){
			listPage = KidParserHelper.getInstance().getSiteInfo(NavController.getPageInfo().pageUrl);			
		}else{
			listPage = DataManager.getInstance().getListPage(category);			
		}
		
		Banner bannerRoot = (Banner) listPage.items.get(nIndex);

		if (bannerRoot.count == 2) {
			PageInfo params = new PageInfo();
			params.title = category;
			params.cover ="";
			params.sourceId = "search_kids_bg";
			params.playCount = 10;
			NavController.pushPage(5, params);						
			return true;
		}else if (bannerRoot.count == 6) {
			PageInfo params = new PageInfo();
			params.title = category;
			params.cover ="";
			params.language = bannerRoot.name;
			params.playCount = 10;
			NavController.pushPage(3, params);
			return true;
		}
		return false;
	}
	
	final void updateSubTitle(){
		subTitleText.setText(currentItem.tag);
	}
	
	/**
	 * Packs the position into a Bounds that onCreate reads back when recovering; height is stored
	 * as 0 while the list has focus.
	 */
	private void saveState(){
		Bounds position = new Bounds();
		position.left = state;
		position.top = kidsGridView.getFocusIndex();
		position.width = pageIndex;
		if(state == 0){
			position.height = 0;
		}else{
			position.height = posterWall.getFocusIndex();	
		}				
		
		NavController.putAttribute("listPage_longVideo", position);
	}
	
	private void releaseResources(){
		// Detaches the data callbacks and listeners so the views stop calling into this page.
		DataManager.getInstance().cancelCallbacks(1);
		kidsGridView.setCallBack(null);
		posterWall.setListeners(null,null);
		kidsGridView.onHide();
		
		// Each timer may be null: backTimer exists only when recovering and reloadTimer only after
		// reload mode 1 has run.
		if (reloadTimer != null) {
			reloadTimer.cancel();
		}
		if (backTimer != null) {
			backTimer.cancel();
		}
		if (delayTimer != null) {
			delayTimer.cancel();
		}
	}
		
	/**
	 * Sends one synthetic DPAD_DOWN to the list for each unit of the site state from
	 * KidParserHelper, none if it is zero or less, then runs scrollCallback once.
	 */
	final void focusLastItem() {
		KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
		int index = KidParserHelper.getInstance().getSiteState(NavController.getPageInfo().pageUrl,NavController.getPageInfo().sourceName);
		for (int i=0; i < index; i++) {
			kidsGridView.dispatchKeyEvent(keyEvent);
		}
		scrollCallback.onComplete();
	}
	
	public boolean handleLeftKey(KeyEvent event){
		switch (state) {
		case 0:
			break;
		case 1:
			return posterWall.dispatchKeyEvent(event);
		}
		return false;
	}
	
	/**
	 * From the list, moving right needs wall data and no running delayTimer; it then sets state 1
	 * and hands focus to the wall but still returns false.
	 */
	public boolean handleRightKey(KeyEvent event){
		switch (state) {
		case 0:		//kids
			if (!posterWall.getDataVaild() || delayTimer.isRunning()) {
				// 没有数据，或者等待滚动结束
				return false;
			}
			int nCount = kidsGridView.getSelectIndex();
			if(nCount == contentIndex) kidsGridView.setFocusIndex(nCount);
			state = 1;
			delayTimer.cancel();
			setKidsFocus(false);
			posterWall.setFocus(true);						
			return false;
		case 1:		//posters
			return posterWall.dispatchKeyEvent(event);
		}
		return false;
	}

	public boolean handleUpKey(KeyEvent event){
		switch (state) {
		case 0:		//kids
			// Schedules scrollCallback 500 after the move, the same delay handleDownKey uses.
			delayTimer.start(500, scrollCallback);
			return kidsGridView.dispatchKeyEvent(event);
		case 1:		//posters
			return posterWall.dispatchKeyEvent(event);
		}
		return false;
	}
	
	public boolean handleDownKey(KeyEvent event){
		switch (state) {
			case 0:		
				int index = kidsGridView.getFocusIndex();
				int selectIndex = kidsGridView.getSelectIndex();
				// On the last item, when it is both focused and selected, down is consumed with
				// true and goes no further.
				if((index + 1 == kidsGridView.getCount()) && (index == selectIndex)){
					return true;
				}else{
					delayTimer.start(500, scrollCallback);
					return kidsGridView.dispatchKeyEvent(event);
				}
			case 1:		//posters
				return posterWall.dispatchKeyEvent(event);			
		}
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		// Only key-down events are handled; all others return false without reaching the handlers.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		
		boolean result = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			result = handleLeftKey(event);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			result = handleRightKey(event);
			break;			
		case KeyEvent.KEYCODE_DPAD_CENTER:
			result = handleOkKey(event);
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			result = handleUpKey(event);
			break;			
		case KeyEvent.KEYCODE_DPAD_DOWN:
			result = handleDownKey(event);
			break;			
		case KeyEvent.KEYCODE_BACK:
			result = handleBackKey(event);
			break;
		default:
			// Keys without a handler here go to BasePage.
			result = super.dispatchKeyEvent(event);
			break;
		}
		
		return result;		
	}
	
	/**
	 * In the list, an ordinary item returns true without dispatch; only an item that opened
	 * another page passes the key on to the list.
	 */
	public boolean handleOkKey(KeyEvent event){
		
		boolean result = false;
		switch (state) {
		case 0:
			result = handleItemClick(kidsGridView.getFocusIndex());
			if(!result){
				return true;
			}
			result = kidsGridView.dispatchKeyEvent(event);
			break;			
		case 1:
			result = posterWall.dispatchKeyEvent(event);			
		}
		return result;		
	}

	@Override
	public void execVoiceOperation(String name) {
		int index = voiceNames.indexOf(name);
		//儿童列表项
		if (index >= 0) {
			boolean flag = handleItemClick(index);
			//不是特殊项时，选中该项
			if(!flag){				
				if(state == 1){
					state = 0;
					posterWall.setFocus(false);
				}
				int nCount = kidsGridView.getFocusIndex();
				if(nCount < contentIndex) kidsGridView.setFocusCancel(nCount);
				kidsGridView.setVoiceExec(index);
				setKidsFocus(true);
				kidsGridView.setSelectIndex(index);
				delayTimer.start(500, scrollCallback);
				return;
			}
		} else if(posterWall != null){
			ArrayList list = posterWall.getVoiceExecList();
			index = list.indexOf(name);
			//POSTER
			if (index >= 0) {
				if (state == 0) {
					int nCount = kidsGridView.getSelectIndex();
					if(nCount == contentIndex) kidsGridView.setFocusIndex(nCount);					
					state = 1;
					delayTimer.cancel();
					setKidsFocus(false);
					
				}
				posterWall.setVoiceExec(index);
				VoiceExecHelper.getInstance().scheduleEnterKey();
				return;
			}
		}
	}
		
	/**
	 * Cancels a running restore timer, clears DataManager cache 1 and goes back; returns false
	 * even though the key was acted on.
	 */
	public boolean handleBackKey(KeyEvent event){
		if (backTimer != null) {
			if (backTimer.isRunning()) {
				backTimer.cancel();
			}
		}
		
		DataManager.getInstance().clearCache(1);
		NavController.goBack();
		return false;
	}
	
	@Override
	public void onCreate() {
		rootView = LayoutInflater.from(NavController.getContext()).inflate(
				R.layout.activity_kids_anim, null);		
		if (NavController.isRecovering()) {
			restoreState = (Bounds) NavController.getAttribute("listPage_longVideo");
			backTimer = new CountdownTimer();
		}
		
		category = NavController.getPageInfo().title;
		kidsGridView = new KidsAnimGridView(NavController.getContext());
				
		initViews();
		ViewScaler.getInstance(NavController.getContext()).scaleView(rootView);		
		((RelativeLayout) rootView).addView(kidsGridView);
		NavController.changeAnchor(rootView);
		
		if(category != null && category.equals("kids")){
			NavController.setColorRes(R.color.transparent);
			if (!NavController.isRecovering()) {
				//首次进入需要设置星星背景
				View parentView = rootView.findViewById(R.id.activity_kids_anim_parent);
				posterWall.setFocusImageBackground(R.drawable.kids_anim_star_poster_focus, true);
				CommonUtil.getInstance().setViewBackgroundFromFile(parentView, "kids_anim_bg_star245", 2);		
			}
			ListPage listPage = KidParserHelper.getInstance().getSiteInfo(NavController.getPageInfo().pageUrl);
			// If the kids site list is not parsed yet, it is loaded and ReloadCallback continues
			// from there; otherwise data loads now.
			if(listPage==null){
				KidParserHelper.getInstance().loadSiteList(new ReloadCallback(this));
			}else{
				loadData();
			}	
		}else{
			
		ListPage listPage = DataManager.getInstance().getListPage(category);
		// Without a cached list page, the site list is requested and HomeDataLoadedCallback loads
		// data on state 2.
		if(listPage==null){
			DataManager.getInstance().requestSiteList(new HomeDataLoadedCallback(this));
		}else{
			loadData();
		}
	}
	}
	
	@Override
	public void onResume() {
	}

	@Override
	public void onDestroy() {
		releaseResources();
	}
	
	/**
	 * saveState runs first because it reads list and wall focus before releaseResources hides the
	 * list.
	 */
	@Override
	public void onStop(){
		saveState();
		releaseResources();
	}
	
	/**
	 * Fills voiceNames with list item ids once; if the list page is still missing it stays empty
	 * and the next call tries again. Each call rebuilds voiceList as those names followed by the
	 * wall's current poster names and returns the reused voiceParams with type 2.
	 */
	@Override
	public VoiceParams getVoiceParams() {
				
		//第一次获取"儿童"页的语音信息
		if(voiceNames.size() == 0){
			ListPage listPage = null;
			//儿童栏目从儿童专版的配置中获取数据
			if(category!=null && category.equals("kids")){
				listPage = KidParserHelper.getInstance().getSiteInfo(NavController.getPageInfo().pageUrl);
			}else{
				listPage = DataManager.getInstance().getListPage(category); 				
			}
			
			if(listPage != null){			
				int size = listPage.items.size();
				for(int i=0;i < size;i++){
					Banner item = (Banner) listPage.items.get(i);
					voiceNames.add(item.id);
				}
			}
		}
		
		//将List的语音信息和海报的语雨信息加入
		voiceList.clear();
		voiceList.addAll(voiceNames);
		if(posterWall != null){
			ArrayList postersList = posterWall.getVoiceExecList();
			voiceList.addAll(postersList);	
		}
		
		if(voiceParams == null) voiceParams = new VoiceParams();
		
		voiceParams.type = 2;
		voiceParams.words = voiceList;	
		return voiceParams;
		
	}
}
