/*
 * Shows a help entry, an icon and a title from the view_feedback_help layout, and swaps the icon
 * image and title color to show whether it has focus.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavan.moa.R;

public class HelpBaseView extends AbsoluteLayout{
	
    private ImageView iconView;
    private TextView titleView;
    
	public HelpBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	public HelpBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public HelpBaseView(Context context) {
		super(context);
		initViews();
	}
	
	/**
	 * Inflates straight into this view, so the icon and title are its own children; setData and
	 * setViewFocus need them in place.
	 */
	private void initViews(){
		LayoutInflater.from(this.getContext()).inflate(R.layout.view_feedback_help, this);
		iconView = (ImageView) findViewById(R.id.view_help_image);
		titleView = (TextView) findViewById(R.id.view_help_text);
	}
	
	/**
	 * Always resets the icon to the normal image, so call setViewFocus afterwards if the entry is
	 * focused.
	 */
	public void setData(String title){
		iconView.setImageResource(R.drawable.common_icon_help_normal);
	    titleView.setText(title);
	}
	
	//焦点变化时的效果
	public void setViewFocus(boolean state){
		// Both colors are read from resources on each call.
		if(state){
			iconView.setImageResource(R.drawable.common_icon_help_selected);
		    titleView.setTextColor(getResources().getColor(R.color.color_home_title));
		}else{
			iconView.setImageResource(R.drawable.common_icon_help_normal);
			titleView.setTextColor(getResources().getColor(R.color.feedback_page_time_help));
		}
	}
}
