/*
 * Builds a home-screen tile for a live TV item with a poster, title, channel name, broadcast
 * period and channel icon. bindData fills these, swapping a {time} placeholder in the poster URL
 * for a server-time tag rounded down to five minutes, and loads the poster without caching.
 * setFocus enlarges the inner frame by 12% and hands the end of that animation to a
 * HomeSatelliteTvLivePosterAnimListener built with this view. On blur it hides the channel title,
 * focused image and period text at once and scales the frame back.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.helper.ChannelIconMapper;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.TimeServerHelper;
import com.quadarix.model.LiveItem;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeSatelliteTvLivePosterView extends AbsoluteLayout {
	private ImageLoadView posterImage;
	private ImageLoadView channelIcon;
	private View normalImage;
	View focusedImage;
	TextView titleText;
	TextView periodText;
	TextView channelTitle;
	private AbsoluteLayout scaleFrame;
	
    public HomeSatelliteTvLivePosterView(Context context) {
        super(context);
        initView();
    }

    public HomeSatelliteTvLivePosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_satellite_tv_live_poster, this, true);
        
        scaleFrame = (AbsoluteLayout)contentView.findViewById(R.id.view_home_satellite_tv_scale_frame);
        posterImage = (ImageLoadView)contentView.findViewById(R.id.view_home_satellite_tv_live_poster_img);
        channelIcon = (ImageLoadView)contentView.findViewById(R.id.home_satellite_tv_icon);
        normalImage = contentView.findViewById(R.id.view_home_satellite_tv_live_normal_img);
        focusedImage = contentView.findViewById(R.id.view_home_satellite_tv_live_focused_img);
        titleText = (TextView)contentView.findViewById(R.id.view_home_satellite_tv_live_poster_title);
        periodText = (TextView)contentView.findViewById(R.id.view_home_satellite_tv_live_poster_period);
        channelTitle = (TextView)this.findViewById(R.id.home_satellite_channel_title);
    }
    
    //转换为当前的时间戳 yyyymmddhhmm
    private String getCurrentTimeTag() {
		// Builds yyyyMMddHH from server time, then appends the minute floored to a multiple of 5.
		// At 14:37 that is "...1435", and at 14:03 it is "...1400". The default time zone is used.
		SimpleDateFormat currentTime = new SimpleDateFormat("yyyyMMddHH");
		long currentMillis = TimeServerHelper.getServerTimeMillis();

		Date curDate = new Date(currentMillis);
		String time = currentTime.format(curDate);
		int minute = (curDate.getMinutes())/5*5;
		// Pads one-digit minutes, 0 and 5, to two characters so the tag is always 12 digits.
		if(minute < 10)
			time+="0"+minute;
		else
			time+=minute;
		Log.d("timetag", time);
		return time;
	}
    
    AnimatorListener focusAnimListener = new HomeSatelliteTvLivePosterAnimListener(this);
    
    public void bindData (String url, String title, String channelTitle, String sid, String channelTag, String period) {
    	String picURL;
    	// url must not be null; setData passes "" for a missing item for this reason.
    	if(url.contains("{time}")){
    		picURL = url.replace("{time}", this.getCurrentTimeTag());
    	}else{
    		picURL = url;
    	}
    	
        // Loaded without caching, so each call fetches the image again and a new time tag takes
        // effect.
        posterImage.loadImageNoCache(picURL, CommonUtil.getDefaultBgIconResId());
        titleText.setText(CommonUtil.wrapText(title, 24, 230, 2));
        this.channelTitle.setText(channelTitle);
        this.periodText.setText(period);
        
    	// sid is lowercased before the icon lookup, and null is passed through unchanged.
    	ChannelIconMapper.setChannelIcon(this.channelIcon, sid==null?null:sid.toLowerCase(), channelTag);
    }
    
    public void setData(LiveItem item) {
    	if(item != null) {
    		bindData(item.posterUrl, item.title, item.channelTitle, item.sid, item.channelTag, item.period);
    	}else {
    		// A null item clears the tile with empty strings, and the poster falls back to its
    		// default image.
    		bindData("","","", null, "","");
    	}
    }
    
    boolean focused = false;
	public void setFocus(boolean hasFocus) {
		this.focused = hasFocus;
		if (focused) {
			// Bringing the tile to the front lets the enlarged frame draw over its neighbours.
			this.bringToFront();
			ViewPropertyAnimator.animate(scaleFrame)
        		.scaleX(1.12f)
        		.scaleY(1.12f)
        		.setDuration(50)
        		.setInterpolator(new AccelerateDecelerateInterpolator())
        		.setListener(focusAnimListener);
        } else {
        	// clearAnimation stops any running view animation before hiding, so nothing stays
        	// visible after focus is lost.
        	channelTitle.clearAnimation();
        	channelTitle.setVisibility(INVISIBLE);
        	titleText.setSingleLine();
        	focusedImage.clearAnimation();
            focusedImage.setVisibility(INVISIBLE);
            periodText.clearAnimation();
            periodText.setVisibility(INVISIBLE);
            
            // Clearing the listener keeps the focus handler from also receiving the end of the
            // scale-down.
            ViewPropertyAnimator.animate(scaleFrame)
        		.scaleX(1.0f)
        		.scaleY(1.0f)
        		.setListener(null)
        		.setDuration(50)
        		.setInterpolator(new AccelerateDecelerateInterpolator());
        }
	}
	
	
}
