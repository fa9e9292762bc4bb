/*
 * Shows a subscribed-program poster whose look depends on focus and on the bound ProgramItem.
 * bindItem either resets the view, or stores the item's type and category and passes its fields to
 * bindPosterData, which picks the score or count text as infoView. setFocus scales the frame, and
 * FocusAnimListener then calls fadeInShade, which fades the shade in, shows infoView and hides the
 * mark icons. PosterShadeAnimListener restores the normal shade if focus was lost meanwhile. The
 * flags focused, bound, mediaCategory and layoutType are shared by these steps, and categories 4
 * and 10 skip the shade and info.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.helper.AccountHttpHelper;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ProgramItem;
import com.quadarix.page.SubscribePage;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

public class TagPosterView extends AbsoluteLayout implements PosterItem {
	private ImageLoadView posterImage;
	private AbsoluteLayout scaleFrame;
	private TextView titleText;
	private ExitPagePosterScoreView scoreView;
	private ImageLoadView programTag;
	private View infoView;
	private ImageView newTagIcon;
	
	
	private String className = LargeUniversalPosterView.class.getName() ;
	
	/**
	 * Package-private, like updateText, so the focus and shade listeners can change its visibility
	 * and drawable.
	 */
	ImageView shadeView;
	
	TextView updateText;
	
	boolean focused = false ;
	
	/**
	 * Remembers the last setBigIconVisible request so setShowTagIcon(true) brings the big icon
	 * back only if it was asked for.
	 */
	private boolean iconVisible = false ;
	
	/**
	 * True after bindPosterData and false after an empty bindItem; fadeInShade and showInfoView do
	 * nothing while false.
	 */
	private boolean bound = false ;
	
	/**
	 * Holds the item's contentType string, while mediaCategory holds its integer mediaType.
	 */
	private String mediaType = "" ;
	private int mediaCategory = 1 ;
	
	private String score = "" ;
	
	/**
	 * Count text built by bindPosterData for series types; null when there is none.
	 */
	private SpannableString subtitle = null ;
	private ForegroundColorSpan highlightSpan = null ;
	private ForegroundColorSpan normalSpan = null ;
	
	private AlphaAnimation fadeIn = null ;
	
	private ImageView bigIcon = null ;
	private ImageView tagIcon = null ;
	/**
	 * 0 means no mark; setShowTagIcon then leaves both tagIcon and bigIcon alone.
	 */
	private int tagType = 0 ;
	
	
    /**
     * Set from needsCollectSync on each bind; decides whether the new badge returns after focus is
     * lost.
     */
    boolean hasNewTag=false;
	
	public TagPosterView(Context context) {
		super(context);
		initViews();
	}

	private void initViews(){
		View v = LayoutInflater.from(getContext()).inflate(R.layout.view_subscribe_poster_in_wall, this, true);
		newTagIcon=(ImageView) v.findViewById(R.id.subscribe_new_tag);
		scaleFrame = (AbsoluteLayout) v.findViewById(R.id.universal_poster_in_wall_scale_frame);
		programTag = (ImageLoadView) v.findViewById(R.id.program_tag);
		
		shadeView = (ImageView) v.findViewById(R.id.universal_poster_shade_focus);
		
		titleText = (TextView) v.findViewById(R.id.universal_poster_title);
		scoreView = (ExitPagePosterScoreView) v.findViewById(R.id.universal_poster_movie_score);
		updateText = (TextView) v.findViewById(R.id.universal_poster_update_process);
		
		posterImage = (ImageLoadView) v.findViewById(R.id.universal_poster_img);
		
		highlightSpan = new ForegroundColorSpan(getResources().getColor(R.color.update_color_one));
		normalSpan = new ForegroundColorSpan(getResources().getColor(R.color.universal_poster_update_color));
		
		shadeView.setBackgroundResource(R.drawable.universal_poster_shade_normal) ;
	}
	
	// Shows the collect / history / view mark on the poster
	private void setTagType(int tagType) {
		this.tagType = tagType ;
		int leftIconRes = -1 ;
		switch(tagType) {
		case 1:
			leftIconRes = R.drawable.icon_collect;
			break;
		case 2:
			leftIconRes = R.drawable.icon_history;
			break;
		case 3:
			leftIconRes = R.drawable.icon_view;
			break;
		}
		
		// Mark types other than 1 to 3 hide an existing icon and create none.
		if (leftIconRes == -1) {
			if (tagIcon != null) {
				tagIcon.setVisibility(View.GONE) ;
			}
			return ;
		}
		
		// The icon is created once, 49 scaled units square at (112, 192) in the scale frame, and
		// reused on later binds.
		if (tagIcon == null) {
			Context context = getContext();
			tagIcon = new ImageView(context) ;
			int initW = ViewScaler.getInstance(getContext()).scaleUniform(49) ;
			int initH = ViewScaler.getInstance(getContext()).scaleUniform(49) ;
			int initX = ViewScaler.getInstance(getContext()).scaleUniform(112) ;
			int initY = ViewScaler.getInstance(getContext()).scaleUniform(192) ;
			AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(initW,initH,initX, initY);
			scaleFrame.addView(tagIcon, layoutParams);
		}
		tagIcon.setBackgroundResource(leftIconRes) ;
		tagIcon.setVisibility(View.VISIBLE) ;
		
		
		
		
	}
	
	
	public void setDefaultBg(String src){
		
	}
	
	// Type 0 highlights the prefix and the last character, type 1 the last two characters
	private void applySpanStyle(SpannableString spanString, int type){
		switch(type){
			// Setting the same span object twice would move it, so the trailing highlight uses a
			// new span with the same colour. E.g. a 3-character prefix, 12 and one trailing
			// character give 6 characters: highlight 0-3, normal 3-5, highlight 5-6.
			case 0:
				spanString.setSpan(highlightSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanString.setSpan(normalSpan, 3, spanString.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanString.setSpan(new ForegroundColorSpan(highlightSpan.getForegroundColor()), spanString.length()-1, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
			// E.g. 24 plus a two-character suffix gives 4 characters: normal 0-2, highlight 2-4.
			case 1:
				spanString.setSpan(normalSpan, 0, spanString.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanString.setSpan(highlightSpan, spanString.length()-2, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		}
	}

	Animation.AnimationListener fadeEndListener = new PosterShadeAnimListener(this);
	
	Animation.AnimationListener fadeInEndListener = new FadeInEndListener(this);
	
	Animator.AnimatorListener focusAnimListener = new FocusAnimListener(this);
	
	
	private void showInfoView() {
		// Shows info only when focused, bound, outside categories 4 and 10, with a content type,
		// and after bindPosterData chose an infoView, which it does only for a movie with a score
		// or a type with a subtitle.
		if (!focused || !bound || mediaCategory == 4 || mediaCategory == 10 || mediaType.length() == 0 || infoView == null) {
			return ;
		}
		
		if (mediaType.equals("movie")) {
			scoreView.setVisibility(View.VISIBLE) ;
			scoreView.setScore(score);
		} else {
			updateText.setVisibility(View.VISIBLE) ;
			if (subtitle != null) {
				updateText.setText(subtitle);
			}
		}
	}
	
	private boolean bindTagIcon( ProgramItem item) { 
		// Needs both tagCode and tagImgUrl. A bundled icon for the code wins; otherwise a
		// non-empty URL is loaded with no placeholder, and an empty URL reports no tag.
		if (item.tagCode == null || item.tagImgUrl == null) {
			return false ;
		}
		
		int tagIconResId = CommonUtil.getTagIconResId(item.tagCode) ;

		if(tagIconResId!=-1){
			programTag.setImageResource(tagIconResId);
		} else {
			
			if(item.tagImgUrl.length()>0){
				programTag.loadImage(item.tagImgUrl, 0);
			}else{
				return false ;
			}
		}
		
		return true ;
	}
	
	final void fadeInShade() {
		// Called from FocusAnimListener after the zoom and from bindPosterData; returns unless the
		// poster is focused, bound and outside categories 4 and 10.
		if (!focused || !bound || mediaCategory == 4 || mediaCategory == 10) {
			return ;
		}
		if (fadeIn == null) {
			fadeIn = new AlphaAnimation(0f, 1f);
	        fadeIn.setDuration(200);
	        fadeIn.setInterpolator(new AccelerateInterpolator());
	        fadeIn.setFillAfter(true);
	        fadeIn.setAnimationListener(fadeEndListener) ;
		}
		
		
        // The 200 ms fade from transparent keeps its end state, and its end listener restores the
        // normal drawable if focus was lost meanwhile.
        shadeView.startAnimation(fadeIn);
        shadeView.setVisibility(View.VISIBLE);
        showInfoView();
        setShowTagIcon(false) ;
	}
	
	private void setShowTagIcon(boolean show) {
		// With no mark type neither icon is touched, so a big icon keeps its visibility through
		// focus.
		if (tagType == 0) {
			return ;
		}
		if (show) {
			if (tagIcon != null) {
				tagIcon.setVisibility(View.VISIBLE) ;
			}
			if (bigIcon != null && iconVisible == true) {
				bigIcon.setVisibility(View.VISIBLE) ;
			}
			
		} else {
			if (tagIcon != null) {
				tagIcon.setVisibility(View.GONE) ;
			}
			if (bigIcon != null) {
				bigIcon.setVisibility(View.GONE) ;
			}
			
		}
	}
	
	public void bindItem( ProgramItem item){
		// A null item or empty content type resets every field and view to the unbound state; the
		// default image is reloaded only if a type was bound before.
		if(item==null||TextUtils.isEmpty(item.contentType)){
			score = "" ;
			scoreView.setScore(null);
			scoreView.setVisibility(View.INVISIBLE);
			updateText.setVisibility(View.INVISIBLE) ;
			updateText.setText("");
			titleText.setText("");
			layoutType = 0 ;
			shadeView.setVisibility(View.VISIBLE);
			shadeView.setBackgroundResource(R.drawable.universal_poster_shade_normal) ;
			if(mediaType.length()>0){
				int imageResId = CommonUtil.getDefaultBgIconResId() ;
				posterImage.loadImage("", imageResId);
			}
			mediaType = "" ;
			tagType = 0 ;
			bound = false ;
			hasNewTag = false ;
			newTagIcon.setVisibility(View.INVISIBLE) ;
			programTag.setBackgroundDrawable(null);
			programTag.setVisibility(View.INVISIBLE);
			mediaCategory = 1 ;
			setBigIconVisible(false) ;
			if (tagIcon != null) {
				tagIcon.setVisibility(View.GONE) ;
			}
			return ;
		}
		
		hasNewTag=AccountHttpHelper.getInstance().needsCollectSync(SubscribePage.currentTagId, item);
		if (hasNewTag) {
			newTagIcon.setVisibility(View.VISIBLE) ;
		} else {
			newTagIcon.setVisibility(View.INVISIBLE) ;
		}
		
		
		// mediaCategory must be set before bindPosterData, which reads it to end early for
		// categories 4 and 10.
		mediaType = item.contentType ;
		mediaCategory = item.mediaType ;
		bindPosterData(item.contentType, item.title, item.imageUrl, item.score, item.episodeCount, item.updateEpisode,item.layoutType);
		
		if (bindTagIcon(item)) {
			programTag.setVisibility(View.VISIBLE);
		} else {
			programTag.setVisibility(View.INVISIBLE);
		}
		
		setTagType(item.markType) ;
		setBigIconVisible(item.bigIcon) ;
	}

	@Override
	public void bind(Object value) {
		ProgramItem item=(ProgramItem)value;
		bindItem(item);
	}
	
	int layoutType = 0 ;
	
	public void bindPosterData(String type,String title, String posterUrl,String score,String totalNumber,String latestNumber, int layoutType) {
		// infoView and subtitle are cleared first so a previous item's info is not shown again.
		infoView = null ;
		subtitle = null ;
		this.layoutType = layoutType ;
		mediaType = type ;
		bound = true ;
		
		titleText.setText(title);
		int imageResId = -1;
		if(layoutType==1){
			titleText.setGravity(Gravity.CENTER_HORIZONTAL);
		}else{
			titleText.setGravity(Gravity.NO_GRAVITY);
		}
		
		imageResId = CommonUtil.getDefaultBgIconResId() ;
		if (imageResId != -1) {
			posterImage.loadImage(posterUrl, imageResId);
		} else {
			posterImage.setSrc(posterUrl);
		}
		
		// Categories 4 and 10 stop before any score or subtitle is built, so infoView stays null;
		// layout type 1 still hides the shade.
		if (mediaCategory == 4 || mediaCategory == 10) {
			if (layoutType == 1) {
				shadeView.setVisibility(View.INVISIBLE);
			} 
			return ;
		}
		
		
		if(type.equals("movie")){
			
			if(!TextUtils.isEmpty(score)){
				this.score = score ;
				infoView = scoreView ;
			}
		}else if(type.equals("tv")||type.equals("comic")||type.equals("kids")){
			// Both counts must be non-empty and parse as integers, or Integer.parseInt throws.
			// When latest reaches a non-zero total, e.g. 24 of 24, the suffix form with the total
			// is used; otherwise, e.g. 10 of 24, the prefix form shows 10.
			if(!TextUtils.isEmpty(latestNumber)&&!TextUtils.isEmpty(totalNumber)){
				if(Integer.parseInt(latestNumber)>=Integer.parseInt(totalNumber)&&Integer.parseInt(totalNumber)!=0){
					subtitle = new SpannableString(totalNumber+"集全");
					applySpanStyle(subtitle, 1);
				}else{
					subtitle = new SpannableString("최근업"+latestNumber+"회");
					applySpanStyle(subtitle, 0);
				}
				
			}
		}else if(type.equals("zongyi")||type.equals("jilu")){
			if(!TextUtils.isEmpty(latestNumber)){
				// Counts are compared as strings here. A latest value longer than four characters
				// keeps only what follows its fourth character, so six characters leave two.
				if(latestNumber.equals(totalNumber)){
					subtitle = new SpannableString(totalNumber+"期全");
					applySpanStyle(subtitle, 1);
				}else{
					if(latestNumber.length()>4){
						latestNumber = latestNumber.substring(4);
					}
					subtitle = new SpannableString("최근업"+latestNumber+"회");
					applySpanStyle(subtitle, 0);
				}
			}
			
		}
		
		if (subtitle != null) {
			infoView = updateText ;
		}
		
		// Layout type 1 never shows the shade here. Otherwise a shade left hidden, e.g. by
		// setFocus(true), is faded in again, but only if fadeInShade's checks pass.
		if (layoutType == 1) {
			shadeView.setVisibility(View.INVISIBLE);
		} else {
			if (shadeView.getVisibility() == View.INVISIBLE) {
				fadeInShade() ;
			} 
			
		}
		
	}
	
	public void setBigIconVisible(boolean visible){
		if (visible) {
			// The big icon is created once, 25 scaled units square at x 142 on the frame's top
			// edge, and afterwards only toggled.
			if (bigIcon == null) {
				Context context = getContext();
				bigIcon = new ImageView(context);
				LayoutParams layoutParams = new LayoutParams(
						ViewScaler.getInstance(getContext()).scaleUniform(25), ViewScaler.getInstance(getContext()).scaleUniform(25), ViewScaler.getInstance(getContext()).scaleUniform(142),0);
				
				
				scaleFrame.addView(bigIcon, layoutParams);
				bigIcon.setBackgroundResource(R.drawable.common_poster_big_icon);
			} 
			bigIcon.setVisibility(View.VISIBLE);
			
		} else {
			if (bigIcon != null) {
				bigIcon.setVisibility(View.GONE);
			}
		}
		iconVisible = visible ;
	}
	
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ViewScaler.getInstance(getContext());
		int width = ViewScaler.scaleUniform(168);
		ViewScaler.getInstance(getContext());
		int height = ViewScaler.scaleUniform(300);
		setMeasuredDimension(width, height);
	}
	
	@Override
	public void setFocus(boolean hasFocus) {
		focused = hasFocus ;
		((ScrollingTextView)titleText).setFocus(hasFocus);
		if (hasFocus) {
			
			AbsoluteLayout.LayoutParams textLayoutParams = (AbsoluteLayout.LayoutParams) titleText.getLayoutParams();
			// Laying the title out directly moves it to the new y at once without waiting for a
			// layout pass; the params keep the value for later layouts.
			textLayoutParams.y = ViewScaler.getInstance(getContext()).scaleUniform(257);
			titleText.layout(titleText.getLeft(), textLayoutParams.y, titleText.getRight(), textLayoutParams.y + titleText.getMeasuredHeight());
			titleText.setTextColor(getResources().getColor(R.color.color_poster_text_focused));
			
			shadeView.setVisibility(View.INVISIBLE) ;
			shadeView.setBackgroundResource(R.drawable.universal_poster_shade_focus) ;
			
			ViewPropertyAnimator.animate(scaleFrame).scaleX(1.07f).scaleY(1.07f).setListener(focusAnimListener).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
			newTagIcon.setVisibility(View.INVISIBLE);
		} else {
			
			AbsoluteLayout.LayoutParams textLayoutParams=(AbsoluteLayout.LayoutParams)titleText.getLayoutParams();
			textLayoutParams.y=ViewScaler.getInstance(getContext()).scaleUniform(248);
			titleText.layout(titleText.getLeft(), textLayoutParams.y, titleText.getRight(), textLayoutParams.y+titleText.getMeasuredHeight());
			titleText.setTextColor(getResources().getColor(R.color.color_poster_text_normal));
			if (infoView != null) {
				infoView.setVisibility(View.INVISIBLE) ;
			}
		
			// clearAnimation stops a running or filled-after fade-in so the visibility set next
			// takes effect; only layout type 0 shows the shade when unfocused.
			shadeView.clearAnimation() ;
			shadeView.setVisibility(layoutType == 0 ? View.VISIBLE : View.INVISIBLE) ;
			
			shadeView.setBackgroundResource(R.drawable.universal_poster_shade_normal) ;
			setShowTagIcon(true) ;
			// The focus zoom is cancelled before the shrink starts, and the shrink has no
			// listener, so its end triggers no fadeInShade.
			ViewPropertyAnimator.animate(scaleFrame).cancel();
			ViewPropertyAnimator.animate(scaleFrame).scaleX(1f).scaleY(1f).setListener(null).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
			if(hasNewTag){
				newTagIcon.setVisibility(View.VISIBLE);
			}else{
				newTagIcon.setVisibility(View.INVISIBLE);
			}
			
		}
	}
}
