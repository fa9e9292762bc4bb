/*
 * Runs a two-wall, paged poster grid with a movable focus frame and a selection highlight on top.
 * Two ListPosterWallView instances alternate by page parity: even pageIndex shows currentWall, odd
 * shows otherWall. Paging slides the active wall out and the idle wall in. Callers must call
 * applyLayoutType first, because it sets columnCount, which every margin calculation divides by.
 * Data loaders, focus movers and key dispatch all pick the active wall from pageIndex, so
 * pageIndex must change before any code asks for the active wall again.
 */
package com.quadarix.baseView;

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

import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Callback;
import com.quadarix.model.CollectItem;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.FavoriteItem;
import com.quadarix.model.IntFilter;
import com.quadarix.model.MediaTag;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.ResultListener;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The host inflates one shared layout, passes the host's listeners to both walls, and re-routes
 * selection, paging and key events through the wall whose parity matches pageIndex.
 */
public class ListPosterLayoutView extends RelativeLayout {
	private Context context=null;
	/**
	 * Wall shown on even pages; loadShowPage, loadPicPage and resetPages may swap this reference
	 * with otherWall.
	 */
	private ListPosterWallView currentWall=null;
	private ListPosterWallView otherWall=null;
	/**
	 * Moving focus frame; its margins are scaled through ViewScaler and derived from the active
	 * wall's focus index and gaps.
	 */
	private View focusImage=null;
	private ImageView selectImage=null;
	private CountdownTimer switchTimer;
	private CountdownTimer moveTimer;
	/**
	 * True means the focus frame sits at its reset origin. A grid layout clears it, and
	 * animateFocusImage sets it again before re-laying the frame at the origin.
	 */
	private boolean layoutDirty=true;
	/**
	 * Set when focus is dropped so that the next showSelectImage only repositions the highlight
	 * and consumes the flag, skipping the fade and the page notification.
	 */
	private boolean skipFocusAnim=false;

	boolean resetFocusSelect = false;
	
	/**
	 * Page-switch debounce: 0 idle, 1 a previous-page switch pending, 2 a next-page switch
	 * pending; switchTimer is started on each change.
	 */
	int switchState=0;
	
	private int rowCount=0;
	private int columnCount=0;
	int layoutType=0;
	int pageIndex=0;
	int totalPages=0;
	
	ScrollListener pageListener=null;
	
	KeyFilter specialKeyListener = null;

	private RefreshCallback selectListener=null;

	/**
	 * Chooses between vertical and horizontal slides in animatePageSwitch; it is pushed to both
	 * walls by setVerticalMoveMode.
	 */
	boolean verticalMove=true;
	boolean focused;

	/**
	 * Starts true and is cleared when a page slide begins. The centre key reaches selectListener
	 * only while it is true.
	 */
	boolean lostFocus=true;

	int collectMode;
	int historyMode;
	
	/**
	 * Records that a loader swapped the wall references for an odd page, so resetPages can swap
	 * them back.
	 */
	private boolean wallsSwapped=false;
	
	/**
	 * When set, the focus frame stays invisible and animateFocusImage goes straight to
	 * showSelectImage instead of sliding.
	 */
	private boolean focusImageHidden=false;
	
	/**
	 * Each listener object wraps this view, so the walls, timers and animations call back into
	 * this instance.
	 */
	private ResultListener wallKeyCallback=new PosterFocusListener(this);
	private Callback switchCallback=new PosterResetFocusListener(this);
	private Callback moveCallback=new PosterAnimEndListener(this);
	private IntFilter specialKeyCallback=new PosterKeyFilter(this);
	private Animation.AnimationListener moveAnimListener=new PosterSlideAnimListener(this);
	
	/**
	 * Slides the focus frame between the two points with fill-after, so it stays at the end
	 * position. It first hides the highlight and, if the frame was grid-positioned, resets it to
	 * the origin so the translation deltas are measured from there. The fade listener takes over
	 * when the slide ends.
	 */
	final void animateFocusImage(float fromX, float fromY, float toX, float toY, int duration){
		Animation anim=new TranslateAnimation(fromX, toX, fromY, toY);
		anim.setDuration(duration);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setFillAfter(true);
		selectImage.clearAnimation();
		selectImage.setVisibility(View.INVISIBLE);
		if(!layoutDirty){
			layoutDirty=true;
			layoutFocusImage(true);
		}
		anim.setAnimationListener(new PosterFadeAnimListener(this));
		if(focusImageHidden){
			showSelectImage();
		}else{
			focusImage.startAnimation(anim);
		}
	}
	
	/**
	 * Returns true only when a switch in the same direction is already pending, which tells the
	 * caller to drop the request. For example, two quick next presses: the first moves state 0 to
	 * 2 and starts the timer, the second finds 2 and returns true. An opposite request flips the
	 * state and restarts the timer instead.
	 */
	boolean changePageState(boolean next){
		boolean result=false;
		if(switchState==0){
			switchState=1;
			if(next)switchState=2;
			switchTimer.start(620, switchCallback);
		}else if(next){
			if(switchState==1){
				switchState=2;
				switchTimer.start(620,switchCallback);
			}else{
				result=true;
			}
		}else{
			if(switchState==2){
				switchState=1;
				switchTimer.start(620,switchCallback);
			}else{
				result=true;
			}
		}
		
		return result;
	}

