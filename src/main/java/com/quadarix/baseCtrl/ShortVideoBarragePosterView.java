/*
 * Shows one short-video poster tile. bind or bindItem fills title, image, source logo and duration
 * from a ProgramItem, and setFocus zooms the poster image. The focused look is applied through
 * focusAnimListener only after the 100 ms zoom ends, while losing focus reverts it at once. The
 * mode from setMode picks a play icon or a delete area, and applyFocusStyle reads the same mode to
 * toggle the delete text.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ProgramItem;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

public class ShortVideoBarragePosterView extends AbsoluteLayout implements PosterItem {
	private View epgPanel ;
	private View coverNormalImage ;
	private ImageView epgImage ;
	private TextView epgDuration ;
	private TextView epgName ;
	private ImageView playIcon ;
	
	/**
	 * Content type of the bound item. Empty means nothing is bound: this blocks the focused style
	 * and makes bindItem(null) skip reloading the default image.
	 */
	String contentType ="" ;
	boolean focused = false ;
	
	private AbsoluteLayout titleLayout ;
	
	/**
	 * Set by showTags; lets applyFocusStyle(true) reveal the title layout only when there is a
	 * logo or duration to show.
	 */
	private boolean hasTag = false ;
	
	private TextView deleteText;
	private AbsoluteLayout deleteLayout ;
	/**
	 * 1 shows the play icon; 2 shows the delete area and lets focus toggle the delete text; other
	 * values leave both unchanged.
	 */
	private int mode ;
	
	private int count = 0 ;
	
	public ShortVideoBarragePosterView(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews(){
		View v = LayoutInflater.from(getContext()).inflate(R.layout.view_short_video_category_barrage_poster, this, true); 
		posterImage = (ImageLoadView) v.findViewById(R.id.view_short_video_category_recommend_poster_img);
		playIcon=(ImageView) v.findViewById(R.id.view_short_video_play);
		
		coverNormalImage = v.findViewById(R.id.view_short_video_category_recommend_poster_cover_normal);
		
		epgPanel = v.findViewById(R.id.view_short_video_category_recommend_poster_focused_zone) ;
		
		epgImage = (ImageView) v.findViewById(R.id.view_short_video_category_recommend_poster_icon) ;	
		
		epgDuration = (TextView) v.findViewById(R.id.view_short_video_category_recommend_poster_duration) ;
		
		epgName = (TextView) v.findViewById(R.id.view_short_video_category_recommend_poster_title) ;
		
		deleteText = (TextView) v.findViewById(R.id.view_mycollect_item_delete) ;
		
		titleLayout = (AbsoluteLayout) v.findViewById(R.id.view_short_video_category_titleLayout);
		
		deleteLayout = (AbsoluteLayout) v.findViewById(R.id.view_short_video_delete);
		
		coverNormalImage.setBackgroundResource(R.drawable.short_video_category_recommend_poster_cover_normal);
		applyFocusStyle(false) ;
	}

	// Shows the focused style once the zoom-in animation has finished
	private Animator.AnimatorListener focusAnimListener = new Animator.AnimatorListener() {
		@Override public void onAnimationStart(Animator animation) { }
		@Override public void onAnimationRepeat(Animator animation) { }
		@Override public void onAnimationCancel(Animator animation) { }
		
		@Override
		public void onAnimationEnd(Animator animation) {
			if (focused && contentType.length() > 0) {
				applyFocusStyle(true) ;
			}
		}
	};
	
	private void showTags(String contentTag, int duration) {
		count = duration ;
		// The title layout is hidden here only when the source is empty and duration is exactly 0.
		// Otherwise hasTag is set but the layout is left for applyFocusStyle(true) to show, so a
		// positive duration with no source appears only on focus.
		if ((contentTag == null || contentTag.length() == 0) && duration == 0) {
			hasTag = false ;
			titleLayout.setVisibility(View.INVISIBLE);
			return ;
		} else {
			hasTag = true ;
		}
		if (contentTag != null && contentTag.length() > 0) {
			int logoResId = CommonUtil.getSourceLogoResId(contentTag) ;
			epgImage.setImageResource(logoResId);
			epgImage.setVisibility(View.VISIBLE);
		} else {
			epgImage.setVisibility(View.INVISIBLE);
		}
		
		// Only a positive duration is formatted and shown; zero or negative hides the duration
		// text while any logo stays.
		if(duration > 0){
			String timeString = CommonUtil.formatDuration(2, duration) ;
			epgDuration.setText(timeString);
			epgDuration.setVisibility(View.VISIBLE);
		} else {
			epgDuration.setVisibility(View.INVISIBLE);
		}
		
		
	}
	
	/**
	 * The parameter shadows the focused field, so this applies the requested style without
	 * changing the stored focus state.
	 */
	private void applyFocusStyle(boolean focused) {
		if (focused) {
			epgName.setTextColor(0xFFEFEFEF);
			epgPanel.setVisibility(View.VISIBLE);
			coverNormalImage.setBackgroundColor(Color.TRANSPARENT);
			if (hasTag) {
				titleLayout.setVisibility(View.VISIBLE);
			}
			if(mode==2){
				deleteText.setVisibility(View.VISIBLE) ;
			}
		} else {
			epgName.setTextColor(0x80EFEFEF);
			coverNormalImage.setBackgroundResource(R.drawable.short_video_category_recommend_poster_cover_normal);
			epgPanel.setVisibility(View.INVISIBLE);
			titleLayout.setVisibility(View.INVISIBLE);
			if(mode==2){
				deleteText.setVisibility(View.INVISIBLE) ;
			}
		}
	}

	@Override
	public void bind(Object value) {
		ProgramItem item = (ProgramItem) value;
		bindItem(item) ;
	}
	
	public void bindItem(ProgramItem item) {
		// A null item clears the texts and hides the tags. The default background is reloaded only
		// if something was bound before, and contentType is cleared afterwards so a second null
		// bind skips the reload.
		if (item == null) {
			epgImage.setVisibility(View.INVISIBLE);
			epgDuration.setText("");
			epgName.setText("");
			titleLayout.setVisibility(View.INVISIBLE);
			if (contentType.length() > 0) {
				int imageResId = CommonUtil.getDefaultBgIconResId() ;
				posterImage.loadImage("", imageResId);
			}
			contentType = "";
		} else {
			contentType = item.contentType ;
			String title = item.title ;
			// Music videos with a non-empty subTitle show both parts joined by a dash, e.g. title
			// A and subTitle B give A-B.
			if (item.contentType.equals("mv") && item.subTitle != null && item.subTitle.length() > 0) {
				title = item.title + "-" + item.subTitle ;
			}
			bindPoster(item.programId, "", item.imageUrl, item.duration, title);
			showTags(item.source, item.duration);
		}
	}
	
	public void bindPoster(String programId, String videoId, String posterUrl, int duration, String name) {
		// When no default background resource exists (-1), the image is set from the URL with no
		// placeholder.
		int imageResId = CommonUtil.getDefaultBgIconResId() ;
		if (imageResId != -1) {
			posterImage.loadImage(posterUrl, imageResId);
		} else {
			posterImage.setSrc(posterUrl);
		}
		
		String formatedTitle = CommonUtil.wrapText(name, 24, 222, 2);
		epgName.setText(formatedTitle);
	}

	
	
	private ImageLoadView posterImage;
	
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = ViewScaler.scaleUniform(240) ;
		int height = ViewScaler.scaleUniform(220) ;
		setMeasuredDimension(width, height);
	}
	
	
	public void setContentType(String contentType) {
		this.contentType = contentType ;
	}
	
	@Override
	public void setFocus(boolean hasFocus) {
		
		// focused is stored before the zoom starts so focusAnimListener sees the current state
		// when it ends; if focus is lost first, its check fails and no focused style is applied.
		focused = hasFocus ;
		if (hasFocus) {
			ViewPropertyAnimator.animate(posterImage).scaleX(1.081081f).scaleY(1.0724638f).setListener(focusAnimListener).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
		} else {
			ViewPropertyAnimator.animate(posterImage).scaleX(1f).scaleY(1f).setListener(null).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
			applyFocusStyle(false) ;
			
		}
	}
	
	public void setMode(int mode) {
		this.mode=mode;
		if(mode==1){
			deleteLayout.setVisibility(View.INVISIBLE);
			playIcon.setVisibility(View.VISIBLE);
		}
		if(mode==2){
			deleteLayout.setVisibility(View.VISIBLE);
			playIcon.setVisibility(View.INVISIBLE);
			// Switching into mode 2 while focused shows the delete text at once, matching what
			// applyFocusStyle(true) would do.
			if (focused) {
				deleteText.setVisibility(View.VISIBLE) ;
			}
		}
	}
}
