/*
 * Shows a short message beside an animated plane: initViews loads the plane's frame animation, and
 * setData resets the text colour, replaces the text only when given a non-empty string, and starts
 * the animation.
 */
package com.quadarix.kids;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavan.moa.R;

public class KidsPlaneMessage extends AbsoluteLayout {

	public KidsPlaneMessage(Context context) {
		super(context);
		initViews();
	}
	
	public KidsPlaneMessage(Context context, AttributeSet attrs){
		super(context, attrs);
		initViews();
	}
	
	public KidsPlaneMessage(Context context, AttributeSet attrs, int flags){
		super(context, attrs, flags);
		initViews();
	}
	
	
	private void initViews(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_plane_message, this);
		planeView = (ImageView) findViewById(R.id.kids_plane_message_plane);
		textView = (TextView) findViewById(R.id.kids_plane_message_text);
		
		planeView.setImageResource(R.drawable.kids_plane_messae_fly);
		// The cast requires the drawable resource to be an AnimationDrawable; any other drawable
		// type throws ClassCastException here.
		flyAnimation = (AnimationDrawable) planeView.getDrawable();
	}
	
	public void setData(String text){
		textView.setTextColor(getResources().getColor(R.color.kids_plane_message_normal));
		// Null or empty text keeps the previous message, although the colour is still reset.
		if (null != text && !"".equals(text)) {
			textView.setText(text);
		}
				
				
		// A null flyAnimation is read from the plane's drawable again before starting.
		if (flyAnimation == null) {
			flyAnimation = (AnimationDrawable) planeView.getDrawable();
			flyAnimation.start();
		}
		else {
			flyAnimation.start();
		}
	}
	
	private ImageView planeView;
	private AnimationDrawable flyAnimation = null;
	private TextView textView;

}
