/*
 * One poster tile in the ranked row: it inflates its child views, fills them from a SubjectItem,
 * and scales itself as focus changes. bind sets the image, the rank tag or category icon, the
 * title and the score text, and setFocused later shows or hides the score and animates scaleView
 * over 100 ms. In a scrollable row that scale carries PosterAnimationListener on focus-in or
 * TitleAnimatorListener on focus-out, which read the focused flag and restyle the title. In a
 * fixed row focus-in calls the owning view's onBindItem instead. The measured size is fixed to
 * menuPosterWidth by menuPosterHeight.
 */
package com.quadarix.subject;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.model.FileCache;
import com.quadarix.model.SubjectItem;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.MenuDimens;
import com.quadarix.helper.ViewScaler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

public class RankSubjectPosterView extends AbsoluteLayout {
	private ImageLoadView posterImage;
	private ImageView tagImage;
	private TextView rankNumber;
	private ImageView categoryIcon;
	/**
	 * coverView, the text covers, extraText, titleView, scaleView and focused have package access
	 * so the animator listeners can change them.
	 */
	View coverView;
	// 默认题目文字
	View normalTextCover;
	TextView extraText;
	// 聚焦时候的题目文字
	View focusTextCover;
	ScrollingTextView titleView;
	// 评分的背景
	private View scoreCover;
	// 评分信息
	private TextView scoreText;
	View scaleView;
	/**
	 * setFocused returns early when asked for the current value, so this is the only record of the
	 * poster's focus.
	 */
	boolean focused;

	private Animator.AnimatorListener focusInListener;
	private Animator.AnimatorListener focusOutListener;

	/**
	 * Created on first use, only when a tag has no built-in icon, and kept for later binds.
	 */
	private FileCache iconLoader = null;

	public RankSubjectPosterView(Context context) {
		super(context);

		initViews();
	}

	private void initViews() {
		Context context = getContext();

		// With this as root the layout's views become children of this poster, and the lookups
		// below search it.
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_rank_subject_poster, this);

		posterImage = (ImageLoadView) view
				.findViewById(R.id.view_rank_subject_poster_pic);
		coverView = view.findViewById(R.id.view_rank_subject_poster_cover);
		tagImage = (ImageView) view.findViewById(R.id.view_rank_subject_poster_tag);
		rankNumber = (TextView) view.findViewById(R.id.view_rank_subject_poster_num);
		categoryIcon = (ImageView) view.findViewById(R.id.view_rank_subject_poster_cat);

		normalTextCover = view.findViewById(R.id.view_rank_subject_poster_text_cover_normal);
		scaleView = view.findViewById(R.id.view_rank_subject_poster_scale);

		focusTextCover = view
				.findViewById(R.id.view_rank_subject_poster_text_cover_focus);
		titleView = (ScrollingTextView) view
				.findViewById(R.id.view_rank_subject_poster_title);
		extraText = (TextView) view
				.findViewById(R.id.view_rank_subject_poster_extra);

		scoreCover = view.findViewById(R.id.view_rank_subject_poster_score_cover);
		scoreText = (TextView) view.findViewById(R.id.view_rank_subject_poster_score);

		// The title's width, x and y are set explicitly below, after this scaling pass.
		ViewScaler.getInstance(context).scaleView(view);

		createListeners();

