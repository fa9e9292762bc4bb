/*
 * Shows a person image over a fixed background, with a team logo, and plays a fade-in combined
 * with a rightward slide each time setData gets an image path. initViews builds both animations
 * once and scales the slide distance by the ViewScaler factor. Every setData call reuses the two
 * animations in a fresh AnimationSet. reset detaches the child views and the slide's end listener.
 */
package com.quadarix.baseView.sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ImageSuffixes;
import com.dralavan.moa.R;

/***********************************************************************************************
 * 人物view
 * ***********************************************************************************************
 */

public class BallPersonView extends RelativeLayout {
	private Context context;
	private View contentView;
	private ImageView personImageView;
	private ImageView personBgView;
	private TranslateAnimation slideAnimation;
	ImageView teamImageView;
	private float scaleFactor = 0.0f;
	private AlphaAnimation fadeAnimation;

	public BallPersonView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		contentView =LayoutInflater.from(context).inflate(R.layout.sport_person_view, this, true);// 加载视图出来
		// Read once here, so the slide distance below is fixed from it: a scale of 1.5 gives 505 ×
		// 1.5 = 757.5 px.
		scaleFactor = ViewScaler.getInstance(
				NavController.getContext()).getScale();

		personBgView = (ImageView) contentView.findViewById(R.id.pesron_bg);
		personImageView = (ImageView) contentView.findViewById(R.id.person_img);
		teamImageView = (ImageView) contentView.findViewById(R.id.team_img);
		// 这个系数 滑动的距离
		slideAnimation = new TranslateAnimation(0, scaleFactor * 505,0, 0);
		slideAnimation.setInterpolator(new AccelerateInterpolator());
		slideAnimation.setDuration(600);
		slideAnimation.setFillAfter(true);
		// animationListener comes from a field initializer, which Java runs before the constructor
		// body calls initViews, so it is already set here.
		slideAnimation.setAnimationListener(animationListener);
		// Goes from transparent to opaque over 600 ms. It holds its final state through the
		// fill-after of the set it runs in.
		fadeAnimation = new AlphaAnimation(0,1);
		fadeAnimation.setDuration(600);

	}

	private Animation.AnimationListener animationListener = new PersonAnimationListener(this);

	public void reset() {
		// Clearing the listener stops PersonAnimationListener from receiving the end of any later
		// slide.
		removeAllViews();
		if (slideAnimation != null) {
			slideAnimation.setAnimationListener(null);
		}
	}

	public void setData(String imageUrl) {
		personBgView.setImageResource(R.drawable.sport_person_bg);
		CommonUtil.getInstance().setViewBackgroundFromFile(
				(View) teamImageView,
				imageUrl + ImageSuffixes.logoSuffix,
				0);

		CommonUtil.getInstance().setViewBackgroundFromFile(
				(View) personImageView, 
				imageUrl, 
				0
		);
		// Passing false lets each child keep its own interpolator, so the slide accelerates while
		// the fade keeps its default. fillAfter on the set holds the faded-in, shifted end state.
		AnimationSet personAnimation = new AnimationSet(false);
		personAnimation.addAnimation(fadeAnimation);
		personAnimation.addAnimation(slideAnimation);
		personAnimation.setFillAfter(true);
		personImageView.startAnimation(personAnimation);
		
	}

}
