/*
 * Builds a fixed-size poster tile with an image, a title, a hidden duration label and two cover
 * views. initViews inflates the layout, caches its children and creates two 100 ms scale
 * animations. setData fills the image and text. There are two ways to change focus. applyFocus
 * swaps covers, title colour and image bounds at once. setFocus resizes the image and starts a
 * scale animation, and its FocusInListener or FocusOutListener then swaps covers and title colour
 * when the animation starts or ends. The listeners reach titleView, normalCover, focusedCover and
 * getTitleColor directly, so these stay package-visible.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ExitShortVideoPosterDimens;
import com.dralavan.moa.R;

/**
 * Poster with an image, title and normal/focused covers. Its size is always ExitShortVideoPosterDimens.itemWidth
 * by itemHeight, set both in addView and in onMeasure.
 */
public class ExitShortVideoPoster extends LinearLayout {
	private ImageLoadView posterImage;
	TextView titleView;
	/**
	 * applyFocus always leaves exactly one of the two covers visible. During a setFocus animation
	 * both are invisible, because the listeners hide one at the start and show the other only at
	 * the end.
	 */
	View normalCover;
	View focusedCover;
	private ImageView stationIcon;
	private TextView durationView;
	private Animation focusInAnim;
	private Animation focusOutAnim;
	/**
	 * Field initialisers run before the constructor body, so both listeners exist when
	 * initAnimations attaches them.
	 */
	private Animation.AnimationListener focusInListener = new FocusInListener(this);
	private Animation.AnimationListener focusOutListener = new FocusOutListener(this);

	
	public ExitShortVideoPoster(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews(){
		// The layout is inflated without a parent, so its root layout params are dropped and the
		// itemWidth by itemHeight params given to addView apply instead.
		View v = LayoutInflater.from(getContext())
				.inflate(R.layout.view_exit_short_video_poster, null);
		posterImage = (ImageLoadView) v.findViewById(R.id.view_exit_short_video_poster_pic);
        titleView = (TextView) v.findViewById(R.id.view_exit_short_video_poster_title);
        normalCover = v.findViewById(R.id.view_exit_short_video_poster_cover_normal);
        focusedCover = v.findViewById(R.id.view_exit_short_video_poster_cover_focused);
        stationIcon = (ImageView) v.findViewById(R.id.view_exit_short_video_poster_station);
        durationView = (TextView) v.findViewById(R.id.view_exit_short_video_poster_duration);
        // setData writes the duration text, but nothing in this class makes the label visible.
        durationView.setVisibility(View.INVISIBLE);
        addView(v, new LinearLayout.LayoutParams(ExitShortVideoPosterDimens.itemWidth, ExitShortVideoPosterDimens.itemHeight));
        initAnimations();
	}
	
	/**
	 * Package-visible so both animation listeners use the same two colour resources as applyFocus.
	 */
	final int getTitleColor(boolean focus){
		Resources res = getContext().getResources();
		return focus?res.getColor(R.color.exit_page_poster_title_focused):res.getColor(R.color.exit_page_poster_title_normal);
	}

	private void initAnimations() {
		// Runs after setFocus(true) has already set the focused bounds. The image starts at
		// 1/ratioScale of that size and grows to full size; with a ratioScaleX of 1.25 it starts
		// at 0.8 width. The pivot is in pixels at half the focused size, and integer division
		// drops half a pixel for odd sizes.
		focusInAnim = new ScaleAnimation(1.0f / ExitShortVideoPosterDimens.ratioScaleX, 1.0f, 1.0f / ExitShortVideoPosterDimens.ratioScaleY, 1.0f,
				ExitShortVideoPosterDimens.focusedImageWidth / 2, ExitShortVideoPosterDimens.focusedImageHeight / 2);
		focusInAnim.setDuration(100);
		focusInAnim.setAnimationListener(focusInListener);
		
		// Runs after setFocus(false) has set the normal bounds. The image starts enlarged by
		// ratioScale and shrinks to 1, about the centre of the normal size.
		focusOutAnim = new ScaleAnimation(ExitShortVideoPosterDimens.ratioScaleX, 1.0f,ExitShortVideoPosterDimens.ratioScaleY, 1.0f,
				ExitShortVideoPosterDimens.normalImageWidth / 2,ExitShortVideoPosterDimens.normalImageHeight / 2);
		focusOutAnim.setDuration(100);
		focusOutAnim.setAnimationListener(focusOutListener);
	}
	
	/**
	 * The image loads with the default background resource as its fallback. The title goes through
	 * CommonUtil.wrapText with the arguments 24, 222 and 2 before display.
	 */
	public void setData(String mediaIconUrl,String productTypeIconUrl,String title,String source,String length){
		posterImage.loadImage(mediaIconUrl, CommonUtil.getDefaultBgIconResId());
		titleView.setText(CommonUtil.wrapText(title, 24.0f, 222.0f, 2));
		durationView.setText(length);
	}
	
	/**
	 * Changes the look instantly, with no animation and no listeners. The AbsoluteLayout params
	 * only position the image if its parent in the inflated layout is an AbsoluteLayout.
	 */
	public void applyFocus(boolean focus) {
		  this.titleView.setTextColor(this.getTitleColor(focus));
	        if (focus) {
	            this.normalCover.setVisibility(View.INVISIBLE);
	            this.focusedCover.setVisibility(View.VISIBLE);
	            this.posterImage.setLayoutParams(new AbsoluteLayout.LayoutParams(ExitShortVideoPosterDimens.focusedImageWidth,ExitShortVideoPosterDimens.focusedImageHeight,ExitShortVideoPosterDimens.focusedImageX,ExitShortVideoPosterDimens.focusedImageY));
	        } else {
	            this.normalCover.setVisibility(View.VISIBLE);
	            this.focusedCover.setVisibility(View.INVISIBLE);
	            this.posterImage.setLayoutParams(new AbsoluteLayout.LayoutParams(ExitShortVideoPosterDimens.normalImageWidth,ExitShortVideoPosterDimens.normalImageHeight,ExitShortVideoPosterDimens.normalImageX,ExitShortVideoPosterDimens.normalImageY));
	        }
	    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        // super still measures the children. The tile's own size is then forced, whatever spec
	        // the parent passes.
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	        this.setMeasuredDimension(ExitShortVideoPosterDimens.itemWidth, ExitShortVideoPosterDimens.itemHeight);
	    }
	
	/**
	 * Only setFocus writes this; applyFocus leaves it unchanged.
	 */
	private boolean focused;
	
	/**
	 * The animated path. The image jumps to its target bounds first, and the scale animation then
	 * makes it appear to start from the previous size. Title colour and covers change only when
	 * the animation listeners fire.
	 */
	public void setFocus(boolean focus) {
		 this.focused=focus;
	        if (focused) {
	        	this.posterImage.setLayoutParams(new AbsoluteLayout.LayoutParams(ExitShortVideoPosterDimens.focusedImageWidth,ExitShortVideoPosterDimens.focusedImageHeight,ExitShortVideoPosterDimens.focusedImageX,ExitShortVideoPosterDimens.focusedImageY));
	        	this.posterImage.startAnimation(focusInAnim);
	        } else {
	        	this.posterImage.setLayoutParams(new AbsoluteLayout.LayoutParams(ExitShortVideoPosterDimens.normalImageWidth,ExitShortVideoPosterDimens.normalImageHeight,ExitShortVideoPosterDimens.normalImageX,ExitShortVideoPosterDimens.normalImageY));
	        	this.posterImage.startAnimation(focusOutAnim);
	        }
	    }
}
