/*
 * A LinearLayout that wraps a TagLineView between previous-page and next-page indicator views,
 * inflated from a layout and scaled by ViewScaler. Most calls pass straight to the TagLineView.
 * After a consumed key or new params, each indicator is shown or hidden depending on whether the
 * TagLineView reports being at its start or end. Key events go only to the TagLineView.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.quadarix.baseCtrl.SelectionListener;
import com.quadarix.baseCtrl.TagLineView;
import com.quadarix.helper.ViewScaler;
import com.quadarix.util.CursorState;
import com.quadarix.util.Marker;
import com.dralavan.moa.R;

public class VerticalTagListView  extends LinearLayout {
	private TagLineView mTagLineView;
	private View mPreView;
	private View mNextView;
	/**
	 * Field initializers run after super(context) but before the constructor body, so initView can
	 * already use these params.
	 */
	private LayoutParams layoutParams=generateDefaultLayoutParams();
	public VerticalTagListView(Context context) {
		super(context);
		initView();
	}
	
	private void initView(){
		View root = LayoutInflater.from(getContext()).inflate(R.layout.view_vertical_tag_list, null);
		ViewScaler.getInstance(getContext()).scaleView(root);
		mPreView=root.findViewById(R.id.view_vertical_tag_list_prev_page);
		mNextView=root.findViewById(R.id.view_vertical_tag_list_next_page);
		mTagLineView=(TagLineView)root.findViewById(R.id.view_vertical_tag_list_titlelist);
		// Both indicators start hidden; bindAdapter and updateArrows reveal them when needed.
		mPreView.setVisibility(View.INVISIBLE);
		mNextView.setVisibility(View.INVISIBLE);
		addView(root,layoutParams);
	}
	
    private void updateArrows() {
    	if(mTagLineView.isAtStart())
    	{
    		mPreView.setVisibility(View.INVISIBLE);
    	}else
    	{
    		mPreView.setVisibility(View.VISIBLE);
    	}
    	if(mTagLineView.isAtEnd())
    	{
    		mNextView.setVisibility(View.INVISIBLE);
    	}else
    	{
    		mNextView.setVisibility(View.VISIBLE);
    	}
    }
	public void release(){
		mTagLineView.releaseAdapter();
	}
	public void selectItem(int position,SelectionListener selectionListener ){
		if(mTagLineView!=null){
			mTagLineView.setScrollListener(position, selectionListener);
		}
	}
    public void bindAdapter(ListAdapter adapter,int markType) {
        mTagLineView.setAdapter(adapter);
        // Shows the next indicator only when the item count exceeds markType, e.g. markType 6 with
        // 10 items; this method never hides it.
        if (adapter.getCount() > markType) {
        	mNextView.setVisibility(View.VISIBLE);
        }
    }
    public void refreshOnDataChange() {
    	updateArrows();
    }
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed = mTagLineView.dispatchKeyEvent(event);
		if(consumed){
			// Indicators are recomputed only for consumed keys; an unconsumed key returns false so
			// normal dispatch can continue in the parent.
			updateArrows();
		}
		return consumed;
	}
	public int getAdapterCount(){
		return mTagLineView.getAdapter().getCount();
	}
	public int getSelectIndex(){
		return mTagLineView.getSelectIndex();
	}
	public TagLineView getView(){
		return mTagLineView;
	}
	public void setFocus(boolean focus)
	{
		if(focus){
			mTagLineView.setFocus(true);
		}else{
			mTagLineView.setFocus(false);
		}
	}
	public void setFocuseView(View view){
		mTagLineView.setFocuseView(view);
	}
	public void setOnItemViewClickListener(Marker listener){
		mTagLineView.setOnItemViewClickListener(listener);
	}
	public void setParams(CursorState params)
	{
		// Clears active on the caller's own object before passing it on, so the caller's
		// CursorState changes too.
		params.active=false;
		mTagLineView.setParams(params);
		updateArrows();
	}
}
