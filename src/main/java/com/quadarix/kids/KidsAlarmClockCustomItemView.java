/*
 * Alarm item whose duration the user edits with the D-pad in 5-minute steps between 5 and 120.
 * setAlarmMinutes seeds the value and label, dispatchKeyEvent steps alarmMinutes on key release
 * and redraws through setText, and getDefuTime returns the result in seconds. setEditModle and
 * setSelectedItem show or hide the arrows, while setViewFocus swaps the background, text styling
 * and selected-icon images. The label is a two-line string whose first line is drawn larger than
 * the second.
 */
package com.quadarix.kids;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class KidsAlarmClockCustomItemView extends AbsoluteLayout {
		private ImageView upArrow;
		private ImageView selectedIcon;
		private ImageView downArrow;
		private ImageView bgImage;
		private TextView label;
		private SpannableString spannableText;
		private String text;
		/**
		 * Duration in minutes; the key handler stops stepping at exactly 5 and exactly 120.
		 */
		private int alarmMinutes;
		
		public KidsAlarmClockCustomItemView(Context context) {
			super(context);
			initView();
		}
		
		public KidsAlarmClockCustomItemView(Context context,
				AttributeSet attrs) {
			super(context, attrs);
			initView();
		}
		
		public KidsAlarmClockCustomItemView(Context context,
				AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initView();
		}
		
		private void initView() {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			inflater.inflate(R.layout.view_kids_alarm_clock_custom, this);
			upArrow = (ImageView)findViewById(R.id.kids_alarm_clcok_custom_up);
			downArrow = (ImageView) findViewById(R.id.kids_alarm_clcok_custom_down);
			selectedIcon = (ImageView) findViewById(R.id.kids_alarm_clcok_custom_selected);
			label = (TextView) findViewById(R.id.kids_alarm_clcok_custom_text);
			bgImage = (ImageView) findViewById(R.id.kids_alarm_clcok_custom_bg);
			KidsImageBinder.bindImage(bgImage, 78);
		}
		
		private void setSelectedFocus(boolean selected){
			if(selected)
				KidsImageBinder.bindImage(selectedIcon, 83);
			else
				KidsImageBinder.bindImage(selectedIcon, 82);
		}
		
		
		private void setText(int minute){
			KidsImageBinder.bindImage(upArrow, 84);
			KidsImageBinder.bindImage(downArrow, 80);
			// minute is not zoom
			if(minute == 5){
				downArrow.setVisibility(View.INVISIBLE);
				upArrow.setVisibility(View.VISIBLE);
			}
			else if(minute == 120){
				upArrow.setVisibility(View.INVISIBLE);
				downArrow.setVisibility(View.VISIBLE);
			}
			else{
				upArrow.setVisibility(View.VISIBLE);
				downArrow.setVisibility(View.VISIBLE);
			}
			text = minute + "\n" + "分钟";
			// Text set while editing is always styled as focused.
			setTextState(true);
		}
		
		private void setTextState(boolean hasFocus){
			if(text != null && !text.equals("")){
				// Spans go on a fresh copy of text; clearing spannableText after use makes the
				// next call start from the current text instead of an older string that still
				// carries its spans.
				if(spannableText == null){
					spannableText = new SpannableString(text);
				}
				if(hasFocus){
					spannableText.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.kids_alarm_clock_focus)), 0, text.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);		
					// For "25\n分钟" (length 5) the large size covers [0,2), the digits, and the
					// small size covers [3,5), the unit line; the newline at index 2 gets only the
					// colour. The split assumes a two-character second line.
					spannableText.setSpan(new AbsoluteSizeSpan(ViewScaler.scaleWidth(39)),0, text.length()-3,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					spannableText.setSpan(new AbsoluteSizeSpan(ViewScaler.scaleWidth(22)), text.length()-2, text.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				}
				else {
					spannableText.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.kids_alarm_clock_normal)), 0, text.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					spannableText.setSpan(new AbsoluteSizeSpan(ViewScaler.scaleWidth(36)),0, text.length()-3,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					spannableText.setSpan(new AbsoluteSizeSpan(ViewScaler.scaleWidth(20)), text.length()-2, text.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				}
	        	
	        	label.setText(spannableText);
	        	spannableText = null;
			}
		}
		
		private void setUpDownVisibility(boolean editModle){
			if(editModle){
				if(upArrow.getVisibility() == View.INVISIBLE)
					upArrow.setVisibility(View.VISIBLE);
				if(downArrow.getVisibility() == View.INVISIBLE)
					downArrow.setVisibility(View.VISIBLE);
			}
			else{
				if(upArrow.getVisibility() == View.VISIBLE)
					upArrow.setVisibility(View.INVISIBLE);
				if(downArrow.getVisibility() == View.VISIBLE)
					downArrow.setVisibility(View.INVISIBLE);
			}
		}
		
		public void setAlarmMinutes(int minute){
			// minute is not zoom
			if(minute == -1){
				alarmMinutes = 40;
				text = "自定义\n时间";
			}
			else{
				alarmMinutes = minute;
				text = alarmMinutes + "\n" + "分钟";
			}
			label.setText(text);
			// Redraws the plain label with unfocused styling.
			setViewFocus(false);
		}
		
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// Up and Down are consumed on both press and release; a press only shows the pressed
			// arrow image, and a release restores it and steps the value. Other keys return false
			// without being passed to the child views.
			boolean handled = true;
				switch(event.getKeyCode()){
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if(event.getAction() == KeyEvent.ACTION_DOWN){
						KidsImageBinder.bindImage(downArrow, 81);
						
					}
					else if(event.getAction() == KeyEvent.ACTION_UP){
						KidsImageBinder.bindImage(downArrow, 80);
						if(alarmMinutes != 5)
							alarmMinutes -= 5;
						setText(alarmMinutes);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					if(event.getAction() == KeyEvent.ACTION_DOWN){
						KidsImageBinder.bindImage(upArrow, 85);
					}
					else if(event.getAction() == KeyEvent.ACTION_UP){
						KidsImageBinder.bindImage(upArrow, 84);
						if(alarmMinutes != 120)
							alarmMinutes += 5;
						setText(alarmMinutes);
					}
					break;
				default:
					handled = false;
				}
				return handled;
		}
		
		/**
		 * Seconds for the current duration; for example, 40 minutes gives 2400.
		 */
		public int getDefuTime(){
			return alarmMinutes * 60;
		}

		public void setEditModle(boolean editModle){
			if(editModle){
				// Both arrows are shown first, and setText then hides one again when the value
				// sits at a range limit.
				setUpDownVisibility(editModle);
				setText(alarmMinutes);
			}
			else{
				setUpDownVisibility(editModle);
			}
		}
		public void setSelectedItem(boolean selected){
			if(selected){
				selectedIcon.setVisibility(View.VISIBLE);
				KidsImageBinder.bindImage(selectedIcon, 83);
				selectedIcon.bringToFront();
				// Selecting the item also leaves edit mode, which hides both arrows.
				setEditModle(false);
			}
			else {
				selectedIcon.setVisibility(View.INVISIBLE);
			}
		}
		
		public void setViewFocus(boolean hasFocus){
			if(hasFocus){
				KidsImageBinder.bindImage(bgImage, 79);
				setTextState(hasFocus);
				setSelectedFocus(hasFocus);
			}
			else{
				KidsImageBinder.bindImage(bgImage, 78);
				setTextState(hasFocus);
				setSelectedFocus(hasFocus);
			}
		}
}
