/*
 * Shows a paged grid of singer posters on two ListPosterWallViewSinger walls that take turns.
 * Pages with an even pageIndex live on currentWall and odd pages on otherWall, so per-page work
 * first picks a wall by pageIndex parity. dispatchKeyEvent handles the center key itself and
 * passes other keys to the active wall, which reports its moves through wallKeyCallBack. Page
 * changes go through moveNext or movePrev: they are gated by switchPageState, slid by
 * animatePageSwitch and reported to pageChangeListener. A focus frame and a select image are
 * placed over the focused cell from the wall's focus index, its item gaps and the column count, so
 * setLayoutStyle must run before any placement to set columns and layoutStyle.
 */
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

	/**
	 * Holds even pages; setPageData and reset may swap this reference with otherWall, and
	 * wallsSwapped records that.
	 */
	private ListPosterWallViewSinger currentWall = null;
	private ListPosterWallViewSinger otherWall = null;
	private View focusImage = null;
	private ImageView selectImage = null;
	/**
	 * False once the frame sits on a computed cell; slideFocusFrame then puts it back on the
	 * first-cell layout and sets this true before translating.
	 */
	private boolean layoutPending = true;
	private Context context = null;
	/**
	 * Set by getIsResetFocusSelect when focus lies past the last item; cleared there and by
	 * focusLastItem.
	 */
	boolean resetFocusSelect = false;
	boolean focusLost = false;
	/**
	 * 0 when no switch is recorded, 1 after a backward switch, 2 after a forward one; see
	 * switchPageState.
	 */
	int pageSwitchState = 0;
	private int gridWidth = 0;
	private int columns = 0;
	/**
	 * 0 slides pages vertically, 1 horizontally; placement code leaves margins untouched for other
	 * values, and animatePageSwitch builds animations only for 0 and 1.
	 */
	int layoutStyle = 0;
	int pageIndex = 0;
	/**
	 * moveNext stops at pageCount - 1 and getDataVaild needs this above zero.
	 */
	int pageCount = 0;
	OnIndexChangedListener pageChangeListener = null; 
	private OnSingerSelectedListener posterSelectListener = null;
	private ResultListener wallKeyCallBack = new SingerItemCallback(this);
	private Callback pageSwitchCallBack = new ListPosterResetListener(this);
	private Callback focusMoveCallBack = new ListPosterDispatchListener(this);
	/**
	 * pageSwitchTimer runs 620 ms after each accepted switch; focusMoveTimer runs 700 ms after the
	 * 500 ms page slide starts.
	 */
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
	 * Slides the focus frame between two offsets over duration ms. TranslateAnimation deltas are
	 * relative to the frame's laid-out position, so a frame last placed on a computed cell is
	 * first moved back to the first-cell layout.
	 */
	final void slideFocusFrame(float fromx, float fromy, float tox, float toy,
			int duration) {
		Animation animation = new TranslateAnimation(fromx, tox, fromy, toy);
		animation.setDuration(duration);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setFillAfter(true);
		// An invisible child that still holds an animation can still be drawn by its parent, so
		// the animation is cleared before hiding.
		this.selectImage.clearAnimation();
		this.selectImage.setVisibility(View.INVISIBLE);
		if (!this.layoutPending) {
			this.layoutPending = true;
			layoutFocusFrame(true);
		}
		animation
				.setAnimationListener(new ListPosterScaleEndListener(this));
		this.focusImage.startAnimation(animation);
	}

	/**
	 * On the last page nothing moves and (a, -1) is reported, e.g. pageIndex 2 with pageCount 3.
	 * An accepted advance reports code 5 and the new index. A switch refused by switchPageState
	 * returns without notifying.
	 */
	private void moveNext(int a) {
		int i = this.pageIndex;
		if (this.pageIndex + 1 >= this.pageCount) {
			i = -1;
		} else {
			if (this.switchPageState(true)) {
				return;
			}
			// Clears the highlight on the outgoing wall while the old index still selects it.
			setListFocus(false);
			// Must run before pageIndex changes, since animatePageSwitch reads the old parity to
			// pick the outgoing wall: from page 0, currentWall leaves and otherWall, now page 1,
			// enters.
			animatePageSwitch(true);
			this.pageIndex = (1 + this.pageIndex);
			i = this.pageIndex;
			a = 5;
		}
		if (this.pageChangeListener != null)
			this.pageChangeListener.onPageChanged(a, i);
	}

	/**
	 * Package-level entry to the private movePrev, like the other static helpers here.
	 */
	static void movePrevOf(ListPosterLayoutViewSinger layoutView, int a)
	{
		layoutView.movePrev(a);
	}

	static void setFocusViewsVisibleOf(ListPosterLayoutViewSinger layoutView, boolean visible)
	{
		layoutView.setFocusViewsVisible(visible);
	}

	/**
	 * Returns true to refuse a switch. From state 0 it records the direction (2 forward, 1
	 * backward). A switch opposite to the recorded direction flips the state. Each accepted call
	 * restarts the 620 ms pageSwitchTimer. A repeat in the recorded direction is refused, e.g.
	 * state 2 with forward returns true.
	 */
	private boolean switchPageState(boolean forward)
	{
		int i = 1;
		if (this.pageSwitchState == 0)
		{
			this.pageSwitchState = i;
			if (forward)
				this.pageSwitchState = 2;
			this.pageSwitchTimer.start(620, this.pageSwitchCallBack);
		}else if ((forward) && (this.pageSwitchState == i)) {
			this.pageSwitchState = 2;
			this.pageSwitchTimer.start(620, this.pageSwitchCallBack);
		}else if ((!forward) && (this.pageSwitchState == 2)) {
			this.pageSwitchState = i;
			this.pageSwitchTimer.start(620, this.pageSwitchCallBack);
		}else{
				return true;
		}
		return false;
	}

	private void initViews() {
		// Both walls share one key callback, so moves from either wall land in one handler;
		// otherWall starts hidden.
		View v = LayoutInflater.from(this.context).inflate(
				R.layout.view_listposter_layout_singer, this, true);
		
		this.focusImage = v.findViewById(R.id.list_focusImage);
		this.selectImage = ((ImageView) v.findViewById(R.id.list_selectImage));
		this.currentWall = ((ListPosterWallViewSinger) v.findViewById(R.id.list_current_posterWall));
		this.otherWall = ((ListPosterWallViewSinger) v.findViewById(R.id.list_other_posterWall));
		this.currentWall.setKeyCallBack(this.wallKeyCallBack);
		this.otherWall.setKeyCallBack(this.wallKeyCallBack);
		this.otherWall.setVisibility(View.INVISIBLE);
		this.pageSwitchTimer = new CountdownTimer();
		this.focusMoveTimer = new CountdownTimer();
		return;
	}

	/**
	 * Mirror of moveNext: page 0 reports (a, -1); otherwise a refused switch returns silently and
	 * an accepted one slides backward and reports code 5 with the decremented index.
	 */
	private void movePrev(int a) 
	{
		int i = this.pageIndex;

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

	static void moveNextOf(ListPosterLayoutViewSinger layoutView, int a)
	{
		layoutView.moveNext(a);
	}

	private void setFocusViewsVisible(boolean visible) {
		if (visible) {
			this.focusImage.setVisibility(View.VISIBLE);
			this.selectImage.setVisibility(View.VISIBLE);
			return;
		}
		if (!visible) {
			// Animations are cleared before hiding for the same drawing reason as in
			// slideFocusFrame.
			this.focusImage.clearAnimation();
			this.selectImage.clearAnimation();
			this.focusImage.setVisibility(View.INVISIBLE);
			this.selectImage.setVisibility(View.INVISIBLE);
			return;
		}
	}

	/**
	 * Puts the frame on the active wall's focused cell: column wg % columns times width gap b, row
	 * wg / columns times height gap a, plus a fixed inset per style and scale. Example, style 0, 4
	 * columns, focus 6, gaps 170 and 290: left 29 + 340 = 369, top 30 + 290 = 320. columns must be
	 * nonzero.
	 */
	private void positionFocusFrame() {
		int hg = 0;
		int wg = 0;
		int a = 0;
		int b = 0;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.focusImage.getLayoutParams();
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
			layoutParams.leftMargin = (29 + wg % this.columns * b);
			// Marks the frame as sitting on a computed cell, so the next slideFocusFrame resets it
			// first.
			this.layoutPending = false;
			layoutParams.topMargin = (0 + (30 + wg / this.columns * a));
		} else if (this.layoutStyle == 1) {
			if (ViewScaler.getInstance(this.context).getScale() > 1.0F) {
				layoutParams.leftMargin = (53 + b * (wg % this.columns));
				this.layoutPending = false;
				layoutParams.topMargin = (33 + a * (wg / this.columns));
			} else {
				layoutParams.leftMargin = (23 + b * (wg % this.columns));
				this.layoutPending = false;
				hg = wg / this.columns;
				layoutParams.topMargin = (21 + hg * a);
			}
		}
		// Drops any kept translation so it does not add to the new margins.
		this.focusImage.clearAnimation();
		this.focusImage.setLayoutParams(layoutParams);		
	}

	/**
	 * Only stores the index; frame and highlight are not moved here.
	 */
	private void setPosterFocusIndex(int a) {
		ListPosterWallViewSinger wall = this.currentWall;
		if (this.pageIndex % 2 != 0)
			wall = this.otherWall;
		wall.setFocusIndex(a);
		return;
	}

	
	/**
	 * With toFirstCell the frame goes to the first cell and layoutPending is left alone. In style
	 * 0 only the row is tracked: left stays 29, top is 30 on the first row, else 30 + row * height
	 * gap. In style 1 the first row shifts left by wg * gap; later rows take the row from wg /
	 * columns and the column from wg - columns. Example, scale above 1, 4 columns, wg 5, gap 170:
	 * left 54 + 170 = 224.
	 */
	private void layoutFocusFrame(boolean toFirstCell)
	{
		int wg = 0;
		int hg = 0;
		int a = 0;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.focusImage.getLayoutParams();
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
			layoutParams.leftMargin = 29;
			if (toFirstCell){
				layoutParams.topMargin = 30;
			}else if (wg < this.columns){
			 layoutParams.topMargin = 30;
			}else{
				this.layoutPending = false;
				layoutParams.topMargin = (30 + wg / this.columns * a);
			}
		}else if (this.layoutStyle == 1){
			if (ViewScaler.getInstance(this.context).getScale() > 1.0F)
			{
				layoutParams.topMargin = 33;
				if (toFirstCell){
				  layoutParams.leftMargin = 54;
				}else if (wg < this.columns){
				  this.layoutPending = false;
				  layoutParams.leftMargin = (54 + wg * hg);
				}else{
				  this.layoutPending = false;
				  layoutParams.topMargin = (33 + a * (wg / this.columns));
				  layoutParams.leftMargin = (54 + (wg - this.columns) * hg);
				}
			}else{
				layoutParams.topMargin = 21;
				if (toFirstCell){
				  layoutParams.leftMargin = 23;
				}else if (wg < this.columns){
				  this.layoutPending = false;
				  layoutParams.leftMargin = (23 + wg * hg);
				}else{
				  this.layoutPending = false;
				  layoutParams.topMargin = (21 + a * (wg / this.columns)); 
				  layoutParams.leftMargin = (23 + (wg - this.columns) * hg);
				}
			}
		}  
			this.focusImage.setLayoutParams(layoutParams);
	}

	private void layoutPosterWalls()
	{
		// Both walls get this same LayoutParams instance, so they sit at identical margins and
		// slide over the same spot.
		RelativeLayout.LayoutParams wallParams = (RelativeLayout.LayoutParams)this.currentWall.getLayoutParams();
		if (this.layoutStyle == 0){
			wallParams.leftMargin = 28;
			wallParams.topMargin = 0;
		}else if (this.layoutStyle == 1){
			RelativeLayout listLayout = (RelativeLayout)findViewById(R.id.list_posterwall_layout);
			RelativeLayout.LayoutParams listLayoutParams = (RelativeLayout.LayoutParams)listLayout.getLayoutParams();
			listLayoutParams.topMargin = 23;
			listLayout.setLayoutParams(listLayoutParams);
			wallParams.leftMargin = 24;
			wallParams.topMargin = 0;
		}
			this.currentWall.setLayoutParams(wallParams);
			this.otherWall.setLayoutParams(wallParams);
	}

	/**
	 * Style 0 moves by the view height (forward: outgoing up, incoming from below), style 1 by the
	 * width (forward: outgoing left, incoming from the right). Any other style leaves the
	 * animations null.
	 */
	private void animatePageSwitch(boolean forward)
	{

		Animation outAnimation = null;
		Animation inAnimation = null;
		int i = getHeight();
		int j = getWidth();
		if (this.layoutStyle == 0)
		{
			if (forward) {
				outAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -i);
				inAnimation = new TranslateAnimation(0.0F, 0.0F, i, 0.0F);
			} else {
				outAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, i);
				inAnimation = new TranslateAnimation(0.0F, 0.0F, -i, 0.0F);
			}
		}
		else if (this.layoutStyle == 1)
		{
			if (forward) {
				outAnimation = new TranslateAnimation(0.0F, -j, 0.0F, 0.0F);
				inAnimation = new TranslateAnimation(j, 0.0F, 0.0F, 0.0F);
			} else {
				outAnimation = new TranslateAnimation(0.0F, j, 0.0F, 0.0F);
				inAnimation = new TranslateAnimation(-j, 0.0F, 0.0F, 0.0F);
			}
		 }
		outAnimation.setDuration(500L);
		inAnimation.setDuration(500L);
		outAnimation.setFillAfter(true);
		inAnimation.setFillAfter(true);
		// Only the incoming slide carries pageAnimListener.
		inAnimation.setAnimationListener(this.pageAnimListener);
		outAnimation.setInterpolator(new AccelerateInterpolator());
		inAnimation.setInterpolator(new AccelerateInterpolator());
		// The incoming wall is emptied before it enters and takes the outgoing wall's focus index,
		// so focus stays on the same cell position across pages.
		if (this.pageIndex % 2 == 0)
		{
			this.otherWall.clearPosters();
			this.currentWall.startAnimation(outAnimation);
			this.otherWall.startAnimation(inAnimation);
			this.otherWall.setFocusIndex(this.currentWall.getFocusIndex());
		}else{
			this.currentWall.clearPosters();			
			this.otherWall.startAnimation(outAnimation);			
			this.currentWall.startAnimation(inAnimation);
			this.currentWall.setFocusIndex(this.otherWall.getFocusIndex());
		}
			// 700 ms outlasts the 500 ms slides.
			this.focusMoveTimer.start(700, this.focusMoveCallBack);
	}

	//更新选中图片
	final void updateSelectImage(){
		// Places the select image with the same column and row math as positionFocusFrame but its
		// own insets: style 0 uses left 2 + col * width gap and top row * height gap; style 1
		// offsets by 15 and -9 above scale 1, otherwise by -4 and -5.
		int wg = 0;
		int hg = 0;
		int a = 0;
		int b = 0;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.selectImage.getLayoutParams();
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
			layoutParams.leftMargin = (2 + hg * (wg % b));
			layoutParams.topMargin = (0 + a * (wg / this.columns));
		}else if (this.layoutStyle == 1){
		    if (ViewScaler.getInstance(this.context).getScale() > 1.0F){
			  b = this.columns;
			  layoutParams.leftMargin = (15 + hg * (wg % b));
			  layoutParams.topMargin = (-9 + a * (wg / this.columns));
		    }else{
			  b = this.columns;
			  layoutParams.leftMargin = (hg * (wg % b) - 4);
			  layoutParams.topMargin = (-5 + a * (wg / this.columns));
		    }
		}

		this.selectImage.setLayoutParams(layoutParams);
	}
	final void focusLastItem()
	{
		// The wall must hold data: with datasCount 0 the index becomes -1 and wall.setFocus fails
		// on the poster lookup.
		ListPosterWallViewSinger wall = getCurPosterWallView();
		this.resetFocusSelect = false;
		wall.setFocusIndex(wall.getDatasCount() - 1);
		positionFocusFrame();		
		updateSelectImage();
		
		wall.setFocus(true);
		setFocusViewsVisible(true);
		return;
	}
	//selectImage的淡入动画
	final void fadeInSelectImage()
	{
		// Fades in over 200 ms; fillAfter keeps it opaque afterwards.
		AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
		fadeIn.setDuration(200L);
		fadeIn.setInterpolator(new AccelerateInterpolator());
		fadeIn.setFillAfter(true);
		this.selectImage.startAnimation(fadeIn);
		this.selectImage.setVisibility(View.VISIBLE);
	}
	
	private ListPosterWallViewSinger getCurPosterWallView(){
		ListPosterWallViewSinger wall = this.otherWall;
		if (this.pageIndex % 2 == 0)
			wall = this.currentWall;
		return wall;
	}	
	/**
	 * True when focusIndex + 1 > datasCount, e.g. with 5 items index 5 gives true and 4 false; an
	 * empty wall gives false. The result is also kept in resetFocusSelect.
	 */
	final boolean getIsResetFocusSelect(){					
		int focusIndex = 0;
		int datasCount = 0;
		boolean isResetFocusSelect = false;
		ListPosterWallViewSinger wall = getCurPosterWallView();		
		datasCount = wall.getDatasCount();
		focusIndex = wall.getFocusIndex();	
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

	
	final void setListFocus(boolean focused){
		if (this.pageIndex % 2 == 0){
			this.currentWall.setFocus(focused);
		}else{
			this.otherWall.setFocus(focused);
		}
		return;
	}
	
	/**
	 * Binds items to the active wall; on page 0 the idle wall also gets the same list reference if
	 * it is still empty.
	 */
	private void setShowPageData(List items)
	{
		ListPosterWallViewSinger idleWall = this.otherWall;
		if (this.pageIndex % 2 == 0){
			this.currentWall.setDatas(items);
		}else{
			this.otherWall.setDatas(items);
			idleWall = this.currentWall;
		}
		if (this.pageIndex == 0){
			if (idleWall.getDatasCount() == 0)
				idleWall.setDatas(items);
		}
	}
	
	/**
	 * pageIndex is zeroed before the swap back, so afterwards the original currentWall again holds
	 * even pages.
	 */
	public void reset(){
		this.pageIndex = 0;
		this.pageCount = 0;
		this.currentWall.setFocusIndex(0);
		this.otherWall.setFocusIndex(0);
		this.currentWall.clearAnimation();
		this.currentWall.clearPosters();
		this.otherWall.clearAnimation();
		this.otherWall.clearPosters();
		if (this.wallsSwapped){
			ListPosterWallViewSinger oldCurrent = this.currentWall;
			this.currentWall = this.otherWall;
			this.otherWall = oldCurrent;	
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
	 * Sets columns and layoutStyle, which the placement code divides by and branches on, and
	 * builds each wall's cells. gridWidth is passed to setGrid as the row count. Each call appends
	 * another set of cells to both walls.
	 */
	public void setLayoutStyle(int gridWidth, int columns, int layoutStyle,
			String selectSelectPic) {
		RelativeLayout.LayoutParams focusParams = (RelativeLayout.LayoutParams) focusImage
				.getLayoutParams();
		RelativeLayout.LayoutParams selectParams = (RelativeLayout.LayoutParams) selectImage
				.getLayoutParams();
		this.gridWidth = gridWidth;
		this.columns = columns;
		this.layoutStyle = layoutStyle;
		if (layoutStyle == 0) {
			selectImage.setBackgroundResource(R.drawable.singer_poster_selectfocus);
		} else if (layoutStyle == 1) {
			if (ViewScaler.getInstance(this.context).getScale() > 1.0F) {
				selectParams.width = 218;
				selectParams.height = 220;
				selectImage.setLayoutParams(selectParams);
				selectImage.setBackgroundResource(R.drawable.singer_poster_selectfocus);

				focusParams.width = 163;
				focusParams.height = 163;
				this.focusImage.setLayoutParams(focusParams);
			} else {
				selectParams.width = 218;
				selectParams.height = 220;
				this.selectImage.setLayoutParams(selectParams);
				this.selectImage.setBackgroundResource(R.drawable.singer_poster_selectfocus);
				focusParams.width = 163;
				focusParams.height = 163;
				this.focusImage.setLayoutParams(focusParams);
			}
		}
		this.currentWall.setGrid(gridWidth, columns, layoutStyle);
		this.otherWall.setGrid(gridWidth, columns, layoutStyle);
		layoutPosterWalls();
	}
	//显示数据
	public void setPageData(int focus, int page, int pageTotal, List items)
	{
		// focus is the focus index, page the page and pageTotal the page count. Odd pages
		// live on otherWall, so starting on an odd page swaps the two fields first. The view that
		// initViews left visible then receives the data. reset swaps back using wallsSwapped.
		this.pageIndex = page;
		this.pageCount = pageTotal;
		if (this.pageIndex % 2 != 0)
		{
			this.wallsSwapped = true;
			ListPosterWallViewSinger oldCurrent = this.currentWall;
			this.currentWall = this.otherWall;
			this.otherWall = oldCurrent;
		}
		setShowPageData(items);
		setPosterFocusIndex(focus);
	}
	
	public void appendPageData(int page, int pageTotal, List items)
	{
		// Ignored unless page is the one shown; the page count is updated along with the data.
		if (page == this.pageIndex)
		{
			this.pageCount = pageTotal;
			setShowPageData(items);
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
		// Center key down selects the focused item, if there is one, and is consumed. Center key
		// up and all other events go to the active wall, where arrow presses move its focus.
		boolean delivered = false;
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER))
		{
			ProgramItem item = null;
			if (this.pageIndex % 2 == 0)
			{
				int i = this.currentWall.getFocusIndex();
				item = this.currentWall.getData(i);
			}else{
			  int j = this.otherWall.getFocusIndex();
			  item = this.otherWall.getData(j);
			}			
			if ((this.posterSelectListener != null) && (item != null)){
				this.posterSelectListener.onSingerSelected(item);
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
	 * Data counts as loaded once a page count above zero has been set.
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

	/**
	 * Returns the active wall's title list, which that wall refills on each call.
	 */
	public ArrayList getVoiceExecList()
	{
		ArrayList titleList = null;
		if (this.pageIndex % 2 == 0)
		{
			titleList = this.currentWall.getTitleList();
		}
		else
		{
		     titleList = this.otherWall.getTitleList();
		}
		  return titleList;
	}

	public void setFocus(boolean isFocus)
	{
		// Gaining focus shows and places the frame and select image from the stored index; losing
		// focus hides both and clears their animations.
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
		// Hides cells from datasCount onward on the active wall.
		getCurPosterWallView().setDatasCount(datasCount);
	}

	public void setVerticalMoveMode(boolean isVertical)
	{
		return;
	}
	
	public void setVoiceExec(int focusIndex)
	{
		// Unfocusing first clears the highlight on the old cell; refocusing then highlights the
		// new index and repositions the overlays.
		setFocus(false);
		setPosterFocusIndex(focusIndex);
		setFocus(true);
	}
	
}
