/*
 * Shows one tag entry either as an icon with a caption (type 1) or as a scrolling title (type 0).
 * setTagContent picks the form and stores the normal and focused icon resources. setFocus reads
 * the stored type to swap the icon and to resize and recolour whichever text is showing.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class TagImageItemView extends AbsoluteLayout {
	private ImageView tagIcon = null;
	private TextView iconTitle = null;
	private ScrollingTextView titleText = null;
	private int normalIconRes = 0;
	private int focusedIconRes = 0;
	
	/**
	 * Stays 0 until setTagContent runs, so setFocus before that styles the scrolling title.
	 */
	private int tagType = 0;
	
	private Context context;
	
	public TagImageItemView(Context context) {
		super(context);
		this.context = context ;
		initViews();
	}
	
	private void initViews(){
		View view = LayoutInflater.from(context).inflate(R.layout.view_tagimage_item, this, true);
		tagIcon = (ImageView) view.findViewById(R.id.tagImgItem_icon);
		iconTitle = (TextView) view.findViewById(R.id.tagImgItem_iconTitle);
		titleText = (ScrollingTextView) view.findViewById(R.id.tagImgItem_title);
	}
	
	/**
	 * Expects tagIcon to sit in a RelativeLayout, since its params are cast to
	 * RelativeLayout.LayoutParams; moves it 30 scaled units from the left and centres the title.
	 */
	public void adjustLayout() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagIcon.getLayoutParams() ;
		
		
		params.leftMargin = ViewScaler.scaleUniform(30);
		tagIcon.setLayoutParams(params);
		
		titleText.setGravity(Gravity.CENTER);
	}
	
	/**
	 * Any type other than 0 or 1 is stored but changes no visibility or content.
	 */
	public void setTagContent(int type,  String content, int normalIconRes, int focusedIconRes){
		tagType = type;
		if(type == 1){
			titleText.setVisibility(View.INVISIBLE);
			tagIcon.setVisibility(View.VISIBLE);
			iconTitle.setVisibility(View.VISIBLE);
			this.normalIconRes = normalIconRes;
			this.focusedIconRes = focusedIconRes;
			tagIcon.setBackgroundResource(this.normalIconRes);
			iconTitle.setText(content);
		}else if(type == 0){
			tagIcon.setVisibility(View.INVISIBLE);
			iconTitle.setVisibility(View.INVISIBLE);
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(content);
		}
	}

	public void setFocus(boolean hasFocus) {
		// Defaults to the scrolling title and is switched to the icon caption for type 1, so size
		// and colour go to the visible text.
		TextView textView = titleText;
		if(hasFocus){
			if(tagType == 1){
				tagIcon.setBackgroundResource(focusedIconRes);
				textView = iconTitle;
			}
			else {
				titleText.setFocus(true);
			}
			
			ViewScaler.getInstance(getContext());
			// Focused text is 32 scaled pixels, unfocused text 28.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewScaler.scaleUniform(32));
			textView.setTextColor(getResources().getColor(R.color.color_tagImage_title_focus));
		}else{
			if(tagType == 1){
				tagIcon.setBackgroundResource(normalIconRes);
				textView = iconTitle;
			}
			else {
				titleText.setFocus(false);
			}
			ViewScaler.getInstance(getContext());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewScaler.scaleUniform(28));
			textView.setTextColor(getResources().getColor(R.color.color_tagImage_title_normal));
		}
	}
}
