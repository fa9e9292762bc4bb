/*
 * Poster tile for the history page; its layout is inflated into this AbsoluteLayout. bind takes a
 * CollectItem, or null to hide the tile. It computes a movie's watch percentage, toggles the
 * subject tag, resets focus, sets the extra icon and reads the watched episode from DataManager.
 * bindDetails then picks which text rows, progress bar and shade show for the content type.
 * setFocus delegates to applyFocus, which recolours text, scales the inner frame and in mode 2
 * toggles the delete label. setMode switches between the two item layouts.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.CollectItem;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

/**
 * 历史记录页面的poster控件
 */
public class HistoryPoster extends AbsoluteLayout implements PosterItem {
	private ImageLoadView posterImg;//海报图片
	private ImageLoadView programTag;//栏目标识图标
	private ScrollingTextView nameText;//名称文本
	private TextView numText;//影片最新集数文字描述
	private TextView nowText;//影片观看到那集的数字描述
	private AbsoluteLayout itemFirst = null;
	private ImageView itemSecond =null;
	private TextView deleteText = null;
	private ImageView shadeFocus = null;
	private ProgressBar progressBar;
	private ViewGroup processFrame;
	private AbsoluteLayout scaleFrame;//缩放容器
	private AbsoluteLayout textPanel;
	/**
	 * Keeps the last setIconShown value, so that setShowTagIcon brings the extra icon back on blur
	 * only if it was requested.
	 */
	private boolean iconShown = false;//icon图标是否显示
	private ImageView conditionalTagIcon = null;//附加icon
	private ImageView tagIcon = null;
	/**
	 * Other content types keep the previous value, because the last branch of bindDetails does not
	 * set it.
	 */
	private int posterType;//资源类型，电影0，电视剧1，综艺2
	/**
	 * setMode treats 1 and 2 as layouts, and applyFocus toggles the delete label only for 2. The
	 * default 0 keeps the visibilities from the inflated layout.
	 */
	int mode;

