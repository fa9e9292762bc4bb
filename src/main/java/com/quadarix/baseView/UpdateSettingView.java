/*
 * Shows update notes split into six-line pages, with an optional update button, driven by the
 * D-pad. The notes live in pageTexts, and two text views take turns: on a page change the shown
 * one slides out while the other gets the new page and slides in, and isFirstPage records which
 * one is showing. Up and Down move focus between the text and the button, and the center key on a
 * visible, focused button starts the download. Arrows are unfocused when a move starts, and the
 * slide listeners refocus them when it ends.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.helper.UpdateManager;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class UpdateSettingView extends AbsoluteLayout {
	private View rootView = null;
	private Context context = null;
	
	/**
	 * lastKeyEvent is stored before any filtering so the slide listeners see the latest event. Key
	 * releases are consumed with no action; other keys, or a handler returning false, give false
	 * so the parent can handle the event.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		lastKeyEvent = event;
		if (event.getAction() == KeyEvent.ACTION_UP)
			return true;
		
		int code = event.getKeyCode();
		switch (code) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			result = onLeftKey(event);			
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			result = onUpKey(event);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			result = onDownKey(event);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			result = onRightKey(event);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			result=onOkKey(event);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	/**
	 * Reached only by the center key; with the button unfocused or hidden it returns false and the
	 * key goes on to the parent.
	 */
	private boolean onOkKey(KeyEvent event) {
		if(isButtonFocused && updateButton.getVisibility()==View.VISIBLE){
			UpdateManager.getInstance(NavController.getContext()).startDownload();
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Moves focus from the text to a visible button, unfocusing the arrows first; if focus is
	 * already on the button, or there is no button, it returns false.
	 */
	private boolean onDownKey(KeyEvent event) {
		boolean result = true;
		
			
			if(!isButtonFocused && updateButton.getVisibility()==View.VISIBLE){
				updateArrows(event, pageIndex, false);
				isButtonFocused=true;
				updateButton.setTextColor(getResources().getColor(R.color.setting_about_update_focus));
				updateButton.setBackgroundResource(R.drawable.paul_dialog_button_focus);
				
			}else 
				result=false;
			
		return result;
	}
	/**
	 * Moves focus back to the text; returns false when it is already there, so the parent gets Up.
	 */
	private boolean onUpKey(KeyEvent event) {
		boolean result=false;
		if(isButtonFocused){			
			updateArrows(event, pageIndex, false);
			isButtonFocused=false;
			updateButton.setTextColor(getResources().getColor(R.color.setting_about_update_unfocus));
			updateButton.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
			
			result=true;
		}
		
		return result;
	}
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideLeftIn;
	private Animation slideRightOut;
	private AnimationSet animSetLeft;
	private AnimationSet animSetRight;

	/**
	 * All four slides move the same scaled distance in 500 ms and do not fill after, so a view is
	 * back at its laid-out place when done. Each set pairs a slide-out with fadeIn, which keeps
	 * alpha at 1, and AnimationSet(true) gives its children the set's interpolator.
	 */
	private void initAnimations() {
		int aniamationDuration=500;
		
		Animation fadeIn=new AlphaAnimation(1, 1);
		fadeIn.setDuration(aniamationDuration);
		fadeIn.setFillAfter(false);
		
		Animation fadeOut=new AlphaAnimation(0, 1);
		fadeOut.setDuration(aniamationDuration);
		
		final int distance = ViewScaler.scaleWidth(438);
		//
		slideLeftOut = new TranslateAnimation(0, -distance, 0, 0); 
		slideLeftOut.setDuration(aniamationDuration);
		slideLeftOut.setFillAfter(false);	
		slideLeftOut.setAnimationListener(new TextSlideLeftListener(this));
		//
		slideRightIn = new TranslateAnimation(distance, 0, 0, 0);
		slideRightIn.setDuration(aniamationDuration);
		slideRightIn.setFillAfter(false);
		slideRightIn.setAnimationListener(new TextSlideRightListener(this));
		//
		slideLeftIn = new TranslateAnimation(-distance, 0, 0, 0);
		slideLeftIn.setDuration(aniamationDuration);
		slideLeftIn.setFillAfter(false);		
		slideLeftIn.setAnimationListener(new TextSlideLeftInListener(this));
		//
		slideRightOut= new TranslateAnimation(0, distance, 0, 0);
		slideRightOut.setDuration(aniamationDuration);
		slideRightOut.setFillAfter(false);		
		slideRightOut.setAnimationListener(new TextSlideRightOutListener(this));
		//
		animSetLeft = new AnimationSet(true);		
		animSetLeft.addAnimation(slideLeftOut);
		animSetLeft.addAnimation(fadeIn);
		
		animSetRight = new AnimationSet(true);
		animSetRight.addAnimation(slideRightOut);	
		animSetRight.addAnimation(fadeIn);	
	}
	
	private TextView firstTextView;
	private TextView secondTextView;
	private TextView updateButton;
	private ImageView pageDownArrow;
	private ImageView pageUpArrow;
	
	private TextView titleView;
	private TextView versionView;
	/**
	 * Package-private so the slide listeners can read it; holds the latest event, releases
	 * included, and is null before the first key.
	 */
	KeyEvent lastKeyEvent;
	/**
	 * hasMultiplePages means two or more pages, isFirstPage means firstTextView is the one shown,
	 * and isButtonFocused means focus is on the update button, not the text.
	 */
	private boolean hasMultiplePages;
	private boolean isFirstPage;
	private boolean isButtonFocused;
	
	/**
	 * Acts only on key-down events, and the pageIndex argument shadows the field. With isFocus
	 * false, used before a slide or a focus move, each visible arrow gets its unfocused image.
	 * With isFocus true, after a slide, Left hides the up arrow on page 0 and otherwise focuses
	 * it, and Right hides the down arrow on the last page and otherwise focuses it: with 3 pages,
	 * reaching index 2 gives 3 >= 3, so the down arrow is hidden.
	 */
	final void updateArrows(KeyEvent event, int pageIndex, boolean isFocus) {
		int code = event.getKeyCode();
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return;
		switch (code) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(isFocus)
				if (pageIndex - 1<0) {
					pageUpArrow.setBackgroundResource(R.drawable.update_pageup_unfocused);
					pageDownArrow.setBackgroundResource(R.drawable.update_pagedown_focused);
					pageUpArrow.setVisibility(View.INVISIBLE);
					pageDownArrow.setVisibility(View.VISIBLE);
				} else {
					pageUpArrow.setBackgroundResource(R.drawable.update_pageup_focused);
					pageDownArrow.setBackgroundResource(R.drawable.update_pagedown_unfocused);
					pageUpArrow.setVisibility(View.VISIBLE);
					pageDownArrow.setVisibility(View.VISIBLE);
				}
			else {
				if (pageDownArrow.getVisibility() == View.VISIBLE)
					pageDownArrow.setBackgroundResource(R.drawable.update_pagedown_unfocused);
				if (pageUpArrow.getVisibility() == View.VISIBLE)
					pageUpArrow.setBackgroundResource(R.drawable.update_pageup_unfocused);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(isFocus)
				if (pageIndex + 1 >= pageCount) {
					pageUpArrow.setBackgroundResource(R.drawable.update_pageup_focused);
					pageDownArrow.setBackgroundResource(R.drawable.update_pagedown_unfocused);					
					pageDownArrow.setVisibility(View.INVISIBLE);
					pageUpArrow.setVisibility(View.VISIBLE);
				} else {
					pageUpArrow.setBackgroundResource(R.drawable.update_pageup_unfocused);
					pageDownArrow.setBackgroundResource(R.drawable.update_pagedown_focused);
					pageUpArrow.setVisibility(View.VISIBLE);
					pageDownArrow.setVisibility(View.VISIBLE);
				}
			else {
				if (pageDownArrow.getVisibility() == View.VISIBLE)
					pageDownArrow.setBackgroundResource(R.drawable.update_pagedown_unfocused);
				if (pageUpArrow.getVisibility() == View.VISIBLE)
					pageUpArrow.setBackgroundResource(R.drawable.update_pageup_unfocused);
			}
			break;
		// Up and Down ignore isFocus: Up focuses the down arrow if shown, else the up arrow, and
		// Down unfocuses both.
		case KeyEvent.KEYCODE_DPAD_UP:
			if (pageDownArrow.getVisibility() == View.VISIBLE)
				pageDownArrow.setBackgroundResource(R.drawable.update_pagedown_focused);
			else if (pageUpArrow.getVisibility() == View.VISIBLE)
				pageUpArrow.setBackgroundResource(R.drawable.update_pageup_focused);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (pageDownArrow.getVisibility() == View.VISIBLE)
				pageDownArrow.setBackgroundResource(R.drawable.update_pagedown_unfocused);
			if (pageUpArrow.getVisibility() ==View.VISIBLE)
				pageUpArrow.setBackgroundResource(R.drawable.update_pageup_unfocused);
			break;
		}
	}
	/**
	 * Zero-based index of the page on screen; package-private for the slide listeners.
	 */
	int pageIndex;
	
	/**
	 * Goes forward one page only while the text has focus, there are several pages and pageIndex
	 * is below the last. The two branches mirror each other by which view is shown: that view
	 * animates out with animSetLeft and is set GONE, then the other becomes visible with the next
	 * page and slides in. From page 0 on firstTextView, secondTextView ends up with page 1 and
	 * isFirstPage becomes false. On the last page it returns false.
	 */
	private boolean onRightKey(KeyEvent event) {
		boolean result = false;
		if(isFirstPage && !isButtonFocused && hasMultiplePages && pageIndex>=0 && pageIndex < pageTexts.size()-1){
			updateArrows(event, pageIndex, false);
			firstTextView.clearAnimation();
			firstTextView.startAnimation(animSetLeft);
			firstTextView.setText(pageTexts.get(pageIndex));
			firstTextView.setVisibility(View.GONE);
			secondTextView.setVisibility(View.VISIBLE);
			pageIndex++;
			secondTextView.setText(pageTexts.get(pageIndex));
			secondTextView.clearAnimation();
			secondTextView.startAnimation(slideRightIn);
			isFirstPage=!isFirstPage;

			result = true;
		}else if(!isFirstPage && !isButtonFocused && hasMultiplePages && pageIndex>=0 && pageIndex < pageTexts.size()-1){
			updateArrows(event, pageIndex, false);
			secondTextView.clearAnimation();
			secondTextView.startAnimation(animSetLeft);
			
			
			secondTextView.setText(pageTexts.get(pageIndex));
			secondTextView.setVisibility(View.GONE);
			firstTextView.setVisibility(View.VISIBLE);
			pageIndex++;
			firstTextView.setText(pageTexts.get(pageIndex));
			firstTextView.clearAnimation();
			
			firstTextView.startAnimation(slideRightIn);
			
			// isFirstPage is false in this branch, so this sets it true, the same toggle as the
			// first branch.
			isFirstPage=!isFirstPage?true:false;

			result = true;
		}
		return result;
	}
	
	/**
	 * Mirror of onRightKey: goes back one page while pageIndex is at least 1, sending the shown
	 * view out with animSetRight and bringing the previous page in on the other view with
	 * slideLeftIn. On page 0 it returns false.
	 */
	private boolean onLeftKey(KeyEvent event) {
		boolean result=false;

		 if(!isFirstPage && !isButtonFocused && hasMultiplePages && pageIndex>=1 && pageIndex<pageTexts.size()){
			 updateArrows(event, pageIndex, false);
			 secondTextView.clearAnimation();
			 secondTextView.startAnimation(animSetRight);
			
			
			 secondTextView.setText(pageTexts.get(pageIndex));
			 secondTextView.setVisibility(View.GONE);
			 firstTextView.setVisibility(View.VISIBLE);
				
			 pageIndex--;
			 firstTextView.setText(pageTexts.get(pageIndex));
			 firstTextView.clearAnimation();
			 firstTextView.startAnimation(slideLeftIn);

			 isFirstPage=!isFirstPage;
			 result=true;
		}else if(isFirstPage && !isButtonFocused && hasMultiplePages && pageIndex>=1 && pageIndex<pageTexts.size()){
			updateArrows(event, pageIndex, false);			
			 firstTextView.clearAnimation();
			 firstTextView.startAnimation(animSetRight);
			
			
			 firstTextView.setText(pageTexts.get(pageIndex));
			 firstTextView.setVisibility(View.GONE);
			 secondTextView.setVisibility(View.VISIBLE);
				
			 pageIndex--;
			 secondTextView.setText(pageTexts.get(pageIndex));
			 secondTextView.clearAnimation();
			 secondTextView.startAnimation(slideLeftIn);
			 
			 isFirstPage=!isFirstPage?true:false;
			 result=true;
		}
		return result;
	}
	
	/**
	 * Page strings of up to six lines each, rebuilt by setEachPageData.
	 */
	ArrayList<String> pageTexts=new ArrayList<String>();
	/**
	 * Equals pageTexts.size(); updateArrows uses it to spot the last page.
	 */
	private int pageCount;
	public UpdateSettingView(Context con) {
		super(con);
		context = con;
		initViews();
	}
	/**
	 * Inflates into this layout, so rootView is this view. Starting state: first text shown,
	 * second gone, down arrow and button hidden, single first page; the up arrow keeps its layout
	 * visibility and pageIndex stays 0.
	 */
	private void initViews() {
		rootView = LayoutInflater.from(context).inflate(R.layout.activity_update_setting_layout, this, true);
		firstTextView=(TextView)rootView.findViewById(R.id.first_tv);
		secondTextView=(TextView)rootView.findViewById(R.id.second_tv);
		
		titleView = (TextView)rootView.findViewById(R.id.updateTitle);
		versionView = (TextView)rootView.findViewById(R.id.updateVersion);
		
		pageDownArrow= (ImageView)rootView.findViewById(R.id.update_pagedown_arrow);
		pageUpArrow= (ImageView)rootView.findViewById(R.id.update_pageup_arrow);
		updateButton = (TextView) rootView.findViewById(R.id.updateBtn);
		
		firstTextView.setVisibility(View.VISIBLE);
		secondTextView.setVisibility(View.GONE);
		pageDownArrow.setVisibility(View.INVISIBLE);
		updateButton.setVisibility(View.INVISIBLE);
		
		isFirstPage=true;
		hasMultiplePages=false;
		
		initAnimations();
		
	}
	/**
	 * Focus starts on the button whenever the button ends up visible, and the down arrow is shown,
	 * unfocused, only when the text fills two or more pages. pageIndex, isFirstPage and the text
	 * views' visibility are not reset here, so a later call keeps whatever page position was
	 * reached.
	 */
	public void setContent(String titleString, String versionString,
			String contentString, boolean show_btn) {
		titleView.setText(titleString);
		versionView.setText(versionString);

		if (show_btn) {
			updateButton.setVisibility(View.VISIBLE);
			updateButton
					.setTextColor(getResources().getColor(R.color.setting_about_update_focus));
			updateButton.setBackgroundResource(R.drawable.paul_dialog_button_focus);
		}else if(!show_btn){
			updateButton.setVisibility(View.INVISIBLE);
		}
		if(updateButton.getVisibility()==View.VISIBLE){
			isButtonFocused=true;
		}else {
			isButtonFocused=false;
		}
		
		setEachPageData(contentString);
		if(pageTexts.size()>=2){
			hasMultiplePages=true;
		}else {
			hasMultiplePages=false;
		}
		
		if(hasMultiplePages){
			pageDownArrow.setVisibility(View.VISIBLE);
			pageDownArrow.setBackgroundResource(R.drawable.update_pagedown_unfocused);
		}if(!hasMultiplePages){
			pageDownArrow.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Splits on newline characters and ends each line again with \r\n. Every sixth line closes a
	 * page, and a partial page is added at the last line: 14 lines give pages of 6, 6 and 2, while
	 * 12 lines give exactly two. An empty string still gives one page, but input made only of
	 * newlines splits into nothing and gives no pages.
	 */
	private void setEachPageData(String wholeString ){
		if(pageTexts!=null)
			pageTexts.clear();
		String[] rows=wholeString.split("\\n");
		StringBuilder sb=new StringBuilder();
		for (int i = 0; i <rows.length; i++) {
			sb.append(rows[i]).append("\r\n");
			if((i+1)%6==0 && (i+1)/6!=0){
				pageTexts.add(sb.toString());
				sb.delete(0, sb.length());
			}
			
			int rowLimit=6;
			if((i+1)%rowLimit!=0 && (i == rows.length-1)){
				pageTexts.add(sb.toString());
			}
		}
		
		// With no pages, firstTextView keeps its previous text.
		if(pageTexts.size()>0)
			firstTextView.setText(pageTexts.get(0));
		pageCount=pageTexts.size();
	}
	
	

	
	
}
