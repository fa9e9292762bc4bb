/*
 * A theme tile that shows an image, a select icon and a title in two copies, one for the focused
 * look and one for the unfocused look. bind or setTheme fills it from a FavoriteItem, and
 * setThemeSelected marks the theme as in use. animateFocus zooms scaleFrame and leaves the title
 * swap to ThemeFocusEndListener or ThemeUnfocusEndListener, which read the package-visible views
 * and the selected flag when the 100 ms animation ends. Title backgrounds are shown only while the
 * theme is selected, and which of the two is shown depends on focused.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.FavoriteItem;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

public class ThemePosterView extends AbsoluteLayout implements PosterItem {
	// 海报图
	private ImageLoadView image;
	// 表示已选择了此主題
	private ImageView selectIcon;
	
	// 主題名称（未聚焦时）
	ScrollingTextView titleUnfocus;
	// 主題名称（聚焦时）
	ScrollingTextView titleFocus;
	// 缩放容器
	private AbsoluteLayout scaleFrame;

	// 主题标题的背景（未聚焦时的）
	View titleBg;
	// 主题标题的背景（聚焦时的）
	View titleBgFocus;

	// 表示已选择（不是聚焦）
	boolean selected;
	// 表示已聚焦（不是选择）
	boolean focused;

	public ThemePosterView(Context context) {
		super(context);
		initViews();

	}

	/**
	 * Inflating with attachToRoot true returns this view itself, so each lookup searches the
	 * children that were just inflated into it.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View frame = inflater.inflate(R.layout.view_theme_poster, this, true);
		image = (ImageLoadView) frame.findViewById(R.id.theme_img);
		selectIcon = (ImageView) frame.findViewById(R.id.theme_select);
		titleUnfocus = (ScrollingTextView) frame.findViewById(R.id.theme_title_unfocus);
		titleFocus = (ScrollingTextView) frame.findViewById(R.id.theme_title_focus);
		scaleFrame = (AbsoluteLayout) frame.findViewById(R.id.theme_poster_scale_frame);
		titleBg = frame.findViewById(R.id.theme_title_bg);
		titleBgFocus = frame.findViewById(R.id.theme_title_bg_focus);
	}

	public void setTheme(FavoriteItem theme) {
		int defaultRes = CommonUtil.getDefaultBgIconResId();
		// A null theme resets the tile to its empty state: default image, not selected, no title
		// backgrounds and blank titles.
		if (theme == null) {	// 空主题

			image.loadImage(null, defaultRes);
			selected = false;
			selectIcon.setVisibility(View.INVISIBLE);
			titleBg.setVisibility(View.GONE);
			titleBgFocus.setVisibility(View.GONE);

			titleUnfocus.setText("");
			titleFocus.setText("");
		} else {	// 有内容主题
			// sid is used as the title, so a non-empty sid marks the tile as selected; the favicon
			// argument is passed empty.
			updateContent(theme.image, theme.sid, "");
		}
	}
	
	@Override
	public void bind(Object item) {
		// Any item that is not a FavoriteItem throws ClassCastException; null passes the cast and
		// takes the empty branch of setTheme.
		FavoriteItem theme = (FavoriteItem) item;
		setTheme(theme);
	}

	public void updateContent(String path, String title, String favilicon) {

		// loading bg
		int defaultRes = CommonUtil.getDefaultBgIconResId();
		if (!path.equals("")) {
			image.loadCachedImage(path, defaultRes, "theme");
		} else {
			image.setImageResource(R.drawable.wall_thum);
		}

		// loading title
		if (!title.equals("")) {
			selected = true;
			selectIcon.setVisibility(View.VISIBLE);
			// The background follows the current focus, so rebinding a zoomed tile keeps the
			// focused look; after that the end listeners keep it in step.
			if (focused) {
				titleBg.setVisibility(View.GONE);
				titleBgFocus.setVisibility(View.VISIBLE);
			} else {
				titleBg.setVisibility(View.VISIBLE);
				titleBgFocus.setVisibility(View.GONE);
			}
			titleUnfocus.setText(title);
			titleFocus.setText(title);
		} else {
			// An empty title clears selection and hides the icon and backgrounds, but leaves the
			// title texts as they were.
			selected = false;
			titleBg.setVisibility(View.GONE);
			titleBgFocus.setVisibility(View.GONE);
			selectIcon.setVisibility(View.INVISIBLE);
		}
	}

	// 动画处理
	protected void animateFocus(boolean toFocus) {

		// focused is set before the animation starts, so the end listeners and any later
		// updateContent call see the target state.
		focused = toFocus;
		if (toFocus) {
			ViewPropertyAnimator.animate(scaleFrame)
			.scaleX(1.08f).scaleY(1.08f)
			.setDuration(100)
			.setInterpolator(new AccelerateDecelerateInterpolator())
			.setListener(new ThemeFocusEndListener(this));
		} else {
			ViewPropertyAnimator.animate(scaleFrame)
			.scaleX(1f).scaleY(1f)
			.setDuration(100)
			.setInterpolator(new AccelerateDecelerateInterpolator())
			.setListener(new ThemeUnfocusEndListener(this));
		}
	}
	
	// Theme在被选择后，需要设置此Theme
	public void setThemeSelected(boolean isSelected) {

		selected = isSelected;

		// When unselected, the icon is hidden with GONE, whereas setTheme and updateContent use
		// INVISIBLE.
		selectIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);

		if (isSelected) {

			titleUnfocus.setText("\uc0ac\uc6a9\uc911");
			titleFocus.setText("\uc0ac\uc6a9\uc911");

			// Pick the background for the current focus, as updateContent does.
			titleBg.setVisibility(focused ? View.GONE : View.VISIBLE);
			titleBgFocus.setVisibility(focused ? View.VISIBLE : View.GONE);
		} else {
			titleUnfocus.setText("");
			titleFocus.setText("");

			titleBg.setVisibility(View.GONE);
			titleBgFocus.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void clearFocus() {
		// If this view or a child holds Android focus, the framework clears it; otherwise only the
		// unfocus zoom is played.
		if (hasFocus())
			super.clearFocus();
		else
			animateFocus(false);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super measures the children first; the tile then reports a fixed size of 380 by 215,
		// scaled by ViewScaler, whatever specs the parent gave.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// 设置最终显示的大小
		setMeasuredDimension(
				ViewScaler.scaleUniform(380),
				ViewScaler.scaleUniform(215));
	}
	
	@Override
	public void setFocus(boolean focus) {
		animateFocus(focus);
	}
	
	public boolean getSelected() {
		return this.selected;
	}
}