	/**
	 * Showing makes both images visible, then hides the frame again when focusImageHidden is set.
	 * Hiding also cancels running animations so a fill-after animation cannot keep drawing.
	 */
	private void setFocusImageVisible(boolean show){
		if (show) {
			focusImage.setVisibility(View.VISIBLE);
			selectImage.setVisibility(View.VISIBLE);
			if(focusImageHidden)focusImage.setVisibility(View.INVISIBLE);
		}else{
			focusImage.clearAnimation();
			selectImage.clearAnimation();
			focusImage.setVisibility(View.INVISIBLE);
			selectImage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * On the last page nothing moves and the listener gets page -1 with the caller's index.
	 * Otherwise the old wall loses focus and the slide starts while pageIndex still has the old
	 * parity. Then pageIndex advances and the listener gets index 5 and the new page. A debounced
	 * request returns before any notification.
	 */
	void moveToNextPage(int index){
		int page=pageIndex;
		if(pageIndex+1>=totalPages){
			page=-1;
		}else {
			if(changePageState(true))return;
			setListFocus(false);
			animatePageSwitch(true);
			pageIndex++;
			index=5;
			page=pageIndex;
		}
		if(pageListener!=null){
			pageListener.onScroll(index, page);
		}
	}

	/**
	 * With reset, the frame goes to the layout's fixed origin. Otherwise the position is origin +
	 * gap × column and origin + gap × row, where the column is index % columnCount and the row is
	 * index / columnCount. Example: columnCount 4, index 6 gives column 2 and row 1. Layout types
	 * not listed leave the margins unchanged, but the old params are re-applied.
	 */
	private void layoutFocusImage(boolean reset){
		RelativeLayout.LayoutParams params=(LayoutParams) focusImage.getLayoutParams();
		int selectIndex=0;
		int heightGap=0;
		int widthGap=0;
		// Parity picks the wall actually on screen, matching getCurPosterWallView.
		if(pageIndex%2==0){
			selectIndex=currentWall.getFocusIndex();
			heightGap=currentWall.getHeightGap();
			widthGap=currentWall.getWidthGap();
		}else{
			selectIndex=otherWall.getFocusIndex();
			heightGap=otherWall.getHeightGap();
			widthGap=otherWall.getWidthGap();
		}
		
		  if (layoutType == 0 || layoutType == 7|| layoutType == 2|| layoutType == 3) {
			if (reset) {
				params.leftMargin = ViewScaler.scaleUniform(28);
				params.topMargin = ViewScaler.scaleUniform(29);
			} else {
				params.leftMargin = ViewScaler.scaleUniform(28) + widthGap
						* (selectIndex % columnCount);
				layoutDirty = false;
				params.topMargin = ViewScaler.scaleUniform(29) + heightGap
						* (selectIndex / columnCount);
			}
		} else if (layoutType==1||layoutType==6) {
			if (reset) {
				params.topMargin = ViewScaler.scaleUniform(28);
				params.leftMargin = ViewScaler.scaleUniform(28);
			} else {
				layoutDirty = false;
				params.leftMargin = ViewScaler.scaleUniform(28) + widthGap
						* (selectIndex % columnCount);
				params.topMargin = ViewScaler.scaleUniform(28) + heightGap
						* (selectIndex / columnCount);
			}
		} else if (layoutType==4||layoutType==5) {
			if (reset) {
				params.topMargin =  ViewScaler.scaleUniform(25);
				params.leftMargin = ViewScaler.scaleUniform(28);
			} else {
				layoutDirty = false;
				params.leftMargin = ViewScaler.scaleUniform(28) + widthGap
						* (selectIndex % columnCount);
				params.topMargin = ViewScaler.scaleUniform(25) + heightGap
						* (selectIndex / columnCount);
			}
		} else if (layoutType==9) {
			if (reset) {
				params.topMargin = ViewScaler.scaleUniform(28);
				params.leftMargin = ViewScaler.scaleUniform(22);
			} else {
				layoutDirty = false;
				params.leftMargin = ViewScaler.scaleUniform(22) + widthGap
						* (selectIndex % columnCount);
				params.topMargin = ViewScaler.scaleUniform(27) + heightGap
						* (selectIndex / columnCount);
			}
		}else if (layoutType==10) {
			if (reset) {
				params.leftMargin = ViewScaler.scaleUniform(28);
				params.topMargin = ViewScaler.scaleUniform(29);
			} else {
				params.leftMargin = ViewScaler.scaleUniform(28) + widthGap
						* (selectIndex % columnCount);
				layoutDirty = false;
				params.topMargin = ViewScaler.scaleUniform(29) + heightGap
						* (selectIndex / columnCount);
			}
		} 
		focusImage.clearAnimation();
		focusImage.setLayoutParams(params);
	}
	
	/**
	 * Both walls animate together: the outgoing one moves a full view height or width away, and
	 * the incoming one arrives from the opposite side. Only the incoming animation has
	 * moveAnimListener. fromRight true moves content up or left, as for a next page.
	 */
	private void animatePageSwitch(boolean fromRight){
		TranslateAnimation current=null;
		TranslateAnimation other=null;
		
		int height=this.getHeight();
		
		int width=this.getWidth();
		if(verticalMove){
			if(fromRight){
				current=new TranslateAnimation(0, 0, 0, -height);
				other=new TranslateAnimation(0, 0, height, 0);
			}else{
				current=new TranslateAnimation(0, 0, 0, height);
				other=new TranslateAnimation(0, 0, -height, 0);
			}
		}else{
			if(fromRight){
				current=new TranslateAnimation(0, -width, 0, 0);
				other=new TranslateAnimation(width, 0, 0, 0);
			}
			else{
				current=new TranslateAnimation(0, width, 0, 0);
				other=new TranslateAnimation(-width, 0, 0, 0);
			}
		}
		current.setDuration(500);
		other.setDuration(500);
		current.setFillAfter(true);
		other.setFillAfter(true);
		other.setAnimationListener(moveAnimListener);
		current.setInterpolator(new AccelerateInterpolator());
		other.setInterpolator(new AccelerateInterpolator());
		
		// Cleared here before the slide; dispatchKeyEvent then ignores the centre key for
		// selection.
		lostFocus=false;
		// The parity here is still the old page's, so the idle wall is emptied before it slides in
		// and inherits the outgoing wall's focus index, keeping the same grid slot focused across
		// the turn.
		if(pageIndex%2==0){
			otherWall.clearDatas();
			currentWall.startAnimation(current);
			otherWall.startAnimation(other);
			otherWall.setFocusIndex(currentWall.getFocusIndex());
		}else{
			currentWall.clearDatas();
			otherWall.startAnimation(current);
			currentWall.startAnimation(other);
			currentWall.setFocusIndex(otherWall.getFocusIndex());
		}
		// moveCallback runs when moveTimer fires, separately from the animation listener.
		moveTimer.start(700, moveCallback);
	}
	
	/**
	 * Runs from every constructor. All view fields and timers are null until it completes, and
	 * only currentWall starts as the visible wall because otherWall is hidden here.
	 */
	private void initViews(){
		View view=LayoutInflater.from(context).inflate(R.layout.view_listposter_layout, this, true);
		focusImage=view.findViewById(R.id.list_focusImage);
		selectImage=(ImageView) view.findViewById(R.id.list_selectImage);
		currentWall=(ListPosterWallView) view.findViewById(R.id.list_current_posterWall);
		otherWall=(ListPosterWallView) view.findViewById(R.id.list_other_posterWall);
		currentWall.setKeyCallBack(wallKeyCallback);
		otherWall.setKeyCallBack(wallKeyCallback);
		otherWall.setVisibility(View.INVISIBLE);
		switchTimer=new CountdownTimer();
		moveTimer=new CountdownTimer();
		
	}
	
	/**
	 * Same grid calculation as layoutFocusImage without the reset branch. The layout-9 top origin
	 * here is 28, where layoutFocusImage uses 27.
	 */
	private void layoutFocusImageWithGap(){
		RelativeLayout.LayoutParams params=(LayoutParams) focusImage.getLayoutParams();
		int selectIndex=0;
		int heightGap=0;
		int widthGap=0;
		if(pageIndex%2==0){
			selectIndex=currentWall.getFocusIndex();
			heightGap=currentWall.getHeightGap();
			widthGap=currentWall.getWidthGap();
		}else{
			selectIndex=otherWall.getFocusIndex();
			heightGap=otherWall.getHeightGap();
			widthGap=otherWall.getWidthGap();
		}
		
		  if (layoutType == 0 || layoutType == 7 || layoutType == 3|| layoutType == 2) {
				params.leftMargin = ViewScaler.scaleUniform(28) + widthGap
						* (selectIndex % columnCount);
				layoutDirty = false;
				params.topMargin = ViewScaler.scaleUniform(29) + heightGap
						* (selectIndex / columnCount);
		} else if (layoutType==1||layoutType==6) {
				params.leftMargin = ViewScaler.scaleUniform(28) + widthGap
						* (selectIndex % columnCount);
				layoutDirty = false;
				params.topMargin = ViewScaler.scaleUniform(28) + heightGap
						* (selectIndex / columnCount);
		} else if (layoutType==4||layoutType==5) {
				params.leftMargin = ViewScaler.scaleUniform(28) +    widthGap
						* (selectIndex % columnCount);
				layoutDirty = false;
				params.topMargin = ViewScaler.scaleUniform(25) + heightGap
						* (selectIndex / columnCount);
        } else if (layoutType==9) {
				params.leftMargin = ViewScaler.scaleUniform(22) + widthGap
						* (selectIndex % columnCount);
				layoutDirty = false;
				params.topMargin = ViewScaler.scaleUniform(28) + heightGap
						* (selectIndex / columnCount);
	        } else if (layoutType==10) {
	 				params.leftMargin = ViewScaler.scaleUniform(28) + widthGap
	 						* (selectIndex % columnCount);
	 				layoutDirty = false;
	 				params.topMargin = ViewScaler.scaleUniform(29) + heightGap
	 						* (selectIndex / columnCount);
		} 
		focusImage.clearAnimation();
		focusImage.setLayoutParams(params);
	}
	
	/**
	 * Returns the wall whose parity matches pageIndex. The same rule is repeated inline in many
	 * methods, so any change must be made everywhere.
	 */
	private ListPosterWallView getCurPosterWallView()
	{
		ListPosterWallView wallViewCur = otherWall;
		if (pageIndex % 2 == 0) {
			wallViewCur = currentWall;
		}
		return wallViewCur;
	}
	
	/**
	 * With no data it always yields false. Layout 3 asks the wall whether the focused slot is an
	 * empty history slot; other layouts flag a focus index past the data, for example count 3 and
	 * focus 4 gives 5 > 3, so true. The result is also cached in resetFocusSelect.
	 */
	final boolean getIsResetFocusSelect() {
		int curSelect = getCurPosterWallView().getFocusIndex();
		int count = getCurPosterWallView().getDatasCount();
		resetFocusSelect = false;

		if (count != 0) {
			if (layoutType == 3) {
				resetFocusSelect = getCurPosterWallView().isEmptyHistorySlot(
						curSelect);
			} else {
				if (curSelect + 1 > count) {
					resetFocusSelect = true;
				}
			}
		}

		return resetFocusSelect;
	}

	/**
	 * Margins here are raw values, unlike the ViewScaler-scaled focus margins. Layouts 1, 4, 5 and
	 * 6 also push the shared wall container down.
	 */
	private void layoutWalls()
	{
		LayoutParams paramsCur=(LayoutParams) currentWall.getLayoutParams();
		LayoutParams paramsOther=(LayoutParams) otherWall.getLayoutParams();

       if (layoutType == 0 || layoutType == 7 || layoutType == 2 || layoutType == 3) {
   		
			paramsOther.leftMargin = 28;
			paramsCur.leftMargin = 28;
			
			paramsOther.topMargin = 0;
			paramsCur.topMargin = 0;
		} else if (layoutType == 1||layoutType == 6) {
			
			RelativeLayout layoutWall=(RelativeLayout) findViewById(R.id.list_posterwall_layout);
            LayoutParams paramsWall=(LayoutParams) layoutWall.getLayoutParams();
            paramsWall.topMargin=23;
            layoutWall.setLayoutParams(paramsWall);
            
			paramsOther.leftMargin = 30;
			paramsCur.leftMargin = 30;
			
			paramsOther.topMargin = 2;
			paramsCur.topMargin = 2;
      } else if (layoutType==4||layoutType==5) {
			
			RelativeLayout layoutWall=(RelativeLayout) findViewById(R.id.list_posterwall_layout);
            LayoutParams paramsWall=(LayoutParams) layoutWall.getLayoutParams();
            paramsWall.topMargin=23;
            layoutWall.setLayoutParams(paramsWall);
            
			paramsOther.leftMargin = 30;
			paramsCur.leftMargin = 30;
			
			paramsOther.topMargin = 2;
			paramsCur.topMargin = 2;
      } else if (layoutType==9) {
			
			paramsOther.leftMargin = 21;
			paramsCur.leftMargin = 21;
			
			paramsOther.topMargin = 0;
			paramsCur.topMargin = 0;
		} else if (layoutType==10) {
			
			paramsOther.leftMargin = 28;
			paramsCur.leftMargin = 28;
			
			paramsOther.topMargin = 0;
			paramsCur.topMargin = 0;
	  }
		
		currentWall.setLayoutParams(paramsCur);
		otherWall.setLayoutParams(paramsOther);
	}
	
	// 选中状态
	private void layoutSelectImage()
	{
		RelativeLayout.LayoutParams params=(LayoutParams) selectImage.getLayoutParams();
		int selectIndex=0;
		int heightGap=0;
		int widthGap=0;
		if(pageIndex%2==0){
			selectIndex=currentWall.getFocusIndex();
			heightGap=currentWall.getHeightGap();
			widthGap=currentWall.getWidthGap();
		}else{
			selectIndex=otherWall.getFocusIndex();
			heightGap=otherWall.getHeightGap();
			widthGap=otherWall.getWidthGap();
		}
		if (layoutType == 0 || layoutType == 7 || layoutType == 2 || layoutType == 3) {
			params.leftMargin = ViewScaler.scaleUniform(2) + widthGap
					* (selectIndex % columnCount);
			params.topMargin =  heightGap
					* (selectIndex / columnCount);
		} else if (layoutType == 1 || layoutType == 6) {
			params.leftMargin =  widthGap
					* (selectIndex % columnCount);
			params.topMargin = heightGap
					* (selectIndex / columnCount);
		} else if (layoutType == 4 || layoutType == 5) {
			params.leftMargin =  widthGap
					* (selectIndex % columnCount);
			params.topMargin = heightGap
					* (selectIndex / columnCount) - 5;
		} else if (layoutType == 9) {
			params.leftMargin = ViewScaler.scaleUniform(1) + widthGap
					* (selectIndex % columnCount);
			params.topMargin = 5+heightGap
					* (selectIndex / columnCount);
		} else if (layoutType == 10) {
			params.leftMargin = ViewScaler.scaleUniform(2) + widthGap
					* (selectIndex % columnCount);
			params.topMargin = heightGap
					* (selectIndex / columnCount);
		} 
		
		selectImage.setLayoutParams(params);	
	}
	
	/**
	 * The animation listener calls this after a frame slide. The flag check makes a focus-loss
	 * transition silent exactly once.
	 */
	final void showSelectImage(){
		layoutSelectImage();
		if(skipFocusAnim){
			skipFocusAnim=false;
		}else{
			fadeInSelectImage();
			notifyPageChange();
		}
	}
	
	
	/**
	 * Starting the alpha animation before setting visibility avoids a full-opacity flash.
	 */
	private void fadeInSelectImage() {
		AlphaAnimation animAlpha=new AlphaAnimation(0.0f, 1.0f);
		animAlpha.setDuration(200);
		animAlpha.setInterpolator(new AccelerateInterpolator());
		animAlpha.setFillAfter(true);
		selectImage.startAnimation(animAlpha);
		selectImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the listener index 6 with page -1, the same pair that setFocus(true) sends.
	 */
	final void notifyPageChange()
	{
		if(pageListener!=null)pageListener.onScroll(6, -1);
	}

	/**
	 * Only on page 0, and only if the idle wall holds nothing, the same list also goes to the idle
	 * wall. Later pages fill only the active wall.
	 */
	private void setPicPageData(List data){
		ListPosterWallView targetWall=null;
		ListPosterWallView initWall=null;
		if(pageIndex%2==0){
			targetWall=currentWall;
			initWall=otherWall;
		}else{
			targetWall=otherWall;
			initWall=currentWall;
		}

		targetWall.setPicAlbumDatas(data);
		if(pageIndex==0){
			if(initWall.getDatasCount()==0){
				initWall.setPicAlbumDatas(data);
			}
		}
	}
	
	private void setShowPageData(List data){
		ListPosterWallView targetWall=null;
		ListPosterWallView initWall=null;
		if(pageIndex%2==0){
			targetWall=currentWall;
			initWall=otherWall;
		}else{
			targetWall=otherWall;
			initWall=currentWall;
		}
		
		targetWall.setDatas(data);
		if(pageIndex==0){
			if(initWall.getDatasCount()==0){
				initWall.setDatas(data);
			}
		}
		// When the focused slot has no program item, for example a short page, the listener is
		// still notified.
		if(getSelectProgramItem()==null){
			notifyPageChange();
		}
	}
	
	//*************************************************************
	//*********************public methods**************************
	//*************************************************************
	
	public ListPosterLayoutView(Context context) {
		super(context);
		this.context=context;
		initViews();
	}

	public ListPosterLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initViews();
	}

	public ListPosterLayoutView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initViews();
	}

	/**
	 * Stores the grid shape and type, then sizes the highlight and focus frame for that type.
	 * Types 8, 9 and unknown values keep the current image sizes and backgrounds. Layouts 1, 4, 5
	 * and 6 reuse the params fetched at entry, while the others fetch them again. The grid setup
	 * and wall margins run last because they depend on the new type.
	 */
	public void applyLayoutType(int rowCount,int colCount,int layoutType,String theme){
		RelativeLayout.LayoutParams params=(LayoutParams) focusImage.getLayoutParams();
		this.rowCount=rowCount;
		this.columnCount=colCount;
		this.layoutType=layoutType;
		switch (layoutType) {
		case 0:
		case 2:
		case 3:
			selectImage.setBackgroundResource(R.drawable.universal_poster_shade_selectfocus);
			LayoutParams imageParams=(LayoutParams) selectImage.getLayoutParams();
			imageParams.width=220;
			imageParams.height=310;
			selectImage.setLayoutParams(imageParams);
			
			imageParams=(LayoutParams) focusImage.getLayoutParams();
			imageParams.width=168;
			imageParams.height=250;
			focusImage.setLayoutParams(imageParams);
			break;
		case 1:
		case 6:
			selectImage.setBackgroundResource(R.drawable.shortvideo_selectfocus);
			imageParams=(LayoutParams) selectImage.getLayoutParams();
			imageParams.width=296;
			imageParams.height=207;
			selectImage.setLayoutParams(imageParams);
			
			params.width=240;
			params.height=148;
			
			focusImage.setLayoutParams(params);
			
			break;
		case 4:
		case 5:
			if(layoutType==4){
				selectImage.setBackgroundResource(R.drawable.mvsubject_selectfocus);  
			}else{
				selectImage.setBackgroundResource(R.drawable.theme_selectfocus);
			}
			imageParams=(LayoutParams) selectImage.getLayoutParams();
			imageParams.width=434;
			imageParams.height=274;
			selectImage.setLayoutParams(imageParams);
			
			params.width=380;
			params.height=215;
			focusImage.setLayoutParams(params);
			break;
		case 7:
			selectImage.setBackgroundResource(R.drawable.universal_sportvariety_poster_shade_selectfocus);
			imageParams=(LayoutParams) selectImage.getLayoutParams();
			imageParams.width=194;
			imageParams.height=274;
			selectImage.setLayoutParams(imageParams);
			
			imageParams=(LayoutParams) focusImage.getLayoutParams();
			imageParams.width=142;
			imageParams.height=216;
			focusImage.setLayoutParams(imageParams);
			break;
		case 10:
			selectImage.setBackgroundResource(R.drawable.universal_poster_shade_selectfocus);
			imageParams=(LayoutParams) selectImage.getLayoutParams();
			imageParams.width=220;
			imageParams.height=310;
			selectImage.setLayoutParams(imageParams);
			
			imageParams=(LayoutParams) focusImage.getLayoutParams();
			imageParams.width=168;
			imageParams.height=250;
			focusImage.setLayoutParams(imageParams);
			break;
		default:
			break;
		}
		
		currentWall.setupGrid(rowCount,columnCount,layoutType,theme);
		otherWall.setupGrid(rowCount,columnCount,layoutType,theme);
		layoutWalls();
	}
	
	/**
	 * Gaining focus shows both images, positions them from the active wall and notifies the
	 * listener immediately. Losing focus arms skipFocusAnim and unfocuses both walls, not just the
	 * active one.
	 */
	public void setFocus(boolean focus) {
		setListFocus(focus);
		this.focused = focus;
		if (focus) {
			skipFocusAnim = false;
			setFocusImageVisible(true);
			layoutSelectImage();
			layoutFocusImage(false);
			if (this.pageListener != null) {
				pageListener.onScroll(6, -1);
			}
		} else {
			skipFocusAnim = true;
			setFocusImageVisible(false);
			this.currentWall.setFocus(false);
			this.otherWall.setFocus(false);
		}

	}
	
	/**
	 * pageIndex is taken from the second argument and totalPages from the third. For an odd page
	 * the wall references swap so that the wall that was current before the call still receives
	 * the data through the parity rule. The data is set before the focus index is applied.
	 */
	public void loadShowPage(int pindex,int totalPage,int columnCount,List data){
		this.pageIndex=totalPage;
		this.totalPages=columnCount;
		if(pageIndex%2!=0){
			wallsSwapped=true;
			ListPosterWallView oldCurrent=currentWall;
			currentWall=otherWall;
			otherWall=oldCurrent;
		}
		setShowPageData(data);
		focusWallItem(pindex);
	}
	
	/**
	 * Same page selection and swap as loadShowPage, but it fills picture-album data.
	 */
	public void loadPicPage(int pindex,int totalPage,int columnCount,List data){
		this.pageIndex=totalPage;
		this.totalPages=columnCount;
		if(pageIndex%2!=0){
			wallsSwapped=true;
			ListPosterWallView oldCurrent=currentWall;
			currentWall=otherWall;
			otherWall=oldCurrent;
		}
		setPicPageData(data);
		focusWallItem(pindex);
	}

	/**
	 * Unlike the load methods, this one never swaps references. It sets the visibility of both
	 * walls explicitly from parity and fills the idle wall on page 0 only when that wall is empty.
	 */
	public void updateHistoryPage(int page,int totalPage,List data){
		this.pageIndex=page;
		this.totalPages=totalPage;
		ListPosterWallView lockedWall=null;
		if(pageIndex%2==0){
			lockedWall=otherWall;
			currentWall.setHistoryDatas(data);
			currentWall.setVisibility(View.VISIBLE);
			otherWall.setVisibility(View.INVISIBLE);
		}else{
			lockedWall=currentWall;
			otherWall.setHistoryDatas(data);
			otherWall.setVisibility(View.VISIBLE);
			currentWall.setVisibility(View.INVISIBLE);
		}

		if(pageIndex==0){
			if(lockedWall.getDatasCount()==0){
				lockedWall.setHistoryDatas(data);
			}
		}
	}

	public void updatePicAlbumPage(int page,int totalPage,List data){
		this.pageIndex=page;
		this.totalPages=totalPage;
		ListPosterWallView lockedWall=null;
		if(pageIndex%2==0){
			lockedWall=otherWall;
			currentWall.setPicAlbumDatas(data);
			currentWall.setVisibility(View.VISIBLE);
			otherWall.setVisibility(View.INVISIBLE);
		}else{
			lockedWall=currentWall;
			otherWall.setPicAlbumDatas(data);
			otherWall.setVisibility(View.VISIBLE);
			currentWall.setVisibility(View.INVISIBLE);
		}

		if(pageIndex==0){
			if(lockedWall.getDatasCount()==0){
				lockedWall.setPicAlbumDatas(data);
			}
		}
	}
	
	/**
	 * Updates for any page other than the one shown are ignored, so late results for an abandoned
	 * page are dropped.
	 */
	public void updateShowPage(int page,int totalPage,List data){
		if(page==pageIndex){
			this.totalPages=totalPage;
			setShowPageData(data);
		}
	}
	
	/**
	 * Same page guard and page-0 idle-wall fill as updateShowPage, using theme data.
	 */
	public void updateThemePage(int page,int totalPage,List data){
		if(page==pageIndex){
			this.totalPages=totalPage;
			ListPosterWallView targetWall=null;
			ListPosterWallView initWall=null;
			if(pageIndex%2==0){
				targetWall=currentWall;
				initWall=otherWall;
			}else{
				targetWall=otherWall;
				initWall=currentWall;
			}
			targetWall.setThemeDatas(data);
			if(pageIndex==0){
				if(initWall.getDatasCount()==0){
					initWall.setThemeDatas(data);
				}
			}			
		}
	}

	/**
	 * Returns at once when the wall reports the focused slot as a filled history slot. Otherwise
	 * it scans down from slot 4 past empty history slots. If every slot down to index 0 is empty,
	 * the index goes negative and the view turns back a page; otherwise the frame and highlight
	 * are re-laid at the found slot.
	 */
	public void focusNextItem(){
		ListPosterWallView wallView=getCurPosterWallView();
		int curSelect=wallView.getFocusIndex();
		
        if (wallView.isFilledHistorySlot(curSelect))
        	return;
        
		resetFocusSelect=false;
		wallView.setFocus(false);
		curSelect = 5 - 1;
		while (wallView.isEmptyHistorySlot(curSelect))
		{
			curSelect -= 1;
		}

		if (curSelect < 0)
		{
			moveToPrevPage(5);
		}
		else
		{
			wallView.setFocusIndex(curSelect);
			layoutFocusImageWithGap();
			layoutSelectImage();

			wallView.setFocus(true);
			setFocusImageVisible(true);
		}		
	}
	
	/**
	 * Same flow as focusNextItem, but the scan starts at the last data index (count - 1) instead
	 * of slot 4.
	 */
	public void focusPreviousItem(){
		ListPosterWallView wallView=getCurPosterWallView();
		int curSelect=wallView.getFocusIndex();
		
        if (wallView.isFilledHistorySlot(curSelect))
        	return;
		
		resetFocusSelect =false;
		int totalCount=wallView.getDatasCount();
		wallView.setFocus(false);
		curSelect = totalCount-1;
		while (wallView.isEmptyHistorySlot(curSelect))
		{
			curSelect -= 1;
		}
		
		if (curSelect < 0)
		{
			moveToPrevPage(5);
		}
		else
		{
			wallView.setFocusIndex(curSelect);
			layoutFocusImageWithGap();
			layoutSelectImage();

			wallView.setFocus(true);
			setFocusImageVisible(true);
		}	
	}
	
	/**
	 * Mirror of moveToNextPage. Page 0 reports -1 with the given position. Otherwise the slide
	 * starts at the old parity, pageIndex drops, and the listener gets position 5.
	 */
	public void moveToPrevPage(int position){
		int page=pageIndex;
		if(pageIndex==0){
			page=-1;
		}else {
			if(changePageState(false))return;
			setListFocus(false);
			animatePageSwitch(false);
			pageIndex--;
			position=5;
			page=pageIndex;
		}
		if(pageListener!=null)
			pageListener.onScroll(position, page);
	}
	
	public void setLastPageDataCount(int count){
		ListPosterWallView wallView=getCurPosterWallView();
		wallView.setDatasCount(count);
	}
	
	public int getPageIndex() {
		return this.pageIndex;
	}
	
	/**
	 * True only once a positive page count has been stored.
	 */
	public boolean getDataVaild(){
		if(totalPages>0)return true;
		return false;
	}
	
	public void setListeners(ScrollListener spl,RefreshCallback scl){
		this.pageListener=spl;
		this.selectListener=scl;
	}
	
	public void setCollectMode(int mode){
		collectMode=mode;
		currentWall.setCollectMode(mode);
		otherWall.setCollectMode(mode);
	}
	
	public void setHistoryMode(int mode){
		historyMode=mode;
		currentWall.setHistoryMode(mode);
		otherWall.setHistoryMode(mode);
	}
	
	public void setKeyTypeMode(int mode)
	{
		currentWall.setKeyTypeMode(mode);
		otherWall.setKeyTypeMode(mode);
	}
	
	public void setVerticalMoveMode(boolean value){
		verticalMove=value;
		currentWall.setAnimDirection(verticalMove);
		otherWall.setAnimDirection(verticalMove);
	}
	
	public void clearFocusImageAnim(){
		focusImage.clearAnimation();
	}
	
	/**
	 * Zeroes focus, animations and data on both walls, then undoes a loader's reference swap so
	 * currentWall is again the wall on even pages.
	 */
	public void resetPages(){
		pageIndex=0;
		totalPages=0;
		currentWall.setFocus(false);
		otherWall.setFocus(false);
		currentWall.setFocusIndex(0);
		otherWall.setFocusIndex(0);
		currentWall.clearAnimation();
		currentWall.clearDatas();
		otherWall.clearAnimation();
		otherWall.clearDatas();
		if(wallsSwapped){
			ListPosterWallView oldCurrent=currentWall;
			currentWall=otherWall;
			otherWall=oldCurrent;
		}
		wallsSwapped=false;
	}
	
	public boolean getFocus() {
		return this.focused;
	}
	
	/**
	 * Looks at whichever wall parity selects, not at whether it holds focus.
	 */
	public int getFocusIndex() {
		ListPosterWallView wallView = getFocusWall();
		return wallView.getFocusIndex();
	}
	
	public ListPosterWallView getFocusWall() {
		ListPosterWallView wallView = otherWall;
		if (this.pageIndex % 2 == 0) {
			wallView = currentWall;
		}
		return wallView;
	}
	
	public String getFocusRecommendTitle() {
		String strTitle="";
		if (this.pageIndex % 2 == 0) {
			strTitle = currentWall.getFocusRecommendTitle();
		} else {
			strTitle = otherWall.getFocusRecommendTitle();
		}
		
		return strTitle;
	}
	
	/**
	 * Sets the highlight's background despite the method name. The flag makes the focus frame stay
	 * hidden and its slide be skipped.
	 */
	public void setFocusImageBackground(int resourceId,boolean semiTransparent){
		this.selectImage.setBackgroundResource(resourceId);
		focusImageHidden=semiTransparent;
	}
	
	/**
	 * Changes only the wall's index; the frame and highlight keep their positions until they are
	 * laid out again.
	 */
	public void focusWallItem(int index){
		ListPosterWallView wallView=currentWall;
		if(pageIndex%2!=0){
			wallView=otherWall;
		}
		wallView.setFocusIndex(index);
	}
	
	public void updateWallsSelection(int widthGap,int heightGap){
		currentWall.setGap(widthGap, heightGap);
		otherWall.setGap(widthGap, heightGap);
	}
	
	public ProgramItem getSelectProgramItem() {
		ProgramItem item=null;
		ListPosterWallView wallView=currentWall;
		if(this.pageIndex%2!=0){
			wallView=otherWall;
		}
		item=wallView.getData(wallView.getFocusIndex());
		return item;
	}
	
	public MediaTag getSelectPicAlbumItem(){
		MediaTag item=null;
		ListPosterWallView wallView=currentWall;
		if(this.pageIndex%2!=0){
			wallView=otherWall;
		}
		item=wallView.getPicAlbumData(wallView.getFocusIndex());
		return item;
	}	
	
	public CollectItem getSelectHistoryItem(){
		CollectItem item=null;
		ListPosterWallView wallView=currentWall;
		if(this.pageIndex%2!=0){
			wallView=otherWall;
		}
		item=wallView.getHistoryData(wallView.getFocusIndex());
		return item;
	}	
	
	/**
	 * Converts the page and slot into a flat index. Example: page 2, 2 rows, 5 columns, focus 3
	 * gives 2·5·2 + 3 = 23.
	 */
	public int getSelectIndex(){
		int index=0;
		int focusIndex=0;
		ListPosterWallView wallView=currentWall;
		if(this.pageIndex%2!=0){
			wallView=otherWall;
		}
		focusIndex=wallView.getFocusIndex();
		index=this.pageIndex*columnCount*rowCount+focusIndex;
		
		return index;
	}
	
	public int getSelectThemeIndex(){
		int index=-1;
		ListPosterWallView wallView=currentWall;
		if(this.pageIndex%2!=0){
			wallView=otherWall;
		}
		index=wallView.getThemeSelectIndex();
		return index;
	}
	
	public ArrayList getVoiceExecList() {

		ArrayList targetData = null;

		ListPosterWallView wallView = currentWall;
		if (this.pageIndex % 2 != 0) {
			wallView = otherWall;
		}
		targetData = wallView.getTitleList();
		return targetData;
	}

	/**
	 * Dropping focus and taking it again re-lays both images at the new index and sends the
	 * listener notification.
	 */
	public void setVoiceExec(int focus)
	{
		setFocus(false);
		focusWallItem(focus);
		setFocus(true);
	}

	public FavoriteItem getSelectThemeItem(){
		FavoriteItem item=null;
		ListPosterWallView wallView=currentWall;
		if(this.pageIndex%2!=0){
			wallView=otherWall;
		}
		item=wallView.getThemeData(wallView.getFocusIndex());
		return item;
	}
	
	/**
	 * The walls receive the internal specialKeyCallback, which wraps this view, rather than the
	 * listener object itself. The listener is only stored here.
	 */
	public void setSpecialKeyEventCallback(KeyFilter listener){
		specialKeyListener=listener;
		if(currentWall!=null)
			currentWall.setKeySpecialCallBack(specialKeyCallback);
		if(otherWall!=null)
			otherWall.setKeySpecialCallBack(specialKeyCallback);
	}
	
	/**
	 * Affects only the wall chosen by parity; setFocus(false) is the path that clears both walls.
	 */
	public void setListFocus(boolean focus){
		if(pageIndex%2==0){
			currentWall.setFocus(focus);
		}else{
			otherWall.setFocus(focus);
		}
	}
	
	public void resetWallFocus(){
		if(pageIndex%2==0){
			currentWall.resetItemFocus();
		}else{
			otherWall.resetItemFocus();
		}
	}
	
	public boolean getIsLostFocus(){
		return this.lostFocus;
	}
	
	/**
	 * After moving back, the recursive call looks up the wall again from pageIndex. It runs only
	 * if the turn was actually taken; otherwise the wall is left unfocused.
	 */
	public void setWallFocusIndex(int index) {
		// Scans down from the requested index past empty history slots before committing focus.
		int focusIndex = index;
		ListPosterWallView wallView = getCurPosterWallView();
		wallView.setFocus(false);

		focusIndex = index;	
		while (wallView.isEmptyHistorySlot(focusIndex))
        {
            focusIndex -= 1;
        }

        if (focusIndex < 0)
        {
            int prevPage = pageIndex;
            moveToPrevPage(5);
            if (pageIndex == prevPage) return;
        	setWallFocusIndex(0);        
        }
        else
        {        
        	wallView.setFocusIndex(focusIndex);
			layoutFocusImageWithGap();
			layoutSelectImage();

			wallView.setFocus(true);
			setFocusImageVisible(true); 
        }
	}

	//*******分发按键事件给具体的焦点图
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{ 
		// A centre-key down event is always consumed, but it reaches selectListener only while
		// lostFocus is true, so presses during or after a slide started by animatePageSwitch are
		// swallowed. Every other event, including the centre key's up action, goes to the wall
		// chosen by parity.
		boolean ret=false;
		if(event.getAction()==KeyEvent.ACTION_DOWN && event.getKeyCode()==KeyEvent.KEYCODE_DPAD_CENTER)
		{
			if(selectListener!=null && lostFocus){
				selectListener.onRefresh();
			}
			ret=true;
		}
		else
		{
			if(pageIndex%2==0){
				ret = currentWall.dispatchKeyEvent(event);
			}else{
				ret = otherWall.dispatchKeyEvent(event);
			}
		}
		return ret;
	}

}
