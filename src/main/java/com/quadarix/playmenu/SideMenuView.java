/*
 * Shows the side menu as a vertical column of MenuItemView rows built from a MenuController and
 * centered on the screen, with a focus image taken from the owner's layout that slides between
 * rows. Up and down keys reset the old row's state, move selectedIndex and animate the focus; when
 * the animation ends, FocusAnimationListener marks the new row and notifies the owner, while the
 * center key notifies the owner directly with true. setAdapter must run before keys arrive or
 * setState is called, since both use the adapter.
 */
package com.quadarix.playmenu;

import android.content.Context;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.baseView.PlayMenuView;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class SideMenuView extends AbsoluteLayout
{
	PlayMenuView owner;
	
	/**
	 * Dimensions are static and scaled once for all instances; scaling them again would compound
	 * the factor.
	 */
	private static boolean initialized = false;
	
	private static int itemWidth = 396;
	
	private static int itemHeight = 108;
	
	/**
	 * The negative spacing makes neighboring rows overlap, giving a row pitch of 108 - 36 = 72
	 * design units.
	 */
	private static int itemSpacing = -36;
	
	private static int focusX = 283;
	
	private static int screenWidth = 1280;
	
	private static int screenHeight = 720;
	
	private int offsetY;
	
	Integer selectedIndex = 0;
	
	private Animation.AnimationListener animationListener = new FocusAnimationListener(this);
	
	MenuController adapter;
	
	private ImageView focusView;
	
	public SideMenuView(PlayMenuView owner)
	{
		super(owner.getContext());
		this.owner = owner;
		initFocusView();
	}
	
	private void scrollToIndex(int index, boolean animated)
	{
		int y = index * (itemHeight + itemSpacing);
		LayoutParams params = (LayoutParams)focusView.getLayoutParams();
		int fromY = params.y;
		params.x = focusX;
		params.y = y + offsetY;
		focusView.setLayoutParams(params);
		if (animated)
		{
			// The image already sits at its new position, so it animates from the old offset back
			// to zero; moving from row 1 to row 2 starts at -72 design units, and the listener
			// fires when the slide ends.
			TranslateAnimation anim = new TranslateAnimation(0.0F, 0.0F, fromY - params.y, 0.0F);
			anim.setDuration(200L);
			anim.setAnimationListener(animationListener);
			focusView.startAnimation(anim);
		}
	}
	
	private void initFocusView()
	{
		scaleDimensions();
		focusView = (ImageView)owner.findViewById(R.id.view_play_menu_left_focus);
		owner.addView(this);
	}
	
	private void scaleDimensions()
	{
		if (!initialized)
		{
			itemWidth = ViewScaler.scaleWidth(itemWidth);
			itemHeight = ViewScaler.scaleWidth(itemHeight);
			itemSpacing = ViewScaler.scaleWidth(itemSpacing);
			focusX = ViewScaler.scaleWidth(focusX);
			screenWidth = ViewScaler.scaleWidth(screenWidth);
			screenHeight = ViewScaler.scaleWidth(screenHeight);
			initialized = true;
		}
	}
	
	public MenuItemView getItemView(int position)
	{
		// Child index equals adapter position because populate adds the rows in order after
		// removeAllViews.
		return null != adapter && 0 <= position && adapter.getSize() > position ? ((MenuItemView)getChildAt(position)) : null;
	}
	
	public void populate()
	{
		Context context = getContext();
		int itemCount = adapter.getSize();
		for (int i = 0; i < itemCount; i++)
		{
			MenuItemView item = new MenuItemView(context);
			ViewScaler.getInstance(context).scaleView(item);
			addView(item, new LayoutParams(itemWidth, itemHeight, 0, (itemHeight + itemSpacing) * i));
			item.bind(adapter.getOption(i));
		}
		// One spacing is subtracted because the last row has no neighbor to overlap: five rows
		// give 72 * 5 + 36 = 396, and offsetY = (720 - 396) / 2 = 162 in design units.
		int containerHeight = (itemHeight + itemSpacing) * itemCount - itemSpacing;
		offsetY = (screenHeight - containerHeight) / 2;
		setLayoutParams(new LayoutParams(itemWidth, containerHeight, focusX, offsetY));
		LayoutParams params = (LayoutParams)focusView.getLayoutParams();
		params.x = focusX;
		params.y = offsetY;
		focusView.setLayoutParams(params);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (null == selectedIndex) return false;
		
		boolean consume = false;
		int action = event.getAction();
		switch (event.getKeyCode())
		{
			case KeyEvent.KEYCODE_DPAD_UP:
				// At the first or last row the key is still consumed, so focus does not leave the
				// menu; only ACTION_DOWN moves the selection, and the matching key-ups are
				// consumed too.
				if (1 <= selectedIndex.intValue())
				{
					if (action == KeyEvent.ACTION_DOWN)
					{
						adapter.setOptionState(selectedIndex.intValue(), false, false);
						selectedIndex -= 1;
						scrollToIndex(selectedIndex.intValue(), true);
					}
				}
				consume = true;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (selectedIndex < adapter.getSize() - 1)
				{
					if (action == KeyEvent.ACTION_DOWN)
					{
						adapter.setOptionState(selectedIndex.intValue(), false, false);
						selectedIndex += 1;
						scrollToIndex(selectedIndex.intValue(), true);
					}
				}
				consume = true;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if (action == KeyEvent.ACTION_DOWN)
				{
					owner.onOptionSelected(adapter.keyAt(selectedIndex.intValue()), true);
				}
				consume = true;
				break;
		}
		
		return consume;
	}
	
	public MenuItemData getSelectedItemData()
	{
		return adapter.getOption(selectedIndex.intValue());
	}
	
	public void setAdapter(MenuController adapter)
	{
		removeAllViews();
		this.adapter = adapter;
		populate();
	}
	
	public void setSelection(int index)
	{
		if (null != selectedIndex)
		{
			adapter.setOptionState(selectedIndex.intValue(), false, false);
		}
		// The old row is reset before the index changes; the animation end then marks the new row
		// and notifies the owner.
		selectedIndex = index;
		scrollToIndex(selectedIndex.intValue(), true);
	}
	
	public void setSelection(MenuOption menuOption)
	{
		int index = adapter.indexOf(menuOption);
		if (-1 != index)
		{
			setSelection(index);
		}
	}
	
	public void setState(boolean hasFocus)
	{
		if (hasFocus)
		{
			focusView.setImageResource(R.drawable.left_s);
		}
		else
		{
			focusView.setImageResource(R.drawable.left_f);
		}
		// Only the focus image and the current row change here; the other rows keep their state.
		adapter.setOptionState(selectedIndex.intValue(), hasFocus, true);
	}
}
