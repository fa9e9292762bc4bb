/*
 * Draws a single tab-like entry, an icon beside a title, built from a Banner, with one of four
 * looks chosen by a selected bit and a focused bit. buildState packs those bits into the codes
 * 0x00, 0x01, 0x10 and 0x11, and setState matches each one. setState switches the icon's
 * visibility, the background, the text colour and a text size taken from SportLayoutConfig.
 * getItemLayoutParams measures the entry to give its parent a size.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.support.LayoutItem;
import com.quadarix.model.Banner;
import com.quadarix.model.ImageSuffixes;
import com.quadarix.helper.CommonUtil;
import com.quadarix.app.NavController;
import com.dralavan.moa.R;

public class IconTitleItem extends LinearLayout implements LayoutItem
{
	private int widthSpec;
	private int heightSpec;

	private ImageView icon;
	private TextView title;

	public IconTitleItem(Context context)
	{
		super(context);
		
		this.initViews();
	}

	public static int buildState(boolean selected, boolean focused)
	{
		// Selected sets 0x10 and focused sets 0x01. These four results are the only values
		// setState acts on; any other code leaves the view unchanged.
		return (selected ? 0x10 : 0) | (focused ? 1 : 0);
	}
	
	private void initViews()
	{
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		
		this.widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Width is left unspecified so the row wraps its content, while height is fixed exactly to
		// SportLayoutConfig.offsetY.
		this.heightSpec = MeasureSpec.makeMeasureSpec(SportLayoutConfig.offsetY, MeasureSpec.EXACTLY);
		
		LayoutInflater.from(NavController.getContext()).inflate(R.layout.view_sport_icon_title_item, this);
		
		this.icon = (ImageView) this.findViewById(R.id.view_sport_icon_title_view_icon);
		this.title = (TextView) this.findViewById(R.id.view_sport_icon_title_view_name);
	}

	@Override
	public AbsoluteLayout.LayoutParams getItemLayoutParams()
	{
		// Measuring happens in the selected and focused look, with the icon visible, the
		// background set and iconSize text, so the returned size is the one for that state.
		this.setState(IconTitleItem.buildState(true, true));
		
		this.measure(this.widthSpec, this.heightSpec);
		
		return new AbsoluteLayout.LayoutParams(this.getMeasuredWidth(), this.getMeasuredHeight(), 0, 0);
	}

	@Override
	public int getExtraInfo()
	{
		return 0;
	}

	@Override
	public void setData(Object data)
	{
		Banner b = (Banner) data;
		
		// The icon file name comes from the Banner's name field plus the icon suffix, and the
		// title text from its id field.
		CommonUtil.getInstance().setImageFromFile(this.icon, b.name + ImageSuffixes.iconSuffix, 1);
		this.title.setText(b.id);
	}

	@Override
	public void setType(int type)
	{
	}

	@Override
	public void setState(int stateFlag)
	{
		switch (stateFlag)
		{
			case 0x00:	// 未选中，失去焦点
				this.icon.setVisibility(INVISIBLE);
				this.setBackgroundResource(0);
				this.title.setTextColor(0x4cefefef);
				this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, SportLayoutConfig.iconHeight);
				break;
			case 0x01:  // 未选中，获得焦点
				this.icon.setVisibility(INVISIBLE);
                this.setBackgroundResource(0);
                this.title.setTextColor(0x99efefef);
                this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, SportLayoutConfig.iconPadding);
				break;
			case 0x10:	// 选中，失去焦点
				this.icon.setVisibility(VISIBLE);
				this.setBackgroundResource(0);
				this.title.setTextColor(0xffe3e2e2);
				this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, SportLayoutConfig.iconWidth);
				break;
			case 0x11:	// 选中，获得焦点
				this.icon.setVisibility(VISIBLE);
				this.setBackgroundResource(R.drawable.sport_title_bgbg);
				this.title.setTextColor(0xffffffff);
				this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, SportLayoutConfig.iconSize);
				break;
		}
	}

}
