/*
 * Poster tile for movie-style items. bind clears the texts and shade, shows the program tag when
 * bindTag finds one, loads the image and lays out title, score and description by poster type.
 * setFocus scales the inner frame to 1.06 and moves the tag. After an animated scale-up,
 * HomeMoviePosterAnimListener fades in the shade and text frame through the shared focused and
 * fadeStarted fields. A set HomePage.homeVisible flag makes the next focus instant, and the flag
 * is then cleared.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.EmptyPageItem;
import com.quadarix.model.FileCache;
import com.quadarix.page.HomePage;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

public class HomeMoviePosterView extends AbsoluteLayout implements FocusPosterView {
	private Context context;

	private ImageLoadView poster;
	private TextView description;
	private ExitPagePosterScoreView scoreView;
	private TextView bigTitle;
    private ImageView tagImage;

    private AbsoluteLayout scaleFrame;
	ViewGroup textFrame;
	ImageView focusShade;

	boolean focused = false;

	private String TAG = HomeMoviePosterView.class.getName();
	private FileCache imageLoader = null;
	/**
	 * Read when the instance is created. The tag offsets below are computed from it in declaration
	 * order, so it must stay above them.
	 */
	private float density = ViewScaler.scale;

	/**
	 * At scale 1.0 the focused tag sits 36-42 = -6 in x and 37-47 = -10 in y from its normal
	 * place.
	 */
	private final int tagFocusX = (int) (36 * density);
	private final int tagFocusY = (int) (37 * density);
	private final int tagNormalX = (int) (42 * density);
	private final int tagNormalY = (int) (47 * density);

	public HomeMoviePosterView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_home_recommed_poster_movie, this, true);

		scaleFrame = (AbsoluteLayout) view.findViewById(R.id.home_movie_poster_scale_frame);
		bigTitle = (TextView) view.findViewById(R.id.home_movie_poster_big_title);
		scoreView = (ExitPagePosterScoreView) view.findViewById(R.id.poster_movieScore_in_home_movie);
		description = (TextView) view.findViewById(R.id.poster_other_description);
		focusShade = (ImageView) view.findViewById(R.id.poster_movie_focus_shade);
		poster = (ImageLoadView) view.findViewById(R.id.poster_img_in_home_movie);
		textFrame = (ViewGroup) view.findViewById(R.id.home_movie_poster_text_frame);
        tagImage = (ImageView) view.findViewById(R.id.program_tag);
	}

	/**
	 * Null strings become empty. Type 10 hides the score and puts the title at y 378, or at 344
	 * when there is a description. Other types show the score; with no description they hide it
	 * and place the score at 385 and the title at 347.
	 */
	private void setTexts(String title, String poster, String score, String description, int posterType) {
		title = title == null ? "" : title;
		score = score == null ? "" : score;
		description = description == null ? "" : description;

		this.bigTitle.setText(title);
		this.description.setText(description);
		// Made visible on every call because an earlier bind may have set it GONE.
		this.description.setVisibility(View.VISIBLE);
		int margin = 378;
		if (posterType == 10) {
			scoreView.setVisibility(View.GONE);

			if(description.equals(""))
			{
				
			}
			else
			{
				margin = 344;
			}
			
			AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) this.bigTitle.getLayoutParams();
			p.y = margin;
			this.bigTitle.setLayoutParams(p);
		} else {
			scoreView.setVisibility(View.VISIBLE);
			scoreView.setScore(score);
			if (description.equals("")) {
				this.description.setVisibility(View.GONE);
				AbsoluteLayout.LayoutParams scoreParams = (AbsoluteLayout.LayoutParams) this.scoreView.getLayoutParams();
				scoreParams.y = 385;
				this.scoreView.setLayoutParams(scoreParams);
				
				AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) this.bigTitle.getLayoutParams();
				p.y = 347;
				this.bigTitle.setLayoutParams(p);
			}
		}
	}

	/**
	 * Same tag rules as the other tiles, but visibility is left to bind, which uses the returned
	 * value to show or hide tagImage.
	 */
	private boolean bindTag(EmptyPageItem item) {
		boolean success = false;
		String tag = null;
		if (item.subscriptCode != null && item.subscriptUrl != null && item.subscriptCode.length() != 0) {
			tag = item.subscriptCode;
			int tagIcon = CommonUtil.getTagIconResId(tag);
			if (tagIcon != -1) {
                tagImage.setBackgroundResource(tagIcon);
				success = true;
			} else {
				tag = item.subscriptUrl;
				if (tag.length() > 0) {
					if (imageLoader == null) {
						imageLoader = new FileCache(getContext()
								.getApplicationContext(), "icon");
					}
					imageLoader.display(tagImage, tag, 0, null);
					success = true;
				}
			}
		}
		return success;
	}

	/**
	 * Texts and shade are cleared first so a reused tile starts in the unfocused look. A null item
	 * hides the tag and shows the default image.
	 */
	public void bind(EmptyPageItem item) {
		bigTitle.setText("");
		description.setText("");
		focusShade.clearAnimation();
		focusShade.setVisibility(View.INVISIBLE);

		if (item == null) {
			tagImage.setVisibility(View.INVISIBLE);
			poster.loadImage(null, CommonUtil.getDefaultBgIconResId());
		} else {
			tagImage.setVisibility(bindTag(item) ? View.VISIBLE : View.INVISIBLE);
			poster.loadImage(item.picValue, CommonUtil.getDefaultBgIconResId());
			setTexts(item.title, item.picValue, item.score, item.description, item.posterType);
		}
	}

	public void setFocus(boolean focused) {
		this.focused = focused;
		if (focused) {
			this.bringToFront();
			requestLayout();
			if (HomePage.homeVisible) {
				ViewHelper.setScaleX(scaleFrame, 1.06f);
				ViewHelper.setScaleY(scaleFrame, 1.06f);
				HomePage.homeVisible = false;
				focusShade.setVisibility(View.VISIBLE);
				textFrame.setVisibility(View.VISIBLE);

                // Only translation is set on the instant path, which shifts the tag by the offset
                // difference, for example -6, -10 at scale 1.0.
                ViewHelper.setTranslationX(tagImage, tagFocusX - tagNormalX);
                ViewHelper.setTranslationY(tagImage, tagFocusY - tagNormalY);
			} else {
				AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
				// Cleared so the listener fades in once when this 50 ms scale-up ends.
				fadeStarted = false;

				ViewPropertyAnimator.animate(scaleFrame).scaleX(1.06f).scaleY(1.06f).setDuration(50).setInterpolator(interpolator).setListener(animatorListener);
				ViewPropertyAnimator.animate(tagImage).x(tagFocusX).y(tagFocusY).setDuration(50).setInterpolator(interpolator);
			}
		} else {
			textFrame.clearAnimation();
			textFrame.setVisibility(View.INVISIBLE);

			focusShade.clearAnimation();
			focusShade.setVisibility(View.INVISIBLE);

			AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
			// The listener is detached so the end of the shrink cannot start a fade-in.
			ViewPropertyAnimator.animate(scaleFrame).scaleX(1.00f).scaleY(1.00f).setListener(null).setDuration(50).setInterpolator(interpolator);
            ViewPropertyAnimator.animate(tagImage).x(tagNormalX).y(tagNormalY).setDuration(50).setInterpolator(interpolator);
		}
	}

	boolean fadeStarted = false;
	Animator.AnimatorListener animatorListener = new HomeMoviePosterAnimListener(this);
}
