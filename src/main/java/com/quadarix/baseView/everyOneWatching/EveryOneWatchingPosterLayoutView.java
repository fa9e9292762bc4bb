/*
 * Runs a paged poster grid for key navigation using two ListPosterWallView instances that take
 * turns, picked everywhere by pageIndex % 2: currentPosterWall for even pages and otherPosterWall
 * for odd ones. Key events go to the active wall, which reports each move back through
 * WallEventHandler. A move inside the page animates the focus frame. A move off the edge calls
 * moveToNextPage or movePageBackward, which slide the walls, change pageIndex and tell the
 * OnItemSelectedListener, with tryChangePage and a 620 ms timer limiting how fast pages can
 * change. applyLayoutType must run before any layout or paging call, because layoutType and
 * columnCount drive all margin math and a zero columnCount would divide by zero.
 */
package com.quadarix.baseView.everyOneWatching;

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

import com.quadarix.app.NavController;
import com.quadarix.baseView.ListPosterWallView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.CollectItem;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.Callback;
import com.quadarix.model.FavoriteItem;
import com.quadarix.model.IntFilter;
import com.quadarix.model.MediaTag;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.ResultListener;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class EveryOneWatchingPosterLayoutView extends RelativeLayout {
   private Context context = null;
   /**
    * Wall used on even page indexes; setPageData exchanges this reference with otherPosterWall at
    * most once (see swapped).
    */
   private ListPosterWallView currentPosterWall = null;
   /**
    * Wall used on odd page indexes; initViews makes it INVISIBLE.
    */
   private ListPosterWallView otherPosterWall = null;
   /**
    * Focus frame moved between cells; its margins come from layoutFocusImage or
    * layoutFocusImageForAnim, and its moves come from animateFocusTo.
    */
   private View focusImage = null;
   private ImageView selectImage = null;
   /**
    * The layout methods set this false when they place the frame on the focused cell, and
    * animateFocusTo sets it true when it puts the frame back at the first cell, so that reset
    * happens at most once between real layouts.
    */
   private boolean layoutPending = true;//焦点框已经排好
   /**
    * Set by setFocus(false) and used up by the next refreshFocusLayout, which then skips the fade
    * and the focus notification; setFocus(true) clears it.
    */
   private boolean skipFocusAnim = false;//是否跳过对焦点的移动动画
   /**
    * getIsResetFocusSelect writes its result here and focusLastItemOfPage clears it.
    */
   boolean resetFocusSelect = false;//是否需要对选择的poster框做重设置
   /**
    * Paging throttle used by tryChangePage: 0 is idle, 1 and 2 record the direction of the last
    * accepted page change, and KeyStateResetCallback sets it back to 0 when keyDelayTimer fires.
    */
   int moveState = 0;

   private int rowCount = 0;
   /**
    * Set by applyLayoutType; focus indexes are split into row = pos / columnCount and column = pos
    * % columnCount, so this must be non-zero before any layout call.
    */
   private int columnCount = 0;
   /**
    * Only codes 0 to 7 and 9 have margin branches; any other value leaves the margins as they
    * were.
    */
   int layoutType = 0;
   /**
    * Zero-based page being shown; even values select currentPosterWall and odd values select
    * otherPosterWall.
    */
   int pageIndex = 0;
   /**
    * moveToNextPage will not slide past pageCount - 1, and getDataVaild compares this with zero.
    */
   int pageCount = 0;
   int historyMode;
   int collectMode;
   /**
    * Receives (direction, page) after paging attempts, with page -1 when the move hit either end
    * of the page range, and receives (6, -1) on focus refreshes.
    */
   OnItemSelectedListener pageListener = null;
   /**
    * Only stored by setSpecialKeyEventCallback; the walls get specialKeyCallback instead.
    */
   KeyFilter specialKeyListener = null;
   /**
    * Called from dispatchKeyEvent on a DPAD_CENTER press, and only while lostFocus is true.
    */
   private OnReadyListener keyListener = null;


   /**
    * Chooses the slide axis in slidePosterWalls and decides which direction codes WallEventHandler
    * treats as page changes.
    */
   boolean verticalMove = true;//是否垂直移动
   boolean hasFocus;
   /**
    * Starts true and is set false when a slide starts; while it is false, DPAD_CENTER presses are
    * consumed without reaching keyListener.
    */
   boolean lostFocus = true;
   /**
    * Guards the exchange in setPageData so that a later odd pageBase does not swap the walls back.
    */
   private boolean swapped = false;//实际的currentPosterWall和otherPosterWall
   /**
    * While true, animateFocusTo skips the translate and setFocusImageVisible keeps the focus frame
    * hidden.
    */
   private boolean animating = false;//是否正在换页

   /**
    * slidePosterWalls starts it for 700 ms, 200 ms longer than the 500 ms slide, and it then runs
    * animDelayCallback.
    */
   private CountdownTimer animDelayTimer;
   /**
    * tryChangePage starts it for 620 ms on each accepted page change.
    */
   private CountdownTimer keyDelayTimer;//控制键盘事件运行的间隔
   /**
    * Field initializers run before the constructor bodies call initViews, so these handlers
    * already exist when initViews passes wallCallback to the walls.
    */
   private ResultListener wallCallback = new WallEventHandler(this);
   private Callback keyDelayCallback = new KeyStateResetCallback(this);
   private Callback animDelayCallback = new RefreshCallbackHolder(this);
   private IntFilter specialKeyCallback = new KeyInterceptor(this);
   private Animation.AnimationListener slideAnimListener = new FocusAnimationListener(this);
   /**
    * Each constructor stores context before calling initViews, which inflates the layout from it.
    */
   public EveryOneWatchingPosterLayoutView(Context context)
   {
      super(context);
      this.context = context;
      initViews();
   }

   public EveryOneWatchingPosterLayoutView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      this.context = context;
      initViews();
   }

   public EveryOneWatchingPosterLayoutView(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
      this.context = context;
      initViews();
   }

   /**
    * Moves the focus frame from (startX, startY) to (toX, toY) as a translate lasting padding
    * milliseconds (WallEventHandler passes 30), and hides the selection image during the move. The
    * deltas are relative to the frame's laid-out position, so the frame is first put back at the
    * first cell whenever layoutPending is false.
    */
   final void animateFocusTo(float startX, float startY, float toX, float toY, int padding)
   {
      Animation moveAnim = new TranslateAnimation(startX, toX, startY, toY);
      moveAnim.setDuration(padding);
      moveAnim.setInterpolator(new AccelerateInterpolator());
      moveAnim.setFillAfter(true);
      // A ViewGroup still draws an INVISIBLE child that holds an animation, so the running
      // selection animation is cleared before the image is hidden.
      selectImage.clearAnimation();
      selectImage.setVisibility(View.INVISIBLE);
      if (!layoutPending)
      {
         layoutPending = true;
         layoutFocusImageForAnim(true);
      }
      moveAnim.setAnimationListener(new RefreshAnimationListener(this));
      if (animating) refreshFocusLayout();
      else focusImage.startAnimation(moveAnim);
   }

   boolean tryChangePage(boolean direction) {
      if (moveState == 0) {
         moveState = 1;//向前
         if (direction) moveState = 2;//向后
         keyDelayTimer.start(620, keyDelayCallback);//注意keyDelayCallback设置moveStat=0
         return false;
      } else if (direction && moveState == 1) {
         moveState = 2;
         keyDelayTimer.start(620, keyDelayCallback);
         return false;
      } else if ((!direction) && (moveState == 2)) {
         moveState = 1;
         keyDelayTimer.start(620, keyDelayCallback);
         return false;
      }

      return true;//过快的连续换页会被忽略
   }

   private void initViews()
   {
      View contentView = LayoutInflater.from(context).inflate(R.layout.view_everyone_watching_poster, this, true);

      focusImage = contentView.findViewById(R.id.list_focusImage);
      selectImage = (ImageView) contentView.findViewById(R.id.list_selectImage);

      currentPosterWall = (ListPosterWallView)contentView.findViewById(R.id.list_current_posterWall);
      otherPosterWall = (ListPosterWallView)contentView.findViewById(R.id.list_other_posterWall);

      currentPosterWall.setKeyCallBack(wallCallback);
      otherPosterWall.setKeyCallBack(wallCallback);

      otherPosterWall.setVisibility(View.INVISIBLE);
      keyDelayTimer = new CountdownTimer();
      animDelayTimer = new CountdownTimer();
   }

   void setFocusImageVisible(boolean visibleSelect)
   {
      if (visibleSelect) {
         focusImage.setVisibility(View.VISIBLE);
         selectImage.setVisibility(View.VISIBLE);
         if(animating) focusImage.setVisibility(View.INVISIBLE);
      } else {
         focusImage.clearAnimation();
         selectImage.clearAnimation();
         focusImage.setVisibility(View.INVISIBLE);
         selectImage.setVisibility(View.INVISIBLE);
      }
   }

   /**
    * Places the focus frame over the active wall's focused cell: column and row times the wall's
    * gaps, plus a scaled base offset for each layout type. Example for layoutType 0, columnCount
    * 5, pos 7: column 2 and row 1, so leftMargin = scaleUniform(28) + 2 * dw and topMargin =
    * scaleUniform(29) + dh.
    */
   private void layoutFocusImage()
   {
      int pos = 0;
      LayoutParams focusParams = (LayoutParams)focusImage.getLayoutParams();
      int dh, dw;
      if (pageIndex % 2 == 0) {
         pos = currentPosterWall.getFocusIndex();
         dh = currentPosterWall.getHeightGap();
         dw = currentPosterWall.getWidthGap();
      } else {
         pos = otherPosterWall.getFocusIndex();
         dh = otherPosterWall.getHeightGap();
         dw = otherPosterWall.getWidthGap();
      }

      if (layoutType == 0 || layoutType == 7 || layoutType == 3 || layoutType == 2)//长竖图
      {
         focusParams.leftMargin = ViewScaler.scaleUniform(28) + (pos % columnCount) * dw;
         layoutPending = false;
         focusParams.topMargin = ViewScaler.scaleUniform(29) + (pos / columnCount) * dh;
      }
      else if(layoutType == 1 || layoutType == 6)//正方形
      {
         focusParams.leftMargin = ViewScaler.scaleUniform(28) + (pos % columnCount) * dw;
         layoutPending = false;
         focusParams.topMargin = ViewScaler.scaleUniform(28) + (pos / columnCount) * dh;
      }
      else if(layoutType == 4 || layoutType == 5)//方图
      {
         focusParams.leftMargin = ViewScaler.scaleUniform(28) + (pos % columnCount) * dw;
         layoutPending = false;
         focusParams.topMargin = ViewScaler.scaleUniform(25) + (pos / columnCount) * dh;
      }
      else if (layoutType == 9) {
         focusParams.leftMargin = ViewScaler.scaleUniform(26) + (pos % columnCount) * dw;
         layoutPending = false;
         focusParams.topMargin = ViewScaler.scaleUniform(27) + (pos / columnCount) * dh;
      }

      // Drops any translate kept by fillAfter, so the frame is drawn at the new margins rather
      // than at the old animation's end point.
      focusImage.clearAnimation();
      focusImage.setLayoutParams(focusParams);
   }

   /**
    * On the last page (pageIndex + 1 >= pageCount) nothing slides and the listener gets
    * (direction, -1). Otherwise the current wall loses focus, both walls slide, pageIndex advances
    * and the listener gets (5, new page). Example with 3 pages: from pageIndex 1 it moves to 2 and
    * reports (5, 2); a second call then reports (direction, -1).
    */
   void moveToNextPage(int direction)
   {
      int needSwitch = this.pageIndex + 1 >= this.pageCount ? -1 : 1;
      int currentPage = this.pageIndex;
      if(needSwitch == -1) currentPage = -1;
      if (needSwitch > 0) {
         // If tryChangePage refuses the change, the method returns without notifying the listener.
         if (tryChangePage(true)) return;
         // setListFocus and slidePosterWalls pick their walls by the old pageIndex parity, so they
         // must run before pageIndex changes.
         setListFocus(false);
         slidePosterWalls(true);

         this.pageIndex = (needSwitch + this.pageIndex);
         currentPage = this.pageIndex;

         direction = 5;
      }

      if(pageListener != null)
      {
         pageListener.onItemSelected(direction, currentPage);
      }
   }

   // forward == true puts the focus frame back at the first cell before it is animated
   private void layoutFocusImageForAnim(boolean forward)
   {
      int pos = 0;
      LayoutParams focusLayoutParams = (LayoutParams)focusImage.getLayoutParams();
      int dh, dw;
      if (pageIndex % 2 == 0) {
         pos = currentPosterWall.getFocusIndex();
         dh = currentPosterWall.getHeightGap();
         dw = currentPosterWall.getWidthGap();
      } else {
         pos = otherPosterWall.getFocusIndex();
         dh = otherPosterWall.getHeightGap();
         dw = currentPosterWall.getWidthGap();
      }

      if (layoutType == 0 || layoutType == 7 || layoutType == 2 || layoutType == 3)//长竖图
      {
         if (forward) {
            focusLayoutParams.leftMargin = ViewScaler.scaleUniform(28);
            focusLayoutParams.topMargin = ViewScaler.scaleUniform(29);
         } else {
            focusLayoutParams.leftMargin = ViewScaler.scaleUniform(28) + (pos % columnCount) * dw;
            layoutPending = false;
            focusLayoutParams.topMargin =  ViewScaler.scaleUniform(29) + (pos / columnCount) * dh;
         }
      }
      else if(layoutType == 1 || layoutType == 6)//正方形
      {
               if (forward) {
                  focusLayoutParams.leftMargin =  ViewScaler.scaleUniform(28);
                  focusLayoutParams.topMargin =  ViewScaler.scaleUniform(28);
               } else {
                  focusLayoutParams.leftMargin = ViewScaler.scaleUniform(28) + (pos % columnCount) * dw;
                  layoutPending = false;
                  focusLayoutParams.topMargin =  ViewScaler.scaleUniform(28) + (pos / columnCount) * dh;
               }
      }
      else if(layoutType == 4 || layoutType == 5)//方图
      {
               if (forward) {
                  focusLayoutParams.leftMargin =  ViewScaler.scaleUniform(28);
                  focusLayoutParams.topMargin =  ViewScaler.scaleUniform(25);
               } else {
                  focusLayoutParams.leftMargin = ViewScaler.scaleUniform(28) + (pos % columnCount) * dw;
                  layoutPending = false;
                  focusLayoutParams.topMargin =  ViewScaler.scaleUniform(25) + (pos / columnCount) * dh;
               }
      }
      else if(layoutType == 9)//noHome布局
      {
          if (forward)
          {
              focusLayoutParams.topMargin = ViewScaler.scaleUniform(27);
              focusLayoutParams.leftMargin = ViewScaler.scaleUniform(26);
          }
          else
          {
              layoutPending = false;
              focusLayoutParams.leftMargin = ViewScaler.scaleUniform(26) + (pos % columnCount) * dw;
              focusLayoutParams.topMargin = ViewScaler.scaleUniform(27) + (pos / columnCount) * dh;
          }
      }
      focusImage.clearAnimation();
      focusImage.setLayoutParams(focusLayoutParams);
   }

   /**
    * Gives both walls the same margins for the layout type, as plain pixel values without
    * ViewScaler; types 1, 6, 4 and 5 also move list_posterwall_layout down by 23.
    */
   private void layoutPosterWalls()
   {
      LayoutParams otherPosterWallLayoutParams = (LayoutParams)otherPosterWall.getLayoutParams();
      LayoutParams currentPosterWallLayoutParams = (LayoutParams)currentPosterWall.getLayoutParams();

      if (layoutType == 0 || layoutType == 7 || layoutType == 2|| layoutType == 3)//长竖图
      {
         otherPosterWallLayoutParams.leftMargin = 28;
         currentPosterWallLayoutParams.leftMargin = 28;
         otherPosterWallLayoutParams.topMargin = 0;
         currentPosterWallLayoutParams.topMargin = 0;
      }
      else if(layoutType == 1 || layoutType == 6)//正方形//小正方形
      {
         RelativeLayout listLayout = (RelativeLayout)findViewById(R.id.list_posterwall_layout);
         LayoutParams listLayoutParams = (LayoutParams)listLayout.getLayoutParams();
         listLayoutParams.topMargin = 23;
         listLayout.setLayoutParams(listLayoutParams);
         otherPosterWallLayoutParams.leftMargin = 30;
         currentPosterWallLayoutParams.leftMargin = 30;
         otherPosterWallLayoutParams.topMargin = 2;
         currentPosterWallLayoutParams.topMargin = 2;
      }
      else if(layoutType == 4 || layoutType == 5)//方图//小方图
      {
         RelativeLayout listLayout = (RelativeLayout)findViewById(R.id.list_posterwall_layout);
         LayoutParams listLayoutParams = (LayoutParams)listLayout.getLayoutParams();
         listLayoutParams.topMargin = 23;
         listLayout.setLayoutParams(listLayoutParams);
         otherPosterWallLayoutParams.leftMargin = 30;
         currentPosterWallLayoutParams.leftMargin = 30;
         otherPosterWallLayoutParams.topMargin = 2;
         currentPosterWallLayoutParams.topMargin = 2;
      }
      else if(layoutType == 9) {//自定义noHome布局
          otherPosterWallLayoutParams.leftMargin = 24;
          currentPosterWallLayoutParams.leftMargin = 24;
          otherPosterWallLayoutParams.topMargin = 0;
          currentPosterWallLayoutParams.topMargin = 0;
      }

      currentPosterWall.setLayoutParams(currentPosterWallLayoutParams);
      otherPosterWall.setLayoutParams(otherPosterWallLayoutParams);
   }

   /**
    * Slides the active wall out and the other wall in over 500 ms, using this view's height
    * (vertical) or width (horizontal) as the distance. Direction true moves the outgoing wall
    * toward negative coordinates and brings the next one in from the positive side; false mirrors
    * this. Example, vertical and forward with height 720: the outgoing wall goes from 0 to -720
    * and the incoming one from 720 to 0.
    */
   private void slidePosterWalls(boolean direction)
   {
      TranslateAnimation nextPosterAnim;
      TranslateAnimation currentPosterAnim;
      int heightSize = getHeight();
      int widthSize = getWidth();
          if (this.verticalMove)
          {
              if (direction)
              {
                  currentPosterAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, -heightSize);
                  nextPosterAnim = new TranslateAnimation(0.0F, 0.0F, heightSize, 0.0F);
              }
              else
              {
                  currentPosterAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, heightSize);
                  nextPosterAnim = new TranslateAnimation(0.0F, 0.0F, -heightSize, 0.0F);
              }
          }
          else if (direction) {
              currentPosterAnim = new TranslateAnimation(0.0F, -widthSize, 0.0F, 0.0F);
              nextPosterAnim = new TranslateAnimation(widthSize, 0.0F, 0.0F, 0.0F);
          }
          else
          {
              currentPosterAnim = new TranslateAnimation(0.0F, widthSize, 0.0F, 0.0F);
              nextPosterAnim = new TranslateAnimation(-widthSize, 0.0F, 0.0F, 0.0F);
          }
      currentPosterAnim.setDuration(500L);
      nextPosterAnim.setDuration(500L);
      currentPosterAnim.setFillAfter(true);
      nextPosterAnim.setFillAfter(true);
      // Only the incoming animation carries slideAnimListener, so it fires once per slide.
      nextPosterAnim.setAnimationListener(slideAnimListener);
      currentPosterAnim.setInterpolator(new AccelerateInterpolator());
      nextPosterAnim.setInterpolator(new AccelerateInterpolator());

      lostFocus = false;
      // The outgoing wall is chosen by the parity before the caller changes pageIndex. The
      // incoming wall is emptied and takes the outgoing focus index, so the same cell stays
      // focused on the new page.
      if (pageIndex % 2 == 0) {
         otherPosterWall.clearDatas();
         currentPosterWall.startAnimation(currentPosterAnim);
         otherPosterWall.startAnimation(nextPosterAnim);
         otherPosterWall.setFocusIndex(this.currentPosterWall.getFocusIndex());
      } else {
         currentPosterWall.clearDatas();
         otherPosterWall.startAnimation(currentPosterAnim);
         currentPosterWall.startAnimation(nextPosterAnim);
         currentPosterWall.setFocusIndex(this.otherPosterWall.getFocusIndex());
      }
      animDelayTimer.start(700, animDelayCallback);
   }

   /**
    * Uses the same row and column math as layoutFocusImage but without the base offsets; types 0,
    * 2, 3 and 7 shift the image right by scaleUniform(2), and types 4 and 5 move it up by 5
    * unscaled pixels.
    */
   private void layoutSelectImage()
   {
      int dh, dw;
      int pos = 0;
      LayoutParams selectParams = (LayoutParams)selectImage.getLayoutParams();
      if (pageIndex % 2 == 0) {
         pos = currentPosterWall.getFocusIndex();
         dh = currentPosterWall.getHeightGap();
         dw = currentPosterWall.getWidthGap();
      } else {
         pos = otherPosterWall.getFocusIndex();
         dh = otherPosterWall.getHeightGap();
         dw = otherPosterWall.getWidthGap();
      }

      if (layoutType == 0 || layoutType == 7 || layoutType == 2 || layoutType == 3)//长竖图
      {
         selectParams.leftMargin = dw * (pos % columnCount) + ViewScaler.scaleUniform(2);
         selectParams.topMargin = dh * (pos / columnCount);
      }
      else if(layoutType == 1 || layoutType == 6)//正方形
      {
         selectParams.leftMargin = dw * (pos % columnCount);
         selectParams.topMargin = dh * (pos / columnCount);
      }
      else if(layoutType == 4 || layoutType == 5)//方图
      {
         selectParams.leftMargin = dw * (pos % columnCount);
         selectParams.topMargin = dh * (pos / columnCount) - 5;
      }
      else if (layoutType == 9) {
          selectParams.leftMargin = dw * (pos % columnCount);
          selectParams.topMargin = dh * (pos / columnCount);
      }

      selectImage.setLayoutParams(selectParams);
   }

   /**
    * Always repositions the selection image; the fade and the (6, -1) notification are skipped
    * once after setFocus(false) has set skipFocusAnim.
    */
   final void refreshFocusLayout()
   {
      layoutSelectImage();
      if(skipFocusAnim)
      {
         skipFocusAnim = false;
         return;
      }
      fadeOutSelectImage();
      notifyFocusChanged();
   }

   /**
    * Runs a 200 ms alpha ramp from 0 to 1 with fillAfter; because the view holds an animation, it
    * keeps being drawn despite INVISIBLE until clearAnimation is called, as animateFocusTo and
    * setFocusImageVisible(false) do.
    */
   private void fadeOutSelectImage()
   {
      Animation animate = new AlphaAnimation(0.0F, 1.0F);
      animate.setDuration(200L);
      animate.setInterpolator(new AccelerateInterpolator());
      animate.setFillAfter(true);
      selectImage.startAnimation(animate);
      selectImage.setVisibility(View.INVISIBLE);
   }

   private ListPosterWallView getCurPosterWallView()
   {
      ListPosterWallView currentPosterWall = this.otherPosterWall;
      if (pageIndex % 2 == 0) {
         currentPosterWall = this.currentPosterWall;
      }
      return currentPosterWall;
   }

   /**
    * Returns, and stores in resetFocusSelect, whether the focus sits on a cell with no item. An
    * empty wall gives false, layout type 3 asks the wall for an empty history slot, and other
    * types compare the index with the count. Example: count 3 and index 4 gives 4 + 1 > 3, so
    * true; index 2 gives 3 > 3, so false.
    */
   final boolean getIsResetFocusSelect()
   {
      ListPosterWallView currentPosterWall = getCurPosterWallView();
      final int index = currentPosterWall.getFocusIndex();
      final int count = currentPosterWall.getDatasCount();
      boolean focusResult = false;
      resetFocusSelect = focusResult;
      if (count != 0)
      {
         if (layoutType == 3)
         {
            resetFocusSelect = currentPosterWall.isEmptyHistorySlot(index);
            focusResult = resetFocusSelect;
         }
         else if (index + 1 > count)
         {
            resetFocusSelect = true;
            focusResult = true;
         }
      }
      return focusResult;
   }

   final void notifyFocusChanged()
   {
      if (pageListener!=null)
      {
         // Code 6 with page -1 is the same focus signal that setFocus(true) sends.
         pageListener.onItemSelected(6, -1);
      }
   }

   /**
    * Fills the active wall; on page 0 the other wall also gets the same list when it holds no
    * items.
    */
   private void setPicPageData(List<MediaTag> modelList)
   {
      ListPosterWallView toClearWall = otherPosterWall;
      if (pageIndex % 2 == 0)
      {
         currentPosterWall.setPicAlbumDatas(modelList);
      } else {
         otherPosterWall.setPicAlbumDatas(modelList);
         toClearWall = currentPosterWall;
      }

      if ((pageIndex == 0) && (toClearWall.getDatasCount() == 0)) {
         toClearWall.setPicAlbumDatas(modelList);
      }
   }

   private void setShowPageData(List<ProgramItem> itemList)
   {
      ListPosterWallView toClearWall = otherPosterWall;
      if (pageIndex % 2 == 0)
      {
         currentPosterWall.setDatas(itemList);
      } else {
         otherPosterWall.setDatas(itemList);
         toClearWall = currentPosterWall;
      }

      if ((pageIndex == 0) && (toClearWall.getDatasCount() == 0))
      {
         toClearWall.setDatas(itemList);
      }

      // The listener is still told about the focus when the focused cell has no program item.
      if (getSelectProgramItem() == null)
         notifyFocusChanged();
   }

   /**
    * Moves the focus to the last filled slot of the active page, unless the current focus is
    * already on a filled history slot. The scan starts one below getDatasCount. Example: count 4
    * with slots 3 and 2 empty ends at index 1. If the scan runs below 0, movePageBackward(5) is
    * tried instead.
    */
   public void focusLastItemOfPage()
   {
      ListPosterWallView currentPosterWall = getCurPosterWallView();
      int focusIndex = currentPosterWall.getFocusIndex();
      boolean deadCheck = currentPosterWall.isFilledHistorySlot(focusIndex);
      if (deadCheck) return;

      this.resetFocusSelect = false;
      focusIndex =  currentPosterWall.getDatasCount();
      // The wall loses focus before its index changes and only regains it after the frame and the
      // selection image are repositioned.
      currentPosterWall.setFocus(false);
      // step back over the empty slots at the end of the page
      do
      {
         focusIndex--;
      }while(currentPosterWall.isEmptyHistorySlot(focusIndex));

      if (focusIndex < 0)
      {
         movePageBackward(5);
         return;
      }
      currentPosterWall.setFocusIndex(focusIndex);
      layoutFocusImage();
      layoutSelectImage();
      currentPosterWall.setFocus(true);
      setFocusImageVisible(true);
   }

   /**
    * Mirror of moveToNextPage: on page 0 it only reports (direction, -1). Otherwise, unless
    * tryChangePage(false) refuses, it slides the walls backward, decrements pageIndex and reports
    * (5, new page).
    */
   public void movePageBackward(int direction)
   {

      int needSwitch = this.pageIndex == 0 ? 0 : -1;
      int currentPage = this.pageIndex;
      if(needSwitch == 0) currentPage = -1;
      if (needSwitch < 0)
      {
         if (tryChangePage(false)) return;

         // As in moveToNextPage, the walls are chosen before pageIndex changes.
         setListFocus(false);
         slidePosterWalls(false);
         this.pageIndex = (needSwitch + this.pageIndex);
         currentPage = this.pageIndex;
         direction = 5;
      }
      if(pageListener != null)
      {
         pageListener.onItemSelected(direction, currentPage);
      }
   }

   /**
    * Both walls need the same gaps, because the layout methods read the gaps from whichever wall
    * is active.
    */
   public void setWallItemState(int gapWidth, int gapHeight)
   {
      currentPosterWall.setGap(gapWidth, gapHeight);
      otherPosterWall.setGap(gapWidth, gapHeight);
   }

   /**
    * Sets the grid size and layout type used by all margin math, sets up both walls the same way
    * and then lays them out. Only type 9 also changes the selection background and the sizes of
    * the selection image and focus frame.
    */
   public void applyLayoutType(int rowCount, int columnCount, int layoutType, String postPath)
   {
       LayoutParams focusParams = (LayoutParams)focusImage.getLayoutParams();

      this.rowCount = rowCount;
      this.columnCount = columnCount;
      this.layoutType = layoutType;
      switch (layoutType) {

          case 9:
              selectImage.setBackgroundDrawable(CommonUtil.loadNinePatchDrawable(NavController.getContext(),
                      R.drawable.nohome_poster_shadow));
          { // selectImage的高宽变成188*256
              LayoutParams selectImageLayoutParams = (LayoutParams) selectImage.getLayoutParams();
              // These sizes are plain pixels and are not scaled through ViewScaler.
              selectImageLayoutParams.width = 188;
              selectImageLayoutParams.height = 256;
              selectImage.setLayoutParams(selectImageLayoutParams);
          }
          { // list_focusImage的高宽变成135*201
              LayoutParams focusImageParams = (LayoutParams) focusImage.getLayoutParams();
              focusImageParams.width = 135;
              focusImageParams.height = 201;
              focusImage.setLayoutParams(focusImageParams);
          }
          break;
      }

      this.currentPosterWall.setupGrid(rowCount, columnCount, layoutType, postPath);
      this.otherPosterWall.setupGrid(rowCount, columnCount, layoutType, postPath);
       this.layoutPosterWalls();
   }

   /**
    * Stores the page window, loads the items into the wall for pageBase and then applies
    * focusIndex to that same wall.
    */
   public void setPageData(int focusIndex, int pageBase, int pageCount ,List<ProgramItem> modelList)
   {
      this.pageIndex = pageBase;
      this.pageCount = pageCount;

      // odd pages are shown on the other wall, so swap the two walls
      if (this.pageIndex % 2 != 0 && !swapped) {
         // Only the first call with an odd pageBase swaps; later calls keep the pairing.
         swapped = true;
        // Example: a first call with pageBase 3 swaps, so otherPosterWall now holds the wall that
        // was visible, and odd page 3 is loaded into it.
        ListPosterWallView oldCurrent = currentPosterWall;
         currentPosterWall = otherPosterWall;
         otherPosterWall = oldCurrent;
      }

      setShowPageData(modelList);
      setFocusIndexOfWall(focusIndex);
   }

   /**
    * Ignored unless pageBase is the page being shown; pageSize replaces pageCount before the items
    * are reloaded.
    */
   public void updatePageData(int pageBase,int pageSize, List<ProgramItem> modelList) {
      if (pageBase != pageIndex) return;
      pageCount = pageSize;
      setShowPageData(modelList);
   }


   public void setListeners(OnItemSelectedListener onPageSelectedListener, OnReadyListener onReadyListener)
   {
      pageListener = onPageSelectedListener;
      keyListener = onReadyListener;
   }

   /**
    * Only sets the index; callers such as setVoiceExec re-lay the frame afterwards.
    */
   public void setFocusIndexOfWall(int focusIndex)
   {
      ListPosterWallView wall = this.currentPosterWall;
      if (pageIndex % 2 != 0)
         wall = this.otherPosterWall;

      wall.setFocusIndex(focusIndex);
   }

   /**
    * A DPAD_CENTER press is always consumed here, and keyListener is called only while lostFocus
    * is true. The matching key-up and all other keys go to the active wall, whose moves come back
    * through WallEventHandler.
    */
   @Override
   public boolean dispatchKeyEvent(KeyEvent event)
   {
       if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
           if ((keyListener != null)&&(lostFocus))
           {
               keyListener.onReady();
           }
           return true;
       }
       ListPosterWallView curPoster = this.getCurPosterWallView();
       return curPoster.dispatchKeyEvent(event);
   }

   public boolean getDataVaild()
   {
      return this.pageCount > 0;
   }

   public boolean getFocus()
   {
      return hasFocus;
   }

   public int getFocusIndex()
   {
      return this.getFocusWall().getFocusIndex();
   }

   public String getFocusRecommendTitle()
   {
      if(pageIndex % 2 == 0)
         return currentPosterWall.getFocusRecommendTitle();
      return otherPosterWall.getFocusRecommendTitle();
   }

   public ListPosterWallView getFocusWall()
   {
      if (this.pageIndex % 2 == 0)
         return this.currentPosterWall;
      return this.otherPosterWall;
   }

   public boolean getIsLostFocus()
   {
      return lostFocus;
   }

   public int getPageIndex()
   {
      return pageIndex;
   }

   public CollectItem getSelectHistoryItem()
   {
      CollectItem item;
      if(pageIndex % 2 == 0)
      {
         item = currentPosterWall.getHistoryData(currentPosterWall.getFocusIndex());
      }
      else
      {
         item = otherPosterWall.getHistoryData(otherPosterWall.getFocusIndex());
      }
      return item;
   }

    /**
     * Turns the focused cell into an index across all pages. Example: 2 rows by 5 columns,
     * pageIndex 2, focus 3 gives 2 * 5 * 2 + 3 = 23.
     */
    public int getSelectIndex() {
        int selectIndex = (pageIndex % 2 == 0) ? currentPosterWall.getFocusIndex() : otherPosterWall.getFocusIndex();
        return pageIndex * columnCount * rowCount + selectIndex;
    }

   public MediaTag getSelectPicAlbumItem()
   {
      MediaTag picAlbumData;
      if(pageIndex % 2 == 0)
      {
         picAlbumData = currentPosterWall.getPicAlbumData(currentPosterWall.getFocusIndex());
      }
      else
      {
         picAlbumData = otherPosterWall.getPicAlbumData(otherPosterWall.getFocusIndex());
      }
      return picAlbumData;
   }

   public ProgramItem getSelectProgramItem()
   {
      ProgramItem item;
      if(pageIndex % 2 == 0)
      {
         item = currentPosterWall.getData(currentPosterWall.getFocusIndex());
      }
      else
      {
         item = otherPosterWall.getData(otherPosterWall.getFocusIndex());
      }
      return item;
   }

   public int getSelectThemeIndex()
   {
      int focusIndex = 0;
      if(pageIndex % 2 == 0)
      {
         focusIndex = currentPosterWall.getThemeSelectIndex();
      }
      else
      {
         focusIndex = otherPosterWall.getThemeSelectIndex();
      }
      return focusIndex;
   }

   public FavoriteItem getSelectThemeItem()
   {
      FavoriteItem favoriteItem;
      if(pageIndex % 2 == 0)
      {
         favoriteItem = currentPosterWall.getThemeData(currentPosterWall.getFocusIndex());
      }
      else
      {
         favoriteItem = otherPosterWall.getThemeData(otherPosterWall.getFocusIndex());
      }
      return favoriteItem;
   }

   public ArrayList getVoiceExecList()
   {
      if (this.pageIndex % 2 == 0) {
         return this.currentPosterWall.getTitleList();
      }
      return this.otherPosterWall.getTitleList();
   }

   public void setCollectMode(int collectType)
   {
      collectMode = collectType;
      currentPosterWall.setCollectMode(collectType);
      otherPosterWall.setCollectMode(collectType);
   }

   /**
    * Focus on shows both images, lays out the selection image, puts the frame on the focused cell
    * (which clears layoutPending) and reports (6, -1). Focus off hides both images, unfocuses both
    * walls and makes the next refreshFocusLayout skip its fade and notification.
    */
   public void setFocus(boolean hasFocus)
   {
      // setListFocus only touches the active wall; the off path below also clears the other wall.
      setListFocus(hasFocus);
      this.hasFocus = hasFocus;
      if(hasFocus)
      {
         skipFocusAnim = false;
         setFocusImageVisible(true);
         layoutSelectImage();
         layoutFocusImageForAnim(false);
         if (pageListener!=null)
         {
            pageListener.onItemSelected(6, -1);
         }
      }
      else
      {
         skipFocusAnim = true;
         setFocusImageVisible(false);
         currentPosterWall.setFocus(false);
         otherPosterWall.setFocus(false);
      }
   }

   public void setHistoryMode(int historyMode)
   {
      this.historyMode = historyMode;
      currentPosterWall.setHistoryMode(historyMode);
      otherPosterWall.setHistoryMode(historyMode);
   }

   public void setKeyTypeMode(int mode)
   {
      currentPosterWall.setKeyTypeMode(mode);
      otherPosterWall.setKeyTypeMode(mode);
   }

   /**
    * Overrides the item count of the active wall, which getIsResetFocusSelect and
    * focusLastItemOfPage then rely on.
    */
   public void setLastPageDataCount(int count) {
       getCurPosterWallView().setDatasCount(count);
    }

   public void setListFocus(boolean focused)
   {
      if(pageIndex % 2 == 0){
         currentPosterWall.setFocus(focused);
      }else {
         otherPosterWall.setFocus(focused);
      }

   }

   /**
    * The walls receive this view's own KeyInterceptor rather than callback; callback is only kept
    * in specialKeyListener.
    */
   public void setSpecialKeyEventCallback(KeyFilter callback)
   {
       specialKeyListener = callback;

       if(currentPosterWall != null)
        currentPosterWall.setKeySpecialCallBack(specialKeyCallback);
       if(otherPosterWall != null)
        otherPosterWall.setKeySpecialCallBack(specialKeyCallback);
   }

   /**
    * Keeps this view's slide axis and the walls' animation direction in step.
    */
   public void setVerticalMoveMode(boolean setToVerical)
   {
      verticalMove = setToVerical;
      currentPosterWall.setAnimDirection(setToVerical);
      otherPosterWall.setAnimDirection(setToVerical);
   }

   /**
    * Turning focus off and on again re-lays the frame and selection image at the new index and
    * sends (6, -1); the off step sets skipFocusAnim and the on step clears it.
    */
   public void setVoiceExec(int focusindex)
   {
      setFocus(false);
      setFocusIndexOfWall(focusindex);
      setFocus(true);
   }

   /**
    * Unlike focusLastItemOfPage, this tests the requested index itself first. If every slot down
    * to 0 is empty, it tries movePageBackward(5) and retries with index 0 only when pageIndex
    * really changed. On page 0, or when paging is throttled, it returns with the wall unfocused. A
    * second backward move finds moveState 1 and is refused, so the recursion stops after one extra
    * page.
    */
   public void setWallFocusIndex(int focusIndex)
   {
      ListPosterWallView currentPosterWall = getCurPosterWallView();
      currentPosterWall.setFocus(false);

      int index = focusIndex;
      // step back over empty slots
      while (currentPosterWall.isEmptyHistorySlot(index)) {
         index--;
      }

      if (index < 0)
      {
         int oldPageIndex = pageIndex;
         movePageBackward(5);
         if (pageIndex != oldPageIndex) setWallFocusIndex(0);
         return;
      }
      currentPosterWall.setFocusIndex(index);
      layoutFocusImage();
      layoutSelectImage();
      currentPosterWall.setFocus(true);
      setFocusImageVisible(true);
   }

}
