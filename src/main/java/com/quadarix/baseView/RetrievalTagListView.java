/*
 * Lays out a row of tag columns (VerticalTagListView), each with a selection marker image, and one
 * shared focus image that slides between columns. setTagData creates or reuses the columns and
 * fills them. dispatchKeyEvent handles left and right itself and passes up, down and centre to the
 * focused column. A column change realigns the new column's focused row and animates the focus
 * image. updateItemLayout places each marker from its column's select index.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.adapter.TagListAdapter;
import com.quadarix.app.GridCell;
import com.quadarix.util.CursorState;
import com.quadarix.model.ResultListener;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class RetrievalTagListView extends RelativeLayout {
	private String tag = "RetrievalTagListView";
	private Context context = null;
	private ImageView tagFocusImage = null;
	private AbsoluteLayout tagListLayout = null;
	private AbsoluteLayout tagSelectLayout = null;

	/**
	 * Receives onResult(2, null) when right is pressed on the last column. It is called without a
	 * null check, so setKeyEventCB must come before keys arrive, and release clears it.
	 */
	com.quadarix.model.ResultListener keyEventCallback = null;
	/**
	 * Set by the last non-empty setTagData call; columns are never removed, so tagItems can hold
	 * more.
	 */
	private int listCount = 0;
	int focusIndex = 0;
	int lastFocusIndex = 0;
	/**
	 * Incremented each time a focus animation starts; while nonzero, left and right are consumed
	 * without moving.
	 */
	int animationCount = 0;

    ArrayList tagItems = new ArrayList();
    private ArrayList selectImages = new ArrayList();
    /**
     * One params object per column, rewritten by updateItemLayout and handed to that column's
     * marker.
     */
    private ArrayList<AbsoluteLayout.LayoutParams> itemParams = new ArrayList();
    private ArrayList<AbsoluteLayout.LayoutParams> offsetParams = new ArrayList();

	/**
	 * Instance fields initialise after the RelativeLayout constructor returns, so getContext()
	 * already yields the constructor's context.
	 */
	private int itemWidth = com.quadarix.helper.ViewScaler.getInstance(getContext()).scaleUniform(99);
	private int itemHeight = com.quadarix.helper.ViewScaler.getInstance(getContext()).scaleUniform(488);
	private int selectWidth = com.quadarix.helper.ViewScaler.getInstance(getContext()).scaleUniform(98);
	private int selectHeight = com.quadarix.helper.ViewScaler.getInstance(getContext()).scaleUniform(50);
	private int itemOffsetHeight = com.quadarix.helper.ViewScaler.getInstance(getContext()).scaleUniform(54);
	private int topOffset = com.quadarix.helper.ViewScaler.getInstance(getContext()).scaleUniform(6);
	private int leftOffset = com.quadarix.helper.ViewScaler.getInstance(getContext()).scaleUniform(17);
	private int selectTopOffset = com.quadarix.helper.ViewScaler.getInstance(getContext()).scaleUniform(23);
    public com.quadarix.baseCtrl.SelectionListener controller = new RetrievalTagListener(this);
	public RetrievalTagListView(Context context) {
		super(context);

		this.context = context;
		initViews();
	}

	public RetrievalTagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public RetrievalTagListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	
	/**
	 * First jumps the focus image to the new column's top through setTagListFocusPos(true), then
	 * translates it from the given offsets to (toX, toY) over 120 ms. setFillAfter keeps the end
	 * offset applied afterwards. Only when no animation is counted yet does it hide the target
	 * column's saved focus.
	 */
	final void startFocusAnimation(float fromX, float fromY, float toX, float toY)
	{
		TranslateAnimation ta = new TranslateAnimation(fromX, toX, fromY, toY);
		ta.setDuration(120L);
		ta.setAnimationListener(new RetrievalTagAnimListener(this));
		ta.setFillAfter(true);
		setTagListFocusPos(true);
		tagFocusImage.startAnimation(ta);
        if (animationCount == 0)
        	((VerticalTagListView)tagItems.get(focusIndex)).getView().toggleSavedFocus(false);
        animationCount += 1;
	}
	/**
	 * x is itemWidth * index + leftOffset, so with 99 and 17, column 2 lands at 215. With isLeft
	 * the marker goes on the first row. Otherwise it follows the column's select index, or is
	 * hidden without moving when the column reports its selection invisible.
	 */
	void updateItemLayout(int index, boolean isLeft)
    {
	      AbsoluteLayout.LayoutParams layoutParam = itemParams.get(index);
	      layoutParam.x = (itemWidth * index + leftOffset);
	      if (isLeft){
	    	  layoutParam.y = (topOffset + selectTopOffset);
	    	  ((ImageView)selectImages.get(index)).setLayoutParams(layoutParam);
	    	  ((ImageView)selectImages.get(index)).setVisibility(View.VISIBLE);
	      }else
	      {
	    	  int selectIndex = ((VerticalTagListView)tagItems.get(index)).getSelectIndex();
	    	  if (!((VerticalTagListView)tagItems.get(index)).getView().getSelectIsVisibility()){
	    		  ((ImageView)selectImages.get(index)).setVisibility(View.INVISIBLE);
	    		  return;
	    	  }
	    	  else {
	          // With itemOffsetHeight 54, topOffset 6 and selectTopOffset 23, a selection at
	          // visible row 3 gives y = 3 * 54 + 29 = 191.
	          int offset = itemOffsetHeight;
	          layoutParam.y = (((VerticalTagListView)tagItems.get(index)).getView().getIndexAt(selectIndex) * offset + topOffset + selectTopOffset);
	          ((ImageView)selectImages.get(index)).setLayoutParams(layoutParam);
	          ((ImageView)selectImages.get(index)).setVisibility(View.VISIBLE);
	    	  }
	      }
    }
	
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_retrieval_taglist, this, true);
		tagFocusImage = ((ImageView)view.findViewById(R.id.retrieval_tagFocus));
		tagFocusImage.setVisibility(View.INVISIBLE);
		tagListLayout = ((AbsoluteLayout)view.findViewById(R.id.retrieval_tagListAbLayout));
		tagSelectLayout = ((AbsoluteLayout)view.findViewById(R.id.retrieval_tagSelectAbLayout));
	}

	/**
	 * Expects focusIndex and lastFocusIndex already updated. The row difference is added to the
	 * new column's focus index, clamped only above. The animation starts one column width to the
	 * side, negative when moving right, at the old row's height. It ends at the same height, or at
	 * the last row if the new column is shorter.
	 */
	private void setTagListFocusMove(boolean isRight)
	{
		// keep the focused row of the new column aligned with the previous column
		int lastOffSet = ((VerticalTagListView)tagItems.get(lastFocusIndex)).getView().getFocusIndex();
		int lastFocusOffSet = ((VerticalTagListView)tagItems.get(lastFocusIndex)).getView().getIndexAt(lastOffSet);
		int focusFocusIndex = ((VerticalTagListView)tagItems.get(focusIndex)).getView().getFocusIndex();
		int focusFocusIndexOff = ((VerticalTagListView)tagItems.get(focusIndex)).getView().getIndexAt(focusFocusIndex);
		int listSize = ((VerticalTagListView)tagItems.get(focusIndex)).getAdapterCount();
		
		int doffset = lastFocusOffSet - focusFocusIndexOff;
		int startY = lastFocusOffSet * itemOffsetHeight;
		int endY = startY;
		
		// Example: old visible row 5, new column of 3 items: startY 270, endY clamped to 2 * 54 =
		// 108.
		if (lastFocusOffSet >= listSize)
			endY = (listSize - 1)* itemOffsetHeight;
		int tempFocuxIndex = focusFocusIndex + doffset;
		if (tempFocuxIndex >= listSize)
		    tempFocuxIndex = listSize - 1;
		
		((VerticalTagListView)tagItems.get(focusIndex)).getView().setFocusIndex(tempFocuxIndex);
		
		if (isRight)
		   startFocusAnimation(-itemWidth, startY, 0, endY);
		else
		   startFocusAnimation(itemWidth, startY, 0, endY);
	}

	/**
	 * The left margin is focusIndex * itemWidth. With true the image sits at the column top. With
	 * false its top margin is the focused item's y minus the column origin's y plus topOffset,
	 * placing it on the focused row.
	 */
	final void setTagListFocusPos(boolean isVisable)
	{
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)tagFocusImage.getLayoutParams();
      AbsoluteLayout.LayoutParams abLayoutParams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
      ((VerticalTagListView)tagItems.get(focusIndex)).getView().fillFirstItemPosition(abLayoutParams);
      layoutParams.leftMargin = (focusIndex * itemWidth);
      if (isVisable){
    	  layoutParams.topMargin = topOffset;
      }
      else {

      AbsoluteLayout.LayoutParams upLayoutParams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
      ((VerticalTagListView)tagItems.get(focusIndex)).getView().fillOriginPosition(upLayoutParams);
      ((VerticalTagListView)tagItems.get(focusIndex)).getView().fillFocusPosition(abLayoutParams);
      layoutParams.topMargin = (abLayoutParams.y - upLayoutParams.y + topOffset);
      }
      tagFocusImage.setLayoutParams(layoutParams);
	}
    
	public int getColumnSelectIndex(int index)
    {
        return ((VerticalTagListView)tagItems.get(index)).getView().getSelectIndex();
    }
	
	public void clearSelections()
    {
      for (int i = 0; i < tagItems.size(); i++)
    	  ((VerticalTagListView)tagItems.get(i)).setFocus(false);
    }
	
	/**
	 * Puts column index's focus and selection at position, shows the focus image at the column top
	 * and refreshes that column's marker.
	 */
	public  void selectItem(int index, int position){
		setFocusIndex(index);
		((VerticalTagListView)tagItems.get(index)).getView().setFocusIndexAt(position);
		((VerticalTagListView)tagItems.get(index)).setFocus(false);
		((VerticalTagListView)tagItems.get(index)).getView().setSelectIndex(position);
		((VerticalTagListView)tagItems.get(index)).getView().setFocusIndex(position);
		setTagListFocusPos(true);
		tagFocusImage.setVisibility(View.VISIBLE);
		((VerticalTagListView)tagItems.get(focusIndex)).setFocus(true);
		updateItemLayout(index, false);
	}

	/**
	 * Returns early on an empty list. Otherwise adds columns until there are dataList.size(), each
	 * at x = itemWidth * i with its own marker and params. Each entry j then gets a TagListAdapter
	 * on column j, selection row 0 and a first-row marker. A non-null gridList needs an entry per
	 * new column.
	 */
	public void setTagData(ArrayList dataList, List gridList)
	{
		if (dataList.size() == 0) {
			return;
		}
		listCount = dataList.size();
		
		// One CursorState per call, shared by every column created in it.
		CursorState cursorState = new CursorState();
		cursorState.pageSize = 100;
		cursorState.pageIndex = com.quadarix.helper.ViewScaler.getInstance(getContext()).scaleUniform(4);
		cursorState.total = 200;
		if (this.tagItems.size() < this.listCount){
			for (int i = this.tagItems.size(); i < this.listCount; i++){
		        AbsoluteLayout.LayoutParams abLayoutParams = new AbsoluteLayout.LayoutParams(itemWidth, itemHeight, itemWidth * i, 0);
               VerticalTagListView retrievalTagListItem = new VerticalTagListView(context);
               retrievalTagListItem.setLayoutParams(abLayoutParams);
               if (gridList != null) 
            	 retrievalTagListItem.getView().setOffsetAndGap(((GridCell)gridList.get(i)).rowSpan, ((GridCell)gridList.get(i)).columnSpan);
               retrievalTagListItem.getView().setParams(cursorState);
               retrievalTagListItem.setVisibility(View.VISIBLE);
               
               ImageView selectImg = new ImageView(context);
               selectImg.setLayoutParams(new AbsoluteLayout.LayoutParams(selectWidth, selectHeight, itemWidth * i, 0));
   			   selectImg.setScaleType(ImageView.ScaleType.FIT_XY);
   			   selectImg.setBackgroundResource(R.drawable.retrieval_tag_select);
   			   
               this.tagItems.add(retrievalTagListItem);
               this.selectImages.add(selectImg);
               this.tagSelectLayout.addView(selectImg);
               this.tagListLayout.addView(retrievalTagListItem);
               itemParams.add(new AbsoluteLayout.LayoutParams(selectWidth, selectHeight, 0, 0));
               offsetParams.add(new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
			}
		}
		for (int j = 0; j < dataList.size(); j++){
		   TagListAdapter adapter = new TagListAdapter(context, (ArrayList)dataList.get(j));
		   ((VerticalTagListView)tagItems.get(j)).bindAdapter(adapter, 8);
		   ((VerticalTagListView)tagItems.get(j)).getView().setSelectIndex(0);
		   ((VerticalTagListView)tagItems.get(j)).selectItem(j, controller);
		   updateItemLayout(j, true);
		}
	}
	
	/**
	 * Each GridCell's row becomes its column's select index and its column the focus index.
	 * gridList must not outnumber the created columns.
	 */
	public void restoreSelection(List gridList) {
		if ((gridList == null) || (gridList.size() == 0)){
		    return;
		}
		for (int i = 0; i < gridList.size(); i++)
		{
			((VerticalTagListView)tagItems.get(i)).getView().setSelectIndex(((GridCell)gridList.get(i)).row);
			((VerticalTagListView)tagItems.get(i)).getView().setFocusIndex(((GridCell)gridList.get(i)).column);
		}
    }
	
	public int getColumnDownGap(int index)
    {
        return ((VerticalTagListView)tagItems.get(index)).getView().getDownGap();
    }
    
	public void refreshLayout() {
        for (int i = 0; i < this.tagItems.size(); i++){
           updateItemLayout(i, false);
       }
    }

	public int getColumnOffset(int index)
    {
        return ((VerticalTagListView)tagItems.get(index)).getView().getOffset();
    }

	/**
	 * Columns stay in tagItems and in the layouts.
	 */
	public void release() {
        this.keyEventCallback = null;
        for (int i = 0; i < this.tagItems.size(); i++)
        	((VerticalTagListView)tagItems.get(i)).release();
	}
	
	/**
	 * Only key-down is handled. Key-up events, unlisted keys and left or right presses that moved
	 * focus reach the RelativeLayout dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if (event.getAction()==KeyEvent.ACTION_DOWN)
			switch(event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if ((((VerticalTagListView)tagItems.get(focusIndex)).getView().getAnimationRunning()) || (animationCount != 0))
					return true;
				if (focusIndex == 0)
					return true;
				lastFocusIndex = focusIndex;
				focusIndex -= 1;
				setTagListFocusMove(false);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if ((((VerticalTagListView)tagItems.get(focusIndex)).getView().getAnimationRunning()) || (animationCount != 0)) {
					return true;
				}
				// On the last filled column the press is reported with code 2 and consumed.
				if (focusIndex+1 == listCount) {
					keyEventCallback.onResult(2, null);
					return true;
				}
				lastFocusIndex = focusIndex;
				focusIndex += 1;
				setTagListFocusMove(true);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_CENTER:			
				// Returns the focused column's own result.
				return ((VerticalTagListView)tagItems.get(focusIndex)).dispatchKeyEvent(event);
			}
		return super.dispatchKeyEvent(event);
	}

	public int getListCount() {
		return listCount;
	}

	public int getTagFocusIndex() {
		return focusIndex;
	}

	/**
	 * Showing places the image on the focused row, not the column top. Hiding also cancels any
	 * focus animation in flight.
	 */
	public void setFocus(boolean isFocus) {
		if (isFocus){
			setTagListFocusPos(false);
			tagFocusImage.setVisibility(View.VISIBLE);
			((VerticalTagListView)tagItems.get(focusIndex)).setFocus(true);
		}
		else {
			tagFocusImage.clearAnimation();
			tagFocusImage.setVisibility(View.INVISIBLE);
			((VerticalTagListView)tagItems.get(focusIndex)).setFocus(false);
		}
	}

	/**
	 * Accepts only 0 to listCount - 1; with listCount 4, a value of 4 or -1 is ignored.
	 */
	public void setFocusIndex(int focusIndex) {
		if ((focusIndex + 1 <= listCount) && (focusIndex >= 0))
		   this.focusIndex = focusIndex;
	}

	public void setKeyEventCB(ResultListener listener) {
		this.keyEventCallback = listener;
	}
}
