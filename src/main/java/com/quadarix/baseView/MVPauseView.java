/*
 * Builds an overlay panel with a shadow strip, an exit-time view, an exhibition grid and a title,
 * all created once in the constructors. bindData fills the title, wraps the page data in a
 * CategoryPager and an ExhibitionGridController, and makes that controller the exhibition view's
 * listener. Every key event goes to the exhibition view. The selection and query methods forward
 * to the controller or pager and return false, 0 or null until bindData has run.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.quadarix.baseCtrl.ExitPageTimeView;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.IconDimens;
import com.quadarix.helper.PauseViewDimens;
import com.quadarix.helper.ScreenScale;
import com.quadarix.helper.ViewScaler;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.model.PageInfo;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class MVPauseView extends AbsoluteLayout {
	private TextView titleView;
	private ExhibitionView exhibitionView;
	private ExhibitionGridController exhibitionController;
	private ExitPageTimeView exitTimeView;
	private CategoryPager pageData;
	
	public MVPauseView(Context context) {
		super(context);
		initViews();
	}

	public MVPauseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Children draw in the order they are added, so the title, added last, lies over the shadow.
	 * The exhibition grid ends 15 pixels above the bottom of the design height.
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
	 * The title shows region, or author when region is empty, so region must not be null. Each
	 * call creates a new pager and controller, replacing the earlier ones.
	 */
	public void bindData(PageInfo dataParam,ProgramFocusCallback exhibitionListener,String type){
		Context mContext = getContext();
		if (dataParam.region.length()==0) {
			titleView.setText(dataParam.author);
		} else {
			titleView.setText(dataParam.region);
		}
		// For "mv_top_list" the title is rebuilt from author and sound inside the literal 第…周
		// text, and a background image and a hint label are added. Both extras are looked up by
		// tag, so binding again adds each only once.
		if (type.equals("mv_top_list")) {
			titleView.setText(dataParam.author + " 第"
					+ dataParam.sound + "周");
			if (findViewWithTag("titleBg") == null) {
				ImageView titleBg = new ImageView(getContext());
				titleBg.setTag("titleBg");
				titleBg.setImageResource(R.drawable.mv_top_rank_title_bg_normal);
				titleBg.setScaleType(ScaleType.FIT_XY);
				int titleBgWidth = ViewScaler.scaleWidth(377);
				int titleBgHeight = ViewScaler.scaleWidth(60);
				addView(titleBg, new AbsoluteLayout.LayoutParams(titleBgWidth,
						titleBgHeight, 0, 0));
			}
			if (findViewWithTag("notify") == null) {
				TextView notifyText = new TextView(getContext());
				notifyText.setTag("notify");
				notifyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ViewScaler.scaleWidth(18));
				notifyText.setTextColor(0x7feeeeee);
				SpannableStringBuilder style = new SpannableStringBuilder("按'菜单'选期");
				// Characters 1 to 4, the quoted key name with its quotes, are painted white; the
				// rest keeps the label's half-transparent colour.
				style.setSpan(new ForegroundColorSpan(Color.WHITE), 1, 5,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				notifyText.setText(style);
				int notifyWidth = ViewScaler.scaleWidth(270);
				int notifyHeight = ViewScaler.scaleWidth(21);
				// LayoutParams takes width, height, x, y, so notifyWidth and notifyHeight set the
				// label's position here, and its size wraps the content.
				addView(notifyText, new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						notifyWidth, notifyHeight));
			}
			// titleBg was added after titleView, so without this the background would cover the
			// title.
			bringChildToFront(titleView);
		}
		pageData = new CategoryPager(dataParam, DataManager.getInstance(), type);
		if (type != null && (type.equals("kids_hot_music_song")
				||type.equals("kids_hot_music_episode")
				||type.equals("kids_music_collect")
				||type.equals("kids_sleep"))){
			// Changed in place after the pager gets dataParam and before the controller is built;
			// the caller's PageInfo keeps "kids_rank" afterwards.
			dataParam.title="kids_rank";
		}
		exhibitionController = new ExhibitionGridController(mContext, dataParam,
				pageData, exhibitionListener);
		exhibitionView.setExhibitionListener(exhibitionController);
		exhibitionView.setState(true);
		// Nothing here shows the exit-time view again, so later binds keep it gone.
		if (dataParam.quality == 4) {
			exitTimeView.setVisibility(View.GONE);
		}
		invalidate();
	}

	public boolean selectNext() {
		return exhibitionController != null ? exhibitionController
				.selectNext() : false;
	}
	
	/**
	 * Returns the controller's selectByTitle result; false before bindData.
	 */
	public boolean isSelected(String title){
		return exhibitionController != null ? exhibitionController
				.selectByTitle(title) : false;
	}

	public boolean selectPrevious() {
		return exhibitionController != null ? exhibitionController
				.selectPrevious() : false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key, whatever its code, is handed to the exhibition view.
		return exhibitionView.dispatchKeyEvent(event);
	}

	public int getCount() {
		return pageData != null ? pageData.getTotalCount() : 0;
	}

	/**
	 * Gives 0 before bindData, the same value as the first item.
	 */
	public int getPlayingIndex() {
		return exhibitionController != null ? exhibitionController.selectedIndex
				: 0;
	}
	
	/**
	 * Gives null before bindData, not an empty list.
	 */
	public ArrayList getVisibleTitleList(){
		return exhibitionController != null ? exhibitionController.getTitles(): null;
	}
	
}
