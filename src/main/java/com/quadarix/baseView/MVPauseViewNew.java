/*
 * Builds the same panel as MVPauseView: shadow, exit-time view, exhibition grid and title. Here
 * bindData uses a PagedDataLoader and a FocusGridController that also receives the page type. The
 * controller becomes the exhibition view's listener, and every key event goes to the exhibition
 * view. getCount and getPlayingIndex read the loader and the controller and return 0 before
 * bindData.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.quadarix.baseCtrl.ExitPageTimeView;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.IconDimens;
import com.quadarix.helper.PauseViewDimens;
import com.quadarix.helper.ScreenScale;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.model.PageInfo;
import com.dralavan.moa.R;

/**
 * 
 * MVPauseView 播放MV时候里边的部分
 *
 */
public class MVPauseViewNew extends AbsoluteLayout {
	private TextView titleView;
	private ExhibitionView exhibitionView;
	/**
	 * Holds the controller built in bindData; the bindData parameter of the same name shadows it
	 * there, so the field is written through this.
	 */
	private FocusGridController exhibitionListener;
	private ExitPageTimeView exitTimeView;
	private PagedDataLoader pageData;
	
	public MVPauseViewNew(Context context) {
		super(context);
		initViews();
	}

	public MVPauseViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Children draw in the order they are added, so the title is on top. The grid ends 15 pixels
	 * above the bottom of the design height.
	 */
	private void initViews(){
		Context mContext = getContext();
		exitTimeView = new ExitPageTimeView(mContext);
		exhibitionView = new ExhibitionView(mContext);	
		titleView = new TextView(getContext());
		titleView.setSingleLine(true);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				PauseViewDimens.playerTextScale);
		titleView.setTextColor(Color.WHITE);
		ImageView shadow=new ImageView(getContext());
		shadow.setScaleType(ScaleType.FIT_XY);
		shadow.setImageResource(R.drawable.shortvideo_ok_shadow);
		addView(shadow,new AbsoluteLayout.LayoutParams(PauseViewDimens.playerBarWidth,
				ScreenScale.designHeight,0,0));
		addView(exitTimeView, new AbsoluteLayout.LayoutParams(
				IconDimens.timeViewWidth, IconDimens.timeViewHeight,
				PauseViewDimens.playerPanelHeight,PauseViewDimens.timeViewY));
		addView(exhibitionView, new AbsoluteLayout.LayoutParams(
				PauseViewDimens.playerBarWidth, ScreenScale.designHeight
						- PauseViewDimens.mvExhibitionY - 15,
				0, PauseViewDimens.mvExhibitionY));
		addView(titleView, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,PauseViewDimens.mvTitleX,
				PauseViewDimens.mvTitleY));
	}
	
	/**
	 * The title is always the author. Each call replaces the loader and the controller.
	 */
	public void bindData(PageInfo dataParam,ItemSelectionCallback exhibitionListener,String pageType){
		Context mContext = getContext();
		titleView.setText(dataParam.author);
		pageData =new PagedDataLoader(dataParam, DataManager.getInstance(), pageType);
		this.exhibitionListener = new FocusGridController(mContext, dataParam,pageData, exhibitionListener, pageType);
		//设置列表监听器  
		exhibitionView.setExhibitionListener(this.exhibitionListener);
		exhibitionView.setState(true);
		// equals is called on the literal, so a null pageType simply fails the test. Once removed,
		// the exit-time view is not added back, so later binds with other types still lack it.
		if("pictureAlbum".equals(pageType)){
			removeView(exitTimeView);
		}
		invalidate();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return exhibitionView.dispatchKeyEvent(event);
	}

	public int getCount() {
		return pageData != null ? pageData.getTotal() : 0;
	}

	/**
	 * Gives 0 before bindData, the same value as the first item.
	 */
	public int getPlayingIndex() {
		return exhibitionListener != null ? exhibitionListener.selectedIndex
				: 0;
	}
	
	
}