	public HistoryPoster(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews(){
		// With attachToRoot true, inflate returns this view itself, and the layout's children
		// become children of this tile.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.view_history_film_poster, this, true);
		posterImg = (ImageLoadView) v.findViewById(R.id.history_img);
        programTag = (ImageLoadView) v.findViewById(R.id.view_history_film_poster_program_tag);
        // The tag image comes from the code "ZT", and -1 means no resource was found. The tag
        // stays hidden until bind sees a subject item.
        int resId = CommonUtil.getTagIconResId("ZT");
        if (resId != -1)
        	programTag.setImageResource(resId);
        programTag.setVisibility(INVISIBLE);
        
        nameText = (ScrollingTextView) v.findViewById(R.id.history_text_name);
        numText = (TextView) v.findViewById(R.id.history_text_num);
        nowText = (TextView) v.findViewById(R.id.history_text_now);
        progressBar = (ProgressBar) v.findViewById(R.id.history_progress_bar);
    	processFrame = (ViewGroup) v.findViewById(R.id.history_process_frame);
        itemFirst = (AbsoluteLayout) v.findViewById(R.id.history_item_first);
    	itemSecond = (ImageView) v.findViewById(R.id.history_item_second);
    	deleteText = (TextView) v.findViewById(R.id.history_text_delete);
    	shadeFocus = (ImageView) v.findViewById(R.id.history_poster_shade_focus);
    	// This sets the background. applyFocus later changes the image source of the same view,
    	// not this background.
    	shadeFocus.setBackgroundResource(R.drawable.history_poster_shade_normal);
    	scaleFrame =(AbsoluteLayout) v.findViewById(R.id.history_poster_scale_frame);
    	textPanel =(AbsoluteLayout) v.findViewById(R.id.history_poster_textpanel);
	}

	/**
	 * 根据焦点状态返回不同的颜色
	 * @param focus
	 * @return
	 */
	private int getTextColor(boolean focus){
		Resources res = getContext().getResources();
		return focus?res.getColor(R.color.color_poster_text_focused):res.getColor(R.color.color_poster_text_normal);
	}
	
	/**
	 * 设置tag图标是否显示
	 * @param show
	 */
	private void setShowTagIcon(boolean show) {
		// Showing brings back the extra icon only when iconShown is true. Hiding uses GONE in
		// every case.
		if(show) {
			if(tagIcon != null) tagIcon.setVisibility(View.VISIBLE);
			if(conditionalTagIcon != null && iconShown) conditionalTagIcon.setVisibility(View.VISIBLE);
		}
		else {
			if(tagIcon != null) tagIcon.setVisibility(View.GONE);
			if(conditionalTagIcon != null) conditionalTagIcon.setVisibility(View.GONE);
		}
	}
	
	
	public void bind(CollectItem data) {
		// Null data only hides the tile; its child views keep their previous content.
		if(data == null) {
			setVisibility(View.INVISIBLE);
		}
		else {
			// Integer percentage for movies: second * 100 / duration. For example, 1500 of 6000
			// gives 25. It stays 0 for other types or a zero duration, which also avoids dividing
			// by zero.
			int wathch = 0;
			if(data.contentType.equals("movie") && data.duration != 0)
				wathch = (data.second * 100)/data.duration;
			if (data.contentType.equals("subject")) {
				programTag.setVisibility(VISIBLE);
			}
			else
				programTag.setVisibility(INVISIBLE);
			// A tile that was focused before rebinding starts out with the normal look.
			setFocus(false);
			setIconShown(data.showIcon);
			
			// The watched episode comes from DataManager by sid, not from the item itself.
			// bindDetails turns null into an empty string.
			String seriesProgress = DataManager.getInstance().getWatchedEpisode(data.sid);
			bindDetails(data.imgUrl, data.title, wathch, data.contentType, data.episodeCount, seriesProgress, data.latestEpisode);
		}
	}
	
	@Override
	public void bind(Object data) {
		this.bind((CollectItem) data);
	}
	
	/**
	 * programType, programCount and latestCount are compared with equals or length() without null
	 * checks, so callers must pass non-null strings. watchedCount is used directly as the progress
	 * value in percent.
	 */
	public void bindDetails(String imgUrl, String title, int watchedCount,
			String programType, String programCount, String watchedMovie, String latestCount) {
		if(watchedMovie == null ) {
			watchedMovie="";
		}
		
		posterImg.loadImage(imgUrl, CommonUtil.getDefaultBgIconResId());
		nameText.setText(title);
		
		if(programType.equals("movie")) {
			posterType = 0;
			shadeFocus.setVisibility(GONE);
			textPanel.setVisibility(GONE);
			processFrame.setVisibility(VISIBLE);
			numText.setVisibility(GONE);
			nowText.setVisibility(GONE);
			progressBar.setProgress(watchedCount);
			
		}
		else if(programType.equals("tv") || programType.equals("comic") || programType.equals("kids")) {
			textPanel.setVisibility(VISIBLE);
			numText.setVisibility(VISIBLE);
			shadeFocus.setVisibility(VISIBLE);
			posterType = 1;
			processFrame.setVisibility(GONE);
			// The total is shown only when programCount is a real count and equals latestCount,
			// for example "40" and "40". A real count here is not the text "null", not "0", not
			// 999999 and not 99999999. Otherwise a non-empty latestCount is shown, or else the row
			// is cleared.
			if (!programCount.equals("null") && !programCount.equals("0")
					&& !programCount.equals("999999") && !programCount.equals("99999999") && programCount.equals(latestCount)) {
				numText.setText(Html.fromHtml("<font color=\"#fa3800\">"+programCount+"</font>"+"\u96c6\u5168"));
			}
			else if (latestCount.length()>0) {
				numText.setText(Html.fromHtml("<font color=\"#fa3800\">"+latestCount+"</font>"+"\uae4c\uc9c0 \uc5c5\ub383"));
			}
			else {
				numText.setText("");
			}
						
			// A watched episode counts only if it is not empty, not "0" and not the text "null".
			// Otherwise the text already built in numText is copied down before numText is
			// cleared.
			if (watchedMovie != null && !watchedMovie.equals("0") && watchedMovie.length() != 0 && !watchedMovie.equals("null")) {
				nowText.setText(Html.fromHtml("<font color=\"#fa3800\">"+watchedMovie+"</font>"+ "\uae4c\uc9c0 \uac10\uc0c1"));
			}
			else{
				//没有观看记录时把更新信息移到下一行显示
				nowText.setText(numText.getText());
				numText.setText("");
			}
			nowText.setVisibility(VISIBLE);
		}else if(programType.equals("zongyi") || programType.equals("jilu")) {
			textPanel.setVisibility(VISIBLE);
			numText.setVisibility(GONE);
			shadeFocus.setVisibility(VISIBLE);
			posterType = 2;
			processFrame.setVisibility(GONE);
			// Long labels keep only their last four characters, so "123456" shows as "3456".
			if(watchedMovie.length() > 4){
				String str = watchedMovie.substring(watchedMovie.length()-4);
				nowText.setText(Html.fromHtml("<font color=\"#fa3800\">"+str+"</font>"+ "\uae4c\uc9c0 \uac10\uc0c1"));
			}else if(watchedMovie.length() > 0){
				nowText.setText(Html.fromHtml("<font color=\"#fa3800\">"+watchedMovie+"</font>"+ "\uae4c\uc9c0 \uac10\uc0c1"));
			}
			
			// With no watched episode, this overwrites the row written above with latestCount, cut
			// to its last four characters in the same way. An empty latestCount leaves only the
			// fixed suffix text.
			if( watchedMovie.equals("0") || watchedMovie.length() == 0 )
				{
					if(latestCount.length() > 4){
						String str = latestCount.substring(latestCount.length()-4);
						nowText.setText(Html.fromHtml("<font color=\"#fa3800\">"+str+"</font>"+ "\uae4c\uc9c0 \uc5c5\ub383"));
					}else{
						nowText.setText(Html.fromHtml("<font color=\"#fa3800\">"+latestCount+"</font>"+ "\uae4c\uc9c0 \uc5c5\ub383"));
					}
					
				} 
			nowText.setVisibility(VISIBLE);
		}
		else {
			numText.setVisibility(GONE);
			nowText.setVisibility(GONE);
			processFrame.setVisibility(GONE);
			shadeFocus.setVisibility(GONE);
		}
	}
	
	/**
	 * 设置是否显示附加icon
	 * @param show
	 */
	public void setIconShown(boolean show) {
		// The extra icon is created on the first show and added to scaleFrame. Its size is 25 by
		// 25 and its x offset 142, all passed through ViewScaler.scaleUniform, so it scales with
		// the frame on focus. Later calls only toggle visibility.
		if(show) {
			if(conditionalTagIcon == null) {
		    	Context context = getContext();
		    	conditionalTagIcon = new ImageView(context);
		    	ViewScaler.getInstance(getContext());
		    	int tagSize = ViewScaler.scaleUniform(25);
		    	ViewScaler.getInstance(getContext());
		    	int tagHeight = ViewScaler.scaleUniform(25);
		    	ViewScaler.getInstance(getContext());
		    	int marginSize = ViewScaler.scaleUniform(142);
		    	
		    	AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(tagSize,tagHeight,marginSize,0);
		    	scaleFrame.addView(conditionalTagIcon,params);
		    	conditionalTagIcon.setBackgroundResource(R.drawable.common_poster_big_icon);
			}
			conditionalTagIcon.setVisibility(View.VISIBLE);
		}
		else {
			if(conditionalTagIcon != null)
				conditionalTagIcon.setVisibility(View.GONE);
		}
		// Stored even when hiding, so a later blur does not bring the icon back.
		iconShown = show;
	}
	
	
	/**
	 * 根据焦点状态控制文字颜色和缩放效果
	 * @param focus
	 */
	protected void applyFocus(boolean focus) {
		nameText.setTextColor(getTextColor(focus));
		nameText.setFocus(focus);
		// In mode 2 the delete label is visible only while the tile is focused.
		if(mode==2) {
			if(focus) {
					deleteText.setVisibility(View.VISIBLE);
			}
			 else {
				 	deleteText.setVisibility(View.INVISIBLE);
				 }
		}
		if (focus) {
			// The name moves down 14 raw pixels. scaleFrame grows to 1.07 over 100 ms. Text size
			// unit 0 is TypedValue.COMPLEX_UNIT_PX, so a scaled size of 22 becomes about 23.5
			// pixels.
			ViewHelper.setTranslationY(nameText, 14);
			// Movies hide the shade, so only other types swap its image.
			if (posterType!=0)
				shadeFocus.setImageResource(R.drawable.universal_poster_shade_focus);
			ViewPropertyAnimator.animate(scaleFrame).scaleX(1.07f).scaleY(1.07f).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator());
			numText.setTextSize(0,ViewScaler.scaleUniform(22) * 1.07f);
			nowText.setTextSize(0,ViewScaler.scaleUniform(22) * 1.07f);
			numText.setTextColor(getTextColor(focus));
			nowText.setTextColor(getTextColor(focus));
			// Tag icons are hidden while focused and restored on blur, subject to iconShown.
			setShowTagIcon(false);
			
		} else {
			ViewHelper.setTranslationY(nameText, 0);
			if (posterType!=0) {
				shadeFocus.clearAnimation();
				shadeFocus.setImageResource(R.drawable.history_poster_shade_normal);
			}
			ViewPropertyAnimator.animate(scaleFrame).scaleX(1.0f).scaleY(1.0f).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator());
			numText.setTextSize(0,ViewScaler.scaleUniform(22));
			nowText.setTextSize(0,ViewScaler.scaleUniform(22));
			numText.setTextColor(getTextColor(focus));
			nowText.setTextColor(getTextColor(focus));
			setShowTagIcon(true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Forces a 168 by 300 tile in ViewScaler units, whatever the parent allows.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//设置测量宽高
		this.setMeasuredDimension(ViewScaler.scaleUniform(168),ViewScaler.scaleUniform(300));
	}

	
	/**
	 * No focus flag is stored; each call reapplies the whole look.
	 */
	@Override
	public void setFocus(boolean focus) {
		applyFocus(focus);
	}
	
	/**
	 * Any value is stored, but only 1 and 2 change views. Mode 1 shows textPanel even for a movie
	 * that bindDetails hid it for, so the order of setMode and bind matters.
	 */
	public void setMode(int Mode) {
		mode = Mode;
		if (mode==1) {
			itemFirst.setVisibility(VISIBLE);
			itemSecond.setVisibility(GONE);
			deleteText.setVisibility(GONE);
			textPanel.setVisibility(VISIBLE);
		}
		if (mode==2) {
			itemFirst.setVisibility(GONE);
			itemSecond.setVisibility(VISIBLE);
			textPanel.setVisibility(GONE);
		}
	}

}
