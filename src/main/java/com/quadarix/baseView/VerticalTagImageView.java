/*
 * Shows a vertical tag list on an inner TagImageListView with three markers over it: a selection
 * highlight, a focus highlight and an arrow. Their margins come from the list's select location,
 * its focus index and a fixed row pitch of 77 scaled units. Up and down keys track a local
 * focusIndex and restart the shared CountdownTimer with delayListener, and right cancels it.
 * onData moves the list by index and then restarts the timer. setParams installs innerCallBack on
 * the list and keeps the outer listener in callBack, and setFocus swaps which marker is visible.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.util.CursorState;
import com.dralavan.moa.R;

import java.util.Map;

public class VerticalTagImageView extends LinearLayout implements DataCallback{
	private boolean focused;
	private ImageView selectView = null;
	private ImageView focusView = null;
	private ImageView arrowView = null;
	OnTagSelectListener callBack = null;
	TagImageListView list;
	/**
	 * Set by setFocus when the selection is not row 0, and cleared by the first animateTagFocus
	 * call after that, which first resets the focus marker to the top position.
	 */
	private boolean pendingAnimation = false;
	private CountdownTimer scheduler;
	private int focusIndex = 1;
	private LinearLayout.LayoutParams layoutParams;
	private View prevPageView;
	private View nextPageView;
	
	private Callback delayListener = new VerticalTagFocusListener(this);
	
	private OnTagSelectListener innerCallBack = new VerticalTagSelectListener(this);

	
	public VerticalTagImageView(Context context) {
		super(context);
		this.layoutParams = generateDefaultLayoutParams();
		initViews();
	}

	public VerticalTagImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.layoutParams = generateLayoutParams(attrs);
		initViews();
	}
	
	final void animateTagFocus(float oldX, float oldY, final float newX, final float newY)
	{
		//标记完成滑动
		if(this.pendingAnimation)
		{
			this.pendingAnimation = false;
			updateTagPosition(true,true);
		}

		// The focus marker jumps to its new margins at once, and the animation below runs from the
		// old offset to zero only while this view is focused. For example, y going from 100 to 177
		// animates from -77 to 0 over 120 ms.
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) this.focusView.getLayoutParams();
		params.leftMargin = (int) newX;
		params.topMargin = (int) newY;
		this.focusView.setLayoutParams(params);
		
		if(this.focused)
		{
			Animation ani = new TranslateAnimation(oldX-newX, (float)(0), oldY-newY, (float)(0));
			ani.setDuration(120);
			this.focusView.startAnimation(ani);
		}
	}
	private void updateTagPosition(boolean isFocus,boolean isTop) {
		View tagView = selectView;
		if(isFocus)
			tagView = focusView;
		RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams)tagView.getLayoutParams();
		// Only y of the filled location is used; it is rewritten to a row position, and the
		// marker's top margin becomes that value minus 21 scaled units.
		AbsoluteLayout.LayoutParams selectLocation = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
		list.fillSelectLocation(selectLocation);
		if(isTop)
			 selectLocation.y = ViewScaler.scaleUniform(24);
		else
		{
		int i = list.getFocusIndex();
		// Uses the row formula 24 + i * 77 when the reported y is 54 with i at least 0, or when y
		// is 0 with i above 0; any other y is lifted by 30. At unit scale, i 2 with y 0 gives y
		// 178 and top margin 157.
		if(((i < 0) || (selectLocation.y != ViewScaler.scaleUniform(54))) && ((i <= 0) || (selectLocation.y != 0)))
			selectLocation.y = (selectLocation.y - ViewScaler.scaleUniform(30));
		else
			selectLocation.y = ViewScaler.scaleUniform(24 + i * 77);
		}
		layoutParams.topMargin = (selectLocation.y - ViewScaler.scaleUniform(21));
		tagView.setLayoutParams(layoutParams);
	}
	
	private void initViews() {
		View root = LayoutInflater.from(getContext()).inflate(R.layout.view_vertical_tagimage, null);
		this.prevPageView = root.findViewById(R.id.view_vertical_tagImage_prev_page);
		this.nextPageView = root.findViewById(R.id.view_vertical_tagImage_next_page);
		this.selectView = (ImageView) root.findViewById(R.id.list_tagSelect);
		this.focusView = (ImageView) root.findViewById(R.id.list_tagFocus);
		this.arrowView = (ImageView) root.findViewById(R.id.list_tagArrow);
		this.list = (TagImageListView) root.findViewById(R.id.view_vertical_tagImageList);
		addView(root, this.layoutParams);
		
		this.prevPageView.setVisibility(View.INVISIBLE);
		this.nextPageView.setVisibility(View.INVISIBLE);
		setTagFocusShow(false);
		this.scheduler = new CountdownTimer();;
	}

	private void updatePageButtons() {
		if (this.list.isAtStart()) {
			this.prevPageView.setVisibility(View.INVISIBLE);
		} else {
			this.prevPageView.setVisibility(View.VISIBLE);
		}

		if (this.list.isAtEnd()) {
			this.nextPageView.setVisibility(View.INVISIBLE);
		} else {
			this.nextPageView.setVisibility(View.VISIBLE);
		}
	}

	final void updateArrowPosition()
	{   
		RelativeLayout.LayoutParams focusparams = (RelativeLayout.LayoutParams) this.focusView.getLayoutParams();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.arrowView.getLayoutParams(); 
		int index = this.list.getSelectIndex();
		final int position = this.list.getItemIndexAt(index);
		
		// A negative item index leaves every marker in place. Otherwise the selection marker takes
		// the focus marker's params object, and the arrow goes to left 205, 48 scaled units below
		// it.
		if(position >= 0)
		{
			this.selectView.setLayoutParams(focusparams);
			params.leftMargin = ViewScaler.scaleUniform(205);
			params.topMargin = (focusparams.topMargin + ViewScaler.scaleUniform(48));
			this.arrowView.setLayoutParams(params);
		}
	}
	
	final void setTagArrowPos(boolean isTop)
    {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.arrowView.getLayoutParams();
		// Margins are built in unscaled units, with 3 added to top, and scaled at the end: focus
		// index 2 gives 2 * 77 + 48 + 3 = 205 before scaling, and the top case gives 51.
		params.leftMargin = 205;
		if(isTop)
			params.topMargin = 48;
		else 
		   params.topMargin = this.list.getFocusIndex() * 77 + 48;
		params.leftMargin = ViewScaler.scaleUniform(params.leftMargin);
		params.topMargin = ViewScaler.scaleUniform(params.topMargin+3);
		this.arrowView.setLayoutParams(params);
    }

	private void setTagFocusShow(boolean focusVisible)
	{
        if(focusVisible== true)
        {
        	focusView.setVisibility(VISIBLE);
        }
        else
        {
        	 selectView.setVisibility(INVISIBLE);
        	 focusView.setVisibility(INVISIBLE);
        }
	}
	
	public void clear() {
		this.callBack = null;
		this.list.clearAdapter();
		// Drops the outer callback as well as the adapter; the timer is cancelled only if it
		// reports running.
		if (this.scheduler.isRunning()) {
			this.scheduler.cancel();
		}
	}

	public void setAdapterData(ListAdapter adapter, int pageSize) {
		this.list.setAdapter(adapter);
		if (adapter.getCount() > pageSize) {
			this.nextPageView.setVisibility(View.VISIBLE);
		} else {
			this.nextPageView.setVisibility(View.INVISIBLE);
		}
	}

	public void setParams(CursorState state, OnTagSelectListener listener) {
		state.active = false;
		// The list reports through innerCallBack, which is installed before the cursor state is
		// applied; the outer listener is only stored in callBack, at the end.
		this.list.setCallBack(this.innerCallBack);
		this.list.setParams(state);
		updatePageButtons();
		this.callBack = listener;
	}

	@Override
	public void onData(Object data) {
	}

	@Override
	public void onData(Map data) {
	}

	@Override
	public void onData(boolean success, Object data) {
		// data must be a non-null Integer, or the cast and unboxing throw; success is not read.
		int index = ((Integer)data).intValue();
		this.list.moveFocusTo(index);
		this.scheduler.start(500, this.delayListener);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			 switch(event.getKeyCode())
		     {
		      case KeyEvent.KEYCODE_DPAD_DOWN:
		    	  // Clamped to the last adapter position: with 5 items, focusIndex 4 stays 4, but
		    	  // the timer still restarts and the event still reaches the list.
		    	  focusIndex = ((focusIndex+1 >= list.getAdapter().getCount())?focusIndex:(focusIndex+1));
		    	  this.scheduler.start(500, this.delayListener);
			      break;
		      case KeyEvent.KEYCODE_DPAD_UP:
		    	  // Up at row 0 returns false before the list sees the event, which leaves the
		    	  // event to the parent.
		    	  if(focusIndex==0)
		    		  return false;
		    	  focusIndex = ((focusIndex -1 >= 0)?(focusIndex -1):focusIndex);
		    	  this.scheduler.start(500, this.delayListener);
		    	  break;
		      case KeyEvent.KEYCODE_DPAD_RIGHT:
		    	  this.scheduler.cancel();
		    	  break;
		      default:
		    	  break;
		      }
		}
		// Every action, not just down, is forwarded; page indicators are refreshed only if the
		// list consumed it.
		boolean result = list.dispatchKeyEvent(event);
		if (result) {
			updatePageButtons();
		}
		return result;
	}


	public int getCurrentFocusIndex() {
		return this.focusIndex;
	}

	public int getSelectIndex() {
		return this.list.getSelectIndex();
	}

	public TagImageListView getView() {
		return this.list;
	}

	public void setCallBack(OnTagSelectListener listener) {
		if (this.list != null) {
			this.list.setCallBack(listener);
		}
	}

	public void setFocus(boolean focus) {
	  this.focused = focus;
	  this.list.setFocus(focus);
	  if(focus)
	  {
		boolean result = false;
       // Row 0 puts the arrow and both markers at the top position. Any other row uses the list's
       // select location and leaves the top-position reset to the next animateTagFocus.
       if(list.getSelectIndex() == 0)
       {
    	   setTagArrowPos(true);
    	   result = true;
       }
       else
       {
    	   this.pendingAnimation = true;
       }
		updateTagPosition(true,result);
		updateTagPosition(false,result);
		setTagFocusShow(true);
		this.selectView.setVisibility(View.INVISIBLE);
	  }
	  else
	  {
		  this.selectView.setVisibility(View.VISIBLE);
		  focusView.clearAnimation();
		  focusView.setVisibility(View.INVISIBLE);
	  }
	}

	public void setSelectIndex(int index)
    {
        // Keeps the list, focusIndex and arrow on the same row; index 3 puts the arrow top at 3 *
        // 77 + 51 before scaling.
        this.list.setFocusIndex(index);
        this.focusIndex = index;
        setTagArrowPos(false);
    }
	
}
