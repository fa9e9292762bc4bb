/*
 * Draws one tab of a left-hand tab column: a background picked by the tab's position (0, 1 or 2)
 * and by whether it is focused or the current page, plus a focus frame shown only while focused.
 * Callers drive it through setState, which records the position before repainting.
 */
package com.quadarix.kids;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.dralavan.moa.R;

public class KidsHistroyLeftTagItemView extends AbsoluteLayout{


	public KidsHistroyLeftTagItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	public KidsHistroyLeftTagItemView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	
	private void initViews(){
		// Inflating with no parent drops the root element's layout attributes, and addView then
		// gives the root default layout params.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_kids_history_left_tag_item, null);
		addView(rootView);
		bgView = (ImageView)rootView.findViewById(R.id.iv_kids_history_left_tag_item_bg);
		focusView = (ImageView)rootView.findViewById(R.id.iv_kids_history_left_tag_item_focused);
		selectedView = (ImageView)findViewById(R.id.iv_kids_history_left_tag_item_selected);
	}
	
	/**
	 * Focused and current-page tabs share one background and differ only in the focus frame; other
	 * tabs get the alternate image, e.g. position 1 uses 66 when focused or current and 67
	 * otherwise. Positions outside 0–2 keep whatever background they had.
	 */
	private void applyState(boolean focused,boolean currentPage){
		if (focused) {	
			if (position == 0) {
				KidsImageBinder.bindImage(bgView, 68);
			} else if (position == 1) {
				KidsImageBinder.bindImage(bgView, 66);
			} else if (position == 2) {
				KidsImageBinder.bindImage(bgView, 62);
			}
			
			KidsImageBinder.bindImage(focusView, 76);
			focusView.setVisibility(View.VISIBLE);
		}else if(currentPage){
			if (position == 0) {
				KidsImageBinder.bindImage(bgView, 68);
			} else if (position == 1) {
				KidsImageBinder.bindImage(bgView, 66);
			} else if (position == 2) {
				KidsImageBinder.bindImage(bgView, 62);
			}
		
			focusView.setVisibility(View.INVISIBLE);
		}
		else{
			if (position == 0) {
				KidsImageBinder.bindImage(bgView, 69);
			} else if (position == 1) {
				KidsImageBinder.bindImage(bgView, 67);
			} else if (position == 2) {
				KidsImageBinder.bindImage(bgView, 63);
			}
			focusView.setVisibility(View.INVISIBLE);
		}
	}
	
	private void updateWithPosition(boolean focused,boolean currentPage,int position){
		this.position = position;
		applyState(focused, currentPage);
	}
	
	
	public void setState(boolean focused,boolean currentPage,int position){
		updateWithPosition(focused, currentPage, position);
	}
	
	private ImageView bgView,selectedView,focusView;
	private Context context;
	private View rootView;
	/**
	 * Recorded by setState before each repaint and read by applyState.
	 */
	private int position;

}
