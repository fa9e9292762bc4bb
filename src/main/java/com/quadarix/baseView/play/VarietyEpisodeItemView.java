/*
 * Builds one episode row with a marker icon and a single-line title placed at fixed AbsoluteLayout
 * positions from PlayLayoutDefaults720. updateState shows the icon for the current episode and
 * switches between focused and normal backgrounds. getTitle reads back the text set by setData,
 * which EpisodeListView matches in selectEpisodeByTitle.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.dralavan.moa.R;

public class VarietyEpisodeItemView extends AbsoluteLayout {
	private ImageView icon;
	private TextView titleView;
	
	private int measuredWidth;
	private int measuredHeight;
	private int iconX;
	private int iconY;
	private int iconWidth;
	private int iconHeight;
	private int titleX;
	private int titleY;
	private int titleWidth;
	private int titleHeight;
	private float titleTextSize;
	
	public VarietyEpisodeItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		loadDimensions();
		Context context = getContext();
		
		icon = new ImageView(context);
		icon.setScaleType(ScaleType.FIT_XY);
		icon.setImageResource(R.drawable.menu_resolution_selection);
		AbsoluteLayout.LayoutParams iconParams = new AbsoluteLayout.LayoutParams(iconWidth, iconHeight, iconX, iconY);
		this.addView(icon, iconParams);

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		titleView.setSingleLine();
		// Long titles are cut to one line with a trailing ellipsis.
		titleView.setEllipsize(TruncateAt.END);
		AbsoluteLayout.LayoutParams labelParams = new AbsoluteLayout.LayoutParams(titleWidth, titleHeight, titleX, titleY);
		this.addView(titleView, labelParams);
		
		updateState(false, false);
	}

	private void loadDimensions() {
		measuredWidth = PlayLayoutDefaults720.itemSpan;
		measuredHeight = PlayLayoutDefaults720.listHeight;
		iconWidth = PlayLayoutDefaults720.iconSize;
		iconHeight = PlayLayoutDefaults720.labelSize;
		iconX = PlayLayoutDefaults720.iconMargin;
		// Centres the icon vertically within the contentHeight band that starts itemGap down; e.g.
		// contentHeight 60, labelSize 20, itemGap 5 give 20 + 5 = 25.
		iconY = (PlayLayoutDefaults720.contentHeight - PlayLayoutDefaults720.labelSize) / 2 + PlayLayoutDefaults720.itemGap;
		titleWidth = PlayLayoutDefaults720.itemWidth - PlayLayoutDefaults720.iconOffset;
		titleHeight = PlayLayoutDefaults720.contentHeight;
		titleX = PlayLayoutDefaults720.iconOffset;
		titleY = PlayLayoutDefaults720.itemGap;
		titleTextSize = PlayLayoutDefaults720.textSize;
	}

	public void updateState(boolean isCurrent, boolean isSelected) {
		if(isCurrent){
			icon.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE hides the icon but keeps its space in the layout.
			icon.setVisibility(View.INVISIBLE);
		}
		
		if(isSelected){
			this.setBackgroundResource(R.drawable.ic_change_variety_focus);
		}else{
			this.setBackgroundResource(R.drawable.ic_change_variety_normal);
		}
	}
	
	public String getTitle(){
		return titleView.getText().toString();
	}

	/**
	 * super measures the children, then the row reports its fixed size regardless of the parent's
	 * measure specs.
	 */
	@Override
	protected void onMeasure(int measureSpecWidth, int measureSpecHeight) {
		super.onMeasure(measureSpecWidth, measureSpecHeight);
		this.setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
	public void setData(String title){
		titleView.setText(title);
	}
}
