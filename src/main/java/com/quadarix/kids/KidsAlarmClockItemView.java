/*
 * Fixed alarm option tile that shows one duration, or the literal 关闭, and mirrors focus and
 * selection state. setData stores the text and appends a unit line for durations. setState rebinds
 * the background, then styles the text, focus icon and selected icon from its two flags. A
 * duration gets a large first line and a smaller second line, while 关闭 gets one size over the
 * whole text.
 */
package com.quadarix.kids;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class KidsAlarmClockItemView extends AbsoluteLayout {
	private TextView textView;
	private ImageView focusedIcon;
	private ImageView selectedIcon;
	private ImageView bgImage;
	private SpannableString spannableText;
	private String text;
	private Context context;
	private View view;
	public KidsAlarmClockItemView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	public KidsAlarmClockItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The layout is inflated without a parent and added as this view's single child, and the
		// item views are then looked up inside it.
		view = inflater.inflate(R.layout.view_kids_alarm_clock_item, null);
		addView(view);
		bgImage = (ImageView) view.findViewById(R.id.iv_kids_alarm_clcok_item_bg);
		textView = (TextView)view.findViewById(R.id.tv_kids_alarm_clcok_item_first_line);
		focusedIcon = (ImageView) view.findViewById(R.id.iv_view_kids_alarm_clock_item_focused);
		selectedIcon = (ImageView)findViewById(R.id.iv_kids_alarm_clcok_selected_icon);
	}

	private void updateState(boolean hasFocus, boolean selected){
		// The background image is rebound on every state change, whatever the flags are.
		KidsImageBinder.bindImage(bgImage, 39);
		setTextState(hasFocus);
		setFocusedState(hasFocus);
		setSelectedState(selected);
	}

	private void setFocusedState(boolean hasFocus){
		if(hasFocus){
			KidsImageBinder.bindImage(focusedIcon, 40);
			focusedIcon.setVisibility(View.VISIBLE);
		}
		else{
			focusedIcon.setVisibility(View.INVISIBLE);
		}
	}
	
	private void setSelectedState(boolean selected){
		if(selected){
			KidsImageBinder.bindImage(selectedIcon, 41);
			selectedIcon.setVisibility(View.VISIBLE);
			selectedIcon.bringToFront();
		}
		else{
			selectedIcon.setVisibility(View.INVISIBLE);
		}
	}
	
	private void setTextState(boolean hasFocus){
		if(text != null && !text.equals("")){
			// spannableText is created only while it is null and is never cleared here, so later
			// calls add spans to the same object.
			if(spannableText == null){
				spannableText = new SpannableString(text);
			}
			if(hasFocus){
				if(text.equals("关闭")){
					spannableText.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.kids_alarm_clock_focus)), 0, text.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);		
					spannableText.setSpan(new AbsoluteSizeSpan(ViewScaler.scaleWidth(26)),0, text.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				}
				else {
					spannableText.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.kids_alarm_clock_focus)), 0, text.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);		
					// For "15\n分钟" (length 5) the large span covers [0,2), the digits, and the
					// small span covers [3,5), the unit line; the newline gets only the colour.
					spannableText.setSpan(new AbsoluteSizeSpan(ViewScaler.scaleWidth(39)),0, text.length()-3,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					spannableText.setSpan(new AbsoluteSizeSpan(ViewScaler.scaleWidth(22)), text.length()-2, text.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				}
			}
			else {
				if(text.equals("关闭")){
					spannableText.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.kids_alarm_clock_normal)), 0, text.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					spannableText.setSpan(new AbsoluteSizeSpan(ViewScaler.scaleWidth(24)),0, text.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				}
				else {
					spannableText.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.kids_alarm_clock_normal)), 0, text.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					spannableText.setSpan(new AbsoluteSizeSpan(ViewScaler.scaleWidth(36)),0, text.length()-3,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					spannableText.setSpan(new AbsoluteSizeSpan(ViewScaler.scaleWidth(20)), text.length()-2, text.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				}
			}
        	textView.setText(spannableText);
		}
	}
	
	public void setState(boolean hasFocus, boolean selected){
		// setData must come first, since text styling is skipped while text is null or empty.
		updateState(hasFocus, selected);
	}
	
	public void setData(String text){
		this.text = text;
		// A null argument throws here; any text other than 关闭 becomes a two-line duration, so "15"
		// becomes "15\n分钟".
		if(!this.text.equals("关闭"))
			this.text += "\n" + "分钟";
	}
}
