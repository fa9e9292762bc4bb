/*
 * One row of the side menu, inflated from a layout into five children: icon, main text, info text,
 * extra icon and arrow. bind copies a MenuItemData into them; a zero resource id or null text
 * hides that child with INVISIBLE, so it keeps its space and the other children do not shift. The
 * row always measures to a fixed scaled size.
 */
package com.quadarix.playmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class MenuItemView extends AbsoluteLayout
{
	private ImageView icon;
	
	private ImageView extraIcon;
	
	private ImageView moreIcon;
	
	private TextView funcText;
	
	private TextView infoText;
	
	public MenuItemView(Context context)
	{
		super(context);
		initViews();
	}
	
	private void initViews()
	{
		Context context = getContext();
		LayoutInflater.from(context).inflate(R.layout.view_menu_item, this);
		icon = (ImageView)findViewById(R.id.view_menu_item_icon);
		funcText = (TextView)findViewById(R.id.view_menu_item_func);
		infoText = (TextView)findViewById(R.id.view_menu_item_info);
		extraIcon = (ImageView)findViewById(R.id.view_menu_item_extra);
		moreIcon = (ImageView)findViewById(R.id.view_menu_item_more);
	}
	
	public void bind(MenuItemData source)
	{
		// A null source leaves every child as it was.
		if (null != source)
		{
			if (0 != source.iconRes)
			{
				icon.setImageResource(source.iconRes);
				icon.setVisibility(View.VISIBLE);
			}
			else
			{
				icon.setVisibility(View.INVISIBLE);
			}
			if (null != source.text)
			{
				funcText.setText(source.text);
				// A color is applied only when its text is shown.
				funcText.setTextColor(source.textColor);
				funcText.setVisibility(View.VISIBLE);
			}
			else
			{
				funcText.setVisibility(View.INVISIBLE);
			}
			if (null != source.subText)
			{
				infoText.setText(source.subText);
				infoText.setTextColor(source.subTextColor);
				infoText.setVisibility(View.VISIBLE);
			}
			else
			{
				infoText.setVisibility(View.INVISIBLE);
			}
			if (0 != source.extraIconRes)
			{
				extraIcon.setImageResource(source.extraIconRes);
				extraIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				extraIcon.setVisibility(View.INVISIBLE);
			}
			if (0 != source.moreIconRes)
			{
				moreIcon.setImageResource(source.moreIconRes);
				moreIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				moreIcon.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces the size computed by super, which still measures the children, with 396 by 108
		// design units scaled by ViewScaler.scaleWidth, matching SideMenuView's row dimensions.
		setMeasuredDimension(ViewScaler.scaleWidth(396), ViewScaler.scaleWidth(108));
	}
}
