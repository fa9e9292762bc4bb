/*
 * A poster tile for the program wall. setPoster or bind fills in the title, image, tag icons and a
 * score or update-progress line from a ProgramItem, and setFocus drives the zoom and the shade.
 * Focus happens in two phases: setFocus(true) hides the shade and scales scaleFrame to 1.08; when
 * that zoom ends, focusListener calls fadeInShade, which fades the shade in, shows the focusTarget
 * view and hides the small tag icons. setFocus(false) undoes all of this at once. The fields
 * focused, hasData, mediaState and focusTarget are shared by these paths, and bindInfo must set
 * them before fadeInShade can show anything.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.FileCache;
import com.quadarix.model.ProgramItem;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

public class UniversalPosterView extends AbsoluteLayout implements PosterItem {

	private String logTag = UniversalPosterView.class.getName();

	private AbsoluteLayout scaleFrame;
	private TextView title;
	/**
	 * Package-visible so the listeners can read it; setFocus sets it first, and fadeInShade and
	 * PosterShadeEndListener check it again when their animations finish.
	 */
	boolean focused = false;

	private ExitPagePosterScoreView scoreView;
	private TextView updateProcess;
	private ImageLoadView posterImage;
	ImageView shade;

	private ImageView tagIcon;// 海报标记图标

	 private boolean hasBigIcon = false;
	private boolean hasData = false;
	private String contentType = "";
	/**
	 * Copied from ProgramItem.status; 1 is the reset value, and states 4 and 10 suppress the
	 * score, the progress line and the focus shade.
	 */
	private int mediaState = 1;

	 private String score = "";
	private SpannableString subtitle = null;
	 private ForegroundColorSpan normalColorSpan = null;
	private ForegroundColorSpan updateColorSpan = null;

	private AlphaAnimation shadeAnimation = null;
	// 显示tag图标
	private FileCache imageLoader = null;

	private ImageView bigIcon = null;
	private ImageView tagIconView = null;
	private int tagType = 0;
	private View focusTarget; // 聚焦时需要显示的view,分score或process

	/**
	 * When non-empty, getContentType returns this instead of contentType, and that result decides
	 * whether setPoster with an empty item loads the fallback image.
	 */
	private String defaultBg = "";

	public UniversalPosterView(Context context) {
		super(context);

		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View frame = inflater.inflate(
				R.layout.view_universal_sportvariety_poster_in_wall, this, true);
		scaleFrame = (AbsoluteLayout) frame
				.findViewById(R.id.universal_poster_in_wall_scale_frame);

		tagIcon = (ImageView) frame.findViewById(R.id.program_tag);

		shade = (ImageView) frame.findViewById(R.id.universal_poster_shade_focus);
		title = (TextView) frame.findViewById(R.id.universal_poster_title);
		scoreView = (ExitPagePosterScoreView) frame
				.findViewById(R.id.universal_poster_movie_score);
		updateProcess = (TextView) frame
				.findViewById(R.id.universal_poster_update_process);

		posterImage = (ImageLoadView) frame.findViewById(R.id.universal_poster_img);

		normalColorSpan = new ForegroundColorSpan(getResources().getColor(
				R.color.update_color_one));
		updateColorSpan = new ForegroundColorSpan(getResources().getColor(
				R.color.universal_poster_update_color));
		
		// The tile starts with the normal shade drawable; setFocus swaps in the focus drawable and
		// PosterShadeEndListener restores the normal one.
		shade.setBackgroundResource(R.drawable.universal_poster_shade_normal);
	}

	/**
	 * Types 1 to 3 pick the collect, history or view icon. Any other type hides an existing icon
	 * and returns early.
	 */
	private void setTagType(int type) {
		this.tagType = type;

		int resId = -1;
		switch (tagType) {
		case 1:
			resId = R.drawable.icon_collect;
			break;
		case 2:
			resId = R.drawable.icon_history;
			break;
		case 3:
			resId = R.drawable.icon_view;
			break;
		default:
			if (tagIconView != null)
				tagIconView.setVisibility(View.GONE);
			return;
		}

		// Created once on first use and added to scaleFrame so it zooms with the poster: a 49 by
		// 49 square at (112, 192) in scaled units.
		if (tagIconView == null) {
			Context context = getContext();
			tagIconView = new ImageView(context);
			LayoutParams lp = new LayoutParams(ViewScaler.getInstance(getContext())
					.scaleUniform(49),
					ViewScaler.getInstance(getContext()).scaleUniform(49),
					ViewScaler.getInstance(getContext()).scaleUniform(112),
					ViewScaler.getInstance(getContext()).scaleUniform(192));
			scaleFrame.addView(tagIconView, lp);
		}
		tagIconView.setBackgroundResource(resId);
		tagIconView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Colours a subtitle built by bindInfo. Style 0 expects a three-character prefix and a
	 * one-character suffix: for a 7-character text, ranges 0..3 and 6..7 get the normal colour and
	 * 3..6 the update colour. Style 1 expects a two-character suffix: for total "12" plus the
	 * suffix, 0..2 gets the update colour and 2..4 the normal colour. Any other style leaves the
	 * text uncoloured.
	 */
	private void applySpanStyle(SpannableString spanText, int style) {
		switch (style) {
			case 0:
				// A copy is needed because setting the same span object on a Spannable again only
				// moves it; normalColorSpan itself is used for the suffix below.
				spanText.setSpan(new ForegroundColorSpan(normalColorSpan.getForegroundColor()), 0, 3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanText.setSpan(updateColorSpan, 3, spanText.length() - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanText.setSpan(normalColorSpan, spanText.length() - 1,
						spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			case 1:
				spanText.setSpan(updateColorSpan, 0, spanText.length() - 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanText.setSpan(normalColorSpan, spanText.length() - 2,
						spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
	
			default:
				break;
		}
		
	}
	
	/**
	 * Only while focused with data outside states 4 and 10. Movies with a score show it, and any
	 * other non-empty type with an update line shows it.
	 */
	private void showScoreOrProgress() {
		if (focused) {
			if (hasData && mediaState != 4
					&& mediaState != 10) {
				if (contentType.length() != 0 && focusTarget != null) {
					if (contentType.equals("movie")) {
						scoreView.setVisibility(View.VISIBLE);
						scoreView.setScore(score);
					} else {
						updateProcess.setVisibility(View.VISIBLE);
						if (subtitle != null)
							updateProcess.setText(subtitle);
					}
				}
			}
		}
	}

	/**
	 * Returns whether the tag icon received an image. A tag that CommonUtil maps to a resource
	 * uses that bundled resource; otherwise the remote URL is loaded through a FileCache that is
	 * created on first use. Null fields or an empty URL return false, and the caller then hides
	 * the icon.
	 */
	private boolean loadTagIcon(ProgramItem item) {
		if (item.tag == null || item.tagIconUrl == null)
			return false;

		int nativeIconId = CommonUtil.getTagIconResId(item.tag);

		if (nativeIconId != -1) {
			tagIcon.setBackgroundResource(nativeIconId);
		} else if (item.tagIconUrl.length() > 0) {
			if (imageLoader == null)
				imageLoader = new FileCache(getContext()
						.getApplicationContext(), "icon");
			imageLoader.display(tagIcon, item.tagIconUrl, 0, null);
		} else {
			return false;
		}
		return true;
	}
	
	Animation.AnimationListener shadeListener = new PosterShadeEndListener(
			this);

	Animator.AnimatorListener focusListener = new PosterFocusAnimatorListener(
			this);

	Animation.AnimationListener fadeInListener = new PosterFadeInListener(
			this);
	
	/**
	 * Called when the focus zoom ends, and by bindInfo when data arrives while the shade is
	 * hidden. It does nothing unless the tile is focused, has data and is in a state other than 4
	 * or 10. In that case it fades the shade from 0 to 1 over 200 ms, keeps the final alpha, shows
	 * the score or progress line and hides the small tag icons.
	 */
	final void fadeInShade() {
		if (focused) {
			if (hasData && mediaState != 4
					&& mediaState != 10) {
				if (shadeAnimation == null) {
					shadeAnimation = new AlphaAnimation(0, 1);
					shadeAnimation.setDuration(200);
					shadeAnimation.setInterpolator(new AccelerateInterpolator());
					shadeAnimation.setFillAfter(true);
					shadeAnimation.setAnimationListener(shadeListener);
				}
				shade.startAnimation(shadeAnimation);
				shade.setVisibility(View.VISIBLE);

				showScoreOrProgress();
				setShowTagIcon(false);
			}
		}
	}

	private String getContentType() {
		return defaultBg.length() > 0 ? defaultBg : contentType;
	}

	private void setShowTagIcon(boolean show) {
		if (tagType == 0)
			return;

		if (show) {
			if (tagIconView != null)
				tagIconView.setVisibility(View.VISIBLE);
			// The big icon comes back only if the current item asked for it; hiding it ignores
			// hasBigIcon.
			if (bigIcon != null && hasBigIcon)
				bigIcon.setVisibility(View.VISIBLE);
		} else {
			if (tagIconView != null)
				tagIconView.setVisibility(View.GONE);
			if (bigIcon != null)
				bigIcon.setVisibility(View.GONE);
		}
	}

	// 设置海报
	public void setPoster(ProgramItem item) {

		if (item != null && !TextUtils.isEmpty(item.contentType)) {
			contentType = item.contentType;
			// mediaState must be set before bindInfo runs, because bindInfo reads it to decide
			// whether to skip the score and the progress line.
			mediaState = item.status;
			bindInfo(item.contentType, item.title, item.imageUrl, item.score, item.episodeTotal, item.episodeUpdate);

			if (loadTagIcon(item)) {
				tagIcon.setVisibility(VISIBLE);
			} else {
				tagIcon.setVisibility(INVISIBLE);
			}
			
			setBigIconVisible(item.bigIcon);
			setTagType(item.iconType);
		} else {
			scoreView.setScore(null);
			scoreView.setVisibility(View.INVISIBLE);
			updateProcess.setVisibility(View.INVISIBLE);
			updateProcess.setText("");
			title.setText("");
			// This runs before contentType is cleared below, so the fallback image loads only if a
			// defaultBg is set or the tile held content.
			if (getContentType().length() > 0) {
				posterImage.loadImage("", CommonUtil.getFallbackBgIconResId());
			}

			contentType = "";
			tagType = 0;
			hasData = false;

			// 去掉tag
			tagIcon.setBackgroundDrawable(null);
			tagIcon.setVisibility(View.INVISIBLE);

			mediaState = 1;
			setBigIconVisible(false);

			if (tagIconView != null)
				tagIconView.setVisibility(View.GONE);
		}

	}

	@Override
	public void bind(Object item) {
		ProgramItem poster = (ProgramItem) item;
		setPoster(poster);
	}

	// 设置影片信息
	public void bindInfo(String type, String art_name, String art_img_url,
						 String art_s_score, String total, String update) {

		// focusTarget and subtitle are cleared first so nothing from the previous item carries
		// over; score is not cleared, but it is shown only while focusTarget is the score view.
		focusTarget = null;
		subtitle = null;
		this.contentType = type;
		hasData = true;
		title.setText(art_name);

		int icon = CommonUtil.getFallbackBgIconResId();
		if (icon != -1) {
			posterImage.loadImage(art_img_url, icon);
		} else {
			posterImage.setSrc(art_img_url);
		}

		// States 4 and 10 stop here with only the title and image set: focusTarget stays null and
		// fadeInShade is never reached.
		if (mediaState == 4
				|| mediaState == 10)
			return;

		if (type.equals("movie")) {
			
			if (!TextUtils.isEmpty(art_s_score)) {
				score = art_s_score;
				focusTarget = scoreView;
			}
		} else if (type.equals("jilu") || type.equals("zongyi")) {
			
			if (!TextUtils.isEmpty(update)) {
				// The comparison is by string, so "12" and "012" differ. A finished series shows
				// the total plus a two-character suffix. Otherwise update goes between a
				// three-character prefix and a one-character suffix; when update is longer than
				// four characters, only the part after the fourth character is kept, so an update
				// of length 6 keeps its last 2 characters.
				if (update.equals(total)) {
					subtitle = new SpannableString(total + "\u671f\u5168");
					applySpanStyle(subtitle, 1);
				} else {
					String year = update;
					if (update.length() > 4)
						year = update.substring(4);
					subtitle = new SpannableString("\ucd5c\uadfc\uc5c5" + year + "\ud68c");
					applySpanStyle(subtitle, 0);
				}
			}
		} else if (type.equals("tv") || type.equals("comic") || type.equals("kids")) {
			if (!TextUtils.isEmpty(update)) {
				// update and a non-empty total must be integer strings or parseInt throws. For
				// example, update 12 with total 12 is complete, while a total of 0 is never complete.
				if (!TextUtils.isEmpty(total)
						&& Integer.parseInt(update) >= Integer.parseInt(total)
						&& Integer.parseInt(total) != 0) {
					subtitle = new SpannableString(total + "\u96c6\u5168");
					applySpanStyle(subtitle, 1);
				} else {
					subtitle = new SpannableString("\ucd5c\uadfc\uc5c5" + update + "\ud68c");
					applySpanStyle(subtitle, 0);
				}
			
			}
		}
		
		// Any subtitle makes the progress line the focus target; a movie with a score keeps the
		// score view, and other cases leave it null.
		if (subtitle != null) {
			focusTarget = updateProcess;
		}
		
		// While focused, the shade stays INVISIBLE until the fade, so rebinding a focused tile
		// runs fadeInShade to show the new data; when the tile is not focused, fadeInShade returns
		// without doing anything.
		if (shade.getVisibility() == View.INVISIBLE) {
			fadeInShade();
		}
	}

	/**
	 * Adds a 25 by 25 icon at (142, 0) in scaled units to scaleFrame on first use; hasBigIcon
	 * records the request so setShowTagIcon can bring the icon back after focus.
	 */
	public void setBigIconVisible(boolean visible) {
		if (visible) {
			if (bigIcon == null) {
				Context context = getContext();
				bigIcon = new ImageView(context);
				LayoutParams lp = new LayoutParams(ViewScaler
						.getInstance(getContext()).scaleUniform(25), ViewScaler
						.getInstance(getContext()).scaleUniform(25), ViewScaler
						.getInstance(getContext()).scaleUniform(142), 0);
				scaleFrame.addView(bigIcon, lp);
				bigIcon.setBackgroundResource(R.drawable.common_poster_big_icon);
			}
			bigIcon.setVisibility(View.VISIBLE);
		} else {
			if (bigIcon != null)
				bigIcon.setVisibility(View.GONE);
		}

		this.hasBigIcon = visible;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 设置最终显示的大小
		int totalWidth = ViewScaler.getInstance(getContext()).scaleUniform(142);
		int totalHeight = ViewScaler.getInstance(getContext()).scaleUniform(250);
		setMeasuredDimension(totalWidth, totalHeight);
	}
	
	public void setDefaultBg(String type) {
		defaultBg = type;
	}

	@Override
	public void setFocus(boolean focus) {
		this.focused = focus;
		((ScrollingTextView) title).setFocus(focus);

		if (focus) {
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) title
					.getLayoutParams();
			layoutParams.y = ViewScaler.getInstance(getContext())
					.scaleUniform(216);
			// layout() moves the title immediately, and updating layoutParams.y keeps it there
			// through the next layout pass; both branches use the same y of 216.
			title.layout(title.getLeft(), layoutParams.y, title.getRight(),
					layoutParams.y + title.getMeasuredHeight());
			title.setTextColor(getResources().getColor(
					R.color.color_poster_text_focused));
			// The shade stays hidden during the zoom; fadeInShade reveals it once focusListener
			// fires.
			shade.setVisibility(View.INVISIBLE);
			shade.setBackgroundResource(R.drawable.universal_poster_shade_focus);

			ViewPropertyAnimator.animate(scaleFrame)
					.scaleX(1.08f)
					.scaleY(1.08f)
					.setListener(focusListener)
					.setDuration(100)
					.setInterpolator(new AccelerateDecelerateInterpolator())
					.start();
		} else {
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) title
					.getLayoutParams();
			layoutParams.y = ViewScaler.getInstance(getContext())
					.scaleUniform(216);
			title.layout(title.getLeft(), layoutParams.y, title.getRight(),
					layoutParams.y + title.getMeasuredHeight());
			title.setTextColor(getResources().getColor(
					R.color.color_poster_text_normal));

			if (focusTarget != null)
				focusTarget.setVisibility(View.INVISIBLE);

			shade.clearAnimation();
			shade.setVisibility(View.INVISIBLE);
			shade.setBackgroundResource(R.drawable.universal_sportvariety_poster_shade_normal);

			setShowTagIcon(true);

			// focused is already false at this point, so if the focus zoom's listener still runs,
			// fadeInShade returns at once; the new zoom has no listener, so its end triggers
			// nothing.
			ViewPropertyAnimator.animate(scaleFrame).cancel();
			ViewPropertyAnimator.animate(scaleFrame).scaleX(1f).scaleY(1f)
					.setListener(null).setDuration(100)
					.setInterpolator(new AccelerateDecelerateInterpolator())
					.start();
		}
	}
}
