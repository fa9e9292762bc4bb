/*
 * A D-pad driven poster grid: setupGrid builds rowCount by columnCount poster children of one
 * class chosen by viewType, and one of the set*Datas methods binds a list to them, hiding unused
 * cells and setting datasCount. Every index is row-major, so views, focusIndex and the data lists
 * share one numbering (index = row * columnCount + column). On each key-down, dispatchKeyEvent
 * saves lastFocusIndex and a move method updates focusIndex within datasCount. Each move reports
 * through keyCallBack with a direction code and either ItemBounds from calcMoveParams or null when
 * the grid cannot move that way. setupGrid must run before any data, focus or mode call, since
 * views stays empty until then.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.CollectPosterView;
import com.quadarix.baseCtrl.HistoryPoster;
import com.quadarix.baseCtrl.MvSubjectPosterView;
import com.quadarix.baseCtrl.PosterItem;
import com.quadarix.baseCtrl.ShortVideoCategoryRecommendPosterView;
import com.quadarix.baseCtrl.ShortVideoBarragePosterView;
import com.quadarix.baseCtrl.TagPosterView;
import com.quadarix.baseCtrl.ThemePosterView;
import com.quadarix.baseCtrl.UniversalPosterView;
import com.quadarix.baseCtrl.LargeUniversalPosterView;
import com.quadarix.baseView.everyOneWatching.WatchingPosterView;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.CollectItem;
import com.quadarix.model.IntFilter;
import com.quadarix.model.ItemBounds;
import com.quadarix.model.MediaTag;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.ResultListener;

import java.util.ArrayList;

public class ListPosterWallView extends
		android.widget.AbsoluteLayout {
	/**
	 * Raw pixel steps between columns and rows. createViews uses them unscaled for child
	 * positions, while calcMoveParams and the getters pass them through ViewScaler.scaleUniform.
	 * Changes only reach children built after the change.
	 */
	public int widthGap = 170;
	public int heightGap = 290;
	/**
	 * Picks between two navigation rule sets in moveDown and moveRight. True by default.
	 */
	private boolean animDirection = true;
	private Context context = null;
	/**
	 * Poster children in row-major order. The list is untyped, so each use casts an entry to View
	 * or PosterItem, and every cell class must be both.
	 */
	private ArrayList views = new ArrayList();
	private java.util.List datas;
	private java.util.List historyDatas;
	private java.util.List picAlbumDatas;
	private java.util.List themeDatas;
	private int rowCount = 0;
	private int columnCount = 0;
	/**
	 * Codes 0 to 10 pick the poster class in createViews. 3 also turns on empty-slot skipping and
	 * history modes, 5 turns on theme selection, and 8 makes getTitleList read the picture album
	 * list.
	 */
	private int viewType = 0;
	private String defaultContentType = "";
	private int focusIndex = 0;
	/**
	 * Saved before every key-down move so calcMoveParams can start the animation there and
	 * setFocus(false) can clear the cell that was left.
	 */
	private int lastFocusIndex = 0;
	/**
	 * Bounds down and right navigation. It is set to the bound list's size, or to the whole grid
	 * by clearDatas.
	 */
	private int datasCount = 0;
	int collectMode;
	private ResultListener keyCallBack = null;
	private IntFilter keySpecialCallBack = null;
	int historyMode;
	private int keyTypeMode = 0;

	private ArrayList titleList = null;

	/**
	 * The constructors only keep the context for createViews; no poster children exist until
	 * setupGrid.
	 */
	public ListPosterWallView(Context context) {
		super(context);
		this.context = context;
		views.clear();
	}

	public ListPosterWallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		views.clear();
	}

	public ListPosterWallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		views.clear();
	}

	/**
	 * Adds cells row by row, each placed at (widthGap * column, heightGap * row). With the default
	 * gaps, row 1 column 2 lands at x 340, y 290. Children are appended, so each call adds another
	 * full set.
	 */
	private void createViews() {
		View image = null;
		for (int j = 0; j < this.rowCount; j++) {
			for (int i = 0; i < this.columnCount; i++) {
				if (this.viewType == 0) {
					LargeUniversalPosterView t = new LargeUniversalPosterView(
							this.context);
					image = t;
				} else if (this.viewType == 1) {
					ShortVideoCategoryRecommendPosterView vc = new ShortVideoCategoryRecommendPosterView(
							this.context);
					// Type 1 receives defaultContentType as a content type and type 7 as a default
					// background, while type 8 builds the same class as type 1 without it.
					vc.setDefaultContentType(this.defaultContentType);
					image = vc;
				} else if(this.viewType == 2){
					image = new CollectPosterView(context);
				} else if(this.viewType == 3){
					image = new HistoryPoster(context);
				} else if(this.viewType == 4){
					image = new MvSubjectPosterView(context);
				} else if(this.viewType == 5){
					image = new ThemePosterView(context);
				} else if(this.viewType == 6){
					image = new ShortVideoBarragePosterView(context);
				} else if(this.viewType == 7){
					UniversalPosterView us = new UniversalPosterView(context);
					us.setDefaultBg(this.defaultContentType);
					image = us;
				} else if(this.viewType == 8){
					image = new ShortVideoCategoryRecommendPosterView(context);
				} else if(this.viewType == 9){
					image = new WatchingPosterView(context);
				} else if(this.viewType == 10){
					image = new TagPosterView(context);
				}
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
						0, 0, 0, 0);
				lp.x = this.widthGap * i;
				lp.y = this.heightGap * j;
				image.setLayoutParams(lp);
				this.views.add(image);
				addView(image);
			}
		}
	}

	/**
	 * downRow is the row under the focus; with 4 columns and focus 6 it is (6 + 4) / 4 = 2. The
	 * first check stops at the grid's last row and the second at the last row holding data,
	 * (datasCount - 1) / columnCount.
	 */
	private void moveDown() {
		if(this.animDirection == true){
			int downRow = (this.focusIndex + this.columnCount) / this.columnCount;
			if(downRow >= rowCount){
				//已经到底部 无法继续下移
				if(this.keyCallBack != null){
					this.keyCallBack.onResult(3, null);
				}
				return;
			} else if(downRow > ((this.datasCount - 1) / this.columnCount)){
				return;
			} else {
				// isEmptyHistorySlot is true for any index past the history list, so this loop
				// walks back to the last filled slot. A walk that ends in row 0 leaves the focus
				// where it was.
				int i = this.focusIndex + this.columnCount;
				// skip empty history slots backwards
				while(isEmptyHistorySlot(i)){
					i--;
				}
				if(i < this.columnCount){
					return;
				}
				this.focusIndex = i;
				// Clamps a move into a short last row onto the last item: with 4 columns, 9 items
				// and focus 6, the target 10 becomes 8.
				if(this.focusIndex + 1 >= this.datasCount){
					this.focusIndex = this.datasCount - 1;
				}
				if(this.keyCallBack != null){
					this.keyCallBack.onResult(3,calcMoveParams(lastFocusIndex));
				}
			}
		} else {
			int downRow = (this.focusIndex + this.columnCount)
					/ this.columnCount;
			// At the bottom row the reported code depends on the modes: keyTypeMode 0 gives 2, or
			// 3 when collectMode is 2; keyTypeMode 1 gives 3; any other mode reports nothing.
			if (downRow >= this.rowCount) {
				if (this.keyCallBack != null) {
					if(this.keyTypeMode == 0){
						if(collectMode == 2){
							this.keyCallBack.onResult(3, null);
						}else{
							this.keyCallBack.onResult(2, null);
						}
					}else if(this.keyTypeMode == 1){
						this.keyCallBack.onResult(3, null);
					}

				}
				return;
			}
			// Below the last data row, a code 3 report is made only for keyTypeMode 1 or
			// collectMode 2; otherwise the key is dropped.
			if(downRow > ((this.datasCount - 1) / this.columnCount)){
				if(this.keyTypeMode == 1){
					this.keyCallBack.onResult(3, null);
				}else if(collectMode == 2){
					this.keyCallBack.onResult(3, null);
				}
				return;
			}
			this.focusIndex += this.columnCount;
			if (this.focusIndex + 1 >= this.datasCount) {
				this.focusIndex = (this.datasCount - 1);
			}
			
			if(this.keyCallBack != null){
				this.keyCallBack.onResult(3,calcMoveParams(lastFocusIndex));
			}
		}
	}

	/**
	 * Column 0 reports code 0 with null so the caller can take focus elsewhere; otherwise the
	 * focus steps one cell left without wrapping.
	 */
	private void moveLeft() {
		if (this.focusIndex % this.columnCount == 0) {
			if (this.keyCallBack != null) {
				this.keyCallBack.onResult(0, null);
			}
			
		} else {
			this.focusIndex -= 1;
			
			if(this.keyCallBack != null){
				this.keyCallBack.onResult(0,calcMoveParams(lastFocusIndex));
			}
		}

	}

	private void moveRight() {
		// This branch runs row-major with no column check, so focus wraps from a row's end to the
		// next row's start. At the last item it reports code 3 with null.
		if(this.animDirection == true){
			if(this.focusIndex + 1 >= this.datasCount){
				if(this.keyCallBack != null){
					this.keyCallBack.onResult(3, null);
				}
				return;
			}
			// A gap in the history list stops the move.
			if(isEmptyHistorySlot(this.focusIndex + 1)){
				return ;
			}
			this.focusIndex += 1;
			// Only on wrapping off the end of row 0, and only if keySpecialCallBack accepts 3, the
			// step is undone and becomes a down move: with 4 columns, focus 3 goes to 7 instead of
			// 4.
			if(this.focusIndex == this.columnCount && this.keySpecialCallBack != null &&  this.keySpecialCallBack.accept(3) ){
				this.focusIndex -= 1;
				moveDown();
			}else if(this.keyCallBack != null){
				this.keyCallBack.onResult(2,calcMoveParams(lastFocusIndex));
			}
		} else {
			// In a partly filled grid a right press on the last item does nothing; a full grid
			// falls through to the column-end check. For example, 8 cells with 8 items and focus 7
			// report code 2, while 6 items with focus 5 return silently.
			if((this.focusIndex + 1 >= this.datasCount) && (this.datasCount != (this.rowCount * this.columnCount))){
				return;
			}
			if (((this.focusIndex + 1) % this.columnCount) == 0) {
				if (this.keyCallBack != null) {

					this.keyCallBack.onResult(2, null);
				}
				return;
			}
			this.focusIndex += 1;
			
			if(this.keyCallBack != null){
				this.keyCallBack.onResult(2,calcMoveParams(lastFocusIndex));
			}
		}

	}

	/**
	 * From any row below the first, focus moves one row up, and in the history grid it backs over
	 * empty slots. Row 0 reports code 1 with null.
	 */
	private void moveUp() {
		if (this.focusIndex >= this.columnCount) {
			int i = this.focusIndex - this.columnCount;
			if(this.viewType == 3) {
				while (isEmptyHistorySlot(i)) {
					i--;
				}
			}
			this.focusIndex = i;
			
			if(this.keyCallBack != null){
				this.keyCallBack.onResult(1,calcMoveParams(lastFocusIndex));
			}
		} else {
			if (this.keyCallBack != null) {
				this.keyCallBack.onResult(1, null);
			}
		}
		
	}


	/**
	 * Each getter returns null when its list is unset or the index is out of range, so callers may
	 * pass any focus index.
	 */
	public ProgramItem getData(int index) {
		ProgramItem data = null;
		if ((this.datas != null) && (index >= 0)
				&& (index < this.datas.size())) {
			data = (ProgramItem) this.datas.get(index);
		}
		return data;
	}

	/**
	 * Unbinds every poster but leaves them visible, and sets datasCount to the whole grid, so
	 * navigation then spans all cells.
	 */
	public void clearDatas() {
		for (int i = 0; i < this.views.size(); i++) {
			PosterItem item = (PosterItem) this.views.get(i);
			item.bind(null);
			View view = (View) this.views.get(i);
			view.setVisibility(View.VISIBLE);
		}
		this.datasCount = this.views.size();
		this.datas = null;
		this.historyDatas = null;
		this.picAlbumDatas = null;
	}

	/**
	 * Must precede setupGrid to affect layout.
	 */
	public void setGap(int wGap, int hGap) {
		this.widthGap = wGap;
		this.heightGap = hGap;
	}

	public void setupGrid(int rowCount, int columnCount, int viewType,
			String defaultContentType) {
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		this.viewType = viewType;
		this.defaultContentType = defaultContentType;
		createViews();
	}

	public com.quadarix.model.FavoriteItem getThemeData(int index) {
		com.quadarix.model.FavoriteItem data = null;
		if ((this.themeDatas != null) && (index >= 0)
				&& (index < this.themeDatas.size())) {
			data = (com.quadarix.model.FavoriteItem) this.themeDatas.get(index);
		}
		return data;
	}

	/**
	 * Hides the focus icon of the focused poster for types 0, 3, 7 and 9; other types are left
	 * unchanged.
	 */
	public void resetItemFocus() {
		switch(this.viewType){
			case 0:
				((LargeUniversalPosterView) this.views.get(this.focusIndex)).setBigIconVisible(false);
				break;
			case 3:
				((HistoryPoster)this.views.get(this.focusIndex)).setIconShown(false);
				break;
			case 7:
				((UniversalPosterView)this.views.get(this.focusIndex)).setBigIconVisible(false);
				break;
			case 9:
				((WatchingPosterView)this.views.get(this.focusIndex)).setBigIconVisible(false);
				break;
		}

	}


	public CollectItem getHistoryData(int index) {
		CollectItem data = null;
		if ((this.historyDatas != null) && (index >= 0)
				&& (index < this.historyDatas.size())) {
			data = (CollectItem) this.historyDatas.get(index);
		}
		return data;
	}

	/**
	 * Clears every theme poster, then marks the focused one, so at most one stays selected.
	 */
	public void updateThemeSelection() {
		int i;
		if (this.viewType == 5 ){
			for(i = 0;i < this.views.size();i++){
				((ThemePosterView)this.views.get(i)).setThemeSelected(false);
			}
			((ThemePosterView)this.views.get(this.focusIndex)).setThemeSelected(true);
		}
	}


	public MediaTag getPicAlbumData(int index) {
		MediaTag data = null;
		if ((this.picAlbumDatas != null) && (index >= 0)
				&& (index < this.picAlbumDatas.size())) {
			data = (MediaTag) this.picAlbumDatas.get(index);
		}
		return data;
	}

	/**
	 * Only key-down moves the focus, and other keys pass through untouched. super is always
	 * called, so the event still reaches the children and its result is returned.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			this.lastFocusIndex = focusIndex;
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				moveUp();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				moveDown();
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				moveLeft();
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				moveRight();
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Cell offsets in scaled pixels from indexFrom to the current focus. With 4 columns, moving
	 * from 5 to 6 gives start (1 * scaled widthGap, 1 * scaled heightGap) and end (2 * scaled
	 * widthGap, 1 * scaled heightGap).
	 */
	ItemBounds calcMoveParams(int indexFrom){
		int startx = (indexFrom % this.columnCount) * ViewScaler.scaleUniform(widthGap);
		int starty = (indexFrom / this.columnCount) * ViewScaler.scaleUniform(heightGap);
		int endx = (this.focusIndex % this.columnCount) * ViewScaler.scaleUniform(widthGap);
		int endy = (this.focusIndex / this.columnCount)* ViewScaler.scaleUniform(heightGap);
		return new ItemBounds(startx,starty,endx,endy);
	}

	/**
	 * True only in the history grid, for a non-negative index whose entry is null or beyond the
	 * list.
	 */
	public boolean isEmptyHistorySlot(int index){
		boolean isEmpty = false;
		if((index >= 0) && this.viewType == 3 && (getHistoryData(index) == null)){
			isEmpty = true;
		}

		return isEmpty;
	}
	//返回是否存在对应的有数据的历史记录栏位
	public boolean isFilledHistorySlot(int index){
		// Not the negation of isEmptyHistorySlot: both return false for a negative index or a
		// non-history grid.
		boolean isFill = false;
		if((index >= 0) && this.viewType == 3 && (getHistoryData(index) != null)){
			isFill = true;
		}

		return isFill;
	}
	public int getDatasCount() {
		return this.datasCount;
	}

	public int getFocusIndex() {
		return this.focusIndex;
	}

	/**
	 * Returns an empty string when there is no data or the focus lies outside the list.
	 */
	public String getFocusRecommendTitle() {
		String title = "";
		if ((this.datas != null) && (this.focusIndex >= 0)
				&& (this.focusIndex < this.datas.size())) {
			title = ((ProgramItem) this.datas.get(this.focusIndex)).recommendTitle;
		}
		return title;
	}

	/**
	 * Scaled, unlike the public heightGap field; getWidthGap works the same way.
	 */
	public int getHeightGap() {
		return ViewScaler.scaleUniform(this.heightGap);
	}

	/**
	 * Index of the first selected theme poster, or -1 when none is selected or the grid is not
	 * type 5.
	 */
	public int getThemeSelectIndex() {
		int index = -1;
		if(this.viewType == 5){
		for(int i = 0;i < this.views.size();i++){
			if(((ThemePosterView)this.views.get(i)).getSelected() == true){
				index = i;
				break;
			}
		}
		}
		return index;
	}

	/**
	 * Reuses one list and clears it on every call, so a list returned earlier changes too. Type 8
	 * gives album ids, type 3 history titles, and any other type program titles, with null entries
	 * as empty strings.
	 */
	public ArrayList getTitleList(){
		if (this.titleList == null) {
			this.titleList = new ArrayList();
		}
		this.titleList.clear();
		if(this.viewType == 8){
			if(this.picAlbumDatas != null){
				for(int i = 0;i < this.picAlbumDatas.size();i++){
					if(this.picAlbumDatas.get(i) == null){
						this.titleList.add("");
					}else{
						this.titleList.add(((MediaTag)this.picAlbumDatas.get(i)).id);
					}
				}
			}
		}else if(this.viewType == 3){
			if(this.historyDatas != null){
				for(int i = 0;i < this.historyDatas.size();i++){
					if(this.historyDatas.get(i) == null){
						this.titleList.add("");
					}else{
						this.titleList.add(((CollectItem)this.historyDatas.get(i)).title);
					}
				}
			}
		}else{
			if(this.datas != null){
				for(int i = 0;i < this.datas.size();i++){
					if(this.datas.get(i) == null){
						this.titleList.add("");
					}else{
						this.titleList.add(((ProgramItem)this.datas.get(i)).title);
					}
				}
			}
		}

		return this.titleList;
	}

	public int getWidthGap() {
		return ViewScaler.scaleUniform(this.widthGap);
	}

	public void setAnimDirection(boolean direction){
		this.animDirection = direction;
	}

	/**
	 * Casts every cell to ShortVideoCategoryRecommendPosterView, so it suits only types 1 and 8.
	 * The stored mode also steers moveDown.
	 */
	public void setCollectMode(int mode) {
		this.collectMode = mode;
		for (int i = 0; i < this.views.size(); i++) {
			((ShortVideoCategoryRecommendPosterView)(this.views.get(i))).setMode(this.collectMode);
		}
	}

	/**
	 * A null list only unbinds the posters, keeping the old list, datasCount and visibility.
	 * Otherwise the first cells get items and the rest are hidden with focus cleared: 5 items on 8
	 * cells hide cells 5 to 7. datasCount takes the list size even beyond the grid.
	 */
	public void setDatas(java.util.List _datas) {
		if (_datas == null) {
			for (int i = 0; i < this.views.size(); i++) {
				PosterItem item = (PosterItem) this.views.get(i);
				item.bind(null);
			}
			return;
		}
		this.datas = _datas;
		this.datasCount = this.datas.size();
		for (int i = 0; i < this.views.size(); i++) {
			if (i < _datas.size()) {
				ProgramItem _data = (ProgramItem) _datas.get(i);
				PosterItem item = (PosterItem) this.views.get(i);
				item.bind(_data);
				View view = (View) this.views.get(i);
				view.setVisibility(View.VISIBLE);
			} else {
				PosterItem item = (PosterItem) this.views.get(i);
				item.setFocus(false);
				View view = (View) this.views.get(i);
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Hides cells from count onward but does not reshow cells below it.
	 */
	public void setDatasCount(int count) {
		this.datasCount = count;

		for (int i = count; i < this.views.size(); i++) {
			View view = (View) this.views.get(i);
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Casts to LargeUniversalPosterView, so it suits only type 0.
	 */
	public void setDefaultPoster(String defaultPoster) {
		for (int i = 0; i < this.views.size(); i++) {
			((LargeUniversalPosterView) this.views.get(i))
					.setDefaultBg(defaultPoster);
		}
	}

	/**
	 * True draws focus on the current cell. False clears lastFocusIndex's cell if the focus moved,
	 * else the current one, then syncs lastFocusIndex so a repeat call clears the current cell.
	 */
	public void setFocus(boolean hasFocus) {
		View view;
		if (hasFocus) {
			view = (View) this.views.get(this.focusIndex);
		} else {
			int index;
			if(this.lastFocusIndex == this.focusIndex){
				index = this.focusIndex;
			}else{
				index = this.lastFocusIndex;
				this.lastFocusIndex = this.focusIndex;
			}
			if(index >= this.views.size()){
				return;
			}
			view = (View) this.views.get(index);
		}
		PosterItem item = (PosterItem) view;
		item.setFocus(hasFocus);
	}

	/**
	 * No range check is made; the index must stay within views and datasCount.
	 */
	public void setFocusIndex(int index) {
		this.focusIndex = index;
	}

	public void setHistoryDatas(java.util.List _datas) {
		if (_datas == null) {
			for (int i = 0; i < this.views.size(); i++) {
				PosterItem item = (PosterItem) this.views.get(i);
				item.bind(null);
			}
			return;
		}
		this.historyDatas = _datas;
		this.datasCount = this.historyDatas.size();
		for (int i = 0; i < this.views.size(); i++) {
			if (i < _datas.size()) {
				CollectItem _data = (CollectItem) _datas.get(i);
				PosterItem item = (PosterItem) this.views.get(i);
				item.bind(_data);
				// Each bound history cell also takes historyMode, and a null entry hides its cell,
				// leaving the gap the move methods skip. datasCount still counts those null
				// entries.
				if(viewType == 3){
					((HistoryPoster) (this.views.get(i))).setMode(this.historyMode);
					if(_data == null){
						((View) this.views.get(i)).setVisibility(View.INVISIBLE);
						continue;
					}
				}
				View view = (View) this.views.get(i);
				view.setVisibility(View.VISIBLE);
			} else {
				PosterItem item = (PosterItem) this.views.get(i);
				item.setFocus(false);
				View view = (View) this.views.get(i);
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Casts to HistoryPoster, so it suits only type 3.
	 */
	public void setHistoryMode(int mode) {
		this.historyMode = mode;
		for (int i = 0; i < this.views.size(); i++) {
			((HistoryPoster)(this.views.get(i))).setMode(this.historyMode);
		}
	}

	/**
	 * Receives each move's direction code and bounds, or null at an edge.
	 */
	public void setKeyCallBack(ResultListener callBack) {
		this.keyCallBack = callBack;
	}

	/**
	 * Consulted only by moveRight when animDirection is true, with the value 3.
	 */
	public void setKeySpecialCallBack(IntFilter callBack){
		this.keySpecialCallBack = callBack;
	}


	/**
	 * Read only by moveDown when animDirection is false.
	 */
	public void setKeyTypeMode(int mode){
		this.keyTypeMode = mode;
	}

	/**
	 * Same binding rules as setDatas, for album tags.
	 */
	public void setPicAlbumDatas(java.util.List _datas) {
		if (_datas == null) {
			for (int i = 0; i < this.views.size(); i++) {
				PosterItem item = (PosterItem) this.views.get(i);
				item.bind(null);
			}
			return;
		}
		this.picAlbumDatas = _datas;
		this.datasCount = this.picAlbumDatas.size();
		for (int i = 0; i < this.views.size(); i++) {

			if (i < _datas.size()) {
				MediaTag _data = (MediaTag) _datas.get(i);
				PosterItem item = (PosterItem) this.views.get(i);
				item.bind(_data);

				View view = (View) this.views.get(i);
				view.setVisibility(View.VISIBLE);
			} else {
				PosterItem item = (PosterItem) this.views.get(i);
				item.setFocus(false);
				View view = (View) this.views.get(i);
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Same binding rules as setDatas, for theme items; clearDatas leaves themeDatas as is.
	 */
	public void setThemeDatas(java.util.List _datas) {
		if (_datas == null) {
			for (int i = 0; i < this.views.size(); i++) {
				PosterItem item = (PosterItem) this.views.get(i);
				item.bind(null);
			}
			return;
		}
		this.themeDatas = _datas;
		this.datasCount = this.themeDatas.size();
		for (int i = 0; i < this.views.size(); i++) {
			if (i < _datas.size()) {
				com.quadarix.model.FavoriteItem _data = (com.quadarix.model.FavoriteItem) _datas
						.get(i);
				PosterItem item = (PosterItem) this.views.get(i);
				item.bind(_data);
				View view = (View) this.views.get(i);
				view.setVisibility(View.VISIBLE);
			} else {
				PosterItem item = (PosterItem) this.views.get(i);
				item.setFocus(false);
				View view = (View) this.views.get(i);
				view.setVisibility(View.INVISIBLE);
			}
		}
	}
}
