/*
 * Poster tile for series and variety items. bind shows the program tag, loads the image and fills
 * title, description and an update line through setTexts, which also moves title and update line
 * between two layouts. setFocus scales the inner frame to 1.06 and shifts the tag. After an
 * animated scale-up, HomeTvShowPosterAnimListener fades in the shade and text frame through the
 * shared focused and fadeStarted fields. A set HomePage.homeVisible flag makes the next focus
 * instant, and the flag is then cleared.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

public class HomeTvShowPosterView extends AbsoluteLayout implements FocusCardView {
	private Context context;

	private ImageLoadView poster;
	private TextView title;
	private TextView updateText;
	private TextView descriptionText;
	private ImageView tagImage;
	private AbsoluteLayout scaleFrame;

	ViewGroup textFrame;
	ImageView focusShade;

	/**
	 * An episode value equal to either string produces no update text. A duration ending in the
	 * shorter one is never treated as complete.
	 */
	private final String shortPlaceholder = "999999";
	private final String longPlaceholder = "99999999";
	private FileCache imageLoader;
	private int posterType;
	/**
	 * Y positions from the inflated layout, captured in initViews so setTexts can restore them
	 * after using the fixed 343/383 layout.
	 */
	private int titleY;
	private int updateTextY;

	boolean focused = false;

	private String TAG = HomeTvShowPosterView.class.getName();
	private float density = ViewScaler.scale;
	private final int tagFocusX = (int) (36 * density);
	private final int tagFocusY = (int) (37 * density);
	private final int tagNormalX = (int) (42 * density);
	private final int tagNormalY = (int) (47 * density);

	public HomeTvShowPosterView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_home_recommed_poster_tv_show, this, true);

		scaleFrame = (AbsoluteLayout) view.findViewById(R.id.home_tvshow_poster_scale_frame);
		poster = (ImageLoadView) view.findViewById(R.id.home_poster_tv_img);
		title = (TextView) view.findViewById(R.id.home_poster_tv_poster_big_title);
		updateText = (TextView) view.findViewById(R.id.home_poster_tv_update_process);
		descriptionText = (TextView) view.findViewById(R.id.home_poster_tv_other_description);
		focusShade = (ImageView) view.findViewById(R.id.home_poster_tv_focus_shade);
		textFrame = (ViewGroup) view.findViewById(R.id.home_tvshow_poster_text_frame);
		tagImage = (ImageView) view.findViewById(R.id.program_tag);
		titleY = ((AbsoluteLayout.LayoutParams) title.getLayoutParams()).y;
		updateTextY = ((AbsoluteLayout.LayoutParams) updateText.getLayoutParams()).y;
	}

	private void setTexts(String title, String poster, String num, String duringday, String description, String context, int posterType) {
		this.posterType = posterType;

		this.title.setText(TextUtils.isEmpty(title) ? "" : title);

		// The description is hidden and title and update line move to y 343 and 383 when the type
		// is not 1, the description is empty, or isNotSpecialCategory rejects the content type.
		// For type 1, description must be non-null.
		if ((posterType == 1 && description.length() == 0) || posterType != 1 || !CommonUtil.isNotSpecialCategory(context)) {
			this.descriptionText.setVisibility(View.GONE);

			AbsoluteLayout.LayoutParams titleParams = (AbsoluteLayout.LayoutParams) this.title.getLayoutParams();
			AbsoluteLayout.LayoutParams updateParams = (AbsoluteLayout.LayoutParams) this.updateText.getLayoutParams();
			updateParams.y = 383;
			this.updateText.setLayoutParams(updateParams);
			titleParams.y = 343;
			this.title.setLayoutParams(titleParams);
		} else {
			this.descriptionText.setVisibility(View.VISIBLE);

			AbsoluteLayout.LayoutParams titleParams = (AbsoluteLayout.LayoutParams) this.title.getLayoutParams();
			AbsoluteLayout.LayoutParams updateParams = (AbsoluteLayout.LayoutParams) this.updateText.getLayoutParams();
			updateParams.y = updateTextY;
			this.updateText.setLayoutParams(updateParams);
			titleParams.y = titleY;
			this.title.setLayoutParams(titleParams);
			this.descriptionText.setText(description);
		}

		Spannable sp = null;

		// For zongyi, an empty or placeholder num leaves sp null. Otherwise color_home_descript
		// covers the first three characters and the update colour runs up to, but not including,
		// the last character.
		if (context.equals("zongyi")) {
			if (TextUtils.isEmpty(num) || num.equals(shortPlaceholder) || num.equals(longPlaceholder)) {

			} else {
				sp = new SpannableString("\ucd5c\uadfc\uc5c5" + num + "\ud68c");

				sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_home_descript)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				sp.setSpan(
						new ForegroundColorSpan(getResources()
								.getColor(R.color.universal_poster_update_color)), 3,
						sp.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			}
		} else {
			if (TextUtils.isEmpty(num) || num.equals(shortPlaceholder) || num.equals(longPlaceholder)) {

			} else if (Integer.parseInt(num) >= Integer.parseInt(duringday) && Integer.parseInt(duringday) != 0 && !duringday.endsWith(shortPlaceholder)) {
				sp = new SpannableString(num + "集全");
			} else {
				sp = new SpannableString("\ucd5c\uadfc\uc5c5" + num + "\ud68c");

				sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_home_descript)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				sp.setSpan(
						new ForegroundColorSpan(getResources().getColor(R.color.universal_poster_update_color)), 3,
						sp.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		// Only type 1 items outside the special categories show the episode line, or empty text
		// when sp is null. All others show the description in the update line.
		if (posterType == 1 && CommonUtil.isNotSpecialCategory(context)) {
			if (sp != null) {
				this.updateText.setText(sp);
			} else {
				this.updateText.setText("");
			}
		} else {
			updateText.setText(description);
		}
	}

	/**
	 * Both the background and the image drawable are cleared first, so an item without a tag does
	 * not show the previous item's tag.
	 */
	private boolean bindTag(EmptyPageItem item) {
		boolean success = false;
		String tag = null;
		tagImage.setBackgroundResource(0);
		tagImage.setImageDrawable(null);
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
	 * A null item hides the shade and text frame and leaves the image and tag as they are.
	 */
	public void bind(EmptyPageItem item) {
		if (item == null) {
			focusShade.clearAnimation();
			focusShade.setVisibility(View.INVISIBLE);
			textFrame.setVisibility(View.INVISIBLE);
		} else {
			bindTag(item);
			poster.loadImage(item.picValue, CommonUtil.getDefaultBgIconResId());
			setTexts(item.title, item.picValue, item.episode, item.episodeCount, item.description, item.contentType, item.posterType);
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

				ViewHelper.setTranslationX(tagImage, tagFocusX - tagNormalX);
				ViewHelper.setTranslationY(tagImage, tagFocusY - tagNormalY);
			} else {
				AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
				fadeStarted = false;

				// fadeStarted is reset just above, so the listener fades in once when this 50 ms
				// scale-up ends.
				ViewPropertyAnimator.animate(scaleFrame).scaleX(1.06f).scaleY(1.06f).setDuration(50).setInterpolator(interpolator).setListener(animatorListener);
				ViewPropertyAnimator.animate(tagImage).x(tagFocusX).y(tagFocusY).setDuration(50).setInterpolator(interpolator);
			}
		} else {
			textFrame.clearAnimation();
			textFrame.setVisibility(View.INVISIBLE);

			focusShade.clearAnimation();
			focusShade.setVisibility(View.INVISIBLE);

			AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
			// Detaching the listener stops the end of this shrink from triggering a fade-in.
			ViewPropertyAnimator.animate(scaleFrame).scaleX(1.00f).scaleY(1.00f).setListener(null).setDuration(50).setInterpolator(interpolator);
			ViewPropertyAnimator.animate(tagImage).x(tagNormalX).y(tagNormalY).setDuration(50).setInterpolator(interpolator);
		}
	}

	boolean fadeStarted = false;
	Animator.AnimatorListener animatorListener = new HomeTvShowPosterAnimListener(this);
}
