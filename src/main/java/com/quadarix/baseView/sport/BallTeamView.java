/*
 * Shows a team logo that fades in and a person image that slides right, over a background loaded
 * once from the file named person_bg. All three constructors run initViews, which builds both 500
 * ms animations. setData loads both images from one path and starts the two animations together,
 * so they end at the same moment. reset detaches the child views and the slide's end listener.
 */
package com.quadarix.baseView.sport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ImageSuffixes;
import com.dralavan.moa.R;

public class BallTeamView extends RelativeLayout {
	private Context context;

	private View contentView;
	private View backgroundView;
	private ImageView personImageView;
	ImageView personBgView;
	private AlphaAnimation fadeAnimation;
	private TranslateAnimation slideAnimation;

	public BallTeamView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public BallTeamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public BallTeamView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater li = LayoutInflater.from(context);
		contentView = li.inflate(R.layout.ball_team_view, this, true);
		backgroundView = contentView.findViewById(R.id.ball_team_bg);
		personBgView= (ImageView) contentView.findViewById(R.id.pesron_bg);
		personImageView = (ImageView) contentView.findViewById(R.id.person_img);

		// The slide distance is fixed at build time as 754 times the ViewScaler factor: 754 px at
		// scale 1.0, or about 502.7 px at scale 0.6667.
		slideAnimation = new TranslateAnimation(0, ViewScaler.getInstance(NavController.getContext()).getScale() * 754, 0, 0);
		slideAnimation.setInterpolator(new AccelerateInterpolator());
		slideAnimation.setDuration(500);
		slideAnimation.setFillAfter(true);
		// The listener field is initialized before the constructor body runs, so it is non-null
		// here.
		slideAnimation.setAnimationListener(animationListener);
		CommonUtil.getInstance().setViewBackgroundFromFile(backgroundView, "person_bg", 1);
		fadeAnimation = new AlphaAnimation(0,1);
		fadeAnimation.setDuration(500);
		fadeAnimation.setFillAfter(true);
	}

	private Animation.AnimationListener animationListener = new BallTeamAnimationListener(this);
	
	public void reset() {
		removeAllViews();
		if (slideAnimation != null) {
			slideAnimation.setAnimationListener(null);
		}
	}
	
	public void setData(String imageUrl) {
		CommonUtil.getInstance().setViewBackgroundFromFile(
		          (View) personBgView,
		          imageUrl+ImageSuffixes.logoSuffix,
		          1);
		// The logo view is made visible before its fade starts, and fadeAnimation's own fillAfter
		// keeps it opaque afterwards.
		personBgView.setVisibility(View.VISIBLE);
		personBgView.startAnimation(fadeAnimation);

		CommonUtil.getInstance().setViewBackgroundFromFile(
				(View) personImageView, 
				imageUrl, 
				1
		);
		personImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Only this slide carries BallTeamAnimationListener, so that listener hears the end of the
		// person image's movement and not the end of the fade.
		personImageView.startAnimation(slideAnimation);
	}

}
