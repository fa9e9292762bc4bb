/*
 * Vertical list of three tag items in which one tag at a time shows focus or selection.
 * selectIndex starts at -1; setData moves it into range and highlights it. Up and Down keys move
 * it and report the new index to the ValueListener.
 */
package com.quadarix.kids;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;

import com.quadarix.app.NavController;
import com.dralavan.moa.R;

public class KidsHistoryLeftTagListView extends AbsoluteLayout {		
	private ValueListener listener=null;
	private KidsHistroyLeftTagItemView []tagItems=new KidsHistroyLeftTagItemView[3];
	private int selectIndex=-1;
	public KidsHistoryLeftTagListView(Context context) {
		super(context);		
		initView();	
	}
	public KidsHistoryLeftTagListView(Context context, AttributeSet attrs) {
		super(context, attrs);	
		initView();
	}
	public KidsHistoryLeftTagListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	/**
	 * All tags are cleared first. An index outside 0..2 leaves them all cleared.
	 */
	private void setItemState(boolean hasFocus,boolean selected,int index){	
			resetItems();			
			if(index>=0&&index<3){
				tagItems[index].setState(hasFocus, selected,index);	
			}	
	}
	private void resetItems(){
		for(int i=0;i<tagItems.length;i++){
			tagItems[i].setState(false, false,i);
		}
	}
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_kids_history_left_tag_list, this);
		tagItems[0] =(KidsHistroyLeftTagItemView)findViewById(R.id.kids_history_left_tag_comic_history);
		tagItems[1] =(KidsHistroyLeftTagItemView)findViewById(R.id.kids_history_left_tag_comic_collect);
		tagItems[2] =(KidsHistroyLeftTagItemView)findViewById(R.id.kids_history_left_tag_children_song_collect);
		
	    // Each call clears every tag first, so these three calls leave all tags unselected and
	    // unfocused.
	    setItemState(false, false,0);
		setItemState(false, false,1);
		setItemState(false, false,2);
	}

	public void onShow() {
		
	}	
	@Override		
	public boolean dispatchKeyEvent(KeyEvent event) {			
		 boolean handled = false;
		if(event.getAction()==KeyEvent.ACTION_DOWN){
		   switch(event.getKeyCode()){
		     case KeyEvent.KEYCODE_DPAD_LEFT:
		     case KeyEvent.KEYCODE_DPAD_RIGHT:
		     // Left, right and center fall through to the up case and move the selection up.
		     case KeyEvent.KEYCODE_DPAD_CENTER:
		     case KeyEvent.KEYCODE_DPAD_UP:
		    	 // Moves up only from index 1 or 2. The first setItemState is undone by the reset
		    	 // inside the second, so only the new index stays styled.
		    	 if(0<selectIndex){
					  setItemState(false, true,selectIndex);
					  selectIndex--;
					  setItemState(true, true,selectIndex);
					  listener.onValueSelected(selectIndex);
					}
					// The key is consumed even when the index cannot move.
					handled=true;
					break;
		     case KeyEvent.KEYCODE_DPAD_DOWN:
		    	 // From -1 the check 3 > 0 passes and the selection moves to 0; at index 2 it
		    	 // stops. listener must be set before the index can move.
		    	 if(tagItems.length>selectIndex+1){
						setItemState(false, true,selectIndex);
						selectIndex++;
						setItemState(true, true,selectIndex);
						listener.onValueSelected(selectIndex);
					}
					handled=true;
					break;
		   }
		}
		return handled;			
	}
	public int getSelectIndex() {
		return selectIndex;
	}
	
	public void setData(Object data) {
		  // Out-of-range values, including the initial -1, become 0 before highlighting.
		  if(selectIndex<0||selectIndex>=tagItems.length)selectIndex=0;
		  setItemState(true, true,selectIndex);	
		  NavController.refreshActivity();
	}
	
	public void setFocus(boolean hasFocus){
		setItemState(hasFocus, true,selectIndex);
	}
	public void setSelectIndex(int i){
		// Stores the index without redrawing; setData or setFocus applies it.
		this.selectIndex = i;
	}
	
	@Override
	public void setSelected(boolean selected) {
		// Does not call the superclass, so the View's own selected flag is left unchanged.
		setItemState(false, selected,selectIndex);
	}
	public void setTagEventCallBack(ValueListener listener) {
		this.listener=listener;
	}
}
