/*
 * Builds one source item: a marker icon and a text label side by side in a horizontal LinearLayout
 * that fills this view and centres its content. Sizes and text size come from
 * PlayLayoutDefaults1280. updateState shows the icon for the current item and switches between
 * focused and normal backgrounds.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralavan.moa.R;

public class ResolutionItemView extends AbsoluteLayout {
	private ImageView icon;
	private TextView label;
	
	private int width;
	private int height;
	private int iconX;
	private int iconY;
	private int iconWidth;
	private int iconHeight;
	private int labelX;
	private int labelY;
	private int labelWidth;
	private int labelHeight;
	private float textSize;
	
	public ResolutionItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		loadDimensions();
		Context context = getContext();
		
		icon = new ImageView(context);
		icon.setScaleType(ScaleType.FIT_XY);
		icon.setImageResource(R.drawable.menu_resolution_selection);
		label = new TextView(context);
		label.setGravity(Gravity.CENTER_VERTICAL);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
		container.addView(icon, iconParams);
		container.addView(label);
		
		AbsoluteLayout.LayoutParams containerParams = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0);
		this.addView(container, containerParams);
		
		// Starts with the icon hidden and the normal background.
		updateState(false, false);
	}

	private void loadDimensions() {
		width = PlayLayoutDefaults1280.itemSpan;
		height = PlayLayoutDefaults1280.listHeight;
		iconWidth = PlayLayoutDefaults1280.iconSize;
		iconHeight = PlayLayoutDefaults1280.labelSize;
		iconX = PlayLayoutDefaults1280.iconMargin;
		iconY = (PlayLayoutDefaults1280.contentHeight - PlayLayoutDefaults1280.labelSize) / 2 + PlayLayoutDefaults1280.itemGap;
		labelWidth = PlayLayoutDefaults1280.itemWidth - PlayLayoutDefaults1280.iconOffset;
		labelHeight = PlayLayoutDefaults1280.contentHeight;
		labelX = PlayLayoutDefaults1280.iconOffset;
		labelY = PlayLayoutDefaults1280.itemGap;
		textSize = PlayLayoutDefaults1280.textSize;
	}

	public void updateState(boolean isCurrent, boolean isSelected) {
		if(isCurrent){
			icon.setVisibility(View.VISIBLE);
		}else{
			// GONE removes the icon from the row, so the centred label moves to the middle instead
			// of leaving a gap.
			icon.setVisibility(View.GONE);
		}
		
		if(isSelected){
			this.setBackgroundResource(R.drawable.ic_change_resource_focus);
		}else{
			this.setBackgroundResource(R.drawable.ic_change_resource_normal);
		}
	}

	/**
	 * super measures the children, then the view's own size is replaced by the fixed width and
	 * height whatever the parent asked for.
	 */
	@Override
	protected void onMeasure(int measureSpecWidth, int measureSpecHeight) {
		super.onMeasure(measureSpecWidth, measureSpecHeight);
		this.setMeasuredDimension(width, height);
	}
	
	public void setData(String text){
		label.setText(text);
	}
}
