/*
 * Shows a timer image sliding right over a fixed background, then reveals a text label beside it.
 * setCountdown picks one of two image files by isTimer, places and hides countText, and starts the
 * slide. BallTimeAnimationListener makes the text visible when the slide ends. reset detaches the
 * child views and that listener.
 */
package com.quadarix.baseView.sport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class BallTimeView extends RelativeLayout {
	private Context context;

	private View contentView;
	private ImageView timerImageView;
	private ImageView timerBgView;
	private TranslateAnimation slideAnimation;
	private float scale;
	/**
	 * Package-private so that BallTimeAnimationListener can show it.
	 */
	TextView countText;

	public BallTimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public BallTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public BallTimeView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater li = LayoutInflater.from(context);
		contentView = li.inflate(R.layout.ball_time_view, this, true);
		timerBgView = (ImageView) contentView.findViewById(R.id.timer_bg);
		timerImageView = (ImageView) contentView.findViewById(R.id.timer_img);
		countText = (TextView) contentView.findViewById(R.id.ball_time_count);
		// Kept as a field because setCountdown also scales the text margins with it.
		scale = ViewScaler.getInstance(NavController.getContext()).getScale();
		CommonUtil.getInstance().setViewBackgroundFromFile((View) timerBgView, "jiangbei", 1);
		
		slideAnimation = new TranslateAnimation(0, scale * 478, 0, 0);
		slideAnimation.setInterpolator(new AccelerateInterpolator());
		slideAnimation.setDuration(500);
		slideAnimation.setFillAfter(true);
		// The listener field initializer has already run at this point, so the end callback is
		// attached from the first slide.
		slideAnimation.setAnimationListener(animationListener);
	}

	private Animation.AnimationListener animationListener = new BallTimeAnimationListener(this);

	public void reset() {
		removeAllViews();
		if (slideAnimation != null) {
			slideAnimation.setAnimationListener(null);
		}
	}

	public void setCountdown(String text , boolean isTimer) {
		if (isTimer) {
			CommonUtil.getInstance().setViewBackgroundFromFile(
			          (View) timerImageView, 
			          "daoji", 
			          1
			);
			timerImageView.startAnimation(slideAnimation);
			// The cast to RelativeLayout.LayoutParams needs countText's parent in ball_time_view
			// to be a RelativeLayout. Margins are scaled and then truncated: at scale 0.6667 the
			// top margin is (int) 246.68 = 246 and the left margin is (int) 106.67 = 106.
			LayoutParams params = (LayoutParams) countText.getLayoutParams();
		    params.topMargin = (int) (scale * 370);
		    params.leftMargin = (int) (scale * 160);
		    countText.setLayoutParams(params);
		    countText.setText(text);
		    // Hidden here and shown by the listener when the slide ends, so the text never appears
		    // before the image has arrived.
		    countText.setVisibility(View.INVISIBLE);
		} else {
			CommonUtil.getInstance().setViewBackgroundFromFile(
			          (View) timerImageView, 
			          "ditian", 
			          1
			);
			timerImageView.startAnimation(slideAnimation);
			LayoutParams params = (LayoutParams)countText.getLayoutParams();
		    params.topMargin = (int) (scale * 370);
		    // This branch differs only in its image file and a smaller left margin, 130 × scale
		    // instead of 160 × scale.
		    params.leftMargin = (int) (scale * 130);
		    countText.setLayoutParams(params);
		    countText.setText(text);
		    countText.setVisibility(View.INVISIBLE);
		}
	}
}
