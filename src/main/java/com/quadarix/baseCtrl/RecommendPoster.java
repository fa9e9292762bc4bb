/*
 * Poster tile that inflates its layout into this AbsoluteLayout. bind fills it from an
 * EmptyPageItem, or blanks it for null, picking the score view, update text and corner tag by
 * content type. bindMapItem switches to a map layout with only title, description and image.
 * setFocus brings the tile to the front and scales the inner frame to 1.06. On the first focus
 * after HomePage.homeVisible is set, it jumps there instantly and clears the flag. Otherwise it
 * animates for 50 ms, and PosterScaleListener fades in the shade and text afterwards. focused,
 * scaleDone, textFrame and focusShade are shared with that listener.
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
import com.quadarix.model.CheckableItem;
import com.quadarix.model.EmptyPageItem;
import com.quadarix.model.FileCache;
import com.quadarix.page.HomePage;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

/**
 * 推荐位海报控件
 */
public class RecommendPoster extends AbsoluteLayout {
	private ImageLoadView posterImg;
	private TextView titleText;
	private TextView updateText;
	private TextView descText;
	private ExitPagePosterScoreView scoreView;
	private ImageView programTag;
	private AbsoluteLayout scaleFrame;
	private FileCache iconLoader;
	private Context context;
	/**
	 * textFrame and focusShade are package-visible so that PosterScaleListener can fade them in.
	 */
	ViewGroup textFrame;
	ImageView focusShade;
	private ImageView mapIcon;
	boolean focused = false;

	private String logTag = HomeTvShowPosterView.class.getName();
	
	/**
	 * ViewScaler.scale is read once per instance. At a scale of 1.5, normalX is 63 and focusX is
	 * 54, so focus moves the tag 9 pixels left; normalY is 70 and focusY is 55.
	 */
	private float density = ViewScaler.scale;
	private final int focusX = (int) (36 * density);
	private final int focusY = (int) (37 * density);
	private final int normalX = (int) (42 * density);
	private final int normalY = (int) (47 * density);
	
	/**
	 * Cleared before each animated focus and set by PosterScaleListener, so the fade runs at most
	 * once per focus.
	 */
	boolean scaleDone;
	Animator.AnimatorListener scaleListener;
	
