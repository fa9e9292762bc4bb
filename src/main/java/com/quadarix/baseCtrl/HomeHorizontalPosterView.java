/*
 * Draws one fixed-size home poster tile. bind fills the image, corner tag and titles from an
 * EmptyPageItem, and setFocus enlarges the inner frame and moves the tag as focus arrives or
 * leaves. bind sets shadeEnabled before it calls setTitles, which reads that flag to decide which
 * text views to fill. After an animated scale-up, HomeHorizontalPosterAnimListener fades in the
 * shade and text frame, using the package-visible focused and fadeStarted fields. While the static
 * HomePage.homeVisible flag is set, the next focus is applied at once instead of animating.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Rect;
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

import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.EmptyPageItem;
import com.quadarix.model.FileCache;
import com.quadarix.page.HomePage;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

public class HomeHorizontalPosterView extends AbsoluteLayout implements FocusTileView {
	private Context context;

	private ImageLoadView poster;
	private ImageView albumTag;
	private TextView bigTitle;
	private TextView title;
	private FileCache imageLoader;

	private AbsoluteLayout scaleFrame;

	ViewGroup textFrame;
	View focusShade;

	/**
	 * Fixed tile size in pixels, scaled by ViewScaler.scale; onMeasure reports these whatever the
	 * parent asks. At scale 1.5 this is 648 by 417.
	 */
	private final int width;
	private final int height;

	private String TAG = HomeHorizontalPosterView.class.getName();
	private float density;

	/**
	 * Corner tag positions when focused and when normal. At scale 1.5 the focused tag sits 15-45 =
	 * -30 in x and 30-45 = -15 in y from its normal place.
	 */
	private final int tagFocusX;
	private final int tagFocusY;
	private final int tagNormalX;
	private final int tagNormalY;

	boolean focused = false;
	/**
	 * Set by bind for shadowed poster types. When it is true, setTitles leaves both text views as
	 * bind cleared them.
	 */
	private boolean shadeEnabled = false;

	private SelectPath selectPath = SelectPath.NONE;

	public HomeHorizontalPosterView(Context context) {
		super(context);
		// Runs before scale is read, because the size and tag fields below are derived from it.
		ViewScaler.getInstance(this.getContext());
		density = ViewScaler.scale;
		width = (int) (432 * density);
		height = (int) (278 * density);
		tagFocusX = (int) (10 * density);
		tagFocusY = (int) (20 * density);
		tagNormalX = (int) (30 * density);
		tagNormalY = (int) (30 * density);
		this.context = context;
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_home_horizontal_poster, this, true);

		scaleFrame = (AbsoluteLayout) view
				.findViewById(R.id.home_poster_with_horizontal_scale_frame);
		title = (TextView) view
				.findViewById(R.id.home_poster_with_horizontal_title);
		bigTitle = (TextView) view
				.findViewById(R.id.home_poster_with_horizontal_big_title);
		poster = (ImageLoadView) view
				.findViewById(R.id.home_poster_with_horizontal_img);

		focusShade = view
				.findViewById(R.id.home_poster_with_horizontal_focus_shade);
		albumTag = (ImageView) view.findViewById(R.id.home_album_tag);
		textFrame = (ViewGroup) view.findViewById(R.id.home_horizontal_poster_text_frame);
	}

	/**
	 * Both subscript fields must be non-null and subscriptCode non-empty for a tag to be tried. A
	 * code with a local icon wins. If getTagIconResId returns -1, subscriptUrl is loaded through a
	 * FileCache created the first time it is needed. Returns whether the tag was made visible.
	 */
	private boolean bindTag(EmptyPageItem item) {
		boolean success = false;
		String tag = null;
		if (item.subscriptCode != null && item.subscriptUrl != null && item.subscriptCode.length() != 0) {
			tag = item.subscriptCode;
			int tagIcon = CommonUtil.getTagIconResId(tag);
			if (tagIcon != -1) {
				albumTag.setBackgroundResource(tagIcon);
				albumTag.setVisibility(View.VISIBLE);
				success = true;
			} else {
				tag = item.subscriptUrl;
				if (tag.length() > 0) {
					if (imageLoader == null) {
						imageLoader = new FileCache(getContext()
								.getApplicationContext(), "icon");
					}
					imageLoader.display(albumTag, tag, 0, null);
					albumTag.setVisibility(View.VISIBLE);
					success = true;
				}
			}
		}
		return success;
	}

	/**
	 * Tag and titles are reset first so a reused tile does not keep the previous item's content. A
	 * null item gets only the default background image.
	 */
	public void bind(EmptyPageItem item) {
		albumTag.setVisibility(View.GONE);
		title.setText("");
		bigTitle.setText("");

		if (item == null) {
			poster.loadImage(null, CommonUtil.getDefaultBgIconResId());
		} else {
			// Types 4, 7, 8, 12 and 17 get the shadow background and shadeEnabled. Any other type
			// only turns shadeEnabled off and leaves the shade's current background in place.
			if (item.posterType == 4) {
				focusShade.setBackgroundDrawable(CommonUtil.loadNinePatchDrawable(
						NavController.getContext(), R.drawable.home_poster_shadow));
				shadeEnabled = true;
			} else if (item.posterType == 12 || item.posterType == 17 || item.posterType == 8 || item.posterType == 7) {
				focusShade.setBackgroundDrawable(CommonUtil.loadNinePatchDrawable(
						NavController.getContext(), R.drawable.home_poster_shadow));
				shadeEnabled = true;
			} else {
				shadeEnabled = false;
			}
			bindTag(item);
			poster.loadImage(item.picValue, CommonUtil.getDefaultBgIconResId());
			setTitles(item.title, item.picValue, item.episode, item.episodeCount, item.contentType);
		}
	}

	/**
	 * The context parameter is the content type, not an Android Context. It must be non-null
	 * whenever updateIndex is non-empty. For "tv", updateIndex and a non-empty duration must
	 * parse as integers, or parseInt throws.
	 */
	public void setTitles(String contentTitle, String contentPoster,
			String updateIndex, String duration, String context) {
		if (!TextUtils.isEmpty(updateIndex)) {
			Spannable sp = null;
			if (context.equals("zongyi")) {
				sp = new SpannableString("\ucd5c\uadfc\uc5c5" + updateIndex + "\ud68c");
			} else if (context.equals("tv")) {
				// Example: updateIndex "12" with duration "12" gives the count plus the literal
				// suffix. updateIndex "5" with the same duration gives the prefix form with two
				// colour spans. A duration of 0, or one ending in 999999, always gives the prefix
				// form.
				if (!TextUtils.isEmpty(duration)
						&& Integer.parseInt(updateIndex) >= Integer.parseInt(duration)
						&& Integer.parseInt(duration) != 0
						&& !duration.endsWith("999999")) {
					sp = new SpannableString(updateIndex + "集全");
				} else {
					sp = new SpannableString("\ucd5c\uadfc\uc5c5" + updateIndex + "\ud68c");
					sp.setSpan(
							new ForegroundColorSpan(getResources().getColor(
									R.color.update_color_one)), 0, 3,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp.setSpan(
							new ForegroundColorSpan(getResources().getColor(
									R.color.universal_poster_update_color)), 3,
							sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			// With shading off, any span built above is recoloured: update_color_one on the first
			// three characters and update_color_two on the rest. The episode line goes to title
			// and the content title to bigTitle. A context other than zongyi or tv leaves sp null,
			// so title gets the plain content title instead.
			if (!shadeEnabled) {
				if (sp != null) {
					sp.setSpan(
							new ForegroundColorSpan(getResources().getColor(
									R.color.update_color_one)),
							0,
							3,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp.setSpan(
							new ForegroundColorSpan(getResources().getColor(
									R.color.update_color_two)),
							3,
							sp.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					title.setText(sp);
					bigTitle.setText(TextUtils.isEmpty(contentTitle) ? ""
							: contentTitle);
				} else {
					title.setText(TextUtils.isEmpty(contentTitle) ? ""
							: contentTitle);
				}
			}
		} else {
			if (!shadeEnabled) {
				title.setText(TextUtils.isEmpty(contentTitle) ? ""
						: contentTitle);
			}
		}

	}

	/**
	 * When the view does not hold focus, onFocusChanged(false) is called directly so the
	 * focus-lost path still runs.
	 */
	@Override
	public void clearFocus() {
		if (hasFocus()) {
			super.clearFocus();
		} else {
			onFocusChanged(false, 0, null);
		}
	}

	public SelectPath getSelectPath() {
		return selectPath;
	}

	/**
	 * The super call measures the children first; the tile then reports its fixed scaled size
	 * whatever spec the parent passes.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/**
	 * Always reports success. If the framework refuses focus, onFocusChanged(true) is invoked by
	 * hand so focus handling still runs.
	 */
	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		if (!super.requestFocus(direction, previouslyFocusedRect)) {
			onFocusChanged(true, direction, previouslyFocusedRect);
		}
		return true;
	}

	public void setFocus(boolean focused) {
		this.focused = focused;
		if (focused) {
			// Keeps the enlarged tile drawn over its neighbours.
			this.bringToFront();
			// The focused look is applied instantly, and the flag is cleared so later focus
			// changes animate. The tag target is set both by a zero-duration animation and as
			// translations of the focus-minus-normal offsets.
			if (HomePage.homeVisible) {
				ViewHelper.setScaleX(scaleFrame, 1.134f);
				ViewHelper.setScaleY(scaleFrame, 1.134f);
				HomePage.homeVisible = false;
				focusShade.setVisibility(View.VISIBLE);
				textFrame.setVisibility(View.VISIBLE);

				ViewPropertyAnimator.animate(albumTag).x(tagFocusX).y(tagFocusY).setDuration(0).setInterpolator(new AccelerateDecelerateInterpolator());

				ViewHelper.setTranslationX(albumTag, tagFocusX - tagNormalX);
				ViewHelper.setTranslationY(albumTag, tagFocusY - tagNormalY);
			} else {
				AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
				// Reset so the listener fades in exactly once when this 50 ms scale-up ends.
				fadeStarted = false;

				ViewPropertyAnimator.animate(scaleFrame).scaleX(1.134f).scaleY(1.134f).setDuration(50).setInterpolator(interpolator).setListener(animatorListener);

				ViewPropertyAnimator.animate(albumTag).x(tagFocusX).y(tagFocusY).setDuration(50).setInterpolator(interpolator);
			}
		} else {
			textFrame.clearAnimation();
			textFrame.setVisibility(View.INVISIBLE);

			focusShade.clearAnimation();
			focusShade.setVisibility(View.INVISIBLE);

			AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
			// setListener(null) detaches the fade-in listener so it does not fire when this shrink
			// ends.
			ViewPropertyAnimator.animate(scaleFrame).scaleX(1.00f).scaleY(1.00f).setListener(null).setDuration(50).setInterpolator(interpolator);

			ViewPropertyAnimator.animate(albumTag).x(tagNormalX).y(tagNormalY).setDuration(50).setInterpolator(interpolator);
		}
	}

	public void setSelectPath(SelectPath path) {
		this.selectPath = path;
	}

	/**
	 * Set by the listener when the fade begins and cleared by setFocus before each animated
	 * scale-up.
	 */
	boolean fadeStarted = false;
	Animator.AnimatorListener animatorListener = new HomeHorizontalPosterAnimListener(this);
}
