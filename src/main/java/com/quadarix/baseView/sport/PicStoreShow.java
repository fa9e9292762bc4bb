/*
 * Browses a list of MediaTag posters with the up and down keys, flipping between two stacked image
 * views with slide animations. posterPosition is a large counter, and its remainder by the list
 * size gives currentIndex, so moving past either end wraps around. isFirstPoster records which
 * view is in front and is toggled on every flip. After each flip a CountdownTimer runs
 * PicStoreCallback after 1000 ms to animate the arrows. getLastFocus and setLastFocus save and
 * restore the browsing state as a map. The centre key reports the list and index to a
 * SportCallback, and the back key asks it to refresh before navigating back.
 */
package com.quadarix.baseView.sport;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.MediaTag;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicStoreShow extends RelativeLayout{
	private TextView titleText;
	private TextView contentText;
	private TextView posterNumText;
	/** 当前背景 */
	ImageLoadView poster1View;
	/** 上下一个背景 */
	ImageLoadView poster2View;
	/**
	 * Set by reference through setPicturealbumList or setLastFocus. An empty list makes
	 * dispatchKeyEvent return false for every key.
	 */
	private List posterList = new ArrayList();
	/**
	 * Moves by one per key press, and currentIndex is taken as its remainder by the list size; the
	 * starting value 0 maps to the first poster.
	 */
	private int posterPosition = 0;
	private int currentIndex = 0;
	protected Context context;
	/**
	 * True while poster1View is the front view. Each flip animates the front view out, loads the
	 * new poster into the other view and then toggles this flag; PicStoreHandler reads it too.
	 */
	public boolean isFirstPoster = true;
	private final int firstIndex=0;
	private final int secondIndex=1;
	private Map lastFocusMap = new HashMap();
	private String pictureType;

	public PicStoreShow(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public PicStoreShow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public PicStoreShow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	ImageView upArrow;
	ImageView downArrow;
	
	/** 初始化视图  */
	private void initViews() {
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		View contentView = mInflater.inflate(
				R.layout.pic_store_show_layout, this, true);

		ViewScaler.getInstance(getContext()).scaleView(contentView);
		posterList.clear();
		poster1View = (ImageLoadView) contentView.findViewById(R.id.poster1_iv);
		poster2View = (ImageLoadView) contentView.findViewById(R.id.poster2_iv);
		upArrow=(ImageView)contentView.findViewById(R.id.up);
		downArrow=(ImageView)contentView.findViewById(R.id.down);
		posterNumText = (TextView) contentView.findViewById(R.id.poster_num_tv);
		titleText = (TextView) contentView.findViewById(R.id.picStoreTitle);
		contentText = (TextView) contentView.findViewById(R.id.picStoreContent);
		// delayedTask is declared without an initializer, so this assignment is not overwritten;
		// handler and timeoutCallback come from field initializers that have already run.
		delayedTask = new CountdownTimer();
	}
	
	/**
	 * Hides the arrows and loads posterList[currentIndex] into poster2View. The counter
	 * shows the position of currentIndex. A null or empty list shows the default image on
	 * poster1View instead.
	 */
	@SuppressWarnings("unchecked")
	public void refreshPosters() {
		upArrow.setVisibility(INVISIBLE);
		downArrow.setVisibility(INVISIBLE);
		int firstIndex = currentIndex;
		if (null!=posterList&&posterList.size()>0 && posterList.size() >= firstIndex) {
			poster2View.loadImage(
					((MediaTag)posterList.get(firstIndex)).name, 
					R.drawable.paul_poster_show_defalut
			);
			// The counter is one-based: currentIndex 2 in a list of five shows (3/5).
			posterNumText.setText("(" + (firstIndex + 1) + "/" + posterList.size() + ")");
		}else{
			CommonUtil.getInstance().applyImageResource(context, poster1View, false);
		}
	}
	/** 显示图片 */
	public void showPoster(MediaTag tag, int num, String urlLeng) {
		if (null!=tag) {
			// Both views get the same image, so whichever view is in front shows the tag; only the
			// order of the two loads depends on poster1View's visibility.
			if (poster1View.getVisibility() == View.VISIBLE) {
				poster1View.loadImage(tag.name, R.drawable.paul_poster_show_defalut);
				poster2View.loadImage(tag.name, R.drawable.paul_poster_show_defalut);
			} else {
				poster2View.loadImage(tag.name, R.drawable.paul_poster_show_defalut);
				poster1View.loadImage(tag.name, R.drawable.paul_poster_show_defalut);
			}
			// These texts come from entry num, not from tag. The final title is the page title
			// from NavController, and contentText shows the entry's image field.
			titleText.setText(((MediaTag) posterList.get(num)).id);
			titleText.setText(NavController.getPageInfo().title);
			contentText.setText(((MediaTag) posterList.get(num)).image);
			posterNumText.setText("(" + (num + 1) + "/"
					+ posterList.size() + ")");
			// Matches by reference, so only the same instance held in posterList sets
			// posterPosition. With five entries and a match at index 2 it becomes 5 000 002, whose
			// remainder by 5 is 2. If nothing matches, posterPosition keeps its old value.
			if (posterList != null) {
				for (int i = 0; i < posterList.size(); i++) {
					if ((MediaTag) posterList.get(i) == tag) {
						posterPosition = posterList.size() * 1000000 + i;
					}
				}
			}
		} else {
			CommonUtil.getInstance().applyImageResource(context, poster1View, false);
		}
	}

	public void restoreLastFocus() {
		// Restores only while NavController reports a recovery and a saved map exists under
		// _pic_show; otherwise nothing changes.
		if (NavController.isRecovering() && NavController.getAttribute("_pic_show") != null) {
			setLastFocus((Map) NavController.getAttribute("_pic_show"));
		}
	}

	public void setVideoName(String videoName) {

	}

	public int getIndex() {
		return currentIndex;
	}
	
	public Map getLastFocus(){
		// The same map instance is cleared and refilled on each call, so a map returned earlier
		// changes too. The list is stored by reference, and these keys must match the ones
		// setLastFocus reads.
		lastFocusMap.clear();
		lastFocusMap.put("tempInfoList", posterList);
		lastFocusMap.put("posterUrlIndex", posterPosition);
		lastFocusMap.put("num", currentIndex);
		lastFocusMap.put("isOne", isFirstPoster);
		return lastFocusMap;
	}
	
	public void setPicturealbumList(ArrayList list) {
		posterList = list;
	}
	public void setPictureType(String data) {
		pictureType = data;
	}
	
	public void setLastFocus(Map last){
		// A null map keeps the current state but still refreshes. If posterUrlIndex, num or isOne
		// is missing, unboxing the null value throws a NullPointerException.
		if(null!=last){
			this.posterList = (ArrayList) last.get("tempInfoList");
			this.posterPosition = (Integer) last.get("posterUrlIndex");
			this.currentIndex = (Integer) last.get("num");
			this.isFirstPoster=(Boolean)last.get("isOne");
		}
		refreshPosters();
	}
	/** 上下键切换图片 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning false here also skips super.dispatchKeyEvent, so child views get no key events
		// while the list is empty.
		if (null==posterList || posterList.size() == 0)
			return false;
		Animation aboveAnim = AnimationUtils.loadAnimation(context,
				R.anim.paul_above_poster_down_move);
		Animation belowAnim = AnimationUtils.loadAnimation(context,
				R.anim.paul_below_poster_up_move);
		Animation thisToDown = AnimationUtils.loadAnimation(context,
				R.anim.paul_this_poster_down_move);
		Animation thisToUp = AnimationUtils.loadAnimation(context,
				R.anim.paul_this_poster_up_move);
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					if(null!=picStoreListener){
						picStoreListener.refresh();
						NavController.goBack();
						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					downArrow.setVisibility(VISIBLE);
					upArrow.setVisibility(VISIBLE);
					// Adding size × 1 000 000 keeps the position positive before the decrement, so
					// the remainder below is never negative. With five posters at position 0: 0 +
					// 5 000 000 − 1 = 4 999 999, and 4 999 999 mod 5 = 4, the last poster. For
					// lists longer than 2147 entries the product exceeds int range.
					if (posterPosition <= 0) {
						posterPosition += posterList.size() * 1000000;
					}
					posterPosition--;
					if (!posterList.isEmpty()) {
						currentIndex = posterPosition % posterList.size();
						// The front view slides down and out while the newly loaded back view
						// moves in from above; flipping isFirstPoster makes it the new front.
						if (isFirstPoster) {
							poster1View.clearAnimation();
							thisToDown.setFillAfter(true);
							poster1View.startAnimation(thisToDown);

							poster2View.clearAnimation();
							poster2View.loadImage(((MediaTag) posterList.get(currentIndex)).name, R.drawable.paul_poster_show_defalut);
							handler.removeMessages(1);
							handler.sendEmptyMessage(1);
							aboveAnim.setFillAfter(true);
							poster2View.startAnimation(aboveAnim);
							isFirstPoster = !isFirstPoster;
						} else {
							poster2View.clearAnimation();
							thisToDown.setFillAfter(true);
							poster2View.startAnimation(thisToDown);

							poster1View.clearAnimation();
							poster1View.loadImage(((MediaTag) posterList.get(currentIndex)).name, R.drawable.paul_poster_show_defalut);
							handler.removeMessages(1);
							handler.sendEmptyMessage(1);
							aboveAnim.setFillAfter(true);
							poster1View.startAnimation(aboveAnim);
							// This expression evaluates to !isFirstPoster, the same toggle as in
							// the other branch.
							isFirstPoster = !isFirstPoster == true ? true
									: false;
						}

						posterNumText.setText("(" + (currentIndex + 1) + "/"
								+ posterList.size() + ")");
						posterNumText.setText("(" + (currentIndex + 1) + "/"
								+ posterList.size() + ")");
						
						titleText.setText(((MediaTag) posterList.get(currentIndex)).id);
						titleText.setText(NavController.getPageInfo().title);
						contentText.setText(((MediaTag) posterList.get(currentIndex)).image);
						
						// Each flip calls start with 1000 ms and timeoutCallback, and the callback
						// plays the arrow animation when the timer completes.
						delayedTask.start(1000, timeoutCallback);	
					}
					
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					downArrow.setVisibility(VISIBLE);
					upArrow.setVisibility(VISIBLE);
					// No offset is needed going down because the position only grows: with five
					// posters, 4 becomes 5, and 5 mod 5 = 0 wraps to the first poster.
					posterPosition++;
					currentIndex = posterPosition % posterList.size();
					if (isFirstPoster) {
						poster1View.clearAnimation();
						thisToUp.setFillAfter(true);
						poster1View.startAnimation(thisToUp);

						poster2View.loadImage(((MediaTag) posterList.get(currentIndex)).name, R.drawable.paul_poster_show_defalut);
						handler.removeMessages(1);
						handler.sendEmptyMessage(1);
						poster2View.clearAnimation();
						belowAnim.setFillAfter(true);
						poster2View.startAnimation(belowAnim);
						isFirstPoster = !isFirstPoster == true ? true : false;
					} else {
						poster2View.clearAnimation();
						thisToUp.setFillAfter(true);
						poster2View.startAnimation(thisToUp);

						poster1View.loadImage(((MediaTag) posterList.get(currentIndex)).name, R.drawable.paul_poster_show_defalut);
						handler.removeMessages(1);
						handler.sendEmptyMessage(1);
						poster1View.clearAnimation();
						belowAnim.setFillAfter(true);
						poster1View.startAnimation(belowAnim);
						isFirstPoster = !isFirstPoster == true ? true : false;
					}
					posterNumText.setText("(" + (currentIndex + 1) + "/"
							+ posterList.size() + ")");
					
					titleText.setText(((MediaTag) posterList.get(currentIndex)).id);
					titleText.setText(NavController.getPageInfo().title);
					contentText.setText(((MediaTag) posterList.get(currentIndex)).image);
					
					delayedTask.start(1000, timeoutCallback);
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					if(null!=picStoreListener){
						if(null!=posterList){
							currentIndex=posterPosition%posterList.size();
						}
						picStoreListener.onDataChanged((ArrayList)posterList, currentIndex);
					}
					break;
				default:
					break;
				}
		}
		return super.dispatchKeyEvent(event);
	}
	
	private CountdownTimer delayedTask;

	com.baidu.a.i currentPoster;
	Handler handler = new PicStoreHandler(this);
	private Callback timeoutCallback = new PicStoreCallback(this);
	private SportCallback picStoreListener;
	public void setPicShowListener(SportCallback picSCallback) {
		picStoreListener = picSCallback;
	}
}
