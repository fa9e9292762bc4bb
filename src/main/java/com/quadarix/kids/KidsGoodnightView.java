/*
 * Goodnight prompt whose images are rebound by number through KidsImageBinder to show focus and
 * mode. In mode 0, left and right move focus among options 0 to 2, and center either switches to
 * mode 3 or reports listen-music or cancel to the GoodnightCallback. In modes 1 to 3 the two side
 * options are hidden, and center or back reports onOtherOption. Only key-down events are consumed,
 * and focus shows only after setModel, because focusIndex starts at -1.
 */
package com.quadarix.kids;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.helper.LogReporter;
import com.dralavan.moa.R;

public class KidsGoodnightView extends AbsoluteLayout {
	private ImageView wordsImage;
	private ImageView toSleepImage;
	private ImageView listenMusicImage;
	private ImageView notRemindImage;
	private GoodnightCallback callback;
	//work model
	private int mode = 0;
	public final int firstFocus = 0;
	public final int lastFocus = 2;
	/**
	 * With -1, left, right and center do nothing in mode 0, because every branch tests 0, 1 or 2.
	 */
	private int focusIndex = -1;

	public KidsGoodnightView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.view_kids_goodnight, this);

		wordsImage = (ImageView) findViewById(R.id.view_kids_goodnight_words);
		toSleepImage = (ImageView) findViewById(R.id.view_kids_goodnight_tosleep);
		listenMusicImage = (ImageView) findViewById(R.id.view_kids_goodnight_listenmusic);
		notRemindImage = (ImageView) findViewById(R.id.view_kids_goodnight_notremind);

		// Binds image 51 to the inflated root view rather than to one child.
		KidsImageBinder.bindImage(view, 51);
	}
	
	private void hideOptions(){
		// INVISIBLE keeps the images' layout space, so listenMusicImage does not shift.
		if(toSleepImage.getVisibility()==VISIBLE){
			toSleepImage.setVisibility(INVISIBLE);
		}
		if(notRemindImage.getVisibility()==VISIBLE){
			notRemindImage.setVisibility(INVISIBLE);
		}
	}
	
	private void setFocus(int index){
		// Mode 0 gives each option a different image id when its index is the one passed; for
		// example, index 1 gives listen music 53 instead of 52. An index outside 0..2 changes only
		// the words image.
		if(mode==0){
			KidsImageBinder.bindImage(wordsImage, 58);
			
			switch (index) {
			case 0:
				KidsImageBinder.bindImage(toSleepImage, 57);
				KidsImageBinder.bindImage(listenMusicImage, 52);
				KidsImageBinder.bindImage(notRemindImage, 54);
				break;
			case 1:
				KidsImageBinder.bindImage(toSleepImage, 56);
				KidsImageBinder.bindImage(listenMusicImage, 53);
				KidsImageBinder.bindImage(notRemindImage, 54);
				break;
			case 2:
				KidsImageBinder.bindImage(toSleepImage, 56);
				KidsImageBinder.bindImage(listenMusicImage, 52);
				KidsImageBinder.bindImage(notRemindImage, 55);
				break;
			default:
				break;
			}
		}else if (mode==1) {
			KidsImageBinder.bindImage(wordsImage, 60);
			hideOptions();
			KidsImageBinder.bindImage(listenMusicImage, 50);
		}else if (mode==2) {
			KidsImageBinder.bindImage(wordsImage, 61);
			hideOptions();
			KidsImageBinder.bindImage(listenMusicImage, 50);
		}else if (mode==3) {
			KidsImageBinder.bindImage(wordsImage, 59);
			hideOptions();
			KidsImageBinder.bindImage(listenMusicImage, 50);
		}
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean result = false;
		// Key-up events fall through and return false, even for the keys handled here.
		if (event.getAction()==KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Left steps 2→1→0 and stops at 0; in other modes the key is still consumed
				// without moving.
				if (mode==0) {
					if(focusIndex == 2){
						focusIndex =1;
						setFocus(focusIndex);
					}else if(focusIndex ==1){
						focusIndex =0;
						setFocus(focusIndex);
					}
				}
				result = true;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (mode==0) {
					if(focusIndex == 0){
						focusIndex =1;
						setFocus(focusIndex);
					}else if(focusIndex ==1){
						focusIndex =2;
						setFocus(focusIndex);
					}
				}
				result = true;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// In mode 0, option 0 switches to mode 3 here without calling the callback;
				// options 1 and 2 report onListenMusic and onCancel.
				if (mode==0) {
					if(focusIndex == 0){
						setModel(3);
					}else if(focusIndex ==1){
						if (callback!=null) {
							callback.onListenMusic();
						}
						
						LogReporter.logDebug("TAG", "currentFocus =" + focusIndex);
					}else if (focusIndex ==2) {
						if (callback!=null) {
							callback.onCancel();
						}
						
						LogReporter.logDebug("TAG", "currentFocus =" + focusIndex);
					}
				}else {
					if (callback!=null) {
						callback.onOtherOption();
					}
					
					LogReporter.logDebug("TAG", "currentFocus =" + focusIndex);
				}
				result = true;
				break;
			case KeyEvent.KEYCODE_BACK:
				// Back reports onCancel in mode 0 and onOtherOption in the other modes, the same
				// events center gives there.
				if (mode==0) {
					if (callback!=null) {
						callback.onCancel();
					}
				}else {
					if(callback!=null){
						callback.onOtherOption();
					}
				}
				result =true;
				break;
			default:
				result = false;
				break;
			}
		}
		return result;
	}
	
	public void setCallBack(GoodnightCallback callback){
		this.callback = callback;
	}
	
	public void setModel(int mode){
		this.mode = mode;
		// Any mode change resets focus to 0 and redraws; for example, setModel(3) from option 0
		// ends with focusIndex 0.
		focusIndex =0;
		setFocus(focusIndex);
	}

}