	public RecommendPoster(Context context) {
		super(context);
		scaleDone = false;
		scaleListener = new PosterScaleListener(this);
		this.context = context;
		this.initViews();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_home_recommed_otherwatch, this, true);
		scaleFrame = (AbsoluteLayout) view.findViewById(R.id.home_poster_scale_frame);
		posterImg = (ImageLoadView) view.findViewById(R.id.home_poster_img);
		scoreView = (ExitPagePosterScoreView) view.findViewById(R.id.poster_score_in_home_movie);
		titleText = (TextView)view.findViewById(R.id.home_poster_poster_big_title);
		updateText = (TextView)view.findViewById(R.id.home_poster_update_process);
		descText = (TextView) view.findViewById(R.id.home_poster_other_description);
		mapIcon = (ImageView)view.findViewById(R.id.home_otherwatch_mapicon);
		focusShade = (ImageView) view.findViewById(R.id.home_poster_focus_shade);
        textFrame = (ViewGroup) view.findViewById(R.id.home_poster_text_frame);
		programTag = (ImageView)view.findViewById(R.id.program_tag);
	}
	
    /**
     * An update equal to either literal is treated like an empty update and gives no update text.
     */
    private final String placeholderShort = "999999";
    private final String placeholderLong = "99999999";
	
	/**
	 * 绑定控件数据
	 * @param title 标题
	 * @param img 图片地址
	 * @param update 更新到的期数或者总集数
	 * @param totalnum 总集数
	 * @param descrip 描述
	 */
	private void bindFields(String title,String img,String update,String totalnum,String descrip,String sore,String bussinessType,int pageID) {
		//标题
		titleText.setText(TextUtils.isEmpty(title)?"":title);
		//更新集数等
		Spannable process = null;
		// bussinessType must be non-null. Movies show the score and leave process null, so on page
		// 1 the update text is cleared.
		if (bussinessType.equals("movie")) {
			scoreView.setScore(sore);
			scoreView.setVisibility(View.VISIBLE);
		}
		else if(bussinessType.equals("zongyi") || bussinessType.equals("jilu")){
			
			if(TextUtils.isEmpty(update) || update.equals(placeholderShort) || update.equals(placeholderLong)) {
				
			}else{
				// The prefix is three characters and the suffix one. The first span colours the
				// prefix, and the second colours update alone; for update "12", the spans are 0 to
				// 3 and 3 to 5.
				process = new SpannableString("\ucd5c\uadfc\uc5c5"+update+"\ud68c");
				process.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_home_descript)),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				process.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.universal_poster_update_color)),3,process.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}	
		}else {
			if(TextUtils.isEmpty(update) || update.equals(placeholderShort) || update.equals(placeholderLong)) {
				
			}
			else if(!TextUtils.isEmpty(totalnum) && TextUtils.isDigitsOnly(totalnum) && (Integer.parseInt(update) >= Integer.parseInt(totalnum) &&Integer.parseInt(totalnum) != 0 && !totalnum.endsWith("999999"))){
				process = new SpannableString(update+"\u96c6\u5168");
			} else {
				process = new SpannableString("\ucd5c\uadfc\uc5c5"+update+"\ud68c");
				process.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_home_descript)),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				process.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.universal_poster_update_color)),3,process.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// Only page 1 with a type that CommonUtil.isNotSpecialCategory accepts writes updateText.
		// Otherwise the view keeps its previous text.
		if(pageID == 1 && CommonUtil.isNotSpecialCategory(bussinessType)){
			if(process != null) {
				updateText.setText(process);
			} 
			else {
				updateText.setText("");
			}
		}
		//描述
		descText.setText(descrip);
		
	}
	
	/**
	 * A known subscript code uses a local drawable. An unknown code with a non-empty URL loads the
	 * icon through a FileCache named "icon", created on first use. Code and URL must both be
	 * non-null and the code non-empty. The result says whether an icon was set; visibility is left
	 * to setMapMode.
	 */
	private boolean bindProgramTag(EmptyPageItem data) {
		boolean showIcon = false;
		
		if(data.subscriptCode != null && data.subscriptUrl != null && data.subscriptCode.length() != 0) {
			int resId = CommonUtil.getTagIconResId(data.subscriptCode);
			if(resId != -1) {
				programTag.setBackgroundResource(resId);
				showIcon = true;
			}
			else if(data.subscriptUrl.length() > 0){
				if (iconLoader == null)
					iconLoader = new FileCache(getContext().getApplicationContext(),"icon");
				iconLoader.display(programTag, data.subscriptUrl, 0, null);
				showIcon = true;
			}
		}
		
		return showIcon;
	}
	
	/**
	 * Map mode moves the description to x 49 and the title to y 343 in raw pixels. Leaving map
	 * mode resets visibilities only, and it hides the score view, which bindFields shows again for
	 * movies.
	 */
	private void setMapMode(boolean mapMode) {
		if(mapMode) {
			//改变同时显示的控件
			updateText.setVisibility(View.GONE);
			scoreView.setVisibility(View.GONE);
			programTag.setVisibility(View.GONE);
			descText.setVisibility(View.VISIBLE);
			mapIcon.setVisibility(View.GONE);
			AbsoluteLayout.LayoutParams descParams = (AbsoluteLayout.LayoutParams) descText.getLayoutParams();
			descParams.x = 49;
			descText.setLayoutParams(descParams);
			AbsoluteLayout.LayoutParams titleParams = (AbsoluteLayout.LayoutParams) titleText.getLayoutParams();
			titleParams.y = 343;
			titleText.setLayoutParams(titleParams);
		}
		else {
			programTag.setVisibility(View.VISIBLE);
			updateText.setVisibility(View.VISIBLE);
			scoreView.setVisibility(View.GONE);
			mapIcon.setVisibility(View.VISIBLE);
		}
	}
	
	public void bind(EmptyPageItem data) {
		//数据为空，头清空、背景清空、不显示
		if(data == null) {
			// The shade's fade is cancelled first; otherwise a fill-after animation from the scale
			// listener would keep drawing it.
			focusShade.clearAnimation();
			focusShade.setVisibility(View.INVISIBLE);
			this.textFrame.setVisibility(View.INVISIBLE);
			posterImg.loadImage(null, CommonUtil.getDefaultBgIconResId());
		} else {
			// This must run before bindFields, because setMapMode hides the score view that
			// bindFields then shows for movies.
			this.setMapMode(false);
			this.bindProgramTag(data);
			//绑定海报数据
			posterImg.loadImage(data.picValue, CommonUtil.getDefaultBgIconResId());
			//绑定文案数据
			bindFields(data.title, 
					   data.picValue, 
					   data.episode, 
					   data.episodeCount, 
					   data.description, 
					   data.score,data.contentType,data.posterType);
		}
	}
	
	public void bindMapItem(CheckableItem item) {
		// Map mode is applied even when the item is null; title, description and image then keep
		// their previous values.
		this.setMapMode(true);
		if(item != null) {
			titleText.setText(item.title);
			descText.setText(item.description);
			posterImg.loadImage(item.imgUrl, CommonUtil.getDefaultBgIconResId());
		}
	}
	
	public void setFocus(boolean hasFocus) {
		focused = hasFocus;
		if(hasFocus) {
			//置顶
			bringToFront();
			requestLayout();
			// The instant path sets the final scale, shade, text and tag offset without any
			// animation or listener. It clears the flag, so only the next focus takes this path.
			if(HomePage.homeVisible) {
				ViewHelper.setScaleX(scaleFrame,1.06f);
				ViewHelper.setScaleY(scaleFrame,1.06f);
				HomePage.homeVisible = false;
				focusShade.setVisibility(View.VISIBLE);
				textFrame.setVisibility(View.VISIBLE);
				ViewHelper.setTranslationX(programTag, focusX - normalX);
				ViewHelper.setTranslationY(programTag, focusY - normalY);
			} 
			else {
				// The tag slides to its focused position while the frame scales, and the listener
				// fades in the shade and text after the 50 ms scale.
				scaleDone = false;
				ViewPropertyAnimator.animate(scaleFrame).scaleX(1.06f).scaleY(1.06f).setDuration(50).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(scaleListener);
				ViewPropertyAnimator.animate(programTag).x(focusX).y(focusY).setDuration(50).setInterpolator(new AccelerateDecelerateInterpolator());
			}
		}
		else {
			// Blur hides shade and text at once, cancels any fade and detaches the scale listener,
			// so a late end cannot fade them back in. The frame and tag then animate back over 50
			// ms.
			textFrame.clearAnimation();
			textFrame.setVisibility(View.INVISIBLE);
			focusShade.clearAnimation();
			focusShade.setVisibility(View.INVISIBLE);
			ViewPropertyAnimator.animate(scaleFrame).scaleX(1.0f).scaleY(1.0f).setListener(null).setDuration(50).setInterpolator(new AccelerateDecelerateInterpolator());
			ViewPropertyAnimator.animate(programTag).x(normalX).y(normalY).setDuration(50).setInterpolator(new AccelerateDecelerateInterpolator());
		}
	}

}
