package com.quadarix.baseView.mycollect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.ResultListener;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class ListPosterLayoutViewSinger extends RelativeLayout {

	private ListPosterWallViewSinger currentWall = null;
	private ListPosterWallViewSinger otherWall = null;
	private View focusImage = null;
	private ImageView selectImage = null;
	private boolean layoutPending = true;
	private Context context = null;
	boolean resetFocusSelect = false;
	boolean focusLost = false;
	int pageSwitchState = 0;
	private int gridWidth = 0;
	private int columns = 0;
	int layoutStyle = 0;
	int pageIndex = 0;
	int pageCount = 0;
	OnIndexChangedListener pageChangeListener = null; 
	private OnSingerSelectedListener posterSelectListener = null;
	private ResultListener wallKeyCallBack = new SingerItemCallback(this);
	private Callback pageSwitchCallBack = new ListPosterResetListener(this);
	private Callback focusMoveCallBack = new ListPosterDispatchListener(this);
	private CountdownTimer pageSwitchTimer;
	private CountdownTimer focusMoveTimer;
	private Animation.AnimationListener pageAnimListener = new ListPosterFocusEndListener(
		this);
	private boolean wallsSwapped = false;
	
	public ListPosterLayoutViewSinger(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public ListPosterLayoutViewSinger(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public ListPosterLayoutViewSinger(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	/**
	 * Parameters arrive as (fromx, fromy, tox, toy), but TranslateAnimation takes (fromX, toX,
	 * fromY, toY), hence the reordering. The translation is added on top of the frame's margins.
	 * Unless layoutPending already says the margins sit at the first cell, they are reset there
	 * before sliding. layoutPending stays true until a margin-based placement clears it.
	 */
	final void slideFocusFrame(float fromx, float fromy, float tox, float toy,
			int duration) {
		Animation localAnimation = new TranslateAnimation(fromx, tox, fromy, toy);
		localAnimation.setDuration(duration);
		localAnimation.setInterpolator(new AccelerateInterpolator());
		localAnimation.setFillAfter(true);
		this.selectImage.clearAnimation();
		this.selectImage.setVisibility(View.INVISIBLE);
		if (!this.layoutPending) {
			this.layoutPending = true;
			layoutFocusFrame(true);
		}
		localAnimation
				.setAnimationListener(new ListPosterScaleEndListener(this));
		this.focusImage.startAnimation(localAnimation);
	}

	private void moveNext(int a) {
		int i = this.pageIndex;
		// On the last page nothing moves, and the listener gets page -1 with the caller's code.
		// After a real switch the code becomes 5 and the new page index is reported.
		if (this.pageIndex + 1 >= this.pageCount) {
			i = -1;
		} else {
			if (this.switchPageState(true)) {
				return;
			}
			setListFocus(false);
			// animatePageSwitch chooses the outgoing wall from the old pageIndex parity, so
			// pageIndex may change only after it. setListFocus(false) runs before it so the
			// outgoing wall is the one unfocused.
			animatePageSwitch(true);
			this.pageIndex = (1 + this.pageIndex);
			i = this.pageIndex;
			a = 5;
		}
		if (this.pageChangeListener != null)
			this.pageChangeListener.onPageChanged(a, i);
	}

	/**
	 * Static forwarders that let other classes call the private moveNext, movePrev and
	 * setFocusViewsVisible.
	 */
	static void access$2100(ListPosterLayoutViewSinger listPosterLayoutViewSinger, int paramInt)
	{
		listPosterLayoutViewSinger.movePrev(paramInt);
	}

	static void access$2200(ListPosterLayoutViewSinger listPosterLayoutViewSinger, boolean paramBoolean)
	{
		listPosterLayoutViewSinger.setFocusViewsVisible(paramBoolean);
	}

	/**
	 * Guards page switches. pageSwitchState 0 means idle, 1 means a backward switch and 2 a
	 * forward switch started within the last 620 ms. It returns true, and the caller then returns
	 * without moving, only when a switch in the same direction is still running. A first switch or
	 * a change of direction is allowed and restarts the timer with pageSwitchCallBack.
	 */
	private boolean switchPageState(boolean paramBoolean)
	{
		int i = 1;
		if (this.pageSwitchState == 0)
		{
			this.pageSwitchState = i;
			if (paramBoolean)
				this.pageSwitchState = 2;
			CountdownTimer localInjectCountdown = this.pageSwitchTimer;
			Callback localCallback = this.pageSwitchCallBack;
			localInjectCountdown.start(620, localCallback);
		}else if ((paramBoolean) && (this.pageSwitchState == i)) {
			this.pageSwitchState = 2;
			CountdownTimer localInjectCountdown2 = this.pageSwitchTimer;
			Callback localCallback2 = this.pageSwitchCallBack;
			localInjectCountdown2.start(620, localCallback2);
		}else if ((!paramBoolean) && (this.pageSwitchState == 2)) {
			this.pageSwitchState = i;
			CountdownTimer localInjectCountdown3 = this.pageSwitchTimer;
			Callback localCallback3 = this.pageSwitchCallBack;
			localInjectCountdown3.start(620, localCallback3);
		}else{
				return true;
		}
		return false;
	}

	private void initViews() {
		View v = LayoutInflater.from(this.context).inflate(
				R.layout.view_listposter_layout_singer, this, true);
		
		this.focusImage = v.findViewById(R.id.list_focusImage);
		this.selectImage = ((ImageView) v.findViewById(R.id.list_selectImage));
		this.currentWall = ((ListPosterWallViewSinger) v.findViewById(R.id.list_current_posterWall));
		this.otherWall = ((ListPosterWallViewSinger) v.findViewById(R.id.list_other_posterWall));
		this.currentWall.setKeyCallBack(this.wallKeyCallBack);
		this.otherWall.setKeyCallBack(this.wallKeyCallBack);
		// 4 is View.INVISIBLE, so only currentWall shows until the first page switch.
		this.otherWall.setVisibility(View.INVISIBLE);
		this.pageSwitchTimer = new CountdownTimer();
		this.focusMoveTimer = new CountdownTimer();
		return;
	}

	private void movePrev(int a) 
	{
		int i = this.pageIndex;

		// Page 0 reports -1 with the caller's code. A blocked repeat returns without notifying the
		// listener.
		if (this.pageIndex == 0) {
			i=-1;
		} else if (switchPageState(false)) {
				return;
		} else {
			setListFocus(false);
			animatePageSwitch(false);
			this.pageIndex = (-1 + this.pageIndex);
			a = 5;
			i = pageIndex;
		}
		if (this.pageChangeListener != null) {
			this.pageChangeListener.onPageChanged(a, i);
			return;
		}
	}

	static void access$2400(ListPosterLayoutViewSinger listPosterLayoutViewSinger, int paramInt)
	{
		listPosterLayoutViewSinger.moveNext(paramInt);
	}

	private void setFocusViewsVisible(boolean paramBoolean) {
		if (paramBoolean) {
			this.focusImage.setVisibility(View.VISIBLE);
			this.selectImage.setVisibility(View.VISIBLE);
			return;
		}
		if (!paramBoolean) {
			this.focusImage.clearAnimation();
			this.selectImage.clearAnimation();
			this.focusImage.setVisibility(View.INVISIBLE);
			this.selectImage.setVisibility(View.INVISIBLE);
			return;
		}
	}

	/**
	 * Places the focus frame on the focused cell by margins alone: column = index % columns, row =
	 * index / columns. Example for style 0 with 5 columns, gaps 170 wide and 290 high, and focus
	 * 7: left = 29 + 2*170 = 369, top = 30 + 1*290 = 320. columns must first be set by
	 * setLayoutStyle, or the division throws.
	 */
	private void positionFocusFrame() {
		int hg = 0;
		int wg = 0;
		int a = 0;
		int b = 0;
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.focusImage.getLayoutParams();
		if (this.pageIndex % 2 == 0)
		{
			wg = this.currentWall.getFocusIndex();
			a = this.currentWall.getHeightGap();
			b = this.currentWall.getWidthGap();
		}else{
			wg = this.otherWall.getFocusIndex();
			a = this.otherWall.getHeightGap();
			b = this.otherWall.getWidthGap();
		}
		
		if (this.layoutStyle == 0) {
			localLayoutParams.leftMargin = (29 + wg % this.columns * b);
			this.layoutPending = false;
			localLayoutParams.topMargin = (0 + (30 + wg / this.columns * a));
		} else if (this.layoutStyle == 1) {
			ViewScaler localDimenHelper = ViewScaler.getInstance(this.context);

			if (localDimenHelper.getScale() > 1.0F) {
				localLayoutParams.leftMargin = (53 + b * (wg % this.columns));
				this.layoutPending = false;
				localLayoutParams.topMargin = (33 + a * (wg / this.columns));
			} else {
				localLayoutParams.leftMargin = (23 + b * (wg % this.columns));
				this.layoutPending = false;
				hg = wg / this.columns;
				localLayoutParams.topMargin = (21 + hg * a);
			}
		}
		// Without this, a fill-after translation left over from slideFocusFrame would be added to
		// the new margins.
		this.focusImage.clearAnimation();
		this.focusImage.setLayoutParams(localLayoutParams);		
	}

	private void setPosterFocusIndex(int a) {
		ListPosterWallViewSinger localListPosterWallViewSinger = this.currentWall;
		if (this.pageIndex % 2 != 0)
			localListPosterWallViewSinger = this.otherWall;
		localListPosterWallViewSinger.setFocusIndex(a);
		return;
	}

	
	/**
	 * With true, puts the frame at the first cell's margins, which is the start point
	 * slideFocusFrame translates from. With false, the margins are computed from the focus index.
	 */
	private void layoutFocusFrame(boolean paramBoolean)
	{
		int wg = 0;
		int hg = 0;
		int a = 0;
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.focusImage.getLayoutParams();
		if (this.pageIndex % 2 == 0){
			wg = this.currentWall.getFocusIndex();
			a = this.currentWall.getHeightGap();
			hg = this.currentWall.getWidthGap();
		}else{
			wg = this.otherWall.getFocusIndex();
			a = this.otherWall.getHeightGap();
			hg = this.currentWall.getWidthGap();
		} 
		if (this.layoutStyle == 0)
		{
			localLayoutParams.leftMargin = 29;
			if (paramBoolean){
				localLayoutParams.topMargin = 30;
			}else if (wg < this.columns){
			 localLayoutParams.topMargin = 30;
			}else{
				this.layoutPending = false;
				localLayoutParams.topMargin = (30 + wg / this.columns * a);
			}
		}else if (this.layoutStyle == 1){
			ViewScaler localDimenHelper = ViewScaler.getInstance(this.context);
			if (localDimenHelper.getScale() > 1.0F)
			{
				localLayoutParams.topMargin = 33;
				if (paramBoolean){
				  localLayoutParams.leftMargin = 54;
				}else if (wg < this.columns){
				  this.layoutPending = false;
				  localLayoutParams.leftMargin = (54 + wg * hg);
				}else{
				  this.layoutPending = false;
				  localLayoutParams.topMargin = (33 + a * (wg / this.columns));
				  localLayoutParams.leftMargin = (54 + (wg - this.columns) * hg);
				}
			}else{
				localLayoutParams.topMargin = 21;
				if (paramBoolean){
				  localLayoutParams.leftMargin = 23;
				}else if (wg < this.columns){
				  this.layoutPending = false;
				  localLayoutParams.leftMargin = (23 + wg * hg);
				}else{
				  this.layoutPending = false;
				  localLayoutParams.topMargin = (21 + a * (wg / this.columns)); 
				  localLayoutParams.leftMargin = (23 + (wg - this.columns) * hg);
				}
			}
		}  
			this.focusImage.setLayoutParams(localLayoutParams);
	}

	private void layoutPosterWalls()
	{
		RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams)this.currentWall.getLayoutParams();
		if (this.layoutStyle == 0){
			localLayoutParams1.leftMargin = 28;
			localLayoutParams1.topMargin = 0;
		}else if (this.layoutStyle == 1){
			RelativeLayout localRelativeLayout = (RelativeLayout)findViewById(R.id.list_posterwall_layout);
			RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams)localRelativeLayout.getLayoutParams();
			localLayoutParams2.topMargin = 23;
			localRelativeLayout.setLayoutParams(localLayoutParams2);
			localLayoutParams1.leftMargin = 24;
			localLayoutParams1.topMargin = 0;
		}
			this.currentWall.setLayoutParams(localLayoutParams1);
			this.otherWall.setLayoutParams(localLayoutParams1);
	}

	/**
	 * Slides the visible wall out and the other wall in over 500 ms. Style 0 moves vertically by
	 * the view height and style 1 horizontally by the width. Going forward, the old wall leaves up
	 * or left and the new one enters from below or from the right. Only styles 0 and 1 build
	 * animations.
	 */
	private void animatePageSwitch(boolean paramBoolean)
	{

		Animation localAnimation1 = null;
		Animation localAnimation2 = null;
		int i = getHeight();
		int j = getWidth();
		if (this.layoutStyle == 0)
		{
			if (paramBoolean) {
				localAnimation1 = new TranslateAnimation(0.0F, 0.0F, 0.0F, -i);
				localAnimation2 = new TranslateAnimation(0.0F, 0.0F, i, 0.0F);
			} else {
				localAnimation1 = new TranslateAnimation(0.0F, 0.0F, 0.0F, i);
				localAnimation2 = new TranslateAnimation(0.0F, 0.0F, -i, 0.0F);
			}
		}
		else if (this.layoutStyle == 1)
		{
			if (paramBoolean) {
				localAnimation1 = new TranslateAnimation(0.0F, -j, 0.0F, 0.0F);
				localAnimation2 = new TranslateAnimation(j, 0.0F, 0.0F, 0.0F);
			} else {
				localAnimation1 = new TranslateAnimation(0.0F, j, 0.0F, 0.0F);
				localAnimation2 = new TranslateAnimation(-j, 0.0F, 0.0F, 0.0F);
			}
		 }
		localAnimation1.setDuration(500L);
		localAnimation2.setDuration(500L);
		localAnimation1.setFillAfter(true);
		localAnimation2.setFillAfter(true);
		localAnimation2.setAnimationListener(this.pageAnimListener);
		localAnimation1.setInterpolator(new AccelerateInterpolator());
		localAnimation2.setInterpolator(new AccelerateInterpolator());
		if (this.pageIndex % 2 == 0)
		{
			// The incoming wall is emptied before it slides in. It takes over the outgoing wall's
			// focus index, so focus keeps its cell position across pages.
			this.otherWall.clearPosters();
			this.currentWall.startAnimation(localAnimation1);
			this.otherWall.startAnimation(localAnimation2);
			this.otherWall.setFocusIndex(this.currentWall.getFocusIndex());
		}else{
			this.currentWall.clearPosters();			
			this.otherWall.startAnimation(localAnimation1);			
			this.currentWall.startAnimation(localAnimation2);
			this.currentWall.setFocusIndex(this.otherWall.getFocusIndex());
		}
			// 700 ms is longer than the 500 ms slide, so focusMoveCallBack runs after the slide
			// has finished.
			this.focusMoveTimer.start(700, this.focusMoveCallBack);
	}

	//更新选中图片
	final void updateSelectImage(){
		int wg = 0;
		int hg = 0;
		int a = 0;
		int b = 0;
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.selectImage.getLayoutParams();
		if (this.pageIndex % 2 == 0){
			wg = this.currentWall.getFocusIndex();
			a = this.currentWall.getHeightGap();
			hg = this.currentWall.getWidthGap();
		}else{
			wg = this.otherWall.getFocusIndex();
			a = this.otherWall.getHeightGap();
			hg = this.otherWall.getWidthGap();
		}

		if (this.layoutStyle == 0){
			b = this.columns;
			localLayoutParams.leftMargin = (2 + hg * (wg % b));
			localLayoutParams.topMargin = (0 + a * (wg / this.columns));
		}else if (this.layoutStyle == 1){
		    ViewScaler localDimenHelper = ViewScaler.getInstance(this.context);
		    if (localDimenHelper.getScale() > 1.0F){
			  b = this.columns;
			  localLayoutParams.leftMargin = (15 + hg * (wg % b));
			  localLayoutParams.topMargin = (-9 + a * (wg / this.columns));
		    }else{
			  b = this.columns;
			  localLayoutParams.leftMargin = (hg * (wg % b) - 4);
			  localLayoutParams.topMargin = (-5 + a * (wg / this.columns));
		    }
		}

		this.selectImage.setLayoutParams(localLayoutParams);
	}
	/**
	 * Moves focus to the last item. The current wall must hold at least one item, because with a
	 * count of 0 the index becomes -1.
	 */
	final void focusLastItem()
	{
		ListPosterWallViewSinger localListPosterWallViewSinger = getCurPosterWallView();
		this.resetFocusSelect = false;
		localListPosterWallViewSinger.setFocusIndex(localListPosterWallViewSinger.getDatasCount() - 1);
		positionFocusFrame();		
		updateSelectImage();
		
		localListPosterWallViewSinger.setFocus(true);
		setFocusViewsVisible(true);
		return;
	}
	//selectImage的淡入动画
	final void fadeInSelectImage()
	{
		AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
		localAlphaAnimation.setDuration(200L);
		localAlphaAnimation.setInterpolator(new AccelerateInterpolator());
		localAlphaAnimation.setFillAfter(true);
		this.selectImage.startAnimation(localAlphaAnimation);
		this.selectImage.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Even pages are on currentWall and odd pages on otherWall. Every parity check in this class
	 * follows this rule.
	 */
	private ListPosterWallViewSinger getCurPosterWallView(){
		ListPosterWallViewSinger localListPosterWallViewSinger = this.otherWall;
		if (this.pageIndex % 2 == 0)
			localListPosterWallViewSinger = this.currentWall;
		return localListPosterWallViewSinger;
	}	
	/**
	 * True only when the list is not empty and the focus index is past the last item. Example: 3
	 * items with focus 3 after setLastPageDataCount shrank the count. The result is also stored in
	 * resetFocusSelect.
	 */
	final boolean getIsResetFocusSelect(){					
		int focusIndex = 0;
		int datasCount = 0;
		boolean isResetFocusSelect = false;
		ListPosterWallViewSinger localListPosterWallViewSinger = getCurPosterWallView();		
		datasCount = localListPosterWallViewSinger.getDatasCount();
		focusIndex = localListPosterWallViewSinger.getFocusIndex();	
		this.resetFocusSelect = false;
		if (datasCount != 0){
			focusIndex++;
			if (focusIndex > datasCount){
				this.resetFocusSelect = true;	
			    isResetFocusSelect= true;	 
			}		
		}
		return isResetFocusSelect ;
	}

	
	final void setListFocus(boolean paramBoolean){
		if (this.pageIndex % 2 == 0){
			this.currentWall.setFocus(paramBoolean);
		}else{
			this.otherWall.setFocus(paramBoolean);
		}
		return;
	}
	
	/**
	 * Data goes to the wall for the current parity. On page 0 the other wall also receives the
	 * same list if its datasCount is 0.
	 */
	private void setShowPageData(List localList)
	{
		ListPosterWallViewSinger localListPosterWallViewSinger1 = this.otherWall;
		if (this.pageIndex % 2 == 0){
			this.currentWall.setDatas(localList);
		}else{
			this.otherWall.setDatas(localList);
			localListPosterWallViewSinger1 = this.currentWall;
		}
		if (this.pageIndex == 0){
			ListPosterWallViewSinger localListPosterWallViewSinger2 = localListPosterWallViewSinger1;
			if (localListPosterWallViewSinger2.getDatasCount() == 0)
				localListPosterWallViewSinger2.setDatas(localList);
		}
	}
	
	public void reset(){
		this.pageIndex = 0;
		this.pageCount = 0;
		this.currentWall.setFocusIndex(0);
		this.otherWall.setFocusIndex(0);
		this.currentWall.clearAnimation();
		this.currentWall.clearPosters();
		this.otherWall.clearAnimation();
		this.otherWall.clearPosters();
		// Restores the original field assignment so the next setPageData starts from the visible
		// wall again.
		if (this.wallsSwapped){
			ListPosterWallViewSinger localListPosterWallViewSinger = this.currentWall;
			this.currentWall = this.otherWall;
			this.otherWall = localListPosterWallViewSinger;	
		}
		this.wallsSwapped = false;
	}
	
	public void setItemSize(int wgC, int heightC)
	{
		this.currentWall.setItemSize(wgC, heightC);
		this.otherWall.setItemSize(wgC, heightC);
		return;
	}

	/**
	 * gridWidth is passed on to setGrid as the wall's row count. Each call adds another full set
	 * of poster views to both walls, so this should run once, and before anything that divides by
	 * columns.
	 */
	public void setLayoutStyle(int gridWidth, int columns, int layoutStyle,
			String selectSelectPic) {
		RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams) focusImage
				.getLayoutParams();
		RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams) selectImage
				.getLayoutParams();
		this.gridWidth = gridWidth;
		this.columns = columns;
		this.layoutStyle = layoutStyle;
		if (layoutStyle == 0) {
			selectImage.setBackgroundResource(R.drawable.singer_poster_selectfocus);
		} else if (layoutStyle == 1) {
			ViewScaler localDimenHelper = ViewScaler.getInstance(this.context);
			if (localDimenHelper.getScale() > 1.0F) {
				localLayoutParams2.width = 218;
				localLayoutParams2.height = 220;
				selectImage.setLayoutParams(localLayoutParams2);
				selectImage.setBackgroundResource(R.drawable.singer_poster_selectfocus);

				localLayoutParams1.width = 163;
				localLayoutParams1.height = 163;
				this.focusImage.setLayoutParams(localLayoutParams1);
			} else {
				localLayoutParams2.width = 218;
				localLayoutParams2.height = 220;
				this.selectImage.setLayoutParams(localLayoutParams2);
				this.selectImage.setBackgroundResource(R.drawable.singer_poster_selectfocus);
				localLayoutParams1.width = 163;
				localLayoutParams1.height = 163;
				this.focusImage.setLayoutParams(localLayoutParams1);
			}
		}
		this.currentWall.setGrid(gridWidth, columns, layoutStyle);
		this.otherWall.setGrid(gridWidth, columns, layoutStyle);
		layoutPosterWalls();
	}
	//显示数据
	public void setPageData(int paramInt1, int paramInt2, int paramInt3, List paramList)
	{
		// paramInt1 is the focus index, paramInt2 the page and paramInt3 the page count. Odd pages
		// live on otherWall, so starting on an odd page swaps the two fields first. The view that
		// initViews left visible then receives the data. reset swaps back using wallsSwapped.
		this.pageIndex = paramInt2;
		this.pageCount = paramInt3;
		if (this.pageIndex % 2 != 0)
		{
			this.wallsSwapped = true;
			ListPosterWallViewSinger localListPosterWallViewSinger = this.currentWall;
			this.currentWall = this.otherWall;
			this.otherWall = localListPosterWallViewSinger;
		}
		setShowPageData(paramList);
		setPosterFocusIndex(paramInt1);
	}
	
	public void appendPageData(int paramInt1, int paramInt2, List paramList)
	{
		// Appended data is ignored unless it belongs to the page on screen.
		if (paramInt1 == this.pageIndex)
		{
			this.pageCount = paramInt2;
			setShowPageData(paramList);
		}
	}

	public void setListeners(OnIndexChangedListener pageChangeListener,
			OnSingerSelectedListener posterSelectListener) {

		this.pageChangeListener = pageChangeListener;
		this.posterSelectListener = posterSelectListener;
	}
	//按键dispatchKeyEvent
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean delivered = false;
		// DPAD_CENTER down is always consumed, even when there is no listener or no item at the
		// focus. Every other event, including DPAD_CENTER up, goes to the visible wall.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER))
		{
			ProgramItem localProgramItem = null;
			if (this.pageIndex % 2 == 0)
			{
				int i = this.currentWall.getFocusIndex();
				localProgramItem = this.currentWall.getData(i);
			}else{
			  int j = this.otherWall.getFocusIndex();
			  localProgramItem = this.otherWall.getData(j);
			}			
			if ((this.posterSelectListener != null) && (localProgramItem != null)){
				this.posterSelectListener.onSingerSelected(localProgramItem);
			}
		    delivered = true;
		}else if (this.pageIndex % 2 == 0){
			delivered = this.currentWall.dispatchKeyEvent(event);
		}else{
			delivered = this.otherWall.dispatchKeyEvent(event);
		}
		return delivered;
	}

	/**
	 * Valid once a page count above zero has been set; reset clears it.
	 */
	public boolean getDataVaild()
	{
		boolean valid = false;
		if (this.pageCount > 0)
			valid = true;
		return valid;
	}

	public int getFocusIndex()
	{
		ListPosterWallViewSinger listPosterWallViewSinger = getFocusWall();
	 return listPosterWallViewSinger.getFocusIndex();
	}

	public ListPosterWallViewSinger getFocusWall()
	{     ListPosterWallViewSinger currentWall = this.currentWall;
		  ListPosterWallViewSinger otherWall = this.otherWall;
		  if (this.pageIndex % 2 == 0)
		  	otherWall = currentWall;
		  return otherWall;
	}

	public ArrayList getVoiceExecList()
	{
		ArrayList localArrayList = null;
		if (this.pageIndex % 2 == 0)
		{
			ListPosterWallViewSinger localListPosterWallViewSinger1 = this.currentWall;
			localArrayList = localListPosterWallViewSinger1.getTitleList();
		}
		else
		{
		     ListPosterWallViewSinger localListPosterWallViewSinger2 = this.otherWall;
		     localArrayList = localListPosterWallViewSinger2.getTitleList();
		}
		  return localArrayList;
	}

	public void setFocus(boolean isFocus)
	{
		setListFocus(isFocus);
		if (isFocus == true)
		{
			this.focusLost = false;
			setFocusViewsVisible(true);
			updateSelectImage();
			layoutFocusFrame(false);
		}else if (isFocus == false){
			this.focusLost = true;
			setFocusViewsVisible(false);
		}
	}

	public void setLastPageDataCount(int datasCount)
	{
		ListPosterWallViewSinger localListPosterWallViewSinger = getCurPosterWallView();
		localListPosterWallViewSinger.setDatasCount(datasCount);
	}

	public void setVerticalMoveMode(boolean isVertical)
	{
		return;
	}
	
	/**
	 * Unfocusing runs with the old index so the previously focused poster is cleared. Focus is
	 * then redrawn at the new index.
	 */
	public void setVoiceExec(int focusIndex)
	{
		setFocus(false);
		setPosterFocusIndex(focusIndex);
		setFocus(true);
	}
	
}