		// 默认title
		titleView.setTextColor(0xFF999999);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MenuDimens.menuTextSize);
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) titleView
				.getLayoutParams();
		// This unfocused layout differs from the focused one PosterAnimationListener applies
		// (menuRowHeight wide at x menuZero).
		lp.width = MenuDimens.menuHeight;
		lp.x = MenuDimens.menuItemPadding;
		lp.y = MenuDimens.menuTitleY;
		titleView.setLayoutParams(lp);

		// 默认title 和焦点title
		coverView.setVisibility(View.VISIBLE);
		normalTextCover.setVisibility(View.VISIBLE);
		focusTextCover.setVisibility(View.INVISIBLE);
		titleView.setVisibility(View.VISIBLE);
		extraText.setVisibility(View.INVISIBLE);
		titleView.setFocus(false);
		// Starting unfocused means the first setFocused(true) is not skipped by its early return.
		focused = false;
	}

	/**
	 * 判断是否有分类图标
	 */
	private boolean bindCategoryIcon(SubjectItem item) {
		int resId;
		boolean result = false;
		// A tag code and an icon URL are both required, even when the icon ends up coming from a
		// built-in resource.
		if (item.tagCode == null || item.iconUrl == null || item.tagCode.length() == 0) {
			return false;
		}
		// A built-in resource for the tag wins; -1 means none, and only then is iconUrl loaded
		// through the file cache. An empty iconUrl returns false, so bind hides the icon.
		resId = CommonUtil.getTagIconResId(item.tagCode);
		if (resId != -1) {
			categoryIcon.setBackgroundResource(resId);
			result = true;
		} else {
			if (item.iconUrl.length() > 0) {
				if (null == iconLoader) {
					iconLoader = new FileCache(getContext()
							.getApplicationContext(), "icon");
				}
				iconLoader.display(categoryIcon, item.iconUrl, 0, null);
				result = true;
			}
		}
		return result;
	}

	private void createListeners() {
		focusInListener = new PosterAnimationListener(this);
		focusOutListener = new TitleAnimatorListener(this);
	}

	/**
	 * Fills the poster for one item with a 1-based rank. A sorted list shows the rank tag and
	 * number and hides the category icon; otherwise the tag and number hide and the icon shows
	 * only if bindCategoryIcon finds one. showText false hides every text layer, while showText
	 * true only sets the text and leaves visibility as it is.
	 */
	public void bind(SubjectItem element, int rank, boolean isSortList,
			boolean showText, boolean showScore) {
		posterImage.loadImage(element.imageUrl, CommonUtil.getDefaultBgIconResId());
		if (isSortList) {
			// Ranks 1 to 3 get their own tag drawables; every other rank, including 0 or a
			// negative one, uses tag4.
			switch (rank) {
			case 1:
				this.tagImage.setImageResource(R.drawable.rank_subject_tag1);
				break;
			case 2:
				this.tagImage.setImageResource(R.drawable.rank_subject_tag2);
				break;
			case 3:
				this.tagImage.setImageResource(R.drawable.rank_subject_tag3);
				break;
			default:
				this.tagImage.setImageResource(R.drawable.rank_subject_tag4);
				break;
			}
			this.rankNumber.setText(rank + "");
			this.tagImage.setVisibility(View.VISIBLE);
			this.rankNumber.setVisibility(View.VISIBLE);
			this.categoryIcon.setVisibility(View.INVISIBLE);
		} else {
			this.tagImage.setVisibility(View.INVISIBLE);
			this.rankNumber.setVisibility(View.INVISIBLE);
			if (bindCategoryIcon(element)) {
				this.categoryIcon.setVisibility(View.VISIBLE);
			} else {
				this.categoryIcon.setVisibility(View.INVISIBLE);
			}
		}
		// 题目
		if (showText) {
			titleView.setText(element.title);
			extraText.setText(element.subTitle);
		} else {
			titleView.setVisibility(View.INVISIBLE);
			extraText.setVisibility(View.INVISIBLE);
			coverView.setVisibility(View.INVISIBLE);
			focusTextCover.setVisibility(View.INVISIBLE);
			normalTextCover.setVisibility(View.INVISIBLE);
			extraText.setVisibility(View.INVISIBLE);
		}

		try {
			// Only a three-character score other than "0.0" is styled; for "8.5" the first
			// character gets size scaleWidth(28) and the dot and last digit scaleWidth(18). Both
			// branches leave the score hidden for setFocused, which treats empty text as no score.
			if (null != element.score && 3 == element.score.length()
					&& !"0.0".equals(element.score)) {
				Spannable span = new SpannableString(element.score);
				span.setSpan(
						new AbsoluteSizeSpan(ViewScaler.scaleWidth(28)), 0, 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(
						new AbsoluteSizeSpan(ViewScaler.scaleWidth(18)), 1, 3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				scoreCover.setVisibility(View.INVISIBLE);
				scoreText.setText(span);
				scoreText.setVisibility(View.INVISIBLE);
			} else {
				scoreCover.setVisibility(View.INVISIBLE);
				scoreText.setText("");
				scoreText.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			// Any failure while building the span falls back to the empty, hidden score.
			scoreCover.setVisibility(View.INVISIBLE);
			scoreText.setText("");
			scoreText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Focus changes also set the score views: they show only while focused and the score text is
	 * non-empty. rsv picks the path: a scrollable row attaches the focus-in or focus-out listener
	 * to the scale, and a fixed row calls rsv.onBindItem(item) on focus-in. item may be null when
	 * unfocusing.
	 */
	public void setFocused(boolean focused, RankSubjectView rsv,
			SubjectItem item) {
		if (focused == this.focused) {
			return;
		}
		this.focused = focused;

		if (this.focused) {
			if (scoreText.getText().toString().length() == 0) {
				scoreCover.setVisibility(View.INVISIBLE);
				scoreText.setVisibility(View.INVISIBLE);
			} else {
				scoreCover.setVisibility(View.VISIBLE);
				scoreText.setVisibility(View.VISIBLE);
			}
		} else {
			scoreCover.setVisibility(View.INVISIBLE);
			scoreText.setVisibility(View.INVISIBLE);
		}

		if (rsv.isScrollable()) {
			ViewPropertyAnimator
					.animate(scaleView)
					.scaleX(this.focused ? MenuDimens.menuRatioX : 1.0f)
					.scaleY(this.focused ? MenuDimens.menuRatioY : 1.0f)
					.setDuration(100)
					.setListener(
							this.focused ? focusInListener : focusOutListener)
					.start();
		} else {
			if (focused) {
				rsv.onBindItem(item);
			}

			// No listener is set on this path, so the title is not restyled here.
			ViewPropertyAnimator
					.animate(scaleView)
					.scaleX(this.focused ? MenuDimens.menuRatioX : 1.0f)
					.scaleY(this.focused ? MenuDimens.menuRatioY : 1.0f)
					.setDuration(100).start();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super measures the children; the poster's own size is then forced to menuPosterWidth by
		// menuPosterHeight regardless of the specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 设置实际大小
		setMeasuredDimension(MenuDimens.menuPosterWidth, MenuDimens.menuPosterHeight);
	}
}
